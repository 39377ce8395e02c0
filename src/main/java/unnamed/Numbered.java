/*
 * A single-method type exposing an integer index.
 */
package unnamed;

public interface Numbered
{
  int getIndex();
}
