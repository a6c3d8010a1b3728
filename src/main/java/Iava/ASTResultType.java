package Iava;

import java.lang.reflect.Array;

/*
ResultType ::= "void" | Type
*/
class ASTResultType extends SimpleNode implements IavaMessages {
	ASTResultType(int id) {
		super(id);
	}

	/**
	 * Without a child the result type is void.
	 */
	public void interpret(IavaRuntime ij) {
		if (jjtGetNumChildren() == 1) {
			ASTType type = (ASTType) jjtGetChild(0);
			type.interpret(ij);
			Class clazz;
			if (type.isPrimitive()) {
				clazz = (Class) ij.pop();
			} else {
				String className = (String) ij.pop();
				try {
					clazz = ij.classForName(className);
				} catch (Exception e) {
					throw new IError("Unrecognized Class", className,				
			       						    firstToken,lastToken);
				}
			}
			// For an array type the pushed Class is the array class, taken from an empty array
			// instance, e.g. int with dimension 2 gives int[][].
			if (type.isArray()) {
				try {
					ij.push(Array.newInstance(clazz,new int[type.dimension]).getClass());
				} catch (Exception e) {
					throw new IError("Invalid return type","",				
			       			             firstToken,lastToken);
				}
			}
			else
				ij.push(clazz);
		} else 
				ij.push(Void.TYPE);
	}
}
