/*
 * An unchecked throwable that carries one value, read back through value().
 */
package Iava;

class ReturnWithValue extends Error {
  private Object value;

  ReturnWithValue(Object value)
  {
    this.value = value;
  }

  Object value()
  {
    return value;
  } 
}
