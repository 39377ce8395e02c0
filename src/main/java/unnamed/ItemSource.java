/*
 * Supplies a single ItemLine through getResult.
 */
package unnamed;

public interface ItemSource
{
  ItemLine getResult();
}
