package pl.com.galnolix.pcpos7.application.main;

/**
 * Values last entered for a product on the receipt, handed to the product prompt when the
 * UseLastValue setting is on. Nothing stores values yet, so the list is empty.
 */
public class SaleHistory {

	private String[] lastValues = new String[0];

	public String[] getLastValues() {
		return lastValues;
	}
}
