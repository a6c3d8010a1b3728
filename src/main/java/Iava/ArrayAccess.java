package Iava;

import java.lang.reflect.Array;

/* FieldAccess and ArrayAccess mimic the “=l-value“ notation
of the assignment. That is, they are accessible to the interpreter
via assign() and PushValue() methods providing an interface which
allows to access a resource abstractly by either handling the
resource itself or its value. */
class ArrayAccess extends FieldOrSymbolAccess implements IavaMessages {
	private int index;
	private Object target; //the object owing the table
	private Class componentType; //data type

	/**
	 * A null array is refused at construction, before any element access.
	 */
	ArrayAccess(Object target, int index) {
		this.target = target;
		this.index = index;
		if (this.target == null)
			throw new IError("NullPointerException",-1, new NullPointerException());
		componentType = this.target.getClass().getComponentType();
	}

	/**
	 * PrimitiveType values are unwrapped first; Array.set widens, so an int fits a long[] but a
	 * long in an int[] raises IllegalArgumentException.
	 */
	void assign(Object val) {
		try {
			Object obj = val;
			if (val instanceof PrimitiveType)
				obj = ((PrimitiveType) val).value();
			
			Array.set(target, index, obj);
		} catch (IllegalArgumentException iae) {
			throw new IError("Invalid array element type",
			       val == null ? "null" : val.getClass().getName()); 
		} catch (ArrayIndexOutOfBoundsException aioobe) {
			throw new IError("ArrayIndexOutOfBoundsException",
			       -1, aioobe);
		}
	}
	/**
	 * Elements of a primitive array are read through pushValue(); other elements are refused.
	 */
	void pushPrimitiveType(IavaRuntime ij) {
		if (!componentType.isPrimitive())
			throw new IError("Invalid argument type", componentType.getName());
		pushValue(ij);
	}
	/**
	 * Primitive elements come back boxed from Array.get and are rewrapped as PrimitiveType;
	 * reference elements, null included, are pushed as they are.
	 */
	void pushValue(IavaRuntime ij) { 
		// object could be of a simple type…
		Object result = null;
		try {
			result = Array.get(target, index);
			if (componentType.isPrimitive()) { 
				ij.push(new PrimitiveType(result));
			} else {
				ij.push(result);
			}
		} catch (IllegalArgumentException iae) {
			throw new IError("Invalid array element type",
			       result.getClass().getName()); 
		} catch (ArrayIndexOutOfBoundsException aioobe) {
			throw new IError("ArrayIndexOutOfBoundsException",
			       -1, aioobe);
		} catch (NullPointerException npe) {
			throw new IError("NullPointerException",
			       -1, npe);
		}
	}
}
