package Iava;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

/**
 * The interpreter: parses script text and runs it on its runtime. With SCRIPT_SCOPE the variables,
 * or the methods, that one run declares are gone after it. Its main opens the console.
 */
public class Iava {
    static final String VERSION = "Iava 1.0";

    private IavaRuntime runtime;

    public Iava() {
        this(new IavaRuntime());
    }

    /**
     * Runs scripts in the given runtime, such as one made with a context and a return type.
     */
    public Iava(IavaRuntime runtime) {
        this.runtime = runtime;
    }

    public IavaRuntime runtime() {
        return runtime;
    }

    public void interpret(String code) {
        interpret(new StringReader(code));
    }

    /**
     * An unreadable file comes back as an IError.
     */
    public void interpretFile(String fileName) {
        Reader reader;
        try {
            reader = new FileReader(fileName);
        }
        catch (IOException e) {
            throw new IError(e.getClass().getName(), e.getMessage());
        }
        try {
            interpret(reader);
        }
        finally {
            try {
                reader.close();
            }
            catch (IOException e) {}
        }
    }

    private void interpret(Reader code) {
        ASTCompilationUnit unit;
        try {
            unit = new IavaParser(code).CompilationUnit();
        }
        catch (ParseException e) {
            Token next = e.currentToken.next;
            throw new IError("Parse error", next.image, next, next);
        }
        catch (TokenMgrError e) {
            throw new IError(e.getMessage());
        }
        boolean scriptVariables = runtime.getVariableScope() == IavaRuntime.SCRIPT_SCOPE;
        boolean scriptMethods = runtime.getMethodScope() == IavaRuntime.SCRIPT_SCOPE;
        if (scriptVariables)
            runtime.openScope();
        try {
            unit.interpret(runtime);
        }
        finally {
            if (scriptVariables)
                runtime.closeScope();
            if (scriptMethods)
                runtime.undeclareAllMethods();
        }
    }

    public static void main(String[] args) {
        new IavaConsole(VERSION, new Iava()).show();
    }
}
