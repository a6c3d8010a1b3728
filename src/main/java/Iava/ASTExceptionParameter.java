/*
 * Declares the variable of a catch clause: the type child must name a non-array class assignable
 * to Throwable, and the name child must not be an array. A Symbol of that class holding null is
 * put into the runtime under the name, which is also kept in paramName.
 */
package Iava;

class ASTExceptionParameter extends SimpleNode implements IavaMessages {
    boolean isFinal = false;
    String paramName;
    
    ASTExceptionParameter(int id) {
        super(id);
    }
    
    public void interpret(IavaRuntime runtime) {
        //
        // Get the type
        //
        ASTType node = (ASTType)jjtGetChild(0);
        if (node.isArray()) {
            throw new IError("instance of java.lang.Throwable expected", "", 
                             node.firstToken, node.lastToken);
        }
        node.interpret(runtime);
        if (!(runtime.top() instanceof String)) {
            throw new IError("instance of java.lang.Throwable expected", "", 
                             node.firstToken, node.lastToken);
        }
        Class clazz = null;
        try {
            clazz = runtime.classForName((String)runtime.pop());
            // new Throwable().getClass() is Throwable itself, so any subclass of Throwable passes;
            // a class name that cannot be resolved gives the same error.
            if (!new Throwable().getClass().isAssignableFrom(clazz)) {
                throw new IError("instance of java.lang.Throwable expected", "", 
                                 node.firstToken, node.lastToken);
            }
        }
        catch (Exception e) {
            throw new IError("instance of java.lang.Throwable expected", "", 
                             node.firstToken, node.lastToken);
        }
        
        ASTVariableDeclaratorId symbolNode = 
            (ASTVariableDeclaratorId)jjtGetChild(1);
        if (symbolNode.isArray()) {
            throw new IError("instance of java.lang.Throwable expected", "", 
                             node.firstToken, node.lastToken);
        }
        
        Symbol symbol = new Symbol(symbolNode.name, isFinal, clazz);
        try {
            // The symbol starts out holding null, and an error from assign is moved to this node's
            // tokens.
            symbol.assign(null);
        }
        catch (IError e) {
            throw new IError(e, firstToken, lastToken);
        }
        runtime.putSymbol(symbolNode.name, symbol);
        paramName = symbolNode.name;
    }
}
