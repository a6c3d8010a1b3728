/*
 * Evaluates a throw expression and requires the value to be a Throwable. It rethrows the value as
 * an IError that carries the object, its class name and the statement's line.
 */
package Iava;

/*
ThrowStatement ::= "throw" Expression ";"
*/
class ASTThrow extends SimpleNode implements IavaMessages {
	ASTThrow(int id) {
		super(id);
	}

	public void interpret(IavaRuntime ij) {
		SimpleNode node = (SimpleNode) jjtGetChild(0);
		node.interpret(ij);
		try {
			FieldOrSymbolAccess.condPushValue(ij);
		} catch (IError e) {
			throw new IError(e,node.firstToken,node.lastToken); 
		}

		if (ij.top() instanceof Throwable == false) {
			throw new IError("instance of java.lang.Throwable expected","",	
			       					     node.firstToken,node.lastToken); 
		}

		Object target = ij.pop();

		try {
			throw (Throwable) target;
		} catch (Throwable t) {
			String classString = t.getClass().toString();
			// remove "class " from name
			classString = classString.substring(
				classString.indexOf(' ') + 1,classString.length());
			throw new IError(classString, firstToken.beginLine, t);
		}
	}
}
