package Iava;

class ASTInstanceOf extends SimpleNode implements IavaMessages {
    ASTInstanceOf(int id) {
        super(id);
    }
    
    public void interpret(IavaRuntime runtime) {
        jjtGetChild(0).interpret(runtime);
        
        //
        // Only 1 child on the instanceof rule means that it
        // is a just a lower level call.
        //
        if (jjtGetNumChildren() == 1) { 
            return;
        }
        
        try {
            //
            // Get object
            //
            Object obj = runtime.pop();
            
            //
            // Get the class
            //
            jjtGetChild(1).interpret(runtime);
            Class clazz = runtime.classForName((String)runtime.pop());
            
            // A null object yields false.
            runtime.push(new PrimitiveType(new Boolean (clazz.isInstance(obj))));
        }
        
        //
        // Problem in user type
        //
        catch (Exception e) {
            // Any failure, such as an unknown class, is reported as an invalid argument.
            throw new IError("Invalid argument type", "", firstToken, lastToken);
        }
    }
}
