/*
 * Interprets ++ and -- in prefix and postfix form: the operand must evaluate to a
 * FieldOrSymbolAccess, whose current primitive value is read, stepped by one and assigned back.
 * isIncrement picks the direction, and isPre decides whether the value pushed as the result is
 * read before or after the assignment.
 */
package Iava;

class ASTCrementExpression extends SimpleNode implements IavaMessages {
    boolean isIncrement;
    boolean isPre;
    
    ASTCrementExpression(int id) {
        super(id);
    }
    
    
    public void interpret(IavaRuntime runtime) {            
        ASTPrimaryExpression exp = (ASTPrimaryExpression)jjtGetChild(0);
        exp.interpret(runtime);
        
        // Only an assignable target can be stepped; its access object is popped and its current
        // value is pushed in its place.
        if (runtime.top() instanceof FieldOrSymbolAccess) {
            FieldOrSymbolAccess st = (FieldOrSymbolAccess)runtime.pop();
            
            //
            // Get the value
            //
            try {
                st.pushPrimitiveType(runtime);
            }
            catch (IError e) {
                // The error keeps its detail but is moved to this expression's tokens.
                throw new IError(e, firstToken, lastToken);
            }
            
            PrimitiveType val = 
                (PrimitiveType)runtime.pop();
            
            //
            // Assign 
            //
            try {
                try {
                    //
                    // If it's a post, we need to push 
                    // the original value first, before
                    // proceeding.
                    //
                    if (!isPre)  {
                        // For i++ with i equal to 5, 5 is pushed here and i then becomes 6; for
                        // ++i, 6 is pushed after the assignment instead.
                        st.pushValue(runtime);
                    }
                    
                    if (isIncrement) {
                        st.assign(val.increment());
                    }
                    else {
                        st.assign(val.decrement());
                    }
                    
                    //
                    // Push the pre value
                    //
                    if (isPre) {
                        st.pushValue(runtime);
                    }
                }
                catch (IError e) {
                    throw new IError(e, firstToken, lastToken);
                }
            }
            //
            // We got a non-number and attempted to
            // assign to ++ or --
            //
            catch (Exception e) {
                // Any exception other than an IError raised while stepping or assigning is
                // reported as an invalid argument to ++.
                throw new IError("Invalid argument type", "++", 
                                 exp.firstToken, exp.lastToken);
            }
        }
        else {
            // The message names the form; for example, with isPre and isIncrement both false it
            // reads "postdecrement expression".
            String errStr = isPre ? "pre" : "post";
            errStr = isIncrement ? errStr + "increment" : errStr + "decrement";
            errStr = errStr + " expression";
            
            throw new IError("Invalid argument type", errStr, 
                             exp.firstToken, exp.lastToken);
        }
    }
}
