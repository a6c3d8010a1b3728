package Iava;

class ASTPrimaryPrefix       extends SimpleNode {
    boolean thisReference;
    boolean superReference;
    String ident;
    ASTPrimaryPrefix(int id) {
        super(id);
    }

   public void interpret(IavaRuntime rt) {
        if (thisReference) {
            // For super, the superclass goes below the field name; the expression pops them in
            // reverse order.
            rt.push(rt.getContext()); // some object or class context
        } else if (superReference) {
            Class clazz = rt.getContextClass();
            clazz = clazz.getSuperclass(); // superclass of the context class
            rt.push(clazz); // The class is a sort of Object.
            rt.push(ident); // and the field name is an identifier.
        } else {
            jjtGetChild(0).interpret(rt);

            //interpret should ALWAYS leave an item on the stack.
        }
    }
}
