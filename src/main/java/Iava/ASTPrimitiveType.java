package Iava;

/*
PrimitiveType ::=	
	"boolean" | "char" | "byte" | "short" | "int"
	| "long" | "float" | "double"
*/
class ASTPrimitiveType extends SimpleNode implements IavaParserConstants {
	int type;

	ASTPrimitiveType(int id) {
		super(id);
	}

	/**
	 * Pushes the Class object for the keyword, which casts and result types then pop as a Class;
	 * an unknown token kind raises an IError.
	 */
	public void interpret(IavaRuntime ij) {
		// token kinds of the primitive type keywords
		switch(type) {
		case BOOLEAN:
			ij.push(Boolean.TYPE);
			break;
		case CHAR:
			ij.push(Character.TYPE);
			break;
		case BYTE:
			ij.push(Byte.TYPE);
			break;
		case SHORT:
			ij.push(Short.TYPE);
			break;
		case INT:
			ij.push(Integer.TYPE);
			break;
		case LONG:
			ij.push(Long.TYPE);
			break;
		case FLOAT:
			ij.push(Float.TYPE);
			break;
		case DOUBLE:
			ij.push(Double.TYPE);
			break;
		default:
			throw new IError(firstToken,lastToken);
		}
	}
}
