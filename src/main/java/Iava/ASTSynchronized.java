package Iava;

/*
The block is interpreted while holding the monitor
of the object the expression evaluates to.
*/
class ASTSynchronized extends SimpleNode implements IavaMessages {
	ASTSynchronized(int id) {
		super(id);
	}

	public void interpret(IavaRuntime ij) {
		Object target;

		// Get the first child, which must be evaluate to be an object
		SimpleNode child = (SimpleNode) jjtGetChild(0);
		child.interpret(ij);
		// Primitive values are refused, since they have no monitor to lock.
		if (ij.top() instanceof PrimitiveType) {
			throw new IError("Reference type expected", "",	
			       					 				child.firstToken,child.lastToken); 
		}
		try {
			FieldOrSymbolAccess.condPushValue(ij);
		} catch (IError e) {
			throw new IError(e,child.firstToken,child.lastToken); 
		}
		target = ij.pop();
		// The monitor is released even when the block throws; a null target raises
		// NullPointerException here.
		synchronized (target) {
			jjtGetChild(1).interpret(ij);
		}
	}
}
