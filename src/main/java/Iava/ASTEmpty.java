/*
 * An empty statement: interpreting it changes neither the runtime nor the stack.
 */
package Iava;

class ASTEmpty extends SimpleNode {
    ASTEmpty(int id) {
        super(id);
    }
    
    public void interpret(IavaRuntime runtime) {
        
    }
}
