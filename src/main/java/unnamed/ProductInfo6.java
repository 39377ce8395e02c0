package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * 
 * Interfejs opisuje podstawowe parametry produktu dla systemu lojalnościowego
 *
 */
public interface ProductInfo6
{
	/**
	 * Basic product data for the loyalty system; getParent gives the parent product record.
	 */
	public String getCode();

	public String getBarcode();

	public INumber getUnitPrice();

	public INumber getVatValue();

	public String getGroupName();

	public ProductInfo6 getParent();

}
