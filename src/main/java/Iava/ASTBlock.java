package Iava;

class ASTBlock extends SimpleNode {
    ASTBlock(int id) {
        super(id);
    }

    /**
     * Runs the statements in a scope of their own, which is closed even when a statement throws.
     */
    public void interpret(IavaRuntime rt) {
        rt.openScope();
        try {
            for (int i = 0; i < jjtGetNumChildren(); i++) {
                interpretStatement(i, rt);
            }
        }
        finally {
            rt.closeScope();
        }
    }
}
