/*
 * Pops the name produced by the first child and registers it as a whole package when hasStar is
 * set, otherwise as a single class.
 */
package Iava;

class ASTImportDecl extends SimpleNode {
    boolean hasStar = false;
    
    ASTImportDecl(int id) {
        super(id);
    }
    
    public void interpret(IavaRuntime runtime) {
        jjtGetChild(0).interpret(runtime);
        String className = (String)runtime.pop();
        if (hasStar) {
            runtime.importPackage(className);
        }
        else {
            runtime.importClass(className);
        }
    }
}
