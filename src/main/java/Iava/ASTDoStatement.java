package Iava;

class ASTDoStatement extends SimpleNode implements IavaMessages {
    ASTDoStatement(int id) {
        super(id);
    }
    
    /**
     * Pops the condition value, which must be a boolean PrimitiveType.
     */
    private boolean getBoolean(IavaRuntime runtime, SimpleNode node) {
        if (!(runtime.top() instanceof PrimitiveType)) {
            throw new IError("Invalid argument type", "boolean expected", 
                             node.firstToken, node.lastToken);
        }
        PrimitiveType obj = (PrimitiveType)runtime.pop();
        if (!obj.isBoolean()) {
            throw new IError("Invalid argument type", "boolean expected", 
                             node.firstToken, node.lastToken);
        }
        return ((Boolean)obj.value()).booleanValue();
    }

    public void interpret(IavaRuntime runtime) {
        boolean found = false;
        SimpleNode stmt = (SimpleNode)jjtGetChild(1);
        
        //
        // First time through. No need to evaluate stmt
        //
        do {
            try {
                interpretStatement(0, runtime);
            }
            //
            // Blow away the rest of this loop and continue
            // with start of next iteration
            //
            catch (Continue e) {
            }
            
            //
            // Stop this loop
            //
            catch (Break e) {
                break;
            }
            
            //
            // Evaluate statment to continue or stop, unless a Break, a return or an exception left
            // the body
            //
            stmt.interpret(runtime);
            found = getBoolean(runtime, stmt);
        } while (found);
    }
}
