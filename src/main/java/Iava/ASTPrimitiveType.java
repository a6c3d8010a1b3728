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
		case 10: // boolean
			ij.push(Boolean.TYPE);
			break;
		case 15: // char
			ij.push(Character.TYPE);
			break;
		case 12: // byte
			ij.push(Byte.TYPE);
			break;
		case 45: // short
			ij.push(Short.TYPE);
			break;
		case 34: // int
			ij.push(Integer.TYPE);
			break;
		case 36: // long
			ij.push(Long.TYPE);
			break;
		case 27: // float
			ij.push(Float.TYPE);
			break;
		case 21: // double
			ij.push(Double.TYPE);
			break;
		default:
			throw new IError(firstToken,lastToken);
		}
	}
}
