/*
 * Three boolean state flags read together: enabled, visible and read-only.
 */
package unnamed;

public interface ItemFlags
{
  boolean isEnabled();
  boolean isVisible();
  boolean isReadOnly();
}
