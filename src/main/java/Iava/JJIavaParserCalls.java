/*
 * A plain record of four package-visible fields, with next linking records into a chain.
 */
package Iava;

final class JJIavaParserCalls {
    int gen;
    Token first;
    int arg;
    JJIavaParserCalls next;
}
