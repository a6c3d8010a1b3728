/*
 * Holds the state of one script run: nested symbol scopes, an operand stack, imports, declared
 * script methods, fields shared with other interpreters, and listeners told about imports,
 * declarations, calls and closed scopes. Interpreter nodes push and pop values and open and close
 * scopes here. A script method runs in a semi-clone that shares methods, imports and shared fields
 * but not local symbols or the stack. Java callers run script methods through callIavaMethod and
 * exchange values through setArgument and the shared-field methods, which wrap primitives in
 * PrimitiveType on the way in and unwrap them on the way out.
 */
package Iava;

import Iava.observation.ImportListener;
import Iava.observation.MethodCallListener;
import Iava.observation.MethodDeclListener;
import Iava.observation.SymbolDeclListener;

import java.util.Enumeration;
import java.util.Vector;

/**
 * provides an interface to the runtime system
 */
public final class IavaRuntime implements IavaMessages {
    
    private Vector importPackages, importClasses;
    private SymbolTable symtab;
    int variableScope, methodScope;
    public static final int SCRIPT_SCOPE = -98;
    public static final int GLOBAL_SCOPE = -99;
    /**
     * Kept apart from symtab and handed by reference to every semi-clone, so nested method calls
     * see the same shared fields.
     */
    private SymbolTable sharedFields;
    private Vector methods;
    
    static final int DEFAULT = 1024;
    private Object[] stack = new Object[DEFAULT];
    /**
     * Index of the last pushed value, -1 when the stack is empty.
     */
    private int top = -1;
    /**
     * Holds the top value recorded by mark, which sweepStack cuts the stack back to.
     */
    private int mark = -1;
    private boolean markSet = false;
    private Object context;
    private Class returnType;
    private Object returnedObject;
    private boolean returned;
    
    private Vector importListeners;
    private Vector methodDeclListeners;
    private Vector methodCallListeners;
    private Vector symbolDeclListeners;
    private Vector symbolAccessListeners;
    
    public IavaRuntime() {
	this(null,null);
    }

    public IavaRuntime(Object context, Class returnType) {
	this.context = context;
	// A null return type is treated as void.
	if (returnType == null)
	    returnType = Void.TYPE;
	this.returnType = returnType;
	sharedFields = new SymbolTable();
	returned = false;
	methods = new Vector();
	importPackages = new Vector();
	importClasses = new Vector();
	importListeners = new Vector();
        methodDeclListeners = new Vector();
        methodCallListeners = new Vector();
        symbolDeclListeners = new Vector();
        symbolAccessListeners = new Vector();
	methodScope = GLOBAL_SCOPE;
	variableScope = GLOBAL_SCOPE;
	this.symtab = new SymbolTable();
	// One scope is opened at once so symbols can be stored right after construction.
	openScope();

    }
    
    public synchronized void addImportListener(ImportListener li) {
	if (li != null)
	    importListeners.addElement(li);
    }

    public synchronized void addMethodCallListener(MethodCallListener li) {
	if (li != null)
	    methodCallListeners.addElement(li);
    }

    public synchronized void addMethodDeclListener(MethodDeclListener li) {
	if (li != null)
	    methodDeclListeners.addElement(li);
    }

    public synchronized void addSymbolDeclListener(SymbolDeclListener li) {
	if (li != null)
	    symbolDeclListeners.addElement(li);
    }

    public Object callIavaMethod(String name) {
	return(callIavaMethod(name, new Object[0]));
    }
    
    public Object callIavaMethod(String name, Object[] args) {
	// Wrapper objects are first taken as references, as before; only if nothing matches are they
	// taken as the primitive values of primitive parameters.
	IavaMethod m = findIavaMethod(name, args, false);
	if (m == null)
	    m = findIavaMethod(name, args, true);
	if (m == null) {
	    throw new IError("Unrecognized Method", name);
	}
	 // Lookup ignores visibility, so a private method is found and then rejected here, and it can
	 // still make a call ambiguous.
	 if (!m.isPublic())
		    throw new IError("Cannot access private method '"+name+"'");
	// The after-call notice is sent only if invoke returns normally.
	notifyMethodCall(m, true);
	Object result = m.invoke(this, args);
	notifyMethodCall(m, false);
	return result;
    }
    
    Class classForName(String name) throws Exception {
    	try {
		// Resolution order: the name as given, then java.lang, then single-class imports compared
		// by simple name, then each imported package as a prefix; the first hit wins. Example:
		// "String" resolves at the second try, and "ArrayList" with java.util imported resolves at
		// the last.
		return Class.forName(name);
	    }
	    catch (ClassNotFoundException e) {
		try {
		    return Class.forName("java.lang."+name);
		}
		catch (ClassNotFoundException e2) {
		    // try imports
		    for (int i = 0; i < importClasses.size(); i++) {
			try {
			    String rawname = (String)importClasses.elementAt(i);
			    String lastname = rawname.substring(rawname.lastIndexOf(".")+1, rawname.length());
			    if (lastname.equals(name)) {
				    return Class.forName(rawname);
				    }
			}
			catch (ClassNotFoundException e5) {}
		    }
		    // try the imported packages as prefixes
		    for (int i = 0; i < importPackages.size(); i++) {
			try {
			    String prefix = (String)importPackages.elementAt(i);
			return Class.forName(prefix+"."+name);
			}
			catch (ClassNotFoundException e3) {
			    
			}
		    }
		
		    throw new ClassNotFoundException();
		}
	    }
    }
    void closeScope() {
	this.symtab.closeScope();
	notifyCloseScope();
    }
    
    void declareMethod(IavaMethod m) {
	// Duplicates are judged by IavaMethod.equals, so same name and parameter types.
	if (declaredMethod(m)) {
	    throw new IError("Script method already declared", m.toString());
	}
	else {
	    methods.addElement(m);
	    notifyMethodDecl(m);
	}
    }

    boolean declaredMethod(IavaMethod m) {
	for (int i = 0; i < methods.size(); i++) {
	    IavaMethod ems = (IavaMethod)methods.elementAt(i);
	    if (ems.equals(m))
		return true;
	}
	return false;
    }
        
    boolean definedName(String name) {
	return this.symtab.definedName(name);
    }

    /**
     * Returns the single matching method, null when none match, and throws when more than one
     * match. When fromJava is set, arguments are converted for each candidate separately because
     * the conversion depends on that candidate's parameter types.
     */
    IavaMethod findIavaMethod(String name, Object[] args, boolean fromJava) {	
	Vector v = getMethods(name);
	Vector loose = new Vector();
	for (int i = 0; i < v.size(); i++) {
	    IavaMethod method = (IavaMethod)v.elementAt(i);
	    if (method.matchSignature(fromJava ? method.javaArguments(args) : args)) {
		loose.addElement(method);
	    }
	}
	if (loose.size() == 1)
	    return (IavaMethod)loose.firstElement();
	else if (loose.size() == 0)
	    return null;
	else
	    throw new IError("Ambiguous method reference", name); 
    }
    
    Object getContext() {
	return context;
    }
    
    Class getContextClass() {
	if (context == null) return null;
    	// A Class context is returned as is; any other object yields its runtime class.
    	if  (context instanceof Class)
    	    return (Class)context;
	else 
	    return context.getClass();
    }
    
    /**
     * Only public methods are returned.
     */
    public IavaMethod[] getDeclaredMethods() {
	Vector v = new Vector();
	for (int i = 0; i < methods.size(); i++) {
	   IavaMethod m = (IavaMethod)methods.elementAt(i);
	   if (m.isPublic())
		v.addElement(m);
	}
	IavaMethod[] r = new IavaMethod[v.size()];
	v.copyInto(r);
	return r;
    }
    
    /**
     * Package imports come first, each with ".*" added, then single-class imports.
     */
    Vector getImports() {
	Vector v = new Vector();
	
	int pn = importPackages.size();
	for (int i = 0; i < pn; i++) {
	    v.addElement(importPackages.elementAt(i).toString()+".*");
	}
	pn = importClasses.size();
	for (int i = 0; i < pn; i++) {
	    v.addElement(importClasses.elementAt(i).toString());
	}
	return v;
    }
    
    public int getMethodScope() {
	return(this.methodScope);
    }
    
    /**
     * @return a copy of the methods declared in this runtime.
     */ 
    public Vector getMethods() {
	return (Vector)methods.clone();
    }
    
    Vector getMethods(String named) {
	Vector v = new Vector();
	for (int i = 0; i < methods.size(); i++) {
	    IavaMethod m = (IavaMethod)methods.elementAt(i);
	    if (m.getName().equals(named))
		v.addElement(m);
	}
	return v;
    }
    
    Class getReturnType() {
	return returnType;
    }
    IavaRuntime getSemiClone() {
	// The new runtime gets its own symbol table, stack and empty listener lists, so symbols
	// declared inside the clone reach no listener of this runtime.
	IavaRuntime other = new IavaRuntime();
	other.context = context;
	other.importClasses = this.importClasses;
	other.importPackages = this.importPackages;
	// The methods Vector is shared by reference, so methods declared during a call are visible to
	// the caller.
	other.methods = this.methods;
	other.sharedFields = this.sharedFields;
	return other;
    }
    
    /**
     * Returns null both for an unknown name and for a null value; a PrimitiveType is unwrapped to
     * its wrapper object.
     */
    public synchronized Object getSharedFieldValue(String name) {
	Symbol symbol = (Symbol)sharedFields.getSymbol(name);
	if (symbol == null)
	    return null;
	Object result = symbol.value();
	if (result == null)
	    return null;
	else if (result instanceof PrimitiveType)
	    return ((PrimitiveType)result).value();
	else 
	    return result;
    }
    
    synchronized  Symbol getSharedSymbol(String name) {
	return (Symbol)sharedFields.getSymbol(name);
    }
    
    Symbol getSymbol(String name) {
	return (Symbol)this.symtab.getSymbol(name);
    }
    Vector getSymbolNames() {
	// Shared-field entries come first and symbol-table entries follow; getSymbolTypes and
	// getSymbolValues combine their lists in the same way.
	Vector v = symtab.getSymbolNames();
	Vector r = sharedFields.getSymbolNames();
	for (int i = 0; i < v.size(); i++) {
	    r.addElement(v.elementAt(i));
	}
	return r;
    }
    
    Vector getSymbolTypes() {
	Vector v = symtab.getSymbolTypes();
	Vector r = sharedFields.getSymbolTypes();
	for (int i = 0; i < v.size(); i++) {
	    r.addElement(v.elementAt(i));
	}
	return r;
    }
    
    Vector getSymbolValues() {
	Vector v = symtab.getSymbolValues();
	Vector r = sharedFields.getSymbolValues();
	for (int i = 0; i < v.size(); i++) {
	    r.addElement(v.elementAt(i));
	}
	return r;
    }
    
    public int getVariableScope() {
	return(this.variableScope);
    }
    
    void importClass(String clazz) {
	// A repeated import is ignored and sends no notice.
	if (!importClasses.contains(clazz)) {
	    importClasses.addElement(clazz);
	    notifyImport(clazz);
	}
    }

    void importPackage(String prefix) {
	if (!importPackages.contains(prefix)) {
	    importPackages.addElement(prefix);
	    notifyImport(prefix+".*");
	}
    }

    public boolean isReturned() {
	return returned;
    }

    void mark() {
	// Only one mark is held; a second call replaces the first.
	mark = top;
	markSet = true;
    }
    
    private void notifyCloseScope() {
	Enumeration e = this.symbolDeclListeners.elements();
	while (e.hasMoreElements()) {
	    SymbolDeclListener li = (SymbolDeclListener)e.nextElement();
	    li.symbolScopeClosed();
	}
    }
   
    private void notifyImport(String clazz) {
	Enumeration e = importListeners.elements();
	while (e.hasMoreElements()) { 
	    ImportListener li = 
		(ImportListener)e.nextElement();
	    li.importDeclared(clazz);
	}
    }
    
    private void notifyMethodCall(IavaMethod method, boolean aboutToCall) {
	Enumeration e = methodCallListeners.elements();
	while (e.hasMoreElements()) {
	    if (aboutToCall)
		((MethodCallListener)e.nextElement()).aboutToCall(method);
	    else
		((MethodCallListener)e.nextElement()).called(method);
	}
    }

    private void notifyMethodDecl(IavaMethod m) {
	Enumeration e = methodDeclListeners.elements();
	while (e.hasMoreElements()) {
	    MethodDeclListener li = 
		(MethodDeclListener)e.nextElement();
	    li.methodDeclared(m);
	}
    }

    private void notifySymbolDecl(Symbol sym) {
	Enumeration e = symbolDeclListeners.elements();
	while (e.hasMoreElements()) {
	    // The value is unwrapped so listeners receive wrapper objects, never PrimitiveType.
	    Object val = sym.value();
	    if (val instanceof PrimitiveType)
		val = ((PrimitiveType)val).value();
	    SymbolDeclListener li = 
		(SymbolDeclListener)e.nextElement();
	    li.symbolDeclared(sym.name(), sym.type(), val);
	}
    }

    void  openScope() {
	this.symtab.openScope();
    }
    
    Object pop() {
	// Neither pop nor push checks bounds; the stack holds at most DEFAULT values.
	return(stack[top--]);
    }

    void push(Object object) {
	stack[++top] = object;
    }
    
    void putSymbol(String name, Symbol sym) {
	this.symtab.putSymbol(name, sym);
	notifySymbolDecl(sym);
   
    }
    
    public synchronized void removeImportListener(ImportListener li) {
	importListeners.removeElement(li);
    }

    public synchronized void removeMethodCallListener(MethodCallListener li) {
	methodCallListeners.removeElement(li);
    }
    
    public synchronized void removeMethodDeclListener(MethodDeclListener li) {
	methodDeclListeners.removeElement(li);
    }
    
    public synchronized void removeSymbolDeclListener(SymbolDeclListener li) {
	symbolDeclListeners.removeElement(li);
    }
    
    public Object returnedObject() {
	return returnedObject;
    }
    
    public void setArgument(String name, Class type, Object value, boolean isConstant) {
	Symbol sym = new Symbol(name, isConstant, type);
	// The value is assigned before the duplicate-name check, so a type error surfaces before
	// "already defined". The symbol is stored through symtab directly, so symbol listeners are not
	// notified, unlike putSymbol.
	if (type.isPrimitive())
	    value = new PrimitiveType(value);
	sym.assign(value);
	if (symtab.definedName(name)) {
	    throw new IError("Argument '"+name+"' already defined.");
	}
	symtab.putSymbol(name,sym);
    }
    
    public void setMethodScope(int i) {
	this.methodScope = i;
    }
    
    void setReturnedObject(Object object) {
	this.returnedObject = object;
    }
    
    public void setVariableScope(int i) {
	this.variableScope = i;
    }
    
    /**
     *  Allows one interpreter to set a shared field. The access and 
     * manipulation 
     * of the shared field is synchronized.
     */
    public synchronized void shareField(String name, 
	    Class declaredType, 
	    Object initValue, boolean isConstant) {	
	// Unlike setArgument, this notifies symbol listeners once the field is stored.
	Symbol sym = new Symbol(name, isConstant, declaredType);
	if (declaredType.isPrimitive())
	    initValue = new PrimitiveType(initValue);
	sym.assign(initValue);
	if (sharedFields.definedName(name)) {
	    throw new IError("Shared field '"+name+"' already defined.");
	}
	
	sharedFields.putSymbol(name, sym);
	notifySymbolDecl(sym);
    }
    
    void signalReturned() {
	returned = true;
    }

    void sweepStack() {
	// Drops everything pushed since mark and clears it. Example: mark at top 2, three pushes bring
	// top to 5, and the sweep returns top to 2. Without a mark nothing changes.
	if (markSet) {
	    while (top > mark)
		top--;
	    markSet = false;
	    mark = -1;
	    return;
	}
	return;
    }

    Object top() {
	// Reads the top value without removing it.
	if (top >= stack.length)
	    throw new IError("Runtime stack overflow.");
	return stack[top];
	}

    void undeclareAllMethods() {
	// A new Vector is installed, so semi-clones made earlier keep the old list of methods.
	methods = new Vector();
	Enumeration e = this.methodDeclListeners.elements();
	while (e.hasMoreElements()) {
	    MethodDeclListener li = (MethodDeclListener)e.nextElement();
	    li.scopeClosed();
	}
    }
    
    /** allows an extended shared field to be updated. The name of the field
     * must have been declared in a previous shareField invocation.
     */
    public synchronized void updateSharedField(String name, Object newValue) {
	Symbol sym = (Symbol)sharedFields.getSymbol(name);
	if (sym == null) {
	    throw new IError("Undefined name in update of shared state");
	}
	// Whether to wrap is decided by the class of the current value, not by the declared type.
	if (sym.value() instanceof PrimitiveType) 
	    newValue = new PrimitiveType(newValue);   
	sym.assign(newValue);
    }
    
}
