/*
 * Holds the label of a continue statement, handed on to the Labeled constructor.
 */
package Iava;

class Continue extends Labeled {

    public Continue(String label) {
        super(label);
    }
}
