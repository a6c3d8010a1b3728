package Iava;

/**
 * The base of Break and Continue, carrying the statement's label (null without one). They are
 * thrown through interpret(), so, like ReturnWithValue, they are unchecked.
 */
class Labeled extends Error {
    private String label;

    Labeled(String label) {
        this.label = label;
    }
}
