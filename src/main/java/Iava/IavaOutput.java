/*
 * An OutputStream that stores written bytes in a buffered string writer and, on flush, appends the
 * text gathered so far to a Swing text area.
 */
package Iava;

import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.StringWriter;

import javax.swing.JTextArea;

class IavaOutput extends OutputStream {
    protected JTextArea output;
    protected BufferedWriter buffer;
    IavaOutput(JTextArea output) {
	this.output = output;
	initBuffer();
    }
    
    public void flush() {
	try {
	    super.flush();
	    buffer.flush();
	}
	catch (Exception e) {}
    }

    protected void initBuffer() {
	// After appending, the writer replaces itself with a new buffer, so each flush appends only
	// text written since the last one.
	this.buffer = new BufferedWriter(new StringWriter() {
        public void flush() {
	    output.setText(output.getText()+toString());
	    initBuffer();
	}
	});
    }
    
    public void write(int i) {
	try { buffer.write(i); }
	catch (Exception e) {}
    }
}
