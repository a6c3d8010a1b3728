package Iava.observation;

import Iava.IavaMethod;

/**
 * Specifies the contract for listeners interested in the notion of calling a <em>built-in</em> method during
 * the evaluation process.
 */
public interface MethodCallListener {
    /**
     * Notifies the listener that a method call request was received for some <code>IavaMethod method</code> about
     * to be called.
     *
     * <p>Note that the listener may in fact do nothing upon receiving this notification.
     *
     * @param method The Iava method description to call.
     */
    public void aboutToCall(IavaMethod method);

    /**
     * Notifies the listener that a method call was received for some <code>IavaMethod method</code> just called.
     *
     * <p>As with {@link MethodCallListener#aboutToCall(IavaMethod)}, the listener may in fact do nothing upon
     * receiving this notification.
     *
     * @param method The Iava method description that was called.
     */
    public void called(IavaMethod method);
}
