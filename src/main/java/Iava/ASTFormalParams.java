/*
 * Declares a method's parameters by interpreting each child as a local variable declaration and
 * collecting, in order, the first symbol that each one defines, for symbolsDefined to return.
 */
package Iava;

import java.util.Vector;

class ASTFormalParams extends SimpleNode {
    private Vector symbolsDefined = new Vector();
    
    public ASTFormalParams(int id) {
        super(id);
    }

    public void interpret (IavaRuntime runtime) {
        int children = jjtGetNumChildren();
        
        //
        // Process the children as ASTLocalVariableDeclaration
        //
        for (int i = 0; i < children; i++) {
            ASTLocalVariableDeclaration node = 
                (ASTLocalVariableDeclaration)jjtGetChild(i);
            node.interpret(runtime);
            // Only the first symbol of each declaration is recorded.
            symbolsDefined.addElement(node.symbolsDefined().firstElement());
        }
    }
    
    Vector symbolsDefined() {
        return symbolsDefined;
    }
}
