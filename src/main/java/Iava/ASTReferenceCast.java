/*
 * Interprets a cast to a reference type. The class name pushed by the first child is resolved with
 * classForName, and the second child's value is then evaluated and checked against that class. The
 * value is left on the stack as the result of the cast.
 */
package Iava;

/*
UnaryExpressionNotPlusMinus ::= 
	"(" ReferenceType Expression ")" UnaryExpressionNotPlusMinus
*/
class ASTReferenceCast extends SimpleNode implements IavaMessages {
	ASTReferenceCast(int id) {
		super(id);
	}

	public void interpret(IavaRuntime ij) {
		// Get the first child, which must be of type class-name
		SimpleNode child = (SimpleNode) jjtGetChild(0);
		child.interpret(ij);
		Class clazz = null;
		String className;
		className = (String) ij.pop();
		try {
			clazz = ij.classForName(className);
		} catch (Exception e) {
			throw new IError("Unrecognized Class", className,
		       							child.firstToken,child.lastToken); 
		}

		child = (SimpleNode) jjtGetChild(1);
		child.interpret(ij);
		try {
			FieldOrSymbolAccess.condPushValue(ij);
		} catch (IError e) {
			throw new IError(e,child.firstToken,child.lastToken);
		}
		// A primitive value cannot be cast to a reference type, so an int cast to String is
		// refused here.
		if (ij.top() instanceof PrimitiveType) {
			throw new IError("Cannot convert",
		             ((PrimitiveType)ij.top()).getClazz().getName() +
		             " to " + clazz.getName(),
		       child.firstToken,child.lastToken); 
		}
		// this throws IError(java.lang.ClassCastException); null casts to any class
		if (ij.top() != null && clazz.isInstance(ij.top()) == false) {
			throw new IError("java.lang.ClassCastException",
		                                            firstToken.beginLine, 			 	new ClassCastException());
		}
	}
}
