/*
 * Builds the array for an initializer such as {{1}, {2, 3}}: pops the dimension count and element
 * type its caller pushed, creates an array with one slot per child and assigns each child's value
 * in order, pushing the same type and one dimension less before each nested initializer.
 */
package Iava;

import java.lang.reflect.Array;

class ASTArrayInitializer extends SimpleNode implements IavaMessages {
    ASTArrayInitializer(int id) {
        super(id);
    }

    /**
     * Pops the dimension count, then the element type, and leaves the filled array, one element
     * per child. A nested initializer fills an array of one dimension less.
     */
    public void interpret(IavaRuntime rt) {
        int dimension = ((Integer)rt.pop()).intValue();
        Class type = (Class)rt.pop();
        Object array;
        try {
            Class componentType = type;
            // For int with dimension 2 the slots are int[], so {{1}, {2, 3}} gives an int[2][]
            // whose rows come from the nested initializers.
            if (dimension > 1)
                componentType = Array.newInstance(type, new int[dimension - 1]).getClass();
            array = Array.newInstance(componentType, jjtGetNumChildren());
        }
        catch (Exception e) {
            throw new IError("Cannot initialize array", "", firstToken, lastToken);
        }
        for (int i = 0; i < jjtGetNumChildren(); i++) {
            SimpleNode element = (SimpleNode)jjtGetChild(i);
            if (element instanceof ASTArrayInitializer) {
                rt.push(type);
                rt.push(new Integer(dimension - 1));
            }
            element.interpret(rt);
            try {
                FieldOrSymbolAccess.condPushValue(rt);
                new ArrayAccess(array, i).assign(rt.pop());
            }
            catch (IError e) {
                throw new IError(e, element.firstToken, element.lastToken);
            }
        }
        rt.push(array);
    }
}
