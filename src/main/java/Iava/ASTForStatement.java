package Iava;

class ASTForStatement extends SimpleNode implements IavaMessages {
    /**
     * Child positions of the optional clauses; -1 means the clause is absent.
     */
    int initPos = -1;
    int invariantPos = -1;
    int variantPos = -1;

    SimpleNode invariant = null;
    SimpleNode variant = null;
    
    ASTForStatement(int id) {
        super(id);
    }
    
    /**
     * An absent condition counts as true, so the loop runs until a Break. The condition value is
     * popped.
     */
    private boolean evalInvariant(IavaRuntime runtime) {
        if (invariant == null) return true;
        invariant.interpret(runtime);
        if (!(runtime.top() instanceof PrimitiveType)) {
            throw new IError("Invalid argument type", "boolean expected", 
                             invariant.firstToken, invariant.lastToken);
        }
        PrimitiveType obj = (PrimitiveType)runtime.pop();
        if (!obj.isBoolean()) {
            throw new IError("Invalid argument type", "boolean expected", 
                             invariant.firstToken, invariant.lastToken);
        }
        return ((Boolean)obj.value()).booleanValue();
    }
    
    public void interpret(IavaRuntime runtime) {
        // Variables declared in the initializer live only in this scope. closeScope runs even when
        // an exception leaves the loop.
        runtime.openScope ();
        //
        // Execute initalizer
        //
        if (initPos >= 0) {
            jjtGetChild(initPos).interpret(runtime);
        }
        if (invariantPos >= 0) {
            invariant = (SimpleNode)jjtGetChild(invariantPos);
        }
        if (variantPos >= 0) {
            variant = (SimpleNode)jjtGetChild(variantPos);
        }
        
        // The body is always the last child. Body and update run as statements, so what they leave
        // on the stack is swept.
        try {
            while (evalInvariant (runtime)) {
                try {
                    interpretStatement(jjtGetNumChildren() - 1, runtime);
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
                    // After a Break, the update step is skipped.
                    break;
                }
                // The update step runs after the body ends normally or on Continue, not after a
                // return or an exception.
                if (variant != null) {
                    interpretStatement(variantPos, runtime);
                }
            }
        }
        finally {
            runtime.closeScope();
        }
    }
}
