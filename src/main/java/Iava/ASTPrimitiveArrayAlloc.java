package Iava;

class ASTPrimitiveArrayAlloc extends SimpleNode {
    ASTPrimitiveArrayAlloc(int id) {
        super(id);
    }

    public void interpret(IavaRuntime rt) {
        // Order matters: the Class must be on the stack beneath whatever the second child pushes.
        jjtGetChild(0).interpret(rt); // push the Class
        jjtGetChild(1).interpret(rt); // notice the ordering
    }
}
