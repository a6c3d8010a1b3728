/*
 * Only carries the operator symbol in name; evaluation pushes nothing.
 */
package Iava;

class ASTOperator           extends SimpleNode {
    String name;
    ASTOperator(int id) {
        super(id);
    }

    public void interpret(IavaRuntime rt) {
    }

}
