/*
 * Runs scripts through an Iava interpreter, sometimes built over an IavaRuntime that holds a
 * context object and a declared return type. The tests then check the results from the Java side:
 * returned values, script methods called or invoked by name, shared fields and arguments, listener
 * notifications, and Scriptable objects that receive the runtime. Two helpers support this: one
 * captures what a script prints, the other turns an expected IError into its message so tests can
 * compare it.
 */
package embedding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Point;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

import Iava.IError;
import Iava.Iava;
import Iava.IavaMethod;
import Iava.IavaRuntime;
import Iava.Scriptable;
import Iava.observation.ImportListener;
import Iava.observation.MethodCallListener;
import Iava.observation.MethodDeclListener;
import Iava.observation.SymbolDeclListener;

/**
 * A Java program that runs scripts through the public calls of Iava and IavaRuntime.
 */
public class EmbeddingTest {

    /**
     * Swaps System.out for an in-memory stream while the script runs. The finally block restores
     * the old stream even when interpret throws, so one failing test cannot silence output for
     * later ones.
     */
    static String printed(Iava iava, String script) {
        PrintStream saved = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush is on, so every println reaches the buffer before it is read below.
        System.setOut(new PrintStream(out, true));
        try {
            iava.interpret(script);
        }
        finally {
            System.setOut(saved);
        }
        // Windows line separators are turned into plain newlines, so expected strings such as
        // "10\n10\n" hold on any platform.
        return out.toString().replace("\r\n", "\n");
    }

    /**
     * Returns the toString of the IError the call throws, and fails the test if nothing is thrown.
     * Exceptions that are not IError pass through unchanged.
     */
    static String error(Runnable call) {
        try {
            call.run();
        }
        catch (IError e) {
            return e.toString();
        }
        fail("no error");
        // Unreachable because fail throws, but the compiler still needs a return here.
        return null;
    }

    @Test
    public void aScriptRunsInAContextWithADeclaredReturnType() {
        // translate(1, 1) moves the point to (4, 5), so this.x * y gives 4 * 5 = 20. Bare names
        // and this both resolve against the context object.
        Point point = new Point(3, 4);
        IavaRuntime rt = new IavaRuntime(point, Integer.TYPE);
        new Iava(rt).interpret("translate(1, 1); return this.x * y;");
        assertTrue(rt.isReturned());
        assertEquals(Integer.valueOf(20), rt.returnedObject());

        // super.toString() must yield the same text as the Point's own toString.
        IavaRuntime text = new IavaRuntime(point, String.class);
        new Iava(text).interpret("return super.toString();");
        assertEquals(point.toString(), text.returnedObject());

        IavaRuntime none = new IavaRuntime(point, Object.class);
        new Iava(none).interpret("return null;");
        assertTrue(none.isReturned());
        IavaRuntime nothing = new IavaRuntime(point, Void.TYPE);
        // x is 4 at this point, so the script returns early; a bare return is accepted for a void
        // return type.
        new Iava(nothing).interpret("if (x > 0) return; x = 0;");
        assertTrue(nothing.isReturned());

        // The returned value is checked against the declared type, and a String cannot become an
        // int.
        assertTrue(error(() -> new Iava(new IavaRuntime(point, Integer.TYPE)).interpret("return \"s\";"))
            .startsWith("Cannot convert: java.lang.String to int"));
        assertTrue(error(() -> new Iava(new IavaRuntime(point, Integer.TYPE)).interpret("return;"))
            .startsWith("Must return with value"));
    }

    @Test
    public void scriptMethodsAreCalledFromJava() {
        Iava iava = new Iava();
        // secret has no public modifier, which matters for the calls and the method list below.
        iava.interpret("public String greet(String who) { return \"hi \" + who; } String secret() { return \"s\"; }"
            + " public int twice(int n) { return n * 2; } public void say(java.util.Vector v) { v.addElement(\"said\"); }");
        IavaRuntime rt = iava.runtime();
        assertEquals("hi bob", rt.callIavaMethod("greet", new Object[] {"bob"}));
        assertEquals(Integer.valueOf(42), rt.callIavaMethod("twice", new Object[] {Integer.valueOf(21)}));
        // twice exists, but a String argument matches no declared signature, so the lookup reports
        // it as unrecognized.
        assertEquals("Unrecognized Method: twice", error(() -> rt.callIavaMethod("twice", new Object[] {"x"})));
        assertEquals("Cannot access private method 'secret'", error(() -> rt.callIavaMethod("secret")));
        assertEquals("Unrecognized Method: nope", error(() -> rt.callIavaMethod("nope")));
        // Only the three public methods are listed, in declaration order (greet, twice, say), with
        // secret left out.
        IavaMethod[] methods = rt.getDeclaredMethods();
        assertEquals(3, methods.length);
        assertEquals("greet", methods[0].getName());
        assertEquals(Arrays.asList(String.class), Arrays.asList(methods[0].getArguments()));
        assertEquals(String.class, methods[0].returnType());
        assertEquals("public java.lang.String greet(java.lang.String)", methods[0].toString());
        // methods[1] is twice, so 4 doubles to 8.
        assertEquals(Integer.valueOf(8), methods[1].invoke(rt, new Object[] {Integer.valueOf(4)}));
        Vector said = new Vector();
        // A void script method returns null; its effect shows only through the Vector passed in.
        assertEquals(null, methods[2].invoke(rt, new Object[] {said}));
        assertEquals(Arrays.asList("said"), said);
    }

    @Test
    public void sharedFieldsAreReadAndWrittenByScriptsAndCaller() {
        Iava iava = new Iava();
        IavaRuntime rt = iava.runtime();
        // The last argument is false here and true for limit below, where assignment is then
        // rejected.
        rt.shareField("count", Integer.TYPE, Integer.valueOf(1), false);
        iava.interpret("count = count + 1;");
        assertEquals(Integer.valueOf(2), rt.getSharedFieldValue("count"));
        rt.updateSharedField("count", Integer.valueOf(10));
        // The caller's update is visible both at script top level and inside a script-declared
        // method, hence two lines of 10.
        assertEquals("10\n10\n", printed(iava, "System.out.println(count); void show() { System.out.println(count); } show();"));
        rt.shareField("limit", Integer.TYPE, Integer.valueOf(5), true);
        assertTrue(error(() -> iava.interpret("limit = 6;")).startsWith("Cannot alter final variable: limit"));
        assertEquals("Undefined name in update of shared state",
            error(() -> rt.updateSharedField("nothing", Integer.valueOf(1))));
    }

    @Test
    public void argumentsAreSetOnce() {
        Iava iava = new Iava();
        iava.runtime().setArgument("limit", Integer.TYPE, Integer.valueOf(3), true);
        assertEquals("6\n", printed(iava, "System.out.println(limit * 2);"));
        // A second setArgument for the same name is rejected.
        assertEquals("Argument 'limit' already defined.",
            error(() -> iava.runtime().setArgument("limit", Integer.TYPE, Integer.valueOf(4), true)));
    }

    @Test
    public void listenersHearImportsDeclarationsScopesAndCalls() {
        List<String> heard = new ArrayList<>();
        ImportListener imports = name -> heard.add("import " + name);
        MethodDeclListener methods = new MethodDeclListener() {
            public void methodDeclared(IavaMethod method) { heard.add("method " + method.getName()); }
            public void scopeClosed() { heard.add("methods closed"); }
        };
        SymbolDeclListener symbols = new SymbolDeclListener() {
            public void symbolDeclared(String name, Class type, Object value) { heard.add(name + " " + type + " " + value); }
            public void symbolScopeClosed() { heard.add("symbols closed"); }
        };
        MethodCallListener calls = new MethodCallListener() {
            public void aboutToCall(IavaMethod method) { heard.add("about to call " + method.getName()); }
            public void called(IavaMethod method) { heard.add("called " + method.getName()); }
        };
        Iava iava = new Iava();
        IavaRuntime rt = iava.runtime();
        rt.addImportListener(imports);
        rt.addMethodDeclListener(methods);
        rt.addSymbolDeclListener(symbols);
        rt.addMethodCallListener(calls);
        // Under SCRIPT_SCOPE, f and g are reported and then "methods closed" follows at the end of
        // that interpret call. h, declared under GLOBAL_SCOPE, gets no closing notice.
        rt.setMethodScope(IavaRuntime.SCRIPT_SCOPE);
        iava.interpret("import java.util.*; import java.awt.Point; int x = 3; { int y = 4; }"
            + " public void f() { } f(); public void g() { }");
        rt.setMethodScope(IavaRuntime.GLOBAL_SCOPE);
        iava.interpret("public void h() { }");
        rt.callIavaMethod("h");
        // The block around y yields "symbols closed". The script's own f() call produces no call
        // notices; only the Java-side callIavaMethod("h") does.
        assertEquals(Arrays.asList("import java.util.*", "import java.awt.Point", "x int 3", "y int 4",
            "symbols closed", "method f", "method g", "methods closed", "method h", "about to call h", "called h"),
            heard);

        heard.clear();
        rt.removeImportListener(imports);
        rt.removeMethodDeclListener(methods);
        rt.removeSymbolDeclListener(symbols);
        rt.removeMethodCallListener(calls);
        iava.interpret("import java.io.*; int z = 1; { int w = 2; } public void k() { }");
        rt.callIavaMethod("k");
        // With every listener removed, imports, declarations, scopes and calls produce no notices
        // at all.
        assertEquals(Arrays.asList(), heard);
    }

    /** A class of the caller's that scripts create. */
    public static class Hooked implements Scriptable {
        /**
         * Null until hookUp runs.
         */
        IavaRuntime runtime;

        public void hookUp(IavaRuntime irt) {
            runtime = irt;
        }

        public boolean hookedUp() {
            return runtime != null;
        }
    }

    @Test
    public void aScriptableThatAScriptCreatesIsHookedUpAtOnce() {
        // A null context with an Object return type, so the script's returned value is read back
        // unconverted.
        IavaRuntime rt = new IavaRuntime(null, Object.class);
        // The nested class is named by its binary name with $. The script returns the object only
        // if hookUp already ran during creation, and assertSame then checks that the runtime
        // received is rt itself.
        new Iava(rt).interpret("embedding.EmbeddingTest$Hooked made = new embedding.EmbeddingTest$Hooked();"
            + " if (made.hookedUp()) return made;");
        assertSame(rt, ((Hooked)rt.returnedObject()).runtime);
    }
}
