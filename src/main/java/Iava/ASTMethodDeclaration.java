/*
 * Declares a method with the runtime without running its body: the result type child is evaluated
 * to a Class, then combined with the declarator's name and parameters, the body and isPublic.
 */
package Iava;

class ASTMethodDeclaration   extends SimpleNode {
    boolean isPublic = false;
    public ASTMethodDeclaration(int id) {
        super(id);
    }

    public void interpret(IavaRuntime rt) {
        ASTResultType return_type= (ASTResultType)jjtGetChild(0);
        ASTMethodDeclarator new_method= (ASTMethodDeclarator)jjtGetChild(1);
        ASTBlock	method_body= (ASTBlock)jjtGetChild(2);
        return_type.interpret(rt);
        Class rType=(Class)rt.pop();
        IavaMethod new_IavaMethod=new IavaMethod(new_method.methodName,rType,(ASTFormalParams)new_method.jjtGetChild(0),method_body,isPublic);
        try{
            rt.declareMethod(new_IavaMethod);
        }
        catch(IError Err){
            // Declaration errors are rethrown with the declarator's token span.
            throw new IError(Err, new_method.firstToken, new_method.lastToken);
        }
       //Leave the stack alone here
    }
}
