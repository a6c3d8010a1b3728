package Iava;

class ASTCondAndOr extends SimpleNode implements IavaMessages {
    ASTCondAndOr(int id) {
        super(id);
    }
    
    /**
     * Children alternate between operand and operator: expr, op, expr, op, and so on. The chain is
     * folded strictly left to right.
     */
    public void interpret(IavaRuntime runtime) {        
        //
        // Get left expression;
        //
        SimpleNode leftExpr = (SimpleNode)jjtGetChild(0);
        leftExpr.interpret(runtime);
        
        //
        // Only one child. No need to bother about relationships
        //
        int childCount = jjtGetNumChildren();
        // A single operand is left on the stack untouched, so it need not be boolean.
        if (childCount == 1) {
            return;
        }
        
        PrimitiveType leftObj = null;
        PrimitiveType rightObj = null;
        
        //
        // Get left and right
        //
        if (runtime.top() instanceof PrimitiveType) {
            leftObj = (PrimitiveType)runtime.pop();
        }
        else {
            throw new IError("Invalid argument type", "boolean expected", 
                             leftExpr.firstToken, leftExpr.lastToken);
        }
        
        //
        // verify that left is typed as boolean
        //
        if (!leftObj.isBoolean()) {
            throw new IError("Invalid argument type", "boolean expected", 
                             leftExpr.firstToken, leftExpr.lastToken);
        }
        for (int i = 1; i < childCount; ) {
            boolean value = ((Boolean)leftObj.value()).booleanValue();
            //
            // Found && and left is false. Catch early exit here.
            //
            String operator = ((ASTOperator)jjtGetChild(i++)).name;
            // Short-circuit: && binds tighter than ||, so a true result before || ends the whole
            // chain ("true || x && false" yields true), while a false result before && skips only
            // that operand ("false && x || true" yields true).
            if (value == true && operator.equals("||")) {
                runtime.push(leftObj);
                return;
            }
            if (value == false && operator.equals("&&")) {
                i++;
                continue;
            }
            SimpleNode rightExpr = (SimpleNode)jjtGetChild(i++);
            rightExpr.interpret(runtime);
            
            //
            // Get right object
            //
            if (runtime.top() instanceof PrimitiveType) {
                rightObj = (PrimitiveType)runtime.pop();
            }
            else {
                throw new IError("Invalid argument type", "boolean expected", 
                                 rightExpr.firstToken, rightExpr.lastToken);
            }
            //
            // verify that right is typed as boolean
            //
            if (!rightObj.isBoolean()) {
                throw new IError("Invalid argument type", "boolean expected", 
                                 rightExpr.firstToken, rightExpr.lastToken);
            }
            
            // The result becomes the left side for the next operator.
            if (operator.equals("&&")) {
                leftObj = new PrimitiveType(new Boolean(((Boolean)leftObj.value()).booleanValue() &&
                                                    ((Boolean)rightObj.value()).booleanValue()));
                
            }
            else if (operator.equals("||")) {
                leftObj = new PrimitiveType(new Boolean(((Boolean)leftObj.value()).booleanValue() ||
                                                    ((Boolean)rightObj.value()).booleanValue()));
            }
        }
        runtime.push(leftObj);
    }
}
