/*
 * Evaluates a 'new' expression: the first child yields a class name that the runtime resolves, and
 * the second child chooses between building an object and allocating an array. To build an object,
 * the argument values are popped from the runtime stack, PrimitiveType values are split into their
 * class and their unwrapped value, findConstructor picks a constructor, and the new instance is
 * pushed. An object built this way that implements Scriptable is then hooked up to the runtime.
 */
package Iava;

import java.lang.reflect.Constructor;
import java.util.Vector;

class ASTClassAlloc extends SimpleNode implements IavaMessages  {
    ASTClassAlloc(int id) {
        super(id);
    }
    
    /**
     * Returns the constructor of c for parmTypes, or null if none fits; a null entry in parmTypes
     * stands for a null argument. It tries an exact declared match first, then filters the public
     * constructors by compatibility, and breaks a tie between several by keeping those whose
     * parameter types match exactly.
     */
    private Constructor findConstructor (Class c, Class [] parmTypes) {
        //
        // Try an exact match first
        //
        try {
            // getDeclaredConstructor also finds non-public constructors; any failure here, such as
            // no exact signature, falls through to the looser search below.
            return  c.getDeclaredConstructor(parmTypes);
        }
        catch (Exception e) {
            // Chomp exception
        }
        
        //
        // Okay, see if any of them will work
        //
        try {
            Vector compatibleMethods = new Vector();
            java.lang.reflect.Constructor meths [] = c.getConstructors();
            //
            // For each method, see if it can be assigned
            //
            for (int i = 0; i < meths.length; i++) {
                Class parms [] = meths[i].getParameterTypes();
                // A constructor with a different arity is rejected before any of its parameters is
                // checked.
                boolean foundBadMatch = (parms.length != parmTypes.length);
                for (int j = 0; j < parms.length && !foundBadMatch; j++) {
                    // A null argument fits any reference parameter but no primitive one.
                    if (parmTypes [j] == null) {
                        foundBadMatch = parms[j].isPrimitive();
                    }
                    else {
                        // Accepts a parameter that is a supertype of the argument's class, or one
                        // that PrimitiveType.assignable reports as a permitted conversion.
                        foundBadMatch = !(parms[j].isAssignableFrom(parmTypes[j]) || 
                                          PrimitiveType.assignable(parmTypes[j], parms[j]));
                    }
                }
                //
                // Found a compatible constructor
                //
                if (!foundBadMatch)
                    compatibleMethods.addElement(meths[i]);
            }
            
            //
            // We found the right constructor.
            //
            if (compatibleMethods.size() == 1) {
                return (Constructor) compatibleMethods.firstElement();
            }
            
            //
            // We are confused
            //
            else if (compatibleMethods.size () > 1) {
                Vector betterMethods = new Vector();
                for (int i = 0; i < compatibleMethods.size(); i++) {
                    Constructor m = (Constructor) compatibleMethods.elementAt(i);
                    Class parms [] = m.getParameterTypes();
                    boolean foundBadMatch = (parmTypes.length != parms.length);
                    
                    for (int j = 0; j < parms.length && !foundBadMatch; j++) {
                        if (parmTypes [j] == null) {
                            foundBadMatch = parms [j].isPrimitive ();
                        }
                        else {
                            // Only identical classes count here, so with one null argument,
                            // Foo(Object) and Foo(String) both stay in betterMethods, which leaves
                            // a count of 2.
                            foundBadMatch = !(parms[j].equals(parmTypes[j]));           
                        } 
                    }
                    //
                    // Found a truly matching method
                    //
                    if (!foundBadMatch)
                        betterMethods.addElement(m);
                }
                // Zero or several exact candidates means the argument types cannot single out one
                // overload.
                if (betterMethods.size() > 1 || betterMethods.size() == 0) {
                    throw new IError("Ambiguous constructor reference", 
                                     c.getName(),
                                     firstToken,
                                     lastToken);
                }
                
                //
                // Found one that is exact in multiple overloads
                //
                else {
                    return (Constructor) betterMethods.firstElement();
                }
            }
        }
        
        //
        // Something weird happened
        //
        catch (Exception e) {
        }
        
        //
        // Was unable to find appropriate constructor
        //
        return null;
    }
    
    public void interpret(IavaRuntime runtime) {
        //
        // First child on classAlloc is name of class
        //
        Node nameNode = jjtGetChild(0);
        nameNode.interpret(runtime);
        
        Class callingClass = null;
        
        String className = null;
        try {
            // The name node must leave a String on top of the stack; a non-String value and an
            // unknown class both end in Unrecognized Class.
            className = (String)runtime.pop();
            callingClass = runtime.classForName(className);
        }
        catch (Exception e) {
            throw new IError("Unrecognized Class", className, 
                             firstToken, lastToken);
        }
        
        //
        // Second child is the next N options
        //
        SimpleNode node = (SimpleNode)jjtGetChild(1);
        if (node instanceof ASTArguments) {
            //
            // Evaluate arguments
            //
            node.interpret(runtime);
            
            //
            // Calculate the number of arguments
            //
            int numArgs = node.jjtGetNumChildren();
            // With no arguments, Class.newInstance is used instead of findConstructor, so only a
            // no-argument constructor can apply.
            if (numArgs != 0) {
                Object [] args = new Object[numArgs];
                Class [] argTypes = new Class[numArgs];
                
                //
                // Load the args
                //
                for (int i = 0; i < numArgs; i++) {
                    // args[i] takes the i-th value popped, so args[0] is whatever was on top of
                    // the stack after the arguments were evaluated.
                    args [i] = runtime.pop();
                    if (args [i] == null) 
                        argTypes [i] = null;
                    else if (args[i] instanceof PrimitiveType) {
                        // A PrimitiveType supplies its own class for matching and its unwrapped
                        // value for the reflective call.
                        argTypes [i] = ((PrimitiveType)args[i]).getClazz();
                        args [i] = ((PrimitiveType)args[i]).value();
                    }
                    else
                        argTypes [i] = args[i].getClass();
                }
                try {
                    // If no constructor fits, con is null and the call throws; the catch turns
                    // that into Cannot instantiate, as it does any exception from the constructor
                    // itself.
                    Constructor con = findConstructor(callingClass, argTypes);
                    runtime.push(con.newInstance(args));
                }
                catch (Exception e) {
                    throw new IError("Cannot instantiate", 
                                     callingClass.getName(), node.firstToken, 
                                     node.lastToken);
                }
            }
            else {
                try {
                    runtime.push(callingClass.newInstance());
                }
                catch (Exception e) {
                    throw new IError("Cannot instantiate", 
                                     callingClass.getName(), node.firstToken, 
                                     node.lastToken);
                }
            }
            
            //
            // See if Scriptable interface is implemented
            //
            tryHookupScriptable(runtime);
        }
        else if (node instanceof ASTArrayDimsAndInits) {
            // The class is pushed first so that the array node can find it on the stack.
            runtime.push(callingClass);
            node.interpret(runtime);
        }
        else {
            throw new IError(firstToken, lastToken);
        }
    }
    
    /**
     * Peeks without popping, so the new object stays on the stack as the value of the expression.
     */
    private void tryHookupScriptable(IavaRuntime runtime) {
        Object object = runtime.top();
        if (object instanceof Scriptable) {
            ((Scriptable)object).hookUp(runtime);
        }
    }
}
