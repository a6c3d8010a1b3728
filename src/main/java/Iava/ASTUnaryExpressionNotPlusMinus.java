/*
 * Interprets the "~" and "!" operators. When complement is set, the operand's value is replaced on
 * the stack by its bitwise complement if bitwise is set, or by its logical complement otherwise.
 * Without complement, the child's result passes through untouched and is not resolved by
 * condPushValue. A failure inside a complement method becomes an IError that names the expected
 * operand type.
 */
package Iava;

/*
UnaryExpressionNotPlusMinus ::= ( "~" | "!" ) UnaryExpression
*/
class ASTUnaryExpressionNotPlusMinus extends SimpleNode implements IavaMessages {
	// default values, which we can check against later
	// if none is set
	boolean complement=false;
	boolean bitwise=false;
	
	ASTUnaryExpressionNotPlusMinus(int id) {
		super(id);
	}

	public void interpret(IavaRuntime ij) {
		
		SimpleNode expr = (SimpleNode) jjtGetChild(0);
		expr.interpret(ij);
		if (complement) {
			PrimitiveType type;
			try {
				FieldOrSymbolAccess.condPushValue(ij);
			} catch (IError e) {
				throw new IError(e,firstToken,lastToken); 
			}
			if (!(ij.top() instanceof PrimitiveType)) {
				throw new IError("Invalid argument type", "primitive type expected",
			       	expr.firstToken,expr.lastToken); 
			}
			type = (PrimitiveType) ij.pop();
			if (bitwise) { // bitwise compliment of integral arguments
				try {
					ij.push(type.bitwiseComplement());
				} catch(Exception e) {
					throw new IError("Invalid argument type",
			       		"integral type expected",	
			       		expr.firstToken,expr.lastToken); 
				} 
			} else { // logical compliment of boolean arguments
				try {
					ij.push(type.logicalComplement());
				} catch(Exception e) {
					throw new IError("Invalid argument type",
			       					"boolean expected",	
			       					expr.firstToken,expr.lastToken); 
				}
			}
		}
	}
}
