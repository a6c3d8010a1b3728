package Iava;

/**
 * A method named in a primary expression, waiting on the stack for its arguments. A null target
 * names a script method; a static call has a Class as its target.
 */
class MethodCall {
    String name;
    Object target;
    boolean isStatic;
    boolean startSearchFromSuper;

    MethodCall(String name, Object target, boolean isStatic) {
        this(name, target, isStatic, false);
    }

    MethodCall(String name, Object target, boolean isStatic, boolean startSearchFromSuper) {
        this.name = name;
        this.target = target;
        this.isStatic = isStatic;
        this.startSearchFromSuper = startSearchFromSuper;
    }
}
