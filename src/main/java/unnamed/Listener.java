/*
 * Lets callers toggle enabled and visible state and trigger activation.
 */
package unnamed;

public interface Listener
{
  void setEnabled(boolean enabled);

  void setVisible(boolean visible);

  void activate();
}
