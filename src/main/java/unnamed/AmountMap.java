/*
 * Keeps a per-line amount for a receipt, keyed by line index, so callers can ask whether a given
 * line has a positive value.
 */
package unnamed;

import java.util.HashMap;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class AmountMap {
	
	//index paragonu - wartosc
	private HashMap amounts = new HashMap();
	
	public AmountMap() {
		
	}

	/**
	 * Stores one entry for every receipt line from 0 to getLineCount()-1, so getCount then equals
	 * the line count. Voided or discounted lines are stored as zero and so never count as
	 * positive.
	 */
	public AmountMap(ReceiptEditor3 receiptEditor) throws RuleException2, DiscountException3 {

	    //Wyznacz wartosci pozycji
        
        for(int i = 0; i < receiptEditor.getLineCount(); i++) {

            INumber amount = TNumbersFactory.ZERO;

            if (!receiptEditor.isLineVoided(i) && !receiptEditor.isLineDiscounted(i)) {                
                amount = receiptEditor.getLineAmount(i);                
            }
            
            setAmount(i, amount);
        }
	}

	public void setAmount(int itemIndex, INumber amount) {
	    
        // The int key is boxed to Integer, and calling again with the same index replaces the
        // earlier amount.
        amounts.put(itemIndex, amount);
    }

    public int getCount() {
        
        return amounts.size();
    }

    public boolean isPositive(int itemIndex) {
        
        // An index with no entry, or an amount of zero or below, yields false.
        if (amounts.containsKey(itemIndex)) {
            
            INumber amount = (INumber)(amounts.get(itemIndex));
            
            if (amount.compareTo(TNumbersFactory.ZERO) > 0) {
                return true;
            } else {
                return false;
            }
        }
    
        return false;
    }
}
