package Iava;

/**
 * The base of the AST classes: the children the parser added, and the first and last token of the
 * node's text, which errors point at.
 */
abstract class SimpleNode implements Node {
    private Node[] children = new Node[0];
    Token firstToken;
    Token lastToken;

    SimpleNode(int id) {
    }

    public void jjtOpen() {
    }

    public void jjtClose() {
    }

    /**
     * The interpreter walks the tree downward only, so the parent is not kept.
     */
    public void jjtSetParent(Node n) {
    }

    public void jjtAddChild(Node n, int i) {
        if (i >= children.length) {
            Node[] grown = new Node[i + 1];
            System.arraycopy(children, 0, grown, 0, children.length);
            children = grown;
        }
        children[i] = n;
    }

    public Node jjtGetChild(int i) {
        return children[i];
    }

    public int jjtGetNumChildren() {
        return children.length;
    }

    /**
     * Runs child i as a statement: whatever it leaves on the runtime stack is swept away.
     */
    void interpretStatement(int i, IavaRuntime rt) {
        rt.mark();
        try {
            jjtGetChild(i).interpret(rt);
        }
        finally {
            rt.sweepStack();
        }
    }
}
