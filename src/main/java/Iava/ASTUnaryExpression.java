package Iava;

/*
UnaryExpression ::= ( "+" | "-" ) UnaryExpression 
                  | UnaryExpressionNotPlusMinus
UnaryExpressionNotPlusMinus ::= ( "~" | "!" ) UnaryExpression
                              | "(" ( PrimitiveType Expression ")"
									| ReferenceType Expression ")"
									| Expression ")" )
                                UnaryExpressionNotPlusMinus
NOTE: The following line is valid for JavaCC only, not for the
      ordinary Java language!!!
                              | PreIncrementExpression
                              | PreDecrementExpression
                              | PostfixExpression
*/
class ASTUnaryExpression extends SimpleNode implements IavaMessages {
	/**
	 * Set for a leading minus; a leading plus leaves the operand's value unchanged.
	 */
	boolean isMinus=false;

	ASTUnaryExpression(int id) {
		super(id);
	}

	public void interpret(IavaRuntime ij) {
		SimpleNode expr = (SimpleNode) jjtGetChild(0);
		expr.interpret(ij);
		// The operand is always resolved to a value, even for unary plus.
		try {
			FieldOrSymbolAccess.condPushValue(ij);
		} catch (IError e) {
			throw new IError(e,firstToken,lastToken); 
		}
		if (isMinus) // multiply with -1
		{
			PrimitiveType type1;
			if (!(ij.top() instanceof PrimitiveType)) {
				throw new IError("Invalid argument type", "",	
			       	expr.firstToken,expr.lastToken); 
			}
			type1 = (PrimitiveType) ij.pop();
			// Apply the operator
			try {
				// -x is computed as x * -1, so the result type follows mult().
				type1 = type1.mult(new PrimitiveType(new Integer(-1)));
				ij.push(type1);
			} catch(Exception e) {
				throw new IError("Invalid argument type",
			       type1.getClazz().getName(),	
			       				expr.firstToken,expr.lastToken); 
			}
		}
	}
}
