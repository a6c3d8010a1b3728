/*
 * Evaluates a ?: expression: the first child is the condition, and only the branch it selects, the
 * second child for true or the third for false, is interpreted, leaving its value on the stack.
 */
package Iava;

class ASTCondExpression extends SimpleNode implements IavaMessages {
    ASTCondExpression(int id) {
        super(id);
    }
    
    public void interpret(IavaRuntime runtime) {
        //
        // Store the statement location
        //
        SimpleNode stmt = (SimpleNode)jjtGetChild(0);
        stmt.interpret(runtime);
        int childCount = jjtGetNumChildren();
        
        // A single child is a plain expression whose value stays on the stack as is.
        if (childCount == 1) { 
            // skip eval.
            return;
        }
        
        // The condition must be a boolean PrimitiveType, and it is popped before a branch runs.
        if (!(runtime.top() instanceof PrimitiveType)) {
            throw new IError("Invalid argument type", "boolean expected", 
                             stmt.firstToken, stmt.lastToken);
        }
        PrimitiveType obj = (PrimitiveType)runtime.pop();
        if (!obj.isBoolean()) {
            throw new IError("Invalid argument type", "boolean expected", 
                             stmt.firstToken, stmt.lastToken);
        }
        boolean found = ((Boolean)obj.value()).booleanValue();
        if (found) {
            jjtGetChild (1).interpret (runtime);
        }
        else {
            jjtGetChild (2).interpret (runtime);
        }
    }
}
