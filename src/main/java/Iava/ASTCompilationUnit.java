package Iava;

class ASTCompilationUnit extends SimpleNode implements IavaMessages {
    ASTCompilationUnit(int id) {
        super(id);
    }
    
    /**
     * Runs the top-level statements in order. A return statement arrives here as a
     * ReturnWithoutValue or ReturnWithValue exception.
     */
    public void interpret (IavaRuntime runtime) {
        try {
            int childLength = jjtGetNumChildren();
            for (int i = 0; i < childLength; i++) {
                interpretStatement(i, runtime);
            }
        }
        catch (ReturnWithoutValue e) {
            // A bare return is rejected whenever a return type other than void is set.
            if (!runtime.getReturnType().equals(Void.TYPE)) {
                throw new IError("Must return with value", "",
                                 firstToken, lastToken);
            }
            runtime.signalReturned();
        }
        catch (ReturnWithValue e) {
            Object obj = e.value();
            Class returnType = runtime.getReturnType();
            
            //
            // Cannot return a value where none expected
            //
            if (returnType == null || returnType.equals (Void.TYPE)) {
                throw new IError("No return type declared","",
                                 firstToken, lastToken);
            }
            
            //
            // Get user's class of this object
            //
            obj = null;
            Class objClass = null;
            // A primitive value is checked by its primitive class, for example int rather than
            // Integer.
            if (e.value() instanceof PrimitiveType) {
                objClass = ((PrimitiveType)e.value()).getClazz();
            }
            else if (e.value() != null) {
                objClass = e.value().getClass();
            }
            // null suits a reference return type only
            else if (returnType.isPrimitive()) {
                throw new IError("Cannot assign 'null' to primitive type", returnType.getName(),
                                 lastToken, lastToken);
            }
            
            //
            // Value we returned cannot be assigned to the
            // method's return value
            //
            if (objClass != null && !returnType.isAssignableFrom(objClass)) {
                // The error is positioned at the last token only.
                throw new IError("Cannot convert", 
                                 new StringBuffer().append(objClass.getName ()).
                                 append(" to ").append(returnType.getName()).
                                 toString(), 
                                 lastToken, lastToken);
            }
            //
            // Value we got back matches the return type
            //
            if (e.value() instanceof PrimitiveType) {
                // The stored result is the unwrapped value, not the PrimitiveType.
                runtime.setReturnedObject(((PrimitiveType)e.value()).value());
            }
            else {
                runtime.setReturnedObject(e.value());
            }
            runtime.signalReturned();
        }
    }
}
