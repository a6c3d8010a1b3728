/*
 * Only carries methodName; ASTMethodDeclaration reads it and the parameter child directly.
 */
package Iava;

class ASTMethodDeclarator   extends SimpleNode {
    String methodName;
    public ASTMethodDeclarator(int id) {
        super(id);
    }

    public void interpret(IavaRuntime rt) {
        
    }
}
