package Iava;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

/**
 * Evaluates a prefix followed by suffixes (.ident, [index], (args)), passing partial results on
 * the runtime stack. Fields, symbols and array elements are pushed as access objects, so they can
 * be assigned, until a value is needed.
 */
class ASTPrimaryExpression extends SimpleNode implements IavaMessages{

     /**
      * Set at the start of each interpret call; the helper methods rely on it.
      */
     private IavaRuntime rt;

    ASTPrimaryExpression(int id) {
        super(id);
    }


    //helper method to figure out of the arguments follow a give node index number.
    //The arguments are found by finding an ASTPrimarySuffix node which has an ASTArguments
    //child. So this will find if there exists arugmetns to the primary suffix at the given i.

    private boolean argsFollow(int i) {
	// True only when suffix i exists and its single child is an argument list; false past the last
	// child.
	if (jjtGetNumChildren() > i) {
	    Node n = jjtGetChild(i);
	    if (n.jjtGetNumChildren() == 1) {
		return n.jjtGetChild(0) instanceof ASTArguments;
	    }
	}
	return false;
    }

    //Returns an Object array of all the arguments to the call
    //the ASTPrimarySuffix indicates where do do the lookup for the arguments.
    //this just encapsulates some of the code of interpret.

    private Object[] argumentList(ASTPrimarySuffix call_suffix) {

	ASTArguments firstargs = (ASTArguments) call_suffix.jjtGetChild(0);
	// One value is popped per argument child, with any access object turned into its value first.
	// args[0] gets the value that was on top of the stack.
	Object[] args = new Object[ firstargs.jjtGetNumChildren() ];

	//loop and get the parameters, push and assign.

	for (int j = 0; j < args.length; ++j) {

	    try{
		FieldOrSymbolAccess.condPushValue(rt);
	    }
	    catch(IError Err){

		throw new IError(Err, firstargs.firstToken, firstargs.lastToken);

	    }

	    args[j] = rt.pop();
	}
	return args;

    }

    //returns a list of the argument types based upon an already parsed list of arguments

    private Class[] argumentTypes(Object[] args) {

	// A null argument keeps a null type, and findMethod lets it match any non-primitive parameter.
	// Wrapped primitives report their primitive class, e.g. int rather than Integer.
	Class[] argtypes = new Class[args.length]; //could be no arguments

	for (int j = 0; j < args.length; ++j) {

	    if (args[j] instanceof PrimitiveType)
                argtypes[j] = ((PrimitiveType)args[j]).getClazz();
           else if (args[j] == null)
                argtypes[j] = null;
           else
                argtypes[j] = args[j].getClass();
	}

	return argtypes;
    }

    /**
     * Lookup order is local symbol (skipped when inCompound), then shared symbol, then a field of
     * targ. Final fields are pushed as values, others as FieldAccess. Returns false with nothing
     * pushed when none match.
     */
    private boolean fieldSymbolArgAccess(String argName,
		Object targ, boolean inCompound)
    {
        if (inCompound == false) { // first look for local symbol
            Symbol symbol = rt.getSymbol(argName);
            if (symbol != null)  {
                rt.push(new SymbolAccess((Symbol)symbol));
                return true;
            }
        }
            // next, look in the system variables
        Symbol systemSymbol = rt.getSharedSymbol(argName);
        if (systemSymbol != null)  {
            rt.push(new SymbolAccess((Symbol)systemSymbol));
            return true;
        }
            // finally, look for local field within class
        FieldAccess field = new FieldAccess(argName, targ);
        if (field.valid()) {
	    boolean isFinal = false;
            try {
                isFinal = field.isFinalField();
            }
            catch(IError Err) {
		throw new IError(Err, firstToken, lastToken);
            }
            if (isFinal) {
                try {
                    field.pushValue(rt);
                }
                catch(IError Err) {
		    throw new IError(Err, firstToken, lastToken);
                }
            } else {
                 rt.push(field);
            }
            return true;
        }
        return false;

    }


    /**
     * Walks from the class (in_class) or the object's class up the superclass chain. Levels where
     * no overload fits are skipped. Returns null when no level matches.
     */
    private Method findMethod(Object obj, String name, boolean in_class, Class[] params) {
            //loop through the classes and find the highest one that has the method defined
        try{
            Object context = null; //this is the class context to search on

            if(in_class == true) {context = (Class)obj;} //class search.
            else {context = obj.getClass();}

	    while(context != null) {

            Vector methods = new Vector();          //method search.

            Method[] clsmethods = ((Class)context).getDeclaredMethods(); //all the methods for the class
            for (int i = 0; i < clsmethods.length; ++i) {
                if (clsmethods[i].getName().equals(name) && !clsmethods[i].isBridge())
                    methods.addElement(clsmethods[i]);
            }

            Vector goodmethods = new Vector();      //good methods are the methods
            //  that match the given parameters.
            for (int i = 0; i < methods.size(); ++i) {
                Method method = (Method)methods.elementAt(i);
                Class[] classparams = method.getParameterTypes();
                // Compatible means the same parameter count, and each argument is either
                // reference-assignable, allowed by PrimitiveType.assignable, or null for a
                // non-primitive parameter.
                boolean passed = (params.length == classparams.length);
                for (int k = 0; k < classparams.length && passed; ++k) {
                    if (params[k] == null)
                        passed = ! classparams[k].isPrimitive();
                    else
                        passed = ( classparams[k].isAssignableFrom(params[k]) ||
                            PrimitiveType.assignable(params[k], classparams[k]) );
                }
                if (passed)
                    goodmethods.addElement(method);
            }

            // The search stops at the first class level with any compatible overload, even if a
            // superclass has a closer one.
            if (goodmethods.size() == 1) {
                return (Method)goodmethods.firstElement();
            }
            else if (goodmethods.size() > 1) {
                // Several candidates are narrowed to exact type matches, e.g. an int argument
                // picks m(int) over m(long). Zero or several exact matches mean ambiguity.
                Vector bestmethods = new Vector();  //find the best of the good ones
                for (int i = 0; i < goodmethods.size(); ++i) {
                    Method method = (Method)goodmethods.elementAt(i);
                    Class[] classparams = method.getParameterTypes();
                    boolean passed = (params.length == classparams.length);
                    for (int k = 0; k < classparams.length && passed; ++k) {
                        if (params[k] == null)
                            passed = ! classparams[k].isPrimitive();
                        else
                            passed = classparams[k].equals(params[k]);
                    }
                    if (passed)
                        bestmethods.addElement(method);
                }

                if (bestmethods.size() > 1 || bestmethods.size() == 0)
                    throw new IError("Ambiguous method reference", ((Class)context).getName() +
                   		 "." + name, firstToken, lastToken);

                return (Method) bestmethods.firstElement();
            }
	    else{

		context = ((Class)context).getSuperclass();
		}
	    }
        }
        catch(Exception e){}

        return null;
    }

    public void interpret(IavaRuntime rt) {
        this.rt = rt;

        // get the 'core' of the expression, starting with the prefix
        ASTPrimaryPrefix prefix = (ASTPrimaryPrefix)jjtGetChild(0);
        prefix.interpret(rt); // by the way, this will push a context object

        int num_children = jjtGetNumChildren();
        // The super prefix pushed the superclass and then the field name, so they are popped name
        // first. Without arguments this becomes a field access on that class.
        if (prefix.superReference) {
            // With no current object there is nothing to take super of.
            if (rt.getContext() == null) {
                throw new IError("java.lang.NullPointerException",
                                prefix.firstToken.beginLine,
                                new NullPointerException());
            }
            if (argsFollow(1) == false) {
                String s = (String)rt.pop();  // field
                Class  c = (Class)rt.pop();  // super of target Object
                FieldAccess acc = new FieldAccess(s, c);
                boolean isFinal = false;
                try {
                    isFinal = acc.isFinalField();
                }
                catch(IError Err) {
                    throw new IError(Err, firstToken, lastToken);
                }
                if (isFinal) {
                    try {
                        acc.pushValue(rt);
                    }
                    catch(IError Err) {
                        throw new IError(Err, firstToken, lastToken);
                    }
                } else {
                    rt.push(acc);
                }
            } else { // next token is a '('. Must be a method call
                // call to super method will be made at next suffix
                String s = (String)rt.pop();    // name
                rt.pop(); // target
                // The call targets the current context, not the popped class, so the method runs
                // on this object; lookup later starts at the superclass.
                rt.push( new MethodCall(s, rt.getContext(), false, true));
            }
        } else if (prefix.jjtGetNumChildren() == 1 &&
              prefix.jjtGetChild(0) instanceof ASTName) {
            // Either a field, or a method call
            String s = (String)rt.pop();
            // A plain or dotted name becomes a method target when an argument suffix follows,
            // otherwise a field or symbol.
            if (argsFollow(1)) { // unmangle static or local non-static method call
                unmangleName(s,true,false,false,false);
            } else { // unmangle field reference
                unmangleName(s,false,false,false,false);
            }
        } else if (prefix.thisReference) {
            if (rt.getContext() == null) {
                throw new IError("java.lang.NullPointerException",
                                prefix.firstToken.beginLine,
                                new NullPointerException());
            }
            // Calling this(...) as a constructor is rejected.
            if (argsFollow(1))
                throw new IError("Can't call constructor","this(...)",
                                 firstToken, lastToken);
        }

        // Suffixes run left to right, each consuming what the previous one left on top of the
        // stack.
        if (num_children > 1) { // if there are some suffixes
            for (int i = 1; i < num_children; ++i) {

                ASTPrimarySuffix call_suffix = (ASTPrimarySuffix)jjtGetChild(i);
                call_suffix.interpret(rt);

                // After the argument suffix runs, the argument values sit above the MethodCall, so
                // they must be popped before the MethodCall is checked.
                if (call_suffix.jjtGetNumChildren() == 1 &&
                        call_suffix.jjtGetChild(0) instanceof ASTArguments) {

		    //This is done for both methods and constructors.


		    Object[] args = argumentList(call_suffix); //get the arguments.
                    
                    Class[] argtypes = argumentTypes(args);

                    if ( ! (rt.top() instanceof MethodCall) )
                        throw new IError("Method name expected", "",
                                    call_suffix.firstToken, call_suffix.lastToken);

                    MethodCall m = (MethodCall)rt.pop();
                    IavaMethod method = null;
                    Method javamethod = null;

                    // A MethodCall with no target names an Iava method; any other target goes
                    // through Java reflection.
                    if (m.target == null) {
                        try {
                            method = rt.findIavaMethod(m.name, args, false);
                        }
                        catch(IError Err) {
			    throw new IError(Err, call_suffix.firstToken, call_suffix.lastToken);
                        }
                    } else if (m.startSearchFromSuper)
                        javamethod = findMethod(m.target.getClass().getSuperclass(), m.name, true, argtypes);
                    else javamethod = findMethod(m.target, m.name, m.isStatic, argtypes);

                    if (javamethod == null && method == null) {
                        // Builds the message from the argument types, with null shown as Object,
                        // e.g. "f(int,Object)".
                        String argtypesString = "(";

                        if (argtypes != null) {
                            for (int k = 0; k < argtypes.length; ++k) {
                                if (argtypes[k] != null)
                                    argtypesString += argtypes[k].getName();
                                else
                                    argtypesString += "Object";

                                if (k < argtypes.length - 1)
                                    argtypesString += ",";
                            }
                        }
                        argtypesString += ")";

			throw new IError("Unrecognized Method", m.name + argtypesString, call_suffix.firstToken, call_suffix.lastToken);
                    }
                    if (javamethod != null) {
                        rt.push(invokeMethod(m.target, javamethod, args));
                    } else if (method != null) { // we are inside a method call
                        // The Iava method pushes its own result when it is not void; a void one
                        // yields Void.TYPE as a marker, as a void Java method does.
                        method.execute(rt, args); // value pushed on stack if not void
                        if (method.returnType().equals(Void.TYPE)) rt.push(Void.TYPE);
                    }

                }else if (call_suffix.isIdent) { // a method call or field reference

                    // Looks one suffix ahead to tell a method call from a field reference.
                    boolean args_follow = argsFollow(i+1);

                    if (args_follow) { // a method call
                        try {
                            // The target must be a value and not an access object before it is
                            // stored in the MethodCall.
                            FieldOrSymbolAccess.condPushValue(rt); // notice the condpush
                        }
                        catch(IError Err) {
                           throw new IError(Err, firstToken, lastToken);
                        }

			//for method. The call is done later. Simply pop of the argument and put on the stack a method call object.
			//the method call object has the class semantic information in it.


                        Object obj = rt.pop();
                        rt.push(new MethodCall(call_suffix.ident, obj, false) );

                    } else { // a field reference
                        try {
                            FieldOrSymbolAccess.condPushValue(rt);
                        }
                        catch(IError Err) {
                           throw new IError(Err, firstToken, lastToken);
                        }
                        Object targ = rt.pop();
                        String ident = call_suffix.ident;
			//fieldSymbolArgAccess has only one call context here for this

                        if (fieldSymbolArgAccess(ident, targ, true) == false) {
			    // unrecognized field
			    throw new IError("Unrecognized Variable/Argument/Field", ident, call_suffix.firstToken, call_suffix.lastToken);
                        }
                    }
                } else if (call_suffix.isArray) { // an array reference
                    Object index = null;
                    // The index was pushed above the array, so it is popped first and must be an
                    // int.
                    if (! (rt.top() instanceof PrimitiveType) )
                        throw new IError("Array index must be an integer","", call_suffix.firstToken, call_suffix.lastToken);

                    PrimitiveType p = (PrimitiveType)rt.pop();

		    //check it is int 

                    int offset = -1;	//the value

                    if (p != null) {
                        if(p.isInt())
                            offset = ((Number)p.value()).intValue();
                        else
                            throw new IError("Array index must be an integer","", call_suffix.firstToken, call_suffix.lastToken);
                    }

		    //retrieve array on stack.

                    try {
                        FieldOrSymbolAccess.condPushValue(rt);
                    }
                    catch(IError Err1) {
                        throw new IError(Err1, call_suffix.firstToken, call_suffix.lastToken);
                    }

                    Object array = rt.pop(); //the array


                    // An ArrayAccess is pushed instead of the element so the element can be read
                    // or assigned later.
                    rt.push(new ArrayAccess(array, offset));
                }
            }
        }
    }

    /**
     * Unwraps PrimitiveType arguments in place, so the caller's args array is changed. A void
     * method yields Void.TYPE as a marker. A non-null primitive result is rewrapped; other results
     * are returned as they are.
     */
    private Object invokeMethod(Object obj, Method method, Object[] args) {
        try {
            // make a check for wrapped primitive values in args
            // if there are any, unwrap them
            for (int i = 0; i < args.length; ++i) {
                if (args[i] instanceof PrimitiveType) {
                    args[i] = ((PrimitiveType)args[i]).value();
                }
            }
            Object result = method.invoke(obj,args);
            if (method.getReturnType().equals(Void.TYPE)) {
                return Void.TYPE;
            } else if (result != null && method.getReturnType().isPrimitive()) {
                return new PrimitiveType(result);
            }
            return result;
        }
        catch(InvocationTargetException Err1) {
            // Drops the "class " prefix of Class.toString, e.g. "class java.io.IOException"
            // becomes "java.io.IOException".
            String s = Err1.getTargetException().getClass().toString();
            s = s.substring(s.indexOf(' ')+1,s.length());
            throw new IError(s, firstToken.beginLine, Err1.getTargetException());
        }
        catch(Exception Err) {
            throw new IError("Cannot invoke method",method.getName(), firstToken, lastToken);
        }
    }

    private boolean isClassName(String className) {
        try {
            return rt.classForName(className) != null;
        } catch(Exception Err) {
            return false;
        }
    }

    /**
     * Any Iava method with this name counts, whatever the target. Otherwise the Java class chain
     * is searched by name only, ignoring parameters. A null target gives a NullPointerException
     * error.
     */
    private boolean isMethodName(Object obj, String name, boolean in_class) {
        if (rt.getMethods(name).size() > 0)
            return true;  // assume its an Iava method
        // This code looks through the java methods
        if (obj == null) {
            throw new IError("java.lang.NullPointerException",
                            firstToken.beginLine,
                            new NullPointerException());
        }
        Class c = null;
        if (in_class) {
            c = (Class)obj;
        } else {
            c = obj.getClass();
        }
        while(c != null) {
            Method[] methods = c.getDeclaredMethods();
            for (int i = 0; i < methods.length; ++i) {
                if (methods[i].getName().equals(name))
                    return true;
            }
            c = c.getSuperclass();
        }
        return false;
    }

    /**
     * args resolves the last part as a method. start pops the target from the stack instead of
     * using the context. check skips local symbols. isClass marks the target as a Class, for
     * static access.
     */
    private void unmangleName(String name, boolean args, boolean start, boolean check, boolean isClass) {

        // unmangle a compound reference into several field references
        // the name may be either a field (with no '.' embedded) or
        // a static field. Also, it may be a method call. Ugh!

        int index = name.indexOf('.');  // look for member operator

        if (index == -1) { // no member operator found
            Object targ;
            if (start)
                targ = rt.pop();
            else
                targ = rt.getContext();
            if (args) {
                if (!isMethodName(targ,name, isClass))
                    throw new IError("Unrecognized Method", name, firstToken, lastToken);
                rt.push(new MethodCall(name,targ,isClass));
            } else {
                if ( fieldSymbolArgAccess(name, targ, check) == false)
                    throw new IError("Unrecognized Variable/Argument/Field", name, firstToken, lastToken);
            }
        } else { // compound reference
	    boolean noerror = false;
	    String maybeObject = name.substring(0,index);

	    //maybeRestOfObject is the substring that is to the right of index without the leading .

	    String maybeRestOfObject = name.substring(index+1,name.length());

	    //the next thing in the maybeLocalVar can be only the beginnings of a class. Find that now

	    Object maybeLocalVar = null;

	    if(start) maybeLocalVar = rt.pop();
	    else maybeLocalVar = rt.getContext();

            // The first segment is tried as a symbol or field. If that fails, the prefix grows one
            // segment at a time until it names a class, e.g. "java.lang.Math.PI" tries "java",
            // "java.lang" and "java.lang.Math", then continues with "PI".
            if (fieldSymbolArgAccess(maybeObject, maybeLocalVar, check) == true){
		//it worked
		noerror = true; 
		isClass = false;
	    }
	    else{

		//look to see if it is about to be a call to a class. Expanding on imports are not allowed at this time.

		String classSoFar = maybeObject; //not a class on the first lookup

		int nextdot = 0;

	        // When the rest has no dot left, index becomes -1 and the loop ends with noerror still
	        // false.
	        while(index > 0){
		    if(isClassName(classSoFar)){
		    
			//the object is a class and about to break out of the while loop.
			//At this point it is good though becasue we know it exists.
			//Set valid result to be true. 

			//note: java.lang.Object. This should work just fine and will only invovle another lookup. 

			noerror = true;
			isClass = true;
			try{
			    rt.push(rt.classForName(classSoFar)); //push the class onto the stack yes and start the next search

			}
			catch(Exception e){
			    //this shouldn't really happen.
			    throw new IError("Unrecognized Class",classSoFar, firstToken, lastToken);
			}
			break;
		    }
		    
		    nextdot = maybeRestOfObject.indexOf('.');
		    if (nextdot > 0){
			classSoFar += "." + maybeRestOfObject.substring(0,nextdot);
		    }
		    
		    maybeRestOfObject = maybeRestOfObject.substring(nextdot+1, maybeRestOfObject.length());

		    index = nextdot;
		}
	    }	    
	    if(noerror == false){

		throw new IError("Unrecognized Class/Variable/Argument/Field", maybeObject, firstToken, lastToken);

	    }
	    else {

		//make the first part a field. because this is compound
		//the first part is really a part of the rest of the
		//expression

		//since this was a class search, the context should be true and it should be passed beyond 

		
		try {
		    // The pushed symbol, field or class is turned into a value so it can be the target of
		    // the remaining name.
		    FieldOrSymbolAccess.condPushValue(rt);
		}
		catch(IError Err) {
		    throw new IError(Err, firstToken, lastToken);
		}
		
		//Now here comes the recursive call. by now, the maybeobject will be off the stack and the rest is appended
                unmangleName(maybeRestOfObject, args, true, true, isClass);
	    }
        }
    }
}
