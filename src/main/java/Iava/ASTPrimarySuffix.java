/*
 * Evaluates its single child, if any; ASTPrimaryExpression reads isArray, isIdent and ident.
 */
package Iava;

class ASTPrimarySuffix         extends SimpleNode {
    boolean isArray;
    boolean isIdent;
    String ident;

    ASTPrimarySuffix(int id) {
        super(id);
    }

    public void interpret(IavaRuntime rt) {
        if (jjtGetNumChildren() == 1)
            jjtGetChild(0).interpret(rt);
    }
}
