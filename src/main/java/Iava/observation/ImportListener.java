package Iava.observation;

/**
 * Specifies the contract for listeners interested in a subset of the evaluation process.
 * This subset is limited to the importation of packages and classes.
 */
public interface ImportListener {
    /**
     * Notifies the listener that a statement of the general form <code>import <em>fqcn</em></code> was parsed, such
     * that all subsequently parsed code should be compiled with that <em>fully qualified class name (fqcn)</em> in
     * scope.
     *
     * @param fullyQualifiedClassName The fully qualified class name that should be in scope.
     */
    public void importDeclared(String fullyQualifiedClassName);
}
