/*
 * Adjusts an item's lot allocation when its quantity changes, then stores the new quantity as the
 * item's minimum. Lot work runs only when the item's getUnitOfMeasure settings are active and its
 * category's period is open; items already carrying lots are rebalanced against their own lots,
 * others against stock lots looked up at the item's cost rounded to two places.
 */
package unnamed;

import java.util.Arrays;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class LotQuantityChanger implements ReceiptEventHandler{

	private PosWindow lotSource = null;
	private ReceiptState priceSource = null;
		
	public LotQuantityChanger(PosWindow lotSource, ReceiptState priceSource){
		this.lotSource = lotSource;
		this.priceSource = priceSource;
	}	
	
	/**
	 * Ignores the argument and sets the minimum one below the current quantity, so a quantity of 5
	 * gives 4.
	 */
	@Override
	public void applyQuantity(DocumentItem item, INumber quantity) throws DocumentException{
		
		item.setMinimum(TNumbersFactory.createNumber(item.getQuantity().subtract(TNumbersFactory.ONE)));
	}	
	
	@Override
	public void updateQuantity(DocumentItem item, INumber quantity){
		
		try{
			INumber q = TNumbersFactory.createNumber(quantity);
			INumber old = item.getQuantity();
			
			boolean multi = false;	
			
			SettingsView set = item.getItemInfo().getCategory();
			
			if(item.getUnitOfMeasure().getActive() && set.getPeriodStatus() == PeriodStatus.PERIOD_OPEN){
				
				INumber cost = item.getPrice();
				if(item.getLots() != null){
					
					// With more than one lot on the item and the category enabled, LotSelector
					// takes over and its result becomes the stored quantity.
					Lot2[] lots = LotSelector.getLotsFromDocument(item);
					if(set.isEnabled()){
						if(lots != null){
							if(lots.length > 1) multi = true;
						}												
					}
					
					
					if(!multi){
						LotSelector.refreshLots(item);
						
						Lot2[] sorted = LotSelector.getLotsFromDocument(item);
						Arrays.sort(sorted, new LotComparator());
						
						// A decrease allocates the difference and an increase releases it: old 5
						// to new 3 allocates 2, while old 3 to new 5 releases 2.
						if(quantity.compareTo(old) <= 0){
							LotSelector.allocateFromLots(item, old.subtract(quantity), sorted, null);
						}
						else{
							LotSelector.releaseLots(item, quantity.subtract(old), sorted);
						}
					}					
					else{
						Lot2[] taxes = item.getTaxes();
						q = LotSelector.confirmLotSelection(item, quantity, item.getPrice(), lots, taxes, lotSource, false, 1004, true);
					}
					
				}				
				else{
					// The item cost rounded to two places serves as the income line's cost and as
					// the key for the stock lot lookup.
					INumber rounded = item.getCost().round(2);
						
					// An increase books the added amount as one income line, reusing a single
					// existing LotAllocation; old 2 and new 5 give a line of 3.
					if(q.compareTo(old) > 0){
						if(cost.compareTo(old) < 0) item.validate();
						
						Lot2[] taxes = item.getTaxes();
						LotAllocation[] lots = new LotAllocation[1];
						
						INumber qx = q.subtract(old);
						
						if(taxes == null || taxes.length == 0){
							lots[0] = new LotAllocation(qx, rounded);
						}
						else if(taxes.length == 1 && taxes[0] instanceof LotAllocation){
							LotAllocation lot = (LotAllocation)taxes[0];
							lot.setQuantity2(qx);
							lots[0] = lot;
						}
						
						lots[0].setOriginStatus(LotOriginStatus.INCOME_ORIGINAL_LOT_NOT_EXISTS);				
						item.setTaxes(lots);
																												
						if(set.isCheckEnabled()) 
						LotSelector.showLotWindow(false, item, priceSource, lotSource);
					}
					else{
						// A decrease allocates old minus new from stock lots at the rounded cost,
						// going through LotSelector when several lots exist and the category is
						// enabled.
						if(cost.compareTo(old) > 0) item.setTaxes((Lot2[])null);
						
						Lot2[] lots = ReceiptRefundFactory.getSession().getSession().findLots(item.getItemInfo().getProductId(), rounded, false);
						if(set.isEnabled()){
							if(lots != null){
								if(lots.length > 1) multi = true;
							}
						}
						
						if(multi){
							INumber value = old.subtract(quantity);
							INumber price = old.subtract(cost);		
							
							LotSelector.selectLotsForChange(item, value, price, DocumentColumn.PRODUCTCOUNT, false, null, rounded, 1007, lotSource, priceSource);
						}
						else{
							LotSelector.refreshLots(item);	
							
							lots = ReceiptRefundFactory.getSession().getSession().findLots(item.getItemInfo().getProductId(), rounded, false);
							Arrays.sort(lots, new LotComparator());	
							
							INumber value = old.subtract(quantity);
							LotSelector.allocateFromLots(item, value, lots, rounded);
						}
						
						
						// Every resulting lot line is cast to LotAllocation and marked as outcome
						// with no original lot. A line of any other Lot2 type makes the cast fail,
						// and the catch below then skips setMinimum.
						Lot2[] taxes = item.getTaxes();
						if(taxes != null){
							for(int i = 0; i < taxes.length; i++){
								LotAllocation left = (LotAllocation)taxes[i];									
								left.setOriginStatus(LotOriginStatus.OUTCOME_ORIGINAL_LOT_NOT_EXISTS);
								taxes[i] = left;
							}
							item.setTaxes(taxes);
						}
					}
				}
												
			}
			
			// Reached also when lot handling is skipped; any exception before this line is printed
			// and leaves the minimum unchanged.
			item.setMinimum(q);
			
		} catch(Exception e){	
            e.printStackTrace();            
		}	
		
	}	
}
