package Iava;

class ASTAddExpression extends SimpleNode implements IavaMessages {

    ASTAddExpression(int id) {
        super(id);
    }

    /**
     * Children alternate operand, operator, operand, and are folded left to right, so "a" + 1 + 2
     * gives "a12" and 1 + 2 + "a" gives "3a". A "+" with a String on either side joins the two as
     * text; otherwise both operands must be arithmetic.
     */
    public void interpret(IavaRuntime rt) {
        SimpleNode n = (SimpleNode) jjtGetChild(0);
        n.interpret(rt);
        int num_children = jjtGetNumChildren();
        // A lone operand is left on the stack as it is.
        if (num_children == 1) return;
        Object value = rt.pop();

        for (int i=1; i < num_children; ){
            String operator = ((ASTOperator) jjtGetChild(i++)).name;
            n = (SimpleNode) jjtGetChild(i++);
            n.interpret(rt);
            Object rvalue = rt.pop();
            if (operator.equals("+") && (value instanceof String || rvalue instanceof String)) {
                value = String.valueOf(value) + String.valueOf(rvalue);
                continue;
            }
            if ( !(value instanceof PrimitiveType) || !(rvalue instanceof PrimitiveType) )
                throw new IError("Invalid argument type","arithmetic type expected", n.firstToken,n.lastToken);
            try{
                if (operator.equals("+")) value = ((PrimitiveType)value).add((PrimitiveType)rvalue);
                else value = ((PrimitiveType)value).subtract((PrimitiveType)rvalue);
            }
            catch (Exception e){
                throw new IError("Invalid argument type","in expression", n.firstToken,n.lastToken);
            }
        }
        rt.push(value);
    }
}
