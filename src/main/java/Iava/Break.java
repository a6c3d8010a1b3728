/*
 * Thrown to leave an enclosing loop or switch, carrying a label.
 */
package Iava;

class Break extends Labeled {
	public Break(String label) {
		super(label);
	}
}
