/*
 * Marker interface with no methods; PricedValue and PricedIntValue extend it.
 */
package unnamed;

public interface Discountable
{
}
