/*
 * Evaluates a left-to-right chain of *, / and % on non-boolean primitive operands, popping each
 * operand from the runtime stack and pushing the single result.
 */
package Iava;

class ASTMultExpression              extends SimpleNode  implements IavaMessages{

    ASTMultExpression(int id) {
        super(id);
    }

    public void interpret(IavaRuntime rt) {

        PrimitiveType value = null;
        ASTOperator operator;
        int num_children = jjtGetNumChildren();
        SimpleNode n;
        n = (SimpleNode) jjtGetChild(0);
        n.interpret(rt);
        // A lone operand is left on the stack unchecked, so non-arithmetic values pass through.
        if (num_children == 1) return;
        if ( !(rt.top() instanceof PrimitiveType) )
            throw new IError("Invalid argument type","primitive type expected",n.firstToken,n.lastToken);


        value = (PrimitiveType)rt.pop();
        if ( value.getClazz().equals(Boolean.TYPE))
            throw new IError("Invalid argument type","arithmetic type expected",n.firstToken,n.lastToken);

        PrimitiveType rvalue = null;
        // Children alternate operand, operator, operand, so i advances by two; for example a * b /
        // c has five children and folds as (a*b)/c.
        for (int i=1; i < num_children; ){
            operator = (ASTOperator) jjtGetChild(i++);
            n = (SimpleNode) jjtGetChild(i++);
            n.interpret(rt);
            if ( !(rt.top() instanceof PrimitiveType) )
                throw new IError("Invalid argument type","primitive type expected", n.firstToken,n.lastToken);

            rvalue = (PrimitiveType)rt.pop();
            if ( rvalue.getClazz().equals(Boolean.TYPE))
                throw new IError("Invalid argument type","arithmetic type expected", n.firstToken,n.lastToken);
            try{
                // An operator name other than these three leaves value unchanged; any exception
                // from the arithmetic is reported as an IError on the right operand's tokens.
                if (operator.name.equals("*")) value = value.mult(rvalue);
                else if (operator.name.equals("/")) value = value.div(rvalue);
                else if (operator.name.equals("%")) value = value.remainder(rvalue);
            }
	    
            catch (Exception e){
                throw new IError("Invalid argument type","in expression", n.firstToken,n.lastToken);
            }
        }
        rt.push(value);
    }
}
