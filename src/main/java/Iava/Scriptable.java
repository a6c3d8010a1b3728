/*
 * An interface with two methods: hookUp receives an IavaRuntime, and hookedUp returns a boolean.
 */
package Iava;

public interface Scriptable {
  void hookUp(IavaRuntime irt);
  boolean hookedUp();
}
