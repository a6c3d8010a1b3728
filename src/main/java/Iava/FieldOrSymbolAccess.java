/*
 * Common base for assignable lookups that stay on the runtime stack until their value is needed.
 */
package Iava;

abstract class FieldOrSymbolAccess
{

    abstract void assign(Object value);

    /**
     * Replaces an access on top of the stack with its value; any other top entry is left as it is.
     */
    static void condPushValue(IavaRuntime runtime)
    {
        if(runtime.top() instanceof FieldOrSymbolAccess)
            ((FieldOrSymbolAccess)runtime.pop()).pushValue(runtime);
    }

    abstract void pushPrimitiveType(IavaRuntime runtime);

    abstract void pushValue(IavaRuntime runtime);
}
