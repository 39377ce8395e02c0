/*
 * Writes a quantity into an item and its parent with no lot work: the incoming kind takes it as
 * the item's minimum and the parent's maximum, other kinds the reverse, and the parent is marked
 * active.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class PairedQuantityUpdater implements ReceiptEventHandler{

		
	@Override
	public void applyQuantity(DocumentItem item, INumber quantity){		
		updateQuantity(item, quantity);
	}	
	

	@Override
	public void updateQuantity(DocumentItem item, INumber quantity){
		
		try{						
			// A null quantity changes nothing.
			if(quantity == null) return;
			
			DocumentItem transfer = item.getParent();
			
			if(item.getSortOrder() == PriceMarkdownTransferEditor.KIND_INCOMING){				
				item.setMinimum(quantity);
				
				transfer.setMaximum(quantity);
				transfer.setActive(true);
			}
			else{									
				item.setMaximum(quantity);
				
				transfer.setMinimum(quantity);				
				transfer.setActive(true);									
			}
					
		} catch(Exception e){
            e.printStackTrace();            
		}	
	}
	
}
