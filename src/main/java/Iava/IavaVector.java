/*
 * A Vector subclass that adds no members and behaves exactly as Vector.
 */
package Iava;

import java.util.Vector;

class IavaVector extends Vector {
}
