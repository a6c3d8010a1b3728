package Iava;

class ASTArguments extends SimpleNode implements IavaMessages {
    ASTArguments(int id) {
        super(id);
    }

    /**
     * Evaluates the arguments left to right, then leaves their values on the stack with the first
     * argument on top, so that the caller pops them into args[0], args[1], ...
     */
    public void interpret(IavaRuntime rt) {
        Object[] values = new Object[jjtGetNumChildren()];
        for (int i = 0; i < values.length; i++) {
            SimpleNode argument = (SimpleNode)jjtGetChild(i);
            argument.interpret(rt);
            try {
                FieldOrSymbolAccess.condPushValue(rt);
            }
            catch (IError e) {
                throw new IError(e, argument.firstToken, argument.lastToken);
            }
            values[i] = rt.pop();
        }
        for (int i = values.length - 1; i >= 0; i--) {
            rt.push(values[i]);
        }
    }
}
