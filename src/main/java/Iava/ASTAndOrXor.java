package Iava;

class ASTAndOrXor extends SimpleNode implements IavaMessages {

    ASTAndOrXor(int id) {
        super(id);
    }

    /**
     * Children alternate operand, operator, operand, and are folded left to right through
     * PrimitiveType.andOrXor, which takes integral operands only.
     */
    public void interpret(IavaRuntime rt) {
        SimpleNode n = (SimpleNode) jjtGetChild(0);
        n.interpret(rt);
        int num_children = jjtGetNumChildren();
        // A lone operand is left on the stack as it is.
        if (num_children == 1) return;
        if ( !(rt.top() instanceof PrimitiveType) )
            throw new IError("Invalid argument type","integral type expected",n.firstToken,n.lastToken);
        PrimitiveType value = (PrimitiveType)rt.pop();

        for (int i=1; i < num_children; ){
            String operator = ((ASTOperator) jjtGetChild(i++)).name;
            n = (SimpleNode) jjtGetChild(i++);
            n.interpret(rt);
            if ( !(rt.top() instanceof PrimitiveType) )
                throw new IError("Invalid argument type","integral type expected", n.firstToken,n.lastToken);
            try{
                value = value.andOrXor((PrimitiveType)rt.pop(), operator.equals("&"), operator.equals("|"));
            }
            catch (Exception e){
                throw new IError("Invalid argument type","integral type expected", n.firstToken,n.lastToken);
            }
        }
        rt.push(value);
    }
}
