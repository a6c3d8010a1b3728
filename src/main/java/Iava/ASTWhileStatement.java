package Iava;

/*
WhileStatement ::= "while" "(" Expression ")" Statement
*/
class ASTWhileStatement extends SimpleNode implements IavaMessages {
	ASTWhileStatement(int id) {
		super(id);
	}

	private boolean getBoolean(IavaRuntime ij, SimpleNode node) {
		if (!(ij.top() instanceof PrimitiveType)) {
			throw new IError("Invalid argument type", "boolean expected",	
			       	node.firstToken,node.lastToken); 
		}
		PrimitiveType type = (PrimitiveType) ij.pop();
		if (!type.isBoolean()) {
			throw new IError("Invalid argument type", "boolean expected",	
			       	node.firstToken,node.lastToken); 
		}
		return ((Boolean) type.value()).booleanValue();
	}

	/**
	 * The condition must yield a boolean PrimitiveType on every evaluation, or an IError is
	 * raised.
	 */
	public void interpret(IavaRuntime ij) {
		// get the condition
		SimpleNode Condition = (SimpleNode) jjtGetChild(0);
		Condition.interpret(ij);
		boolean cond = getBoolean(ij,Condition);

		while(cond==true) {
			try {
				interpretStatement(1, ij);
			} catch (Continue c) { 
			} catch (Break b) { 
				break;
			}
			// Runs after the body ends normally or on Continue, not after a Break, a return or
			// an exception.
			Condition.interpret(ij);
			cond = getBoolean(ij,Condition);
		}
	}
}
