package Iava;

import java.lang.reflect.Array;

class ASTArrayDimsAndInits extends SimpleNode implements IavaMessages {
    ASTArrayDimsAndInits(int id) {
        super(id);
    }

    /**
     * Pops the element Class and leaves the new array. Children are the sized dimensions, then an
     * ASTNullArray for each empty bracket pair, or the empty pairs and an ASTArrayInitializer:
     * new int[2][3], new String[2][], new int[]{5, 6}.
     */
    public void interpret(IavaRuntime rt) {
        Class type = (Class)rt.pop();
        int childCount = jjtGetNumChildren();
        if (jjtGetChild(childCount - 1) instanceof ASTArrayInitializer) {
            // The initializer expects the element type and then the dimension count.
            rt.push(type);
            rt.push(new Integer(childCount - 1));
            jjtGetChild(childCount - 1).interpret(rt);
            return;
        }
        int sized = 0;
        int[] sizes = new int[childCount];
        for (int i = 0; i < childCount; i++) {
            SimpleNode child = (SimpleNode)jjtGetChild(i);
            child.interpret(rt);
            Object size = rt.pop();
            // An ASTNullArray leaves null: this and the later dimensions stay unsized.
            if (size == null)
                continue;
            if (!(size instanceof PrimitiveType) || !((PrimitiveType)size).isInt())
                throw new IError("Array index must be an integer", "", child.firstToken, child.lastToken);
            sizes[sized++] = ((Number)((PrimitiveType)size).value()).intValue();
        }
        try {
            // The unsized dimensions belong to the element type: String[2][] is two String[].
            if (sized < childCount)
                type = Array.newInstance(type, new int[childCount - sized]).getClass();
            int[] dims = new int[sized];
            System.arraycopy(sizes, 0, dims, 0, sized);
            rt.push(Array.newInstance(type, dims));
        }
        catch (Exception e) {
            throw new IError("Cannot create array", "", firstToken, lastToken);
        }
    }
}
