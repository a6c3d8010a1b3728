/*
 * Drives a real IavaConsole around a real Iava through its menus and text areas and checks what
 * the console shows: the output pane, the status bar, the symbol, method and import windows and
 * the scope checkboxes. Each test gets a fresh console from open and loses it in close, which also
 * puts back System.out and System.err, because the console takes over the standard streams while
 * it lives. All Swing work goes through edt, which runs a step on the event thread and waits for
 * it, so click returns only after the menu item's action has run and the assertions after it see
 * the result.
 */
package Iava;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The console's work on a real IavaConsole with a real Iava, driven through its menus (run under
 * Xvfb where there is no display).
 */
public class ConsoleTest {

    /**
     * Saved before the console is built, since the console replaces the standard streams; close
     * puts these back.
     */
    private PrintStream out, err;
    private IavaConsole console;

    @Before
    public void open() throws Exception {
        out = System.out;
        err = System.err;
        // Built and shown on the event thread; the window must be showing before the focus loop
        // below can give the input area the focus.
        edt(() -> {
            console = new IavaConsole(Iava.VERSION, new Iava());
            console.show();
        });
        // The Edit actions work on the text component that has the focus, as after a click in it.
        for (int i = 0; i < 100 && !console.inputArea.isFocusOwner(); i++) {
            edt(() -> console.inputArea.requestFocus());
            Thread.sleep(20);
        }
    }

    @After
    public void close() throws Exception {
        edt(() -> {
            console.disposeWindows();
            console.dispose();
        });
        // Restored after dispose, whatever the console did with the streams while it lived.
        System.setOut(out);
        System.setErr(err);
    }

    /**
     * A step that may throw checked exceptions, which a plain Runnable passed to invokeAndWait
     * cannot.
     */
    interface Step {
        void run() throws Exception;
    }

    static void edt(Step step) throws Exception {
        // The Runnable cannot throw the step's checked exception, so it is kept in this one-slot
        // array, written on the event thread and rethrown here on the test thread after
        // invokeAndWait returns.
        Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                step.run();
            }
            catch (Exception e) {
                failure[0] = e;
            }
        });
        if (failure[0] != null)
            throw failure[0];
    }

    /** Clicks the menu item at the end of a path of menu texts, such as "Iava", "Interpret". */
    void click(String... path) throws Exception {
        // Finds the top-level menu whose text equals path[0], then each later path entry among the
        // current menu's items, the last match winning where texts repeat; getItem gives null for
        // a separator, hence the null test.
        edt(() -> {
            JMenuBar bar = console.getJMenuBar();
            JMenuItem item = null;
            for (int i = 0; i < bar.getMenuCount(); i++)
                if (bar.getMenu(i).getText().equals(path[0]))
                    item = bar.getMenu(i);
            for (int p = 1; p < path.length; p++) {
                JMenu menu = (JMenu)item;
                item = null;
                for (int i = 0; i < menu.getItemCount(); i++)
                    if (menu.getItem(i) != null && menu.getItem(i).getText().equals(path[p]))
                        item = menu.getItem(i);
            }
            // doClick with a press time of 0 fires the item's action at once, on the event thread
            // inside this step.
            item.doClick(0);
        });
    }

    /** Puts the text in the input pane, selects it and runs Iava > Interpret. */
    void interpret(String script) throws Exception {
        // Selecting everything matters because Interpret runs only the selection, as the
        // empty-selection check in the interpret test shows.
        edt(() -> {
            console.inputArea.setText(script);
            console.inputArea.selectAll();
        });
        click("Iava", "Interpret");
    }

    String output() throws Exception {
        // A lambda can assign only to an element of an effectively final local, so the text comes
        // back through a one-slot array.
        String[] text = new String[1];
        edt(() -> text[0] = console.outputArea.getText());
        return text[0];
    }

    /**
     * Returns the first component of the type in depth-first order, testing each child before
     * descending into it, or null when there is none.
     */
    static <T extends Component> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child))
                return type.cast(child);
            if (child instanceof Container && find((Container)child, type) != null)
                return find((Container)child, type);
        }
        return null;
    }

    /**
     * The entries of the window's first JList in model order; the tests compare their toString
     * with method signatures or import names.
     */
    static List<Object> items(JFrame window) {
        ListModel model = find(window.getContentPane(), JList.class).getModel();
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < model.getSize(); i++)
            items.add(model.getElementAt(i));
        return items;
    }

    /**
     * Joins the first three columns of each row, giving "x int 3" for an int x holding 3; the
     * tests look rows up with contains, so row order does not matter.
     */
    static List<String> rows(JTable table) {
        List<String> rows = new ArrayList<>();
        for (int r = 0; r < table.getRowCount(); r++)
            rows.add(table.getValueAt(r, 0) + " " + table.getValueAt(r, 1) + " " + table.getValueAt(r, 2));
        return rows;
    }

    @Test
    public void mainOpensTheConsoleThatTakesOverTheOutput() throws Exception {
        // main opens a second console besides the one from open; it is picked out among the
        // showing frames by excluding that one and disposed in finally.
        Iava.main(new String[0]);
        IavaConsole started = null;
        for (Frame frame : Frame.getFrames())
            if (frame instanceof IavaConsole && frame != console && frame.isShowing())
                started = (IavaConsole)frame;
        try {
            assertEquals("Iava 1.0", started.getTitle());
            JMenuBar bar = started.getJMenuBar();
            assertEquals("File Edit Iava Runtime", bar.getMenu(0).getText() + " " + bar.getMenu(1).getText()
                + " " + bar.getMenu(2).getText() + " " + bar.getMenu(3).getText());
            // Before any key or mouse event the position display has its initial text, spaced
            // differently from the "Line:1 Column: 2" form written after a caret move.
            assertEquals("Line: 0 Column: 0", started.posDisplay.getText());
            assertEquals("Ready.", started.statusDisplay.getText());
            // Calling the interpreter directly rather than through a menu shows that a script's
            // System.out and System.err both land in the output area once currentOut is flushed.
            started.interpreter.interpret("System.out.println(\"out\"); System.err.println(\"err\");");
            started.currentOut.flush();
            assertEquals("out\nerr\n", started.outputArea.getText());
        }
        finally {
            started.dispose();
        }
    }

    @Test
    public void interpretRunsTheSelectionAndPrintsResultsAndErrors() throws Exception {
        interpret("int[] a = {3, 4}; System.out.println(\"sum \" + (a[0] + a[1]));");
        assertEquals("sum 7\n", output());
        // Column 9, counted from 1, is the ';' right after "int x = ".
        interpret("int x = ;");
        assertEquals("sum 7\nParse error: ; (Line: 1, Column: 9)\n", output());
        // With an empty selection Interpret runs nothing: the output is unchanged and the status
        // is back to Ready.
        edt(() -> console.inputArea.select(0, 0));
        click("Iava", "Interpret");
        assertEquals("sum 7\nParse error: ; (Line: 1, Column: 9)\n", output());
        assertEquals("Ready.", console.statusDisplay.getText());
    }

    @Test
    public void editMenuCutsCopiesPastesSelectsAndClears() throws Exception {
        edt(() -> {
            console.inputArea.setText("one\ntwo");
            console.inputArea.select(0, 3);
        });
        // Copy takes "one"; with the caret moved to the end, Paste appends it, giving
        // "one\ntwoone".
        click("Edit", "Copy");
        edt(() -> console.inputArea.setCaretPosition(console.inputArea.getText().length()));
        click("Edit", "Paste");
        assertEquals("one\ntwoone", console.inputArea.getText());
        // Offsets 4 to 7 are "two", so Cut leaves "one\none".
        edt(() -> console.inputArea.select(4, 7));
        click("Edit", "Cut");
        assertEquals("one\none", console.inputArea.getText());
        // Offset 5 lies in the second line, so Select line selects that line's "one".
        edt(() -> console.inputArea.setCaretPosition(5));
        click("Edit", "Select", "Select line");
        assertEquals("one", console.inputArea.getSelectedText());
        click("Edit", "Select", "Select all");
        assertEquals("one\none", console.inputArea.getSelectedText());
        interpret("System.out.println(1);");
        click("Edit", "Clear", "Clear output");
        assertEquals("", output());
        click("Edit", "Clear", "Clear input");
        assertEquals("", console.inputArea.getText());
    }

    @Test
    public void declaredVariablesShowsEachVariableAndFollowsLaterRuns() throws Exception {
        interpret("int x = 3; String s = \"t\";");
        click("Runtime", "Declared variables");
        JTable table = find(symbolFrame().getContentPane(), JTable.class);
        // x shows the primitive name int, while s shows the String class as "class
        // java.lang.String".
        assertTrue(rows(table).contains("x int 3"));
        assertTrue(rows(table).contains("s class java.lang.String t"));
        // The table is not reopened: the open window picks up y from the later run.
        interpret("long y = 4;");
        assertTrue(rows(table).contains("y long 4"));
    }

    /**
     * The showing frame titled "Symbols", or null when none is open.
     */
    private JFrame symbolFrame() {
        for (Frame frame : Frame.getFrames())
            if (frame.getTitle().equals("Symbols") && frame.isShowing())
                return (JFrame)frame;
        return null;
    }

    /**
     * The listed text carries the modifier each method ends up with: sq, declared public, stays
     * public, while hello, declared with none, is listed as private.
     */
    @Test
    public void declaredMethodsListsScriptMethodsAndFollowsLaterRuns() throws Exception {
        interpret("public int sq(int x) { return x * x; }");
        click("Runtime", "Declared methods");
        assertEquals("[public int sq(int)]", items(console.methodWindow).toString());
        interpret("void hello(String who) { }");
        assertEquals("[public int sq(int), private void hello(java.lang.String)]",
            items(console.methodWindow).toString());
    }

    /**
     * Imports are listed as written, the wildcard included, and a later run appends to the open
     * window.
     */
    @Test
    public void importsListsTheImportsAndFollowsLaterRuns() throws Exception {
        interpret("import java.util.*; import java.awt.Point;");
        click("Runtime", "Imports");
        assertEquals("[java.util.*, java.awt.Point]", items(console.importWindow).toString());
        interpret("import java.io.File;");
        assertEquals("[java.util.*, java.awt.Point, java.io.File]", items(console.importWindow).toString());
    }

    @Test
    public void initializeStartsAFreshInterpreterAndClosesTheWindows() throws Exception {
        interpret("import java.util.*; int x = 1; void f() { }");
        click("Runtime", "Declared variables");
        click("Runtime", "Declared methods");
        click("Runtime", "Imports");
        JFrame methods = console.methodWindow;
        // Unchecking Global variable scope first lets the test show that Initialize sets both
        // scope checkboxes back to checked, besides closing the three windows and clearing their
        // fields.
        click("Runtime", "Global variable scope");
        click("Runtime", "Initialize");
        assertNull(console.symbolWindow);
        assertNull(console.methodWindow);
        assertNull(console.importWindow);
        assertFalse(methods.isDisplayable());
        assertTrue(console.variableScope.getState() && console.methodScope.getState());
        // The fresh interpreter has lost x, f and the java.util import, so x is unknown and Vector
        // is no longer found.
        interpret("System.out.println(x);");
        assertTrue(output().startsWith("Unrecognized Variable/Argument/Field: x"));
        assertTrue(console.interpreter.runtime().getMethods().isEmpty());
        edt(() -> console.outputArea.setText(""));
        interpret("Vector v = null;");
        assertTrue(output().startsWith("Unrecognized Class: Vector"));
    }

    /**
     * With both boxes unchecked a run's variables and methods are script-scoped: within the run
     * gone and goneMethod work and print 3 + 4 = 7, but afterwards the method list is empty and
     * gone is unknown, while kept, declared under global scope, still prints 1.
     */
    @Test
    public void scopeCheckboxesKeepOrDropWhatARunDeclares() throws Exception {
        interpret("int kept = 1;");
        click("Runtime", "Global variable scope");
        click("Runtime", "Global method scope");
        assertFalse(console.variableScope.getState() || console.methodScope.getState());
        interpret("int gone = 3; int goneMethod() { return 4; } System.out.println(gone + goneMethod());");
        assertTrue(console.interpreter.runtime().getMethods().isEmpty());
        interpret("System.out.println(kept);");
        assertEquals("7\n1\n", output());
        interpret("System.out.println(gone);");
        assertTrue(output().startsWith("7\n1\nUnrecognized Variable/Argument/Field: gone"));
        // Checking both boxes again makes again and againMethod outlive their run, so the next run
        // prints 5 + 6 = 11.
        click("Runtime", "Global variable scope");
        click("Runtime", "Global method scope");
        interpret("int again = 5; int againMethod() { return 6; }");
        edt(() -> console.outputArea.setText(""));
        interpret("System.out.println(again + againMethod());");
        assertEquals("11\n", output());
    }

    @Test
    public void closingTheWindowRestoresSystemOutAndDisposesIt() throws Exception {
        // The WINDOW_CLOSING event a close button would send; afterwards System.out is again the
        // stream saved in open and the window is no longer displayable.
        edt(() -> console.dispatchEvent(new WindowEvent(console, WindowEvent.WINDOW_CLOSING)));
        assertSame(out, System.out);
        assertFalse(console.isDisplayable());
    }

    @Test
    public void saveAsOverAFolderSaysInTheOutputThatNothingWasSaved() throws Exception {
        // Turning off the GTK file dialog makes the AWT FileDialog appear, which this test can
        // find and set a file on.
        System.setProperty("sun.awt.disableGtkFileDialogs", "true");
        JMenuItem saveAs = console.getJMenuBar().getMenu(0).getItem(1);
        // Menu 0, item 1 is Save as; invokeLater is used because the modal dialog holds the click
        // until it is hidden, and invokeAndWait would wait on it too.
        SwingUtilities.invokeLater(() -> saveAs.doClick(0));
        FileDialog dialog = null;
        // Polls up to 200 times, 20 ms apart, for the dialog to show.
        for (int i = 0; i < 200 && dialog == null; i++) {
            Thread.sleep(20);
            for (Window w : Window.getWindows())
                if (w instanceof FileDialog && w.isShowing())
                    dialog = (FileDialog)w;
        }
        FileDialog shown = dialog;
        // The dialog starts in the working folder, where src is a folder, not a file
        edt(() -> {
            // Hiding the dialog ends its modal show with src chosen, so the console tries to write
            // to a folder.
            shown.setFile("src");
            shown.setVisible(false);
        });
        // Saving runs after the dialog closes, so the output is polled until the error text
        // appears.
        for (int i = 0; i < 100 && output().isEmpty(); i++)
            Thread.sleep(20);
        // The exception's toString, holding the absolute path and the system's reason, is printed
        // as one line.
        assertEquals("java.io.FileNotFoundException: " + new File("src").getAbsolutePath() + " (Is a directory)\n",
            output());
    }

    @Test
    public void statusBarShowsTheCaretAfterAKeyOrAMousePress() throws Exception {
        edt(() -> {
            console.inputArea.setText("ab\ncdef");
            console.inputArea.setCaretPosition(5);
            // A KEY_RELEASED event is what updates the display; the caret stays where it was set.
            console.inputArea.dispatchEvent(new KeyEvent(console.inputArea, KeyEvent.KEY_RELEASED,
                0, 0, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED));
        });
        assertEquals("Line:1 Column: 2", console.posDisplay.getText());
        edt(() -> {
            console.inputArea.setCaretPosition(1);
            console.inputArea.dispatchEvent(new MouseEvent(console.inputArea, MouseEvent.MOUSE_PRESSED,
                0, 0, 1, 1, 1, false));
        });
        assertEquals("Line:0 Column: 1", console.posDisplay.getText());
    }
}
