package Iava.observation;

import Iava.IavaMethod;

/**
 * Specifies the contract for listeners interested in a subset of the evaluation process. This subset is limited to
 * method declarations.
 */
public interface MethodDeclListener {
    /**
     * Notifies the listener that a method declaration has closed and the newly formed method is ready for handling.
     *
     * @param method The Iava method to declare.
     */
    public void methodDeclared(IavaMethod method);

    /**
     * Notifies the listener that an Iava method scope has closed.
     */
    public void scopeClosed();
}
