/*
 * Keeps an item and its parent in step when a quantity is set: lots are allocated on the source
 * side and copied to the target side. The sort order picks the roles; for the incoming kind the
 * parent is the source and the item the target, otherwise the reverse. Finally the target's
 * minimum and the source's maximum take the quantity and the parent is marked active.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class LotAllocator implements ReceiptEventHandler{
		
	private PosWindow lotSource = null;
	private ReceiptState priceSource = null;
	
	public LotAllocator(PosWindow lotSource, ReceiptState priceSource){
		this.lotSource = lotSource;
		this.priceSource = priceSource;
	}
	
	/**
	 * Acts only for the incoming kind with a non-null quantity, passing it to updateQuantity;
	 * other calls change nothing.
	 */
	@Override
	public void applyQuantity(DocumentItem item, INumber quantity) throws DocumentException{
		
		INumber value = quantity != null ? quantity : TNumbersFactory.ZERO;
		final int kind = item.getSortOrder();					
		
		if(quantity != null){			
			if(kind == PriceMarkdownTransferEditor.KIND_INCOMING) updateQuantity(item, value);
		}
	}	
	
	/**
	 * DocumentException propagates; any other exception is printed and swallowed, so later steps,
	 * including the limit updates, are skipped.
	 */
	@Override
	public void updateQuantity(DocumentItem item, INumber quantity) throws DocumentException{
		
		final int kind = item.getSortOrder();
		
		try{			
			// With no parent there is nothing to pair; only the minimum is reset to zero.
			if(item.getParent() == null){
				item.setMinimum(TNumbersFactory.ZERO);
				return;
			}
			
			if(kind == PriceMarkdownTransferEditor.KIND_INCOMING){
				DocumentItem item_in = item;
				// Missing settings are filled first: the target only has lots marked as required,
				// while the source's lot mode is chosen through LotSelector.
				if(item_in.getUnitOfMeasure() == null) LotSelector.markLotRequired(item_in);
				
				DocumentItem item_out = item.getParent();
				if(item_out.getUnitOfMeasure() == null) LotSelector.chooseLotMode(priceSource, item_out, lotSource);
								
				// Allocation runs only for an active source; with FIFO its lots are refreshed
				// before the product's stock lots are read and sorted.
				if(item_out.getUnitOfMeasure().getActive()){
				
					CostingMethod cost = item_out.getUnitOfMeasure().getMode();
					if(cost == CostingMethod.FIFO) LotSelector.refreshLots(item_out);
					
					Lot2[] lots = ReceiptRefundFactory.getSession().getSession().findLots(item_out.getItemInfo().getProductId(), null, false);
					Arrays.sort(lots, new LotComparator());
					
					if(cost == CostingMethod.FIFO){}
					
					// lots whose code matches the item's comment go first
					if(item_out.getUnitOfMeasure().getAutoRelease()){																							
						ArrayList<Lot2> list1 = new ArrayList<Lot2>();
						ArrayList<Lot2> list2 = new ArrayList<Lot2>();
						
						for(int i = 0; i < lots.length; i++){
							if(lots[i].getCode().equalsIgnoreCase(item_out.getComment())) list1.add(lots[i]);
							else list2.add(lots[i]);
						}					
						
						// With TABLE costing the other lots are dropped, leaving only matches:
						// lots A, B, C and comment b leave just B.
						if(cost != CostingMethod.TABLE){
							Collections.sort(list2, new LotComparator());
							list1.addAll(list2);		
						}
						
						lots = list1.toArray(new Lot2[list1.size()]);	
					}								
					
					// TABLE lets LotSelector choose lots and may return an adjusted quantity,
					// which replaces the one written below; other modes allocate straight from the
					// ordered lots.
					if(cost == CostingMethod.TABLE){
						INumber value = LotSelector.selectLotsForChange(item_out, quantity, item_out.getPrice(), DocumentColumn.PRODUCTCOUNT, false, lots, null, null, lotSource, priceSource);
						if(value != null) quantity = value;
					}
					else LotSelector.allocateFromLots(item_out, quantity, lots, null);																						
				}
				
				// An active target copies the source's lot lines when the source is active too,
				// else gets one allocation of the whole quantity at its own cost.
				if(item_in.getUnitOfMeasure().getActive()){
					if(item_out.getUnitOfMeasure().getActive()){
						transferLots(item_out, item_in);
					}					
					else{
						LotAllocation[] lots = new LotAllocation[1];
						lots[0] = new LotAllocation(quantity, item_in.getCost());
						item_in.setTaxes(lots);
					}
				}
				
				item_in.setMinimum(quantity);				
				item_out.setMaximum(quantity);
				item_out.setActive(true);
			}			
			else{				
				DocumentItem item_in = item;
				if(item_in.getUnitOfMeasure() == null) LotSelector.chooseLotMode(priceSource, item_in, lotSource);
				
				DocumentItem item_out = item.getParent();
				if(item_out.getUnitOfMeasure() == null) LotSelector.markLotRequired(item_out);
								
				if(item_in.getUnitOfMeasure().getActive()){
					
					CostingMethod cost = item_in.getUnitOfMeasure().getMode();			
					if(cost == CostingMethod.FIFO) LotSelector.refreshLots(item_in);
					
					Lot2[] lots = ReceiptRefundFactory.getSession().getSession().findLots(item_in.getItemInfo().getProductId(), null, false);
					Arrays.sort(lots, new LotComparator());
					
					if(cost == CostingMethod.FIFO){}
					
					// lots whose code matches the item's comment go first
					if(item_in.getUnitOfMeasure().getAutoRelease()){																							
						ArrayList<Lot2> list1 = new ArrayList<Lot2>();
						ArrayList<Lot2> list2 = new ArrayList<Lot2>();
						
						for(int i = 0; i < lots.length; i++){
							if(lots[i].getCode().equalsIgnoreCase(item_in.getComment())) list1.add(lots[i]);
							else list2.add(lots[i]);
						}					
						
						if(cost != CostingMethod.TABLE){
							Collections.sort(list2, new LotComparator());
							list1.addAll(list2);							
						}		
						
						lots = list1.toArray(new Lot2[list1.size()]);	
					}		
					
					if(cost == CostingMethod.TABLE){
						INumber value = LotSelector.selectLotsForChange(item_in, quantity, item_in.getPrice(), DocumentColumn.PRODUCTCOUNT, false, lots, null, null, lotSource, priceSource);
						if(value != null) quantity = value;
					}
					else LotSelector.allocateFromLots(item_in, quantity, lots, null);																						
				}

				if(item_out.getUnitOfMeasure().getActive()){
					if(item_in.getUnitOfMeasure().getActive()){
						transferLots(item_in, item_out);
					}
					else{
						LotAllocation[] lots = new LotAllocation[1];
						lots[0] = new LotAllocation(quantity, item_out.getCost());
						item_out.setTaxes(lots);					
					}
				}
				
				item.setMaximum(quantity);				
				item_out.setMinimum(quantity);
				item_out.setActive(true);
			}					
			
		} 
		catch (DocumentException pe) {
			throw pe;
		}
		catch(Exception e){
			e.printStackTrace();            
		}						
	}		

	/**
	 * Copies the first item's lot lines onto the second. Each copy keeps its quantity and drops
	 * its lot id; if the original had a non-null lot id, the copy is linked to the lot createLot
	 * returns. A null or empty list leaves the second item untouched; otherwise its lines are
	 * replaced as a whole.
	 */
	private void transferLots(DocumentItem item_out, DocumentItem item_in) throws DocumentException, ShiftException, DataException{
		
		Lot2[] lots = item_out.getTaxes();
		if(lots != null){
			if(lots.length > 0){
				LotAllocation[] left = new LotAllocation[lots.length];
				
				for(int i = 0; i < lots.length; i++){
					left[i] = new LotAllocation(lots[i], lots[i].getQuantity());	
					left[i].renewLotId(); // drop lot id
					
					if(lots[i].getLotId() != null && !lots[i].getLotId().isNull()){							
						String expend = lots[i].getCode();
						INumber inventory = lots[i].getPrice();
						
						// The lookup key is the target's product, its purchase price, the source
						// lot's code and the source lot's unit price. With no match the copy
						// stays unlinked.
						INumber quantity = item_in.getBaseNetPrice();
						Value2 product = item_in.getItemInfo().getProductId();
						
						Lot2 hold = MainApplication.getDatabase().getSession().createLot(product, quantity, expend, inventory);
						if(hold != null) left[i].setLotId(hold.getLotId());
					}					
				}
				
				item_in.setTaxes(left);
			}
		}		
		
	}			
	
}
