/*
 * Evaluates == and != on one left and one right operand. Primitive values are compared with
 * PrimitiveType.equals and all other values, including null, by reference identity, and the
 * boolean result is pushed as a PrimitiveType.
 */
package Iava;

class ASTEquality extends SimpleNode implements IavaMessages {
    ASTEquality(int id) {
        super(id);
    }
    
    public void interpret (IavaRuntime runtime) {
        PrimitiveType value1 = null;
        PrimitiveType value2 = null;
        Object object1 = null;
        Object object2 = null;
        boolean primitive = false;
        
        //
        // Get the left most child
        //
        jjtGetChild(0).interpret(runtime);
        
        //
        // Has only one child. Children greater than 1 will always 
        // have equality expressions.
        //
        if (jjtGetNumChildren() == 1) {
            // A lone child is an expression of lower precedence, and its value is left on the
            // stack untouched.
            return;
        }
        
        // The kind of the left operand decides the comparison: a PrimitiveType on the left
        // requires a PrimitiveType on the right.
        if (runtime.top() instanceof PrimitiveType) {
            primitive = true;
            value1 = (PrimitiveType)runtime.pop();
        }
        else {
            object1 = runtime.pop();
        }
        
        //
        // Get the operator
        //
        String operator = ((ASTOperator)jjtGetChild(1)).name;
        
        //
        // Get the right side of the equality
        //
        SimpleNode node = (SimpleNode)jjtGetChild(2);
        node.interpret(runtime);
        
        if (primitive && (runtime.top() instanceof PrimitiveType)) {
            value2 = (PrimitiveType)runtime.pop();
        }
        else if (primitive) {
            throw new IError("Invalid argument type", "cannot compare primitive type and object", 
                             node.firstToken, node.lastToken);
        }
        else {
            // When the left is an object, the right is popped whatever it is, so an object
            // compared with a PrimitiveType is simply compared by identity.
            object2 = runtime.pop();
        }
        
        //
        // Compare the two
        //
        boolean result = true;
        if (primitive) {
            // The XOR is true when exactly one side is boolean, so "true == 1" is an error, while
            // two booleans or two non-booleans are compared.
            if (!(value1.isBoolean() ^ value2.isBoolean())) {
                result = value1.equals(value2);      
                if (operator.equals("!=")) {
                    result = !result;
                }
            }
            else {
                throw new IError("Invalid argument type", "boolean must be compared to boolean", 
                                 node.firstToken, node.lastToken);
            }
        }
        else {
            // Distinct objects with equal contents are not == here, since only the references are
            // compared.
            result = object1 == object2;
            if (operator.equals("!=")) {
                result = !result;
            }    
        }
        
        //
        // Push the result
        //
        runtime.push(new PrimitiveType(new Boolean(result)));
    }
}
