package Iava.observation;

/**
 * Specifies the contract for listeners interested in a subset of the evaluation process. This subset is limited to
 * symbol declarations.
 *
 * <p>For notifications that specifically deal with methods, see {@link MethodDeclListener}.
 */
public interface SymbolDeclListener {
    /**
     * Notifies the listener that a symbol has been declared. A symbol declaration is signified by a type and an
     * identifier, and possibly an assigned value.
     *
     * @param simpleName The simple name of the symbol which should be used within the context its scope represents.
     * @param type The type of the symbol being declared.
     * @param o The assigned value to the symbol being declared, if any.
     */
    public void symbolDeclared(String simpleName, Class type, Object o);

    /**
     * Notifies the listener that a symbol scope has closed.
     */
    public void symbolScopeClosed();
}
