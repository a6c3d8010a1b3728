/*
 * Pushes null onto the runtime stack as this node's value.
 */
package Iava;

class ASTNullArray          extends SimpleNode {
    ASTNullArray(int id) {
        super(id);
    }

    public void interpret(IavaRuntime rt) {
        rt.push(null);
    }
}
