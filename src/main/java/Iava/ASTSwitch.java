package Iava;

/*
BlockStatement ::= ( "case" ConstantExpression | "default" ) 
                   ":" ( BlockStatement )*
*/
class ASTSwitch extends SimpleNode implements IavaMessages {
	ASTSwitch(int id) {
		super(id);
	}
	boolean isDefault = false;

	/**
	 * Runs every child in order; ASTSwitchStatement calls this in place of interpret().
	 */
	void execute(IavaRuntime ij) {
		int childCount = jjtGetNumChildren();

		// Process the rest of the elements of this list
		for(int i=0; i<childCount; ) {
			// What a BlockStatement leaves on the stack is swept
			interpretStatement(i++, ij);
		}
	}

	/**
	 * For a case label, child 0 is the constant expression; a default label returns null, so
	 * callers test isDefault first.
	 */
	PrimitiveType getExpValue(IavaRuntime ij) {
		if (isDefault == false) {
			SimpleNode child = (SimpleNode) jjtGetChild(0);
			child.interpret(ij);
			if (!(ij.top() instanceof PrimitiveType)) {
				throw new IError("Invalid argument type", "primitive type expected",
			       						child.firstToken,child.lastToken); 
			}
			return (PrimitiveType) ij.pop();		
		}
		return null;
	}

	public void interpret(IavaRuntime ij) {
		// ASTSwitch nodes are run by ASTSwitchStatement through execute()
	}
}
