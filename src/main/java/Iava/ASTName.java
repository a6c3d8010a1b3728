/*
 * Joins the dotted name parts into one string and pushes it; for example, parts a, b and c push
 * "a.b.c".
 */
package Iava;

import java.util.Vector;

class ASTName               extends SimpleNode {
    Vector names = new Vector();

    ASTName(int id) {
        super(id);
    }
    public void interpret(IavaRuntime rt) {
        String value;
        int num_children = names.size();
        value = names.elementAt(0).toString();
        for (int i=1; i < num_children; ++i)
            value += "." + names.elementAt(i).toString();
        rt.push(value);
    }
}
