package Iava;

/**
 * A node of the parse tree. The parser builds the tree through the jjt methods; the interpreter
 * runs it through interpret, which leaves the node's result, if any, on the runtime stack.
 */
interface Node {
    void jjtOpen();
    void jjtClose();
    void jjtSetParent(Node n);
    void jjtAddChild(Node n, int i);
    Node jjtGetChild(int i);
    int jjtGetNumChildren();
    void interpret(IavaRuntime rt);
}
