package Iava;

class ASTBreak extends SimpleNode {
    String label = null;
    ASTBreak(int id) {
        super(id);
    }

    public void interpret(IavaRuntime runtime) {
        // Unwinds to the enclosing loop or switch. The label stays null unless it has been set.
        throw new Break(label);
    }
}
