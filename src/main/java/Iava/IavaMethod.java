/*
 * Models one script-declared method: its name, return type, formal parameter Symbols, body block
 * and visibility. The constructor interprets the parameter node in a throwaway runtime to collect
 * the declared Symbols. execute runs the body in a semi-clone of the caller's runtime with new
 * parameter Symbols, then checks any returned value against the return type and pushes it onto the
 * caller's stack. invoke wraps execute for Java callers, and IavaRuntime uses matchSignature and
 * javaArguments to choose a method for a call.
 */
package Iava;

import java.util.Vector;

public class IavaMethod implements IavaMessages {
    
    private String name;
    private Vector formalParams;
    private ASTBlock code;
    private Class returnType;
    private boolean isPublic;
    
    IavaMethod(String name, 
	       Class returnType, ASTFormalParams params, ASTBlock code, boolean isPublic) {
	this.name = name;
	this.returnType = returnType;
	this.code = code;
	this.formalParams = new Vector();
	
	// A separate runtime with its own scope receives the Symbols that interpreting the parameter
	// node defines, so they never enter a caller's table.
	IavaRuntime rt = new IavaRuntime();
	rt.openScope();
	params.interpret(rt); // store presets into symbols
	Vector symbols = params.symbolsDefined();
	  
	for (int i = 0; i < symbols.size(); i++) {
	    // formalParams keeps the order of symbolsDefined, and call arguments are matched against
	    // that order.
	    formalParams.addElement(rt.getSymbol((String)symbols.elementAt(i))); // add actual formal params 
	}
	rt = null;
	this.isPublic = isPublic;
    }

    /**
     * Methods are equal when the name matches and the parameter types match position by position;
     * return type and visibility are ignored, so declareMethod rejects a second method that
     * differs only in those.
     */
    public boolean equals(Object o) {
	if (! (o instanceof IavaMethod)) return false;
	IavaMethod m = (IavaMethod)o;
	if (!m.name.equals(name)) return false;
	if (formalParams.size() != m.formalParams.size()) return false;
	for (int i = 0;  i < formalParams.size(); i++) {
	    Symbol s1 = (Symbol)formalParams.elementAt(i);
	    Symbol s2 = (Symbol)m.formalParams.elementAt(i);
	    if (! s1.type().equals(s2.type()))
		return false;
	}
	return true;
    }

    void execute(IavaRuntime rt, Object[] args) {
	// The clone shares methods, imports and shared fields but has its own symbol table and stack;
	// a returned value is pushed onto rt, not rt1, so the caller can pop it.
	IavaRuntime rt1 = rt.getSemiClone();
	rt1.openScope();
	setUpParameters(rt1, args);
	try {
	    code.interpret(rt1);
	    // Reaching the end of the body means no return statement signalled, which only a void
	    // method allows.
	    if (!returnType.equals(Void.TYPE))
		throw new IError("Must return with value","",
		    code.lastToken, code.lastToken);
	}
	catch (ReturnWithoutValue x) {
	    if (!returnType.equals(Void.TYPE))
		throw new IError("Must return with value","",
		    code.lastToken, code.lastToken);
	}
	catch(ReturnWithValue y) {
	    // clazz is the primitive class held by a PrimitiveType, otherwise the result's runtime
	    // class; it stays null only for a null result.
	    Class clazz = null;
	    Object result = y.value();
	    
	    if (result instanceof PrimitiveType)
		clazz = ((PrimitiveType)result).getClazz();
	    else
	    if (result != null)
		clazz = result.getClass();
	    // null suits a reference return type only; Void.TYPE counts as primitive here
	    else
	    if (returnType.isPrimitive())
		throw new IError("Cannot assign 'null' to primitive type", returnType.getName(),
		    code.lastToken, code.lastToken);
	    
	    if (returnType.equals(Void.TYPE))
		throw new IError("Cannot convert", clazz.getName()+" to "+
		    returnType.getName(), code.lastToken, code.lastToken);
	    
	    // Example: a method declared int that returns a String fails here because String.class is
	    // not primitive.
	    if (returnType.isPrimitive()) {
		if (!clazz.isPrimitive())
		    throw new IError("Cannot convert", clazz.getName()+" to "+
			returnType.getName(), code.lastToken, code.lastToken);
		if (!PrimitiveType.assignable(clazz, returnType))
		    throw new IError("Cannot convert", clazz.getName()+" to "+
			returnType.getName(), code.lastToken, code.lastToken);
		rt.push(result);
	    }
	    else {
		// A null result passes for any reference return type.
		if (result != null && !returnType.isAssignableFrom(clazz))	
		    throw new IError("Cannot convert",clazz.getName()+" to "+
		    returnType.getName(), code.lastToken, code.lastToken);
		rt.push(result);
	    }
	}
    }
    
    public Class[] getArguments() {
	Class[] arr = new Class[formalParams.size()];
	for (int i = 0; i < formalParams.size(); i++)
	    arr[i] = ((Symbol)formalParams.elementAt(i)).type();
	return arr;
    }
    
    public String getName() {
	return name;
    }

    /**
     * Runs the method with a Java caller's arguments (see javaArguments) and returns null for
     * void, a PrimitiveType unwrapped to its wrapper and any other result as it is.
     */
    public Object invoke(IavaRuntime rt, Object[] args) {
	// A non-void method leaves exactly one value on rt after execute, which is popped here; a void
	// method pushes nothing, so popping would take someone else's value.
	execute(rt, javaArguments(args));
	if (returnType.equals(Void.TYPE))
	    return null;
	Object o = rt.pop();
	if (o instanceof PrimitiveType)
	    return ((PrimitiveType)o).value();
	return o;
    }
    
    public boolean isPublic() {
	return isPublic;
    }
    
    /**
     * A Java caller hands primitive values in their wrapper objects. Those given for a primitive
     * parameter are wrapped in PrimitiveType, as in setArgument; the others stay as they are.
     */
    Object[] javaArguments(Object[] args) {
	// The clone keeps the caller's array unchanged. The loop is bounded by both lengths so a wrong
	// argument count does not throw here; matchSignature rejects it afterwards.
	Object[] result = args.clone();
	for (int i = 0; i < result.length && i < formalParams.size(); i++) {
	    if (args[i] != null && ((Symbol)formalParams.elementAt(i)).type().isPrimitive()) {
		PrimitiveType value = new PrimitiveType(args[i]);
		// A PrimitiveType that reports no class leaves the argument as it was.
		if (value.getClazz() != null)
		    result[i] = value;
	    }
	}
	return result;
    }
    
    /**
     * null matches only reference parameters, a PrimitiveType needs primitive assignability, and
     * any other object needs the parameter type to be its class or a supertype. Example: {null}
     * against (int x) fails. The loop stops at the first mismatch.
     */
    boolean matchSignature(Object[] args) {
	if (args.length != formalParams.size()) return false;
	boolean b = true;
	for (int i = 0; b && i < formalParams.size(); i++) {
 	    Symbol s = (Symbol)formalParams.elementAt(i); 
	    if (args[i] == null) {
		b = !s.type().isPrimitive();
	    }
	    else if  (args[i] instanceof PrimitiveType) {
		b = PrimitiveType.assignable(((PrimitiveType)args[i]).getClazz(),s.type());
	    }
	    else {
		b = s.type().isAssignableFrom(args[i].getClass());
	    }
	}
	return b;
    }
    
    public Class returnType() {
	return returnType;
    }

    /**
     * Each call assigns and registers its own copies of the Symbols held in formalParams, so
     * recursive calls keep their own parameters. args must hold at least formalParams.size() entries.
     */
    private void setUpParameters(IavaRuntime rt, Object[] args) {
	for (int i = 0; i < formalParams.size(); i++) {
	    Symbol declared = (Symbol)formalParams.elementAt(i);
	    Symbol parameter = new Symbol(declared.name(), declared.isFinal(), declared.type());
	    try {
		parameter.assign(args[i]);
	    }
	    catch(IError x) {
		// The error is re-raised at the body's first token so it points into this method.
		throw new IError(x, code.firstToken, code.firstToken);
	    }
	    rt.putSymbol(parameter.name(), parameter);
	}
    }
    
    /**
     * Example result: "public int add(int,int)"; declareMethod uses it in its duplicate message.
     */
    public String toString() {
	String result = "";
	if (isPublic)
	    result += "public ";
	else
	    result += "private ";
	
	result += returnType.getName()+" "+name+"(";
	for (int i = 0; i < formalParams.size(); i++) {
	    result += ((Symbol)formalParams.elementAt(i)).type().getName();
	    if ((i+1) < formalParams.size()) result += ",";
	}
	
	result += ")";
	return result;
    }
}
