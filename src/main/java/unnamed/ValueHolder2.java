/*
 * Holds one optional value that can be checked and reset.
 */
package unnamed;

public interface ValueHolder2 {
  void reset();
  boolean hasValue();
  Object getValue();
}
