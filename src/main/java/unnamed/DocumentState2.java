/*
 * Mutable state of a delivery document. It starts with empty strings, a new attribute map, zero
 * state, and both dates at the current time, with the purchase date cut down to the day. copy()
 * makes new copies of the dates, strings, count, line number and customers. It shares the
 * attribute map, totals, both snapshots, description and title with the original.
 */
package unnamed;

import java.util.HashMap;

class DocumentState2 {
	
    HashMap attributes;
	    
    String reference;
    
    Integer count;
     
    Customer2 purchaseLine;
	
    Customer2 retailLine;
	
    CustomerInfo2 purchaseSnapshot;
	
    CustomerInfo2 retailSnapshot;

    Integer lineNumber;
    
    SaleTotals totals;
    
    CalendarDate purchaseValue;
    
    CalendarDate retailValue;
    
    String description;

    String label;
    
    int state;
    
    int position;
    
    String title;
    
	final DeliveryDocumentData document;
    
    DocumentState2(DeliveryDocumentData document) {
    	
    	super();
    	
    	this.document = document;
    	
    	this.purchaseValue = DateFactory.now();
    	this.retailValue = DateFactory.now();
    	
        this.description = "";
        this.attributes = new HashMap();
        this.reference = "";
        this.label = "";
        this.title = "";
        this.purchaseLine = null;
        this.retailLine = null;
        this.purchaseSnapshot = null;
        this.retailSnapshot = null;
        this.lineNumber = null;
        this.totals = null;
        this.state = 0;
       	   
        /** pasi qe kemi ruajtur nese eshte diten e duhur i heqim orat */
		try {
			
			// purchaseValue is rebuilt from year, month and day only, dropping the time, while
			// retailValue keeps it. On a DateException the trace is printed and the untruncated
			// current time stays.
			this.purchaseValue = DateFactory.of(
					this.purchaseValue.getYear(), 
					this.purchaseValue.getMonth(), 
						this.purchaseValue.getDayOfMonth());
			
		} catch (DateException e) {
			
			e.printStackTrace();
		}
       
    }
    
    
    DocumentState2 copy(){
    	
    	// The new state comes from the constructor, so any field assigned below replaces its fresh
    	// default, and the state field stays 0.
    	DocumentState2 state = new DocumentState2(this.document);
    	
    	state.purchaseValue = this.purchaseValue.duplicate();
    	state.retailValue = this.retailValue.duplicate();
    	
    	state.reference = new String(this.reference);
    	
    	// The constructor never sets count, so copy() requires count to have been assigned; a null
    	// count throws here.
    	state.count = new Integer(this.count.intValue());
    	
    	if(this.purchaseLine != null)
			state.purchaseLine = this.purchaseLine.copy(true);
		
    	if(this.retailLine != null)
			state.retailLine =  this.retailLine.copy(true);
		
		state.description = this.description;
		
		state.attributes = this.attributes;
		
		state.label = new String(this.label);
		
		if(this.lineNumber != null)
			state.lineNumber = new Integer(this.lineNumber.intValue());
		
		if(this.totals != null){
			state.totals = this.totals;		
		}
		
		state.retailSnapshot = this.retailSnapshot;
			
		state.purchaseSnapshot = this.purchaseSnapshot;
		
		state.title = this.title;
    	
		state.position = this.position;
		
    	return state;

    }
}
