package Iava;

import java.io.BufferedWriter;
import java.io.OutputStream;

import javax.swing.JTextArea;

/**
 * An OutputStream that buffers each written byte as a char. The text appears in the JTextArea only
 * on flush.
 */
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
	// A flush of this writer swaps in a new one, so each flush starts from an empty buffer.
	this.buffer = new BufferedWriter(new IavaOutput$1(this));
    }
    
    public void write(int i) {
	try { buffer.write(i); }
	catch (Exception e) {}
    }
}
