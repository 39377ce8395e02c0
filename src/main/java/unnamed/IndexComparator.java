/*
 * Orders item indices by each item's VAT rate id, using the index itself when an item has none.
 * For example, index 2 with id 7 against index 5 with no id compares 7 with 5 and gives 1. Any
 * Throwable during the lookup makes the pair compare equal.
 */
package unnamed;

import java.util.Comparator;

class IndexComparator implements Comparator {
		    	 
	    final DeliveryDocumentData document;
	    
	    
	    IndexComparator(DeliveryDocumentData document) {
	    	
	        super();
	        
	        this.document = document;
	    }
	    
	 
	    public int compareIndices(Integer obj1, Integer obj2) {
	    	

	    	try {
	    		
	    		Integer index1 = document.getItemVatRateId(obj1.intValue());
	    		Integer index2 = document.getItemVatRateId(obj2.intValue());
	    		
	    		if(index1 == null)
	    			index1 = obj1;

	    		if(index2 == null)
	    			index2 = obj2;

	    		
	    		if (index1.intValue()>index2.intValue())
		    		return 1;
		    	else if(index1.intValue()<index2.intValue()) 
		    		return -1;
		    	else
		    		return 0;
		    	
			} catch (Throwable e) {
				
				
			}
	    	
			return 0;	    	
	 
	    }
	 

		@Override
		public int compare(Object o1, Object o2) {

	    	
		    return compareIndices((Integer)o1,(Integer)o2);
		    		    	
	    	
	    }
		
	}
