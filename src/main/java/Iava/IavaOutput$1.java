package Iava;

import java.io.StringWriter;

final class IavaOutput$1 extends StringWriter {
    private final IavaOutput owner; IavaOutput$1(IavaOutput owner) {this.owner = owner;}
        /**
         * Appends the buffered text, then has the owner replace the buffer so the same text is
         * never appended twice.
         */
        public void flush() {
	    owner.output.setText(owner.output.getText()+toString());
	    owner.initBuffer();
	}
    }
