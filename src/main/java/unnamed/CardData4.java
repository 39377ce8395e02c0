/*
 * Holds four values given at construction and returns them read-only through the CurrencyInfo
 * getters, each getter returning one field with no conversion or check.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class CardData4 implements CurrencyInfo {
    
    private String code;
    private INumber amount;
    private String name;
    private String description;
    
    /**
     * Constructor
     * 
     * @param code
     * @param amount
     * @param name
     * @param description
     */
    CardData4(String code, INumber amount, String name, String description) {
	this.code = code;
	this.amount = amount;
	this.name = name;
	this.description = description;
    }

    @Override
    public String getNameText() {
	// The name text is the first constructor argument (code), and getCodeText below returns the
	// third (name).
	return code;
    }

    @Override
    public INumber getRateValue() {
	return amount;
    }

    @Override
    public String getCodeText() {
	return name;
    }

    @Override
    public String getSymbolText() {
	return description;
    }

}
