/*
 * Exposes a name and an enabled flag for implementing objects.
 */
package unnamed;

public interface Labeled2
{
  public String getName();

  public boolean isEnabled();
}
