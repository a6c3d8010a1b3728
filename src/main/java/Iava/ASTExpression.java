/*
 * Interprets an assignment: the left child must leave a FieldOrSymbolAccess on the stack, and the
 * right child's value is popped and stored through it. Only '=' is handled; any other operator is
 * reported as not implemented, and a plain value on the left cannot be assigned.
 */
package Iava;

class ASTExpression extends SimpleNode implements IavaMessages {
    ASTExpression(int id) {
        super(id);
    }
    
    public void interpret(IavaRuntime runtime) {
        //
        // Deal with Conditional expressions
        //
        SimpleNode leftExpr = (SimpleNode)jjtGetChild(0);
        leftExpr.interpret(runtime);
        if (jjtGetNumChildren() == 1) {
            // effectively no-op
            return;
        }
        
        SimpleNode node = (SimpleNode)jjtGetChild(1);
        String operator = ((ASTOperator)node).name;
        
        //
        // Get the operands
        //
        if (runtime.top() instanceof FieldOrSymbolAccess) {
            // The target is popped before the right side runs, so the right side's value is what
            // sits on top when assign is called.
            FieldOrSymbolAccess st = (FieldOrSymbolAccess)runtime.pop();
            SimpleNode rightExpr = (SimpleNode)jjtGetChild(2);
            rightExpr.interpret(runtime);
            
            if (operator.equals("=")) {
                //
                // Must check for polymorphism etc for assignment
                //                    
                try {
                    // Nothing is pushed back afterward, so the assignment leaves no value on the
                    // stack; errors from assign are moved to the whole expression's tokens.
                    st.assign(runtime.pop());
                }
                catch (IError e) {
                    throw new IError(e, firstToken, lastToken);                
                }
            }
            else {
                throw new IError("Not yet implemented", "operator '" + operator + "'",
                                 node.firstToken, node.lastToken);
            }
        }
        else {
            throw new IError("Cannot assign to pure value", "operator '" + operator + "'",
                             leftExpr.firstToken, leftExpr.lastToken);
        }
    }
}
