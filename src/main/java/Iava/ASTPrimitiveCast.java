/*
 * Interprets a cast to a primitive type. The first child pushes the target Class, and the second
 * child's value is evaluated and replaced on the runtime stack by a PrimitiveType converted to
 * that class. A boolean converts only to boolean, and a numeric or char value never converts to
 * boolean. A cast to the value's own type pushes the value back unchanged.
 */
package Iava;

/*
UnaryExpressionNotPlusMinus ::= 
	"(" PrimitiveType Expression ")" UnaryExpression
*/
class ASTPrimitiveCast extends SimpleNode implements IavaMessages {
	ASTPrimitiveCast(int id) {
		super(id);
	}

	public void interpret(IavaRuntime ij) {
		// Get the first child, which must be of type primitive
		SimpleNode child = (SimpleNode) jjtGetChild(0);
		child.interpret(ij);
		Class clazz;
		// The type child must leave a Class on the stack, and a non-primitive Class is rejected
		// before the operand is evaluated.
		if (!((Class) ij.top()).isPrimitive()) {
			throw new IError("Invalid argument type", "primitive type expected",
		       						child.firstToken,child.lastToken); 
		}
		clazz = (Class) ij.pop();

		SimpleNode expr = (SimpleNode) jjtGetChild(1);
		expr.interpret(ij);
		try {
			// condPushValue replaces a pushed variable or field access with its value, so the type
			// check below sees the value itself.
			FieldOrSymbolAccess.condPushValue(ij);
		} catch (IError e) {
			throw new IError(e,expr.firstToken,expr.lastToken); 
		}
		if (!(ij.top() instanceof PrimitiveType)) {
			throw new IError("Invalid argument type", "primitive type expected",
		       						child.firstToken,child.lastToken); 
		}
		PrimitiveType type = (PrimitiveType) ij.pop();
		// check validity
		if (type.isBoolean() ^ clazz.equals(Boolean.TYPE)) {
			throw new IError("Cannot convert", type.getClazz().getName() +
		       " to " + clazz.getName(),child.firstToken,child.lastToken); 
		}
		if (type.getClazz().equals(clazz)) {
			ij.push(type);
			return;
		}

		PrimitiveType result;
		Number n; // for “char”, we use its character code
		// A char operand is read as its character code, so '7' converts as 55 and 'a' as 97.
		if (type.getClazz().equals(Character.TYPE))
			n = new Integer(((Character)type.value()).charValue());
		else
			n = (Number) type.value();
		// Conversion goes through Number's narrowing methods, so out-of-range values wrap: an int
		// 300 cast to byte gives 300 - 256 = 44.
		if (clazz.equals(Byte.TYPE)) {
			result = new PrimitiveType(new Byte(n.byteValue()));
		} else if (clazz.equals(Short.TYPE)) {
			result = new PrimitiveType(new Short(n.shortValue()));
		} else if (clazz.equals(Integer.TYPE)) {
			result = new PrimitiveType(new Integer(n.intValue()));
		} else if (clazz.equals(Long.TYPE)) {
			result = new PrimitiveType(new Long(n.longValue()));
		} else if (clazz.equals(Float.TYPE)) {
			result = new PrimitiveType(new Float(n.floatValue()));
		} else if (clazz.equals(Double.TYPE)) {
			result = new PrimitiveType(new Double(n.doubleValue()));
		} else if (clazz.equals(Character.TYPE)) {
			// warning! no range checking!
			result = new PrimitiveType(new Character((char)n.intValue()));
		} else {
			throw new IError(firstToken,lastToken);
		}
		ij.push(result);
	}
}
