package Iava;

/*
TryStatement ::=
    "try" Block ( Catches ( "finally" Block )? | "finally" Block )
Catches ::= 
    ( "catch" "(" ExceptionParameter ")" Block )+
ExceptionParameter ::= 
    ParameterDeclaration
*/
class ASTTry extends SimpleNode implements IavaMessages {
	boolean catchExists = false;
	boolean finallyExists = false;

	ASTTry(int id) {
		super(id);
	}

	/**
	 * Child 0 is the try block, followed by pairs of exception parameter and catch block, then the
	 * finally block, which is the last child.
	 */
	public void interpret(IavaRuntime ij) {
		if (!catchExists&!finallyExists) 
			throw new IError("'try' without 'catch' and 'finally'","",
			       				 firstToken,lastToken); 
		// Exist immediately when no finally and no catch exist
		int i = 1;
		boolean handled =false;
		try {
			jjtGetChild(0).interpret(ij);
		} catch (Throwable t) {
			// Break, Continue, a return and an error that wraps no exception are not handled
			if (!(t instanceof IError) || ((IError) t).isException() == false)
				throw t;

			// Catch clauses are matched against, and assigned, the wrapped throwable, not the
			// IError.
			Throwable original = ((IError) t).original();

			int childCount = jjtGetNumChildren();
			Symbol s;
			// now process the catch chain
			while(i<childCount && handled==false &
			      (jjtGetChild(i) instanceof ASTExceptionParameter)) {
				// Each catch parameter gets its own scope, closed after a mismatch or after its
				// block, even if the block throws.
				ij.openScope();
				// create object of that class
				ASTExceptionParameter node = (ASTExceptionParameter) jjtGetChild(i++);
				node.interpret(ij);
				s = ij.getSymbol(node.paramName);
				// The first clause whose type is the thrown class or a supertype wins; later
				// clauses are skipped.
				if (s.type().isAssignableFrom(original.getClass())) {
					handled = true;
					try {
						s.assign(original);
					} catch (IError e) {
						throw new IError(e,firstToken,lastToken);
					}
					try {
						jjtGetChild(i++).interpret(ij);
					} finally {
						ij.closeScope();
					}
				} else { // no match! jump to next catch block
					i++;
					ij.closeScope();
				}
					
			} // while
			// With no matching clause the IError propagates, after the finally block runs.
			if (handled==false) 
				throw (IError) t;
		} finally { // all uncaught and “finally” clause is executed
			if (finallyExists) 
				jjtGetChild(jjtGetNumChildren() - 1).interpret(ij);
		} 
	}
}
