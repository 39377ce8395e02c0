package unnamed;

import java.util.Comparator;

/**
 * Comparator, ktory sortuje wpisy vat malejaco wedlug stawki.
 * Natomiast jezeli ich stawki sa rowne to porownuje ich flagi.
 * Obiekty porownywane musza byc obiektami typu VatRateAmounts.
 *
 */
class DocumentLineComparator implements Comparator {
	
	
	/**
	 * Stored but not used when comparing.
	 */
	final DeliveryDocumentEditor document;
     
    DocumentLineComparator(DeliveryDocumentEditor owner) {
        super();
        this.document = owner;
    }
 
    /**
     * Sorts higher rates first; at equal rate a line not exempt comes before an exempt one. Both
     * arguments must be VatRateAmounts.
     */
    public int compareLines(VatRateAmounts first, VatRateAmounts second) {
    	
       int result = 0;
       
       if (first.getVatRate().getRate().compareTo(second.getVatRate().getRate()) < 0)
        	result = -1;
       else if (first.getVatRate().getRate().compareTo(second.getVatRate().getRate()) > 0)
        result = 1;
       else
       	if((first.getVatRate().isExempt() == true) && (second.getVatRate().isExempt() == false)) 
        	result = -1;
       	else if ((first.getVatRate().isExempt() == false) && (second.getVatRate().isExempt() == true)) 
            result = 1;
      
       // Negated to reverse the ascending result into descending order.
       return -1 * result;
    }
    
    @Override
    public int compare(Object obj1, Object obj2) {
    	
        return compareLines((VatRateAmounts)obj1,(VatRateAmounts)obj2);
    
    }
	

}
