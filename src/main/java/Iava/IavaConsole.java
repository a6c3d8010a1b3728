/*
 * Hosts an editor window for Iava code: source is typed or loaded into the upper text area and
 * interpreter output appears in the lower one. Construction redirects System.out and System.err
 * through IavaOutput into the output area, so anything the interpreted code prints lands there,
 * and closing the window restores the saved streams. Menu actions load and save the input,
 * interpret the selection or a chosen file while printing any IError to the redirected stream,
 * open inspection windows on the interpreter's runtime, reset the interpreter, and switch method
 * and variable scope between global and script. A status bar shows the caret's line and column and
 * the current activity.
 */
package Iava;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintStream;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

class IavaConsole extends JFrame
{

    /**
     * Source editor; Interpret uses its selection, while Save as writes all of its text.
     */
    protected JTextArea inputArea;
    protected JTextArea outputArea;
    /**
     * posDisplay shows the caret position, statusDisplay the action in progress or "Ready.".
     */
    protected Label posDisplay;
    protected Label statusDisplay;
    /**
     * Writes into outputArea; currentOut wraps it and is the stream actually installed.
     */
    protected IavaOutput out;
    /**
     * Installed as both System.out and System.err; handlers print caught errors here and flush it
     * after each action.
     */
    protected PrintStream currentOut;
    protected Iava interpreter;
    /**
     * The streams in place before construction, put back when the window closes.
     */
    protected PrintStream systemOut;
    protected PrintStream systemErr;
    /**
     * Each inspection window is built on first request, reused afterwards, and nulled by
     * disposeWindows.
     */
    protected SymbolWindow symbolWindow;
    protected MethodWindow methodWindow;
    protected PackageWindow importWindow;
    /**
     * Kept as fields so initScopeMenuItems can set their checks from the runtime.
     */
    protected JCheckBoxMenuItem methodScope;
    protected JCheckBoxMenuItem variableScope;

    IavaConsole(String iavaVersion, Iava parser)
    {
        super(iavaVersion);
        try
        {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch(Exception e)
        {
            System.err.println("System Look & Feel not available. Using default.");
        }
        Container contentPane = getContentPane();
        setBackground(Color.lightGray);
        interpreter = parser;
        // A monospaced face keeps the column shown in the status bar aligned with the text.
        Font f = new Font("Monospaced", Font.PLAIN, 12);
        inputArea = new JTextArea();
        inputArea.setBackground(Color.white);
        inputArea.setFont(f);
        inputArea.setLineWrap(false);
        outputArea = new JTextArea();
        outputArea.setBackground(Color.white);
        outputArea.setFont(f);
        // Output is read-only; only the redirected streams and Clear output change it.
        outputArea.setEditable(false);
        outputArea.setLineWrap(false);
        out = new IavaOutput(outputArea);
        // Both panes scroll in both directions, since line wrapping is off.
        JScrollPane inPane = new JScrollPane(inputArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        inPane.setPreferredSize(new Dimension(630, 200));
        JScrollPane outPane = new JScrollPane(outputArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // VERTICAL_SPLIT stacks input over output. false turns off continuous relayout while
        // dragging.
        JSplitPane pane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, false, inPane, outPane);
        // One-touch arrows let either pane be collapsed with a single click.
        pane.setOneTouchExpandable(true);
        contentPane.add("Center", pane);
        Font f2 = new Font("SansSerif", Font.PLAIN, 11);
        Container statusPanel = new JPanel();
        // One row with as many columns as components, so the two labels split the width equally.
        statusPanel.setLayout(new GridLayout(1, 0));
        posDisplay = new Label("Line: 0 Column: 0");
        posDisplay.setFont(f2);
        statusPanel.add(posDisplay);
        statusDisplay = new Label("Ready.");
        statusDisplay.setFont(f2);
        statusPanel.add(statusDisplay);
        // "South" places the status bar below the split pane, which fills the center.
        contentPane.add("South", statusPanel);
        // Released rather than pressed, so the caret has already moved when the position is read.
        inputArea.addKeyListener(new KeyListener() {

            public void keyPressed(KeyEvent keyevent)
            {
            }

            public void keyReleased(KeyEvent keyevent)
            {
                displayCaretPosition();
            }

            public void keyTyped(KeyEvent keyevent)
            {
            }

        });
        inputArea.addMouseListener(new MouseListener() {

            public void mouseClicked(MouseEvent mouseevent)
            {
            }

            public void mouseEntered(MouseEvent mouseevent)
            {
            }

            public void mouseExited(MouseEvent mouseevent)
            {
            }

            public void mousePressed(MouseEvent mouseevent)
            {
                displayCaretPosition();
            }

            public void mouseReleased(MouseEvent mouseevent)
            {
            }

        });
        // Swing does not call handleEvent for a JFrame, so closing the window is handed to it.
        addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent windowevent)
            {
                handleEvent(new Event(IavaConsole.this, Event.WINDOW_DESTROY, null));
            }

        });
        // System.out and System.err are saved for restoring on close.
        systemOut = System.out;
        systemErr = System.err;
        currentOut = new PrintStream(out);
        // Both streams go to the same area, so errors and normal output interleave in print order.
        System.setOut(currentOut);
        System.setErr(currentOut);
        // Must follow the interpreter assignment, since building the Runtime menu reads the
        // current scopes from interpreter.runtime().
        createMenus();
        // Places the frame at 50,50 with a size of 650 by 400 pixels.
        reshape(50, 50, 650, 400);
    }

    /**
     * Returns the path chosen in a file dialog, or null when the dialog is cancelled.
     */
    private String chooseFile(String title, int mode)
    {
        // The dialog is modal, so show() returns only after the user closes it.
        FileDialog dialog = new FileDialog(new Frame(), title, mode);
        dialog.show();
        // The parent frame is released with the dialog
        dialog.getOwner().dispose();
        if(dialog.getFile() == null)
            return null;
        // The result is the directory string followed directly by the file name.
        return (new StringBuffer()).append(dialog.getDirectory()).append(dialog.getFile()).toString();
    }

    void createMenus()
    {
        // Menus appear left to right as File, Edit, Iava, Runtime.
        JMenuBar bar = new JMenuBar();
        bar.add(fileMenu());
        bar.add(editMenu());
        bar.add(iavaMenu());
        bar.add(runtimeMenu());
        setJMenuBar(bar);
    }

    /**
     * Line and column are zero-based: with input "abc\ndefg" and the caret at offset 7, the line
     * is 1, its start is offset 4, and the column is 3; an offset the area rejects leaves the old
     * text shown.
     */
    void displayCaretPosition()
    {
        try
        {
            int pos = inputArea.getCaretPosition();
            int line = inputArea.getLineOfOffset(pos);
            int column = pos - inputArea.getLineStartOffset(line);
            posDisplay.setText((new StringBuffer()).append("Line:").append(line).append(" Column: ").append(column).toString());
        }
        catch(Exception exception) { }
    }

    /**
     * Dropping the references makes the next menu request build fresh windows, which then use the
     * runtime current at that time.
     */
    void disposeWindows()
    {
        if(importWindow != null)
        {
            importWindow.dispose();
            importWindow = null;
        }
        if(symbolWindow != null)
        {
            symbolWindow.dispose();
            symbolWindow = null;
        }
        if(methodWindow != null)
        {
            methodWindow.dispose();
            methodWindow = null;
        }
    }

    /**
     * Cut, copy, paste and the select entries reuse the text area's own editing actions, looked up
     * by name through getAction.
     */
    private JMenu editMenu()
    {
        JMenu editMenu = new JMenu("Edit", true);
        JMenuItem cut = new JMenuItem("Cut");
        cut.setMnemonic(KeyEvent.VK_X);
        cut.addActionListener(getAction("cut-to-clipboard"));
        JMenuItem copy = new JMenuItem("Copy");
        copy.setMnemonic(KeyEvent.VK_C);
        copy.addActionListener(getAction("copy-to-clipboard"));
        JMenuItem paste = new JMenuItem("Paste");
        paste.setMnemonic(KeyEvent.VK_V);
        paste.addActionListener(getAction("paste-from-clipboard"));
        JMenu selectSub = new JMenu("Select", true);
        JMenuItem selectAll = new JMenuItem("Select all");
        selectAll.setMnemonic(KeyEvent.VK_A);
        selectAll.addActionListener(getAction("select-all"));
        JMenuItem selectLine = new JMenuItem("Select line");
        selectLine.addActionListener(getAction("select-line"));
        // Ctrl+L selects the line under the caret.
        selectLine.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, ActionEvent.CTRL_MASK));
        JMenu clearSub = new JMenu("Clear", true);
        JMenuItem clearInput = new JMenuItem("Clear input");
        // Clearing works directly on the text areas rather than through named actions.
        clearInput.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                inputArea.setText("");
            }

        });
        JMenuItem clearOutput = new JMenuItem("Clear output");
        clearOutput.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                outputArea.setText("");
            }

        });
        editMenu.add(cut);
        editMenu.add(copy);
        editMenu.add(paste);
        editMenu.addSeparator();
        editMenu.add(selectSub);
        selectSub.add(selectLine);
        selectSub.add(selectAll);
        editMenu.addSeparator();
        editMenu.add(clearSub);
        clearSub.add(clearInput);
        clearSub.add(clearOutput);
        return editMenu;
    }

    private JMenu fileMenu()
    {
        JMenu fileMenu = new JMenu("File", false);
        JMenuItem open = new JMenuItem("Open...");
        open.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK));
        open.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                // The status reads "Opening..." only while the dialog and load run; every exit
                // path resets it to "Ready.".
                statusDisplay.setText("Opening...");
                String selectedFileName = chooseFile("Choose File", FileDialog.LOAD);
                // Dialog was cancelled
                if(selectedFileName == null)
                {
                    statusDisplay.setText("Ready.");
                    return;
                }
                BufferedReader reader = null;
                try
                {
                    reader = new BufferedReader(new FileReader(selectedFileName));
                    String text = "";
                    String line;
                    // Each line is appended with '\n', so any line ending becomes '\n' and a
                    // non-empty file always ends with one; e.g. "a\r\nb" loads as "a\nb\n".
                    for(; (line = reader.readLine()) != null; text = (new StringBuffer()).append(text).append(line).append('\n').toString());
                    inputArea.setText(text);
                    // Moves the caret to the start so the view opens at the top of the loaded
                    // text.
                    inputArea.setCaretPosition(0);
                }
                // A file that cannot be read is reported in the output area.
                catch(Exception exception)
                {
                    currentOut.println(exception.toString());
                    currentOut.flush();
                }
                finally
                {
                    // A failure to close is ignored, since the text is already loaded or the error
                    // already printed.
                    try
                    {
                        if(reader != null)
                            reader.close();
                    }
                    catch(Exception exception1) { }
                }
                statusDisplay.setText("Ready.");
            }

        });
        JMenuItem saveAs = new JMenuItem("Save as...");
        saveAs.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                statusDisplay.setText("Saving...");
                String selectedFileName = chooseFile("Save File", FileDialog.SAVE);
                // Dialog was cancelled
                if(selectedFileName == null)
                {
                    statusDisplay.setText("Ready.");
                    return;
                }
                BufferedWriter writer = null;
                try
                {
                    // false truncates an existing file instead of appending to it.
                    writer = new BufferedWriter(new FileWriter(selectedFileName, false));
                    String texte = inputArea.getText();
                    // The whole input text is written, regardless of any selection.
                    writer.write(texte, 0, texte.length());
                }
                // A file that cannot be created or written is reported in the output area.
                catch(Exception exception)
                {
                    currentOut.println(exception.toString());
                }
                finally
                {
                    try
                    {
                        if(writer != null)
                            writer.close();
                    }
                    catch(Exception exception1)
                    {
                        currentOut.println(exception1.toString());
                    }
                }
                // One flush covers both the write error and the close error paths.
                currentOut.flush();
                statusDisplay.setText("Ready.");
            }

        });
        JMenuItem quit = new JMenuItem("Quit");
        quit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, ActionEvent.CTRL_MASK));
        quit.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                // Closes the inspection windows and ends the process; the window-closing path that
                // restores the streams is not taken.
                disposeWindows();
                System.exit(0);
            }

        });
        fileMenu.add(open);
        fileMenu.add(saveAs);
        fileMenu.addSeparator();
        fileMenu.add(quit);
        return fileMenu;
    }

    /**
     * Searches the text area's actions for the one whose "Name" value equals actionName, e.g.
     * "copy-to-clipboard"; a missing name throws an Error while the menus are being built.
     */
    private Action getAction(String actionName)
    {
        Action actions[] = inputArea.getActions();
        for(int n = 0; n < actions.length; n++)
            if(actions[n].getValue("Name").equals(actionName))
                return actions[n];

        throw new Error((new StringBuffer()).append("Action ").append(actionName).append(" not found!").toString());
    }

    /**
     * Reached from the window listener with WINDOW_DESTROY; other ids go to the inherited AWT
     * handling.
     */
    public boolean handleEvent(Event event)
    {
        // System.out and System.err are restored before the frame goes away.
        if(event.id == Event.WINDOW_DESTROY)
        {
            System.setOut(systemOut);
            System.setErr(systemErr);
            // dispose releases only this frame; the inspection windows are not disposed on this
            // path.
            dispose();
            return true;
        }
        else
        {
            return super.handleEvent(event);
        }
    }

    private JMenu iavaMenu()
    {
        JMenu iavaMenu = new JMenu("Iava", true);
        JMenuItem intSelection = new JMenuItem("Interpret");
        // Ctrl+R interprets only the selected text, not the whole input.
        intSelection.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, ActionEvent.CTRL_MASK));
        intSelection.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                statusDisplay.setText("Interpreting...");
                String selectedText = inputArea.getSelectedText();
                // With no selection, or an empty one, nothing is interpreted and only the status
                // text changes.
                if(selectedText != null && !selectedText.equals(""))
                {
                    try
                    {
                        // Only IError is caught here; its text goes to the redirected stream, and
                        // the flush follows in both outcomes.
                        interpreter.interpret(selectedText);
                    }
                    catch(IError error)
                    {
                        currentOut.println(error.toString());
                    }
                    currentOut.flush();
                }
                statusDisplay.setText("Ready.");
            }

        });
        JMenuItem interpretFile = new JMenuItem("Interpret file...");
        // Ctrl+Shift+R, beside Ctrl+R for the selection.
        interpretFile.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK));
        interpretFile.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                statusDisplay.setText("Interpreting file...");
                String selectedFileName = chooseFile("Choose Iava Source File", FileDialog.LOAD);
                // Dialog was cancelled
                if(selectedFileName == null)
                {
                    statusDisplay.setText("Ready.");
                    return;
                }
                try
                {
                    // The whole chosen file is interpreted; an IError is printed the same way as
                    // for a selection.
                    interpreter.interpretFile(selectedFileName);
                }
                catch(IError error)
                {
                    currentOut.println(error.toString());
                }
                currentOut.flush();
                statusDisplay.setText("Ready.");
            }

        });
        iavaMenu.add(intSelection);
        iavaMenu.add(interpretFile);
        return iavaMenu;
    }

    /**
     * setState changes the check without firing the action listeners, so syncing does not write
     * the scopes back to the runtime.
     */
    void initScopeMenuItems()
    {
        // Any scope other than GLOBAL_SCOPE shows unchecked.
        if(interpreter.runtime().getMethodScope() == IavaRuntime.GLOBAL_SCOPE)
            methodScope.setState(true);
        else
            methodScope.setState(false);
        if(interpreter.runtime().getVariableScope() == IavaRuntime.GLOBAL_SCOPE)
            variableScope.setState(true);
        else
            variableScope.setState(false);
    }

    private JMenu runtimeMenu()
    {
        JMenu runtimeMenu = new JMenu("Runtime", false);
        // Opens a SymbolWindow on the current interpreter's runtime.
        JMenuItem symbols = new JMenuItem("Declared variables");
        symbols.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                // The first request creates the window; later requests call show on the cached
                // one.
                if(symbolWindow == null)
                    symbolWindow = new SymbolWindow(interpreter.runtime());
                else
                    symbolWindow.show();
            }

        });
        JMenuItem methods = new JMenuItem("Declared methods");
        methods.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                // Methods and imports follow the same create-once, show-afterwards pattern.
                if(methodWindow == null)
                    methodWindow = new MethodWindow(interpreter.runtime());
                else
                    methodWindow.show();
            }

        });
        JMenuItem imports = new JMenuItem("Imports");
        imports.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                if(importWindow == null)
                    importWindow = new PackageWindow(interpreter.runtime());
                else
                    importWindow.show();
            }

        });
        JMenuItem initialize = new JMenuItem("Initialize");
        initialize.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                // A fresh Iava replaces the interpreter, so the old runtime is no longer used by
                // this console; the inspection windows are disposed because they were built on the
                // old runtime, and the checks are reset to the new runtime's scopes.
                interpreter = new Iava();
                disposeWindows();
                initScopeMenuItems();
                currentOut.flush();
            }

        });
        methodScope = new JCheckBoxMenuItem("Global method scope");
        methodScope.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                // isSelected already reflects the toggle made by this click: checked means
                // GLOBAL_SCOPE, unchecked SCRIPT_SCOPE.
                if(methodScope.isSelected())
                    interpreter.runtime().setMethodScope(IavaRuntime.GLOBAL_SCOPE);
                else
                    interpreter.runtime().setMethodScope(IavaRuntime.SCRIPT_SCOPE);
            }

        });
        variableScope = new JCheckBoxMenuItem("Global variable scope");
        variableScope.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                if(variableScope.isSelected())
                    interpreter.runtime().setVariableScope(IavaRuntime.GLOBAL_SCOPE);
                else
                    interpreter.runtime().setVariableScope(IavaRuntime.SCRIPT_SCOPE);
            }

        });
        // Called only after both check items exist, since it reads both fields.
        initScopeMenuItems();
        runtimeMenu.add(symbols);
        runtimeMenu.add(methods);
        runtimeMenu.add(imports);
        runtimeMenu.addSeparator();
        runtimeMenu.add(initialize);
        runtimeMenu.addSeparator();
        runtimeMenu.add(methodScope);
        runtimeMenu.add(variableScope);
        return runtimeMenu;
    }
}
