/*
 * Runs an if statement: the condition child must leave a boolean PrimitiveType, which is popped;
 * the second child runs when it is true, and the third, when present, runs when it is false.
 */
package Iava;

class ASTIfStatement extends SimpleNode implements IavaMessages {
    ASTIfStatement(int id) {
        super(id);
    }

    public void interpret(IavaRuntime runtime) {
        //
        // Store the statement location
        //
        SimpleNode stmt = (SimpleNode)jjtGetChild(0);
        stmt.interpret(runtime);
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
        //
        // Else was present.
        //
        else if (jjtGetNumChildren () == 3) {
            // Three children means an else branch exists; with only two, a false condition does
            // nothing.
            jjtGetChild (2).interpret (runtime);
        }
    }
}
