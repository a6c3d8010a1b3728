/*
 * An unchecked throwable with no payload; as an Error, it passes through catch blocks that catch
 * only Exception.
 */
package Iava;

class ReturnWithoutValue extends Error {}
