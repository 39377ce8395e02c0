/*
 * A fuel product found by barcode through PetrolDataSource, exposing its name and value.
 */
package unnamed;

public interface FuelInfo
{
	String getName();

	Value2 getValue();
}
