/*
 * Object with a boolean flag setter and a name.
 */
package unnamed;

public interface Toggleable
{
  public void setFlag( boolean old);
  public String getName3();
}
