/*
 * Throws a Continue carrying label, null when unlabeled, for an enclosing loop to catch.
 */
package Iava;

class ASTContinue extends SimpleNode {
    String label = null;
    ASTContinue(int id) {
        super(id);
    }
    
    public void interpret(IavaRuntime runtime) {
        throw new Continue(label);
    }
}
