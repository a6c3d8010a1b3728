/*
 * Ends a return statement by throwing: ReturnWithoutValue for a bare return, otherwise
 * ReturnWithValue carrying the evaluated expression's value.
 */
package Iava;

/*
ReturnStatement ::= "return" Expression? ";"
*/
class ASTReturn extends SimpleNode implements IavaMessages {
	ASTReturn(int id) {
		super(id);
	}

	public void interpret(IavaRuntime ij) {
		if (jjtGetNumChildren() == 0)
			throw new ReturnWithoutValue();

		Node expr = jjtGetChild(0);
		expr.interpret(ij);
		try {
			FieldOrSymbolAccess.condPushValue(ij);
		} catch (IError e) {
			throw new IError(e,firstToken,lastToken);
		}		throw new ReturnWithValue(ij.pop());
	}
}
