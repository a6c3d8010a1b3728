/*
 * Carries interpreter errors as an unchecked Error whose text is composed once at construction,
 * optionally ending with a position such as "(Line: 3, Columns: 5-9)" built from a token range.
 * Errors raised by interpreted code also record an interpreted line and the wrapped Throwable.
 * Only those mark themselves as exceptions, and only for them do toString and printStackTrace add
 * the "at Iava interpreted code" line.
 */
package Iava;

import java.io.PrintStream;
import java.io.PrintWriter;

public class IError extends Error
{

    /**
     * Interpreted source line; stays 0 when no tokens and no explicit line were given.
     */
    private int line;
    private String composed;
    private boolean isException;
    private Throwable original;

    /**
     * Re-anchors an existing error at a new token range. Its composed text becomes the message,
     * the new position is appended, and the exception flag and the wrapped exception carry over.
     */
    IError(IError source, Token firstToken, Token lastToken)
    {
        this(source.composed, "", firstToken, lastToken);
        // Copied after delegation because the four-argument constructor leaves both unset.
        isException = source.isException;
        original = source.original;
    }

    IError(Token firstToken, Token lastToken)
    {
        this("Unrecognizable error", "", firstToken, lastToken);
    }

    IError(String composed)
    {
        this.composed = composed;
    }

    IError(String message, String token)
    {
        this(message, token, null, null);
    }

    IError(String message, String token, Token firstToken, Token lastToken)
    {
        // Without a token range the text is just "message: token", e.g. "Cannot access field: x".
        if(firstToken == null || lastToken == null)
        {
            composed = (new StringBuffer()).append(message).append(": ").append(token).toString();
            return;
        }
        line = firstToken.beginLine;
        if(token == null || token.equals(""))
            composed = (new StringBuffer()).append(message).append(" (").toString();
        else
            composed = (new StringBuffer()).append(message).append(": ").append(token).append(" (").toString();
        if(firstToken.beginLine == lastToken.endLine)
            composed = (new StringBuffer()).append(composed).append("Line: ").append(firstToken.beginLine).append(", ").toString();
        else
            composed = (new StringBuffer()).append(composed).append("Lines: ").append(firstToken.beginLine).append("-").append(lastToken.endLine).append(", ").toString();
        // Columns compare the first token's start with the last token's end, even when these lie
        // on different lines.
        if(firstToken.beginColumn == lastToken.endColumn)
            composed = (new StringBuffer()).append(composed).append("Column: ").append(firstToken.beginColumn).toString();
        else
            composed = (new StringBuffer()).append(composed).append("Columns: ").append(firstToken.beginColumn).append("-").append(lastToken.endColumn).toString();
        composed = (new StringBuffer()).append(composed).append(")").toString();
    }

    IError(String message, int line, Throwable original)
    {
        // The message is kept verbatim as the composed text.
        this(message);
        isException = true;
        this.line = line;
        this.original = original;
    }

    boolean isException()
    {
        return isException;
    }

    public Throwable original()
    {
        return original;
    }

    /**
     * These overrides print no Java stack trace, and print nothing at all unless this error wraps
     * an exception.
     */
    public void printStackTrace()
    {
        if(isException)
        {
            System.out.println(toString());
            System.out.println((new StringBuffer()).append("\tat Iava interpreted code:").append(line).toString());
        }
    }

    public void printStackTrace(PrintStream out)
    {
        if(isException)
        {
            out.println(toString());
            out.println((new StringBuffer()).append("\tat Iava interpreted code:").append(line).toString());
        }
    }

    public void printStackTrace(PrintWriter out)
    {
        if(isException)
        {
            out.println(toString());
            out.println((new StringBuffer()).append("\tat Iava interpreted code:").append(line).toString());
        }
    }

    public String toString()
    {
        if(isException)
            return (new StringBuffer()).append(composed).append("\n\tat Iava interpreted code:").append(line).toString();
        else
            return composed;
    }
}
