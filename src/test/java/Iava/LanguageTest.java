/*
 * Runs Iava scripts the way the console does and checks them by what they print or by the text of
 * the IError they end with. run swaps System.out for an in-memory stream around one fresh
 * interpreter and restores it afterwards; lines builds the expected text, one newline-terminated
 * line per argument; error returns the IError's text or fails the test when the script completes.
 * Each test joins many small scripts into one run, so later lines use variables and methods
 * declared by earlier ones.
 */
package Iava;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * Each part of the language, run from script text through Iava.interpret as the console runs it,
 * read from what the script prints.
 */
public class LanguageTest {

    /** Runs the lines as one script in a new interpreter and returns what it printed. */
    static String run(String... script) {
        // The PrintStream flushes on each println, and System.out is restored in finally even when
        // the script throws an IError, which then reaches error().
        PrintStream saved = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            // Each run uses a new Iava, so nothing one test's script declares reaches another.
            new Iava().interpret(String.join("\n", script));
        }
        finally {
            System.setOut(saved);
        }
        // Line ends are turned into \n so the expected text does not depend on the platform's line
        // separator.
        return printed.toString().replace("\r\n", "\n");
    }

    static String lines(String... lines) {
        return String.join("\n", lines) + "\n";
    }

    /** The IError text that the script fails with, as the console prints it. */
    static String error(String script) {
        // Only an IError is caught; any other exception fails the test, and a script that finishes
        // normally reaches fail, after which the return only satisfies the compiler.
        try {
            run(script);
        }
        catch (IError e) {
            // The text holds the message and position, as in "Parse error: ; (Line: 1, Column:
            // 9)", or for a Java exception its class name and the script line.
            return e.toString();
        }
        fail("no error from: " + script);
        return null;
    }

    @Test
    public void valuesAndDeclarations() {
        // a + b + c adds to 6; the literal 5000000000, with no L suffix, still prints whole, so it
        // is held as a long.
        assertEquals(lines("6", "5000000000", "2.5", "q", "true", "x"),
            run("int a = 1, b = 2; final int c = 3; long l = 5000000000; double d = 2.5; char ch = 'q'; boolean f = true; String s = \"x\";",
            "System.out.println(a + b + c); System.out.println(l); System.out.println(d); System.out.println(ch); System.out.println(f); System.out.println(s);"));
    }

    @Test
    public void operators() {
        // 7 / 2 + 7 % 3 * 2 - 1 is 3 + 2 - 1 = 4 in integer division; -7 / 2 truncates to -3;
        // (byte) 300 keeps the low eight bits, 44; -8 >>> 28 shifts in zeros, giving 15; 1 << 31
        // wraps to -2147483648; u.length() + u.substring(1) is 2 + "b".
        assertEquals(lines("4", "3.0", "a12", "3a", "-3", "16 -4 4", "true false true false", "true",
            "2 7 5 -6 false", "big", "true", "3 44 A", "1", "7", "6", "2b",
            "true", "97 true", "2", "15 -2147483648"),
            run("System.out.println(7 / 2 + 7 % 3 * 2 - 1);",
            "System.out.println(1.5 * 2);",
            "System.out.println(\"a\" + 1 + 2);",
            "System.out.println(1 + 2 + \"a\");",
            "System.out.println(-7 / 2);",
            "System.out.println((1 << 4) + \" \" + (-16 >> 2) + \" \" + (16 >>> 2));",
            "System.out.println((3 < 4) + \" \" + (2.5 >= 3) + \" \" + (2 == 2.0) + \" \" + (\"x\" == null));",
            "System.out.println(true && false || true);",
            "System.out.println((6 & 3) + \" \" + (6 | 3) + \" \" + (6 ^ 3) + \" \" + ~5 + \" \" + !true);",
            "int x = 3; System.out.println(x > 2 ? \"big\" : \"small\");",
            "String s = \"x\"; System.out.println(s instanceof String);",
            "System.out.println((int) 3.9 + \" \" + (byte) 300 + \" \" + (char) 65);",
            "Object o2 = \"t\"; String t = (String) o2; System.out.println(t.length());",
            "int i = 5; i++; ++i; System.out.println(i--); System.out.println(i);",
            "String u = \"ab\"; System.out.println(u.length() + u.substring(1));",
            "System.out.println(false && true || true);",
            "System.out.println((int) 'a' + \" \" + ('A' < 'a'));",
            "int id(int v) { return v; } byte b1 = 6, b2 = 3; System.out.println(id(b1 & b2));",
            "int m8 = -8; System.out.println((m8 >>> 28) + \" \" + (1 << 31));"));
    }

    @Test
    public void arrays() {
        // b[2] + n[1] + g[1].length is 3 + "y" + 2, and once the String joins, the rest is
        // appended as text, giving "3y2"; m[1][2] + m.length + m[0].length is 9 + 2 + 3 = 14; in
        // the last script c[0] becomes 2 and c[1] goes 2, 3, 2.
        assertEquals(lines("7", "14", "3y2", "6", "true", "4 3", "2 2"),
            run("int[] a = new int[3]; a[0] = 4; System.out.println(a[0] + a.length);",
            "int[][] m = new int[2][3]; m[1][2] = 9; System.out.println(m[1][2] + m.length + m[0].length);",
            "int[] b = {1, 2, 3}; String[] n = {\"x\", \"y\"}; int[][] g = {{1}, {2, 3}}; System.out.println(b[2] + n[1] + g[1].length);",
            "int[] e = new int[]{5, 6}; System.out.println(e[1]);",
            "String[][] r = new String[2][]; System.out.println(r[1] == null);",
            "int[] make(int n) { int[] r = new int[n]; for (int i = 0; i < n; i++) r[i] = i; return r; }",
            "int[] got = make(4); System.out.println(got.length + \" \" + got[3]);",
            "int[] c = {1, 2}; c[0]++; ++c[1]; c[1]--; System.out.println(c[0] + \" \" + c[1]);"));
    }

    @Test
    public void importsObjectsAndCalls() {
        // The wildcard import resolves Vector and the single-type import resolves Point; Hashtable
        // is named in full with no import; p.x + p.y is 5 + 2 after the field write.
        assertEquals(lines("2 b", "7", "7 2147483647", "abc", "EL", "v"),
            run("import java.util.*;",
            "import java.awt.Point;",
            "Vector v = new Vector(); v.addElement(\"a\"); v.addElement(\"b\"); System.out.println(v.size() + \" \" + v.elementAt(1));",
            "Point p = new Point(1, 2); p.x = 5; System.out.println(p.x + p.y);",
            "System.out.println(Math.max(3, 7) + \" \" + Integer.MAX_VALUE);",
            "System.out.println(new StringBuffer(\"ab\").append(\"c\").toString());",
            "String s = \"hello\"; System.out.println(s.substring(1, 3).toUpperCase());",
            "java.util.Hashtable h = new java.util.Hashtable(); h.put(\"k\", \"v\"); System.out.println(h.get(\"k\"));"));
    }

    @Test
    public void controlFlow() {
        // The continue/break loop prints 0, 1 and 3, skipping 2 and stopping at 4; the switch on 2
        // falls from case 2 into case 3 and stops at its break; w2 and d2 end at 3 because break
        // leaves before the next test, u[0] stays 0 because the return leaves before the for
        // update runs, and the top-level return ends the script.
        assertEquals(lines("gt", "0", "1", "2", "6", "55", "0", "3", "6", "9", "3", "0", "1", "3", "two",
            "three", "other", "5000", "6", "3 3 0", "end"),
            run("int x = 3; if (x > 2) System.out.println(\"gt\"); else System.out.println(\"le\");",
            "int i = 0; while (i < 3) { System.out.println(i); i++; }",
            "int j = 0; do { j = j + 2; } while (j < 5); System.out.println(j);",
            "int sum = 0; for (int k = 1; k <= 10; k++) sum = sum + k; System.out.println(sum);",
            "for (int k = 0; k < 10; k = k + 3) System.out.println(k);",
            "int n = 0; for (; n < 3;) n++; System.out.println(n);",
            "for (int k = 0; k < 10; k++) { if (k == 2) continue; if (k == 4) break; System.out.println(k); }",
            "int c = 2; switch (c) { case 1: System.out.println(\"one\"); case 2: System.out.println(\"two\"); case 3: System.out.println(\"three\"); break; default: System.out.println(\"other\"); }",
            "switch (9) { case 1: System.out.println(\"one\"); break; default: System.out.println(\"other\"); }",
            "int w = 0; while (w < 5000) w++; System.out.println(w);",
            "for (int k = 0; k < 3000; k++) System.out.print(\"\");",
            "int y = 0; while (true) { y++; if (y > 5) break; } System.out.println(y);",
            "int w2 = 0; while (w2++ < 9) { if (w2 == 3) break; } int d2 = 0; do { if (d2 == 3) break; } while (d2++ < 9);",
            "int upd(int[] u) { for (int i = 0; i < 3; u[0]++) return i; return 9; } int[] u = new int[1]; upd(u);",
            "System.out.println(w2 + \" \" + d2 + \" \" + u[0]);",
            "System.out.println(\"end\"); return; System.out.println(\"not reached\");"));
    }

    @Test
    public void exceptionsAndSynchronized() {
        // The break inside try still runs finally, so f0, f1 and f2 print before the loop ends; in
        // f, finally prints fin before the returned 1 reaches println; the
        // ArrayIndexOutOfBoundsException raised inside the script method get is caught by the
        // caller's catch clause.
        assertEquals(lines("caught boom", "finally", "nfe", "npe", "f0", "f1", "f2", "fin", "1", "1", "caught in caller"),
            run("try { throw new Exception(\"boom\"); } catch (Exception e) { System.out.println(\"caught \" + e.getMessage()); } finally { System.out.println(\"finally\"); }",
            "try { Integer.parseInt(\"x\"); } catch (NumberFormatException e) { System.out.println(\"nfe\"); }",
            "try { String z = null; z.length(); } catch (NullPointerException e) { System.out.println(\"npe\"); }",
            "for (int k = 0; k < 5; k++) { try { if (k == 2) break; } finally { System.out.println(\"f\" + k); } }",
            "int f() { try { return 1; } finally { System.out.println(\"fin\"); } }",
            "System.out.println(f());",
            "java.util.Vector v = new java.util.Vector(); synchronized (v) { v.addElement(\"s\"); } System.out.println(v.size());",
            "int get(int[] a) { return a[5]; }",
            "try { get(new int[1]); } catch (ArrayIndexOutOfBoundsException e) { System.out.println(\"caught in caller\"); }"));
    }

    @Test
    public void scriptMethodsAndComments() {
        // fact(10) = 3628800 and fib(15) = 610 recurse through script methods; half(3.0) divides a
        // double by the int 2, giving 1.5; the comments print nothing.
        assertEquals(lines("25", "3628800", "hi bob", "1.5", "done", "610", "1", "2", "true"),
            run("public int sq(int x) { return x * x; }",
            "System.out.println(sq(5));",
            "int fact(int n) { if (n <= 1) return 1; return n * fact(n - 1); }",
            "System.out.println(fact(10));",
            "void hello(String who) { System.out.println(\"hi \" + who); }",
            "hello(\"bob\");",
            "double half(double v) { return v / 2; }",
            "System.out.println(half(3.0));",
            "// a comment",
            "/* and a block comment */",
            "System.out.println(\"done\");",
            "int fib(int n) { if (n < 2) return n; return fib(n - 1) + fib(n - 2); }",
            "System.out.println(fib(15));",
            "void f(final int x) { System.out.println(x); } f(1); f(2);",
            "Object none() { return null; } System.out.println(none() == null);"));
    }

    @Test
    public void errorsComeBackAsIErrors() {
        // Each case pairs a script with its full error text. One position prints as "Column: n"
        // and a span as "Columns: a-b": in the second case columns 18 to 22 are "c = 4". A Java
        // exception from the script prints its class name and the line of interpreted code.
        String[][] cases = {
            {"int a = 1; int a = 2;", "Variable name already declared: a (Line: 1, Column: 16)"},
            {"final int c = 3; c = 4;", "Cannot alter final variable: c (Line: 1, Columns: 18-22)"},
            {"zz = 1;", "Unrecognized Variable/Argument/Field: zz (Line: 1, Columns: 1-2)"},
            {"new Foo();", "Unrecognized Class: Foo (Line: 1, Columns: 1-9)"},
            {"\"s\".nothing();", "Unrecognized Method: nothing() (Line: 1, Columns: 12-13)"},
            {"int[] b = {1}; b[1.5] = 2;", "Array index must be an integer (Line: 1, Columns: 17-21)"},
            {"Object o = \"t\"; Integer n = (Integer) o;",
                "java.lang.ClassCastException\n\tat Iava interpreted code:1"},
            {"throw new RuntimeException(\"x\");",
                "java.lang.RuntimeException\n\tat Iava interpreted code:1"},
            {"int sq(int x) { return x * x; } int sq(int y) { return y; }",
                "Script method already declared: private int sq(int) (Line: 1, Columns: 37-45)"},
            {"int bad() { } bad();", "Must return with value (Line: 1, Column: 13)"},
            {"int wrong() { return \"s\"; } wrong();",
                "Cannot convert: java.lang.String to int (Line: 1, Column: 27)"},
            {"int x = ;", "Parse error: ; (Line: 1, Column: 9)"},
            {"String[] s = {\"x\"}; s[0]++;", "Invalid argument type: java.lang.String (Line: 1, Columns: 21-26)"},
            {"char c = (char) 300; byte b = c;", "Cannot convert: char to byte (Line: 1, Columns: 22-31)"},
        };
        for (int i = 0; i < cases.length; i++) {
            assertEquals(cases[i][1], error(cases[i][0]));
        }
        assertTrue(error("int x = 1;\nx = 2 # 3;").startsWith("Lexical error at line 2, column 7."));
    }

    @Test
    public void finallyRunsAfterEveryOutcomeOfTheCatchClauses() {
        // The third script line continues the second try, so the IllegalStateException goes to the
        // first matching clause, printing second, and finally runs after it; in the first try,
        // finally runs with nothing thrown.
        assertEquals(lines("try", "finally", "second", "finally"),
            run("try { System.out.println(\"try\"); } catch (Exception e) { } finally { System.out.println(\"finally\"); }",
            "try { throw new IllegalStateException(); } catch (IllegalStateException e) { System.out.println(\"second\"); }",
            "catch (Exception e) { System.out.println(\"third\"); } finally { System.out.println(\"finally\"); }"));
    }

    @Test
    public void statementsInNestedLoopsAndCaughtErrorsLeaveNothingOnTheStack() {
        // Each iteration runs its statements through interpretStatement, which sweeps what they
        // leave on the runtime stack, also when a caught exception interrupts them; the printed
        // counts show both 3000-iteration loops ran to the end.
        assertEquals(lines("3000 3000"),
            run("int s = 0; int t = 0;",
            "for (int i = 0; i < 3000; i++) { for (int j = 0; j < 1; j++) s++; t++; }",
            "for (int i = 0; i < 3000; i++) { try { int q = 1 + Integer.parseInt(\"x\"); } catch (Exception e) { } }",
            "System.out.println(s + \" \" + t);"));
    }
}
