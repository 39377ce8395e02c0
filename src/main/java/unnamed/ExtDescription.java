package unnamed;

import java.math.BigDecimal;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Payment line item read from an extended description table; it holds its name and both amounts
 * and exposes them without copying.
 */
class ExtDescription implements CardEntry2
{
    private String name = "";
    private INumber valueInCurrency = TNumbersFactory.ZERO;
    private INumber value = TNumbersFactory.ZERO;
	
    /**
     * Konstruuje nowy element opisu
     * @param aReport raport
     * @param aName nazwa elementu zapłaty
     * @param aValueInCurrency kwota w walucie 
     * @param aValue kwota w walucie domyślnej
     */
    ExtDescription( final ShiftReport2 aReport, final String aName, final BigDecimal aValueInCurrency, final BigDecimal aValue ) {
    	// The report is kept but never read here; it only ties the item to the report that created
    	// it.
    	report = aReport;
    	// Copies the name, so a null name throws NullPointerException before any amount is
    	// converted.
    	name = new String( aName );
    	value = TNumbersFactory.createNumber( aValue );
    	valueInCurrency = TNumbersFactory.createNumber( aValueInCurrency );
    }

    /** 
     * Zwraca nazwę elementu zapłaty.
     * @return nazwa  
     */
    @Override
    public String getName() { return name; }

    /** 
     * Zwraca wartość elementu zapłaty w walucie
     * @return wartość
     */
    @Override
    public INumber getValueInCurrency() { return valueInCurrency; }

    /** 
     * Zwraca wartość elementu zapłaty we walucie domyślnej
     * @return wartość 
     */
    @Override
    public INumber getAmount() { return value; }
    
    /**
     * Set once in the constructor and not used by this class.
     */
    @SuppressWarnings("unused")
	final ShiftReport2 report;
}
