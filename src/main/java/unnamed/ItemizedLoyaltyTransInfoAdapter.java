/*
 * Builds, once in the constructor, a list of what is still refundable on each source line of a
 * refund receipt editor, and answers line-level SaleDocument queries from that list; the other
 * values come from LoyaltyTransInfoAdapter2, which reads the editor directly.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ItemizedLoyaltyTransInfoAdapter extends LoyaltyTransInfoAdapter2 implements SaleDocument {

	/**
	 * Holds ItemEntry2 objects in source order; only the constructor fills it, so later changes to
	 * the receipt are not reflected here.
	 */
	private ArrayList items = new ArrayList();

	ItemizedLoyaltyTransInfoAdapter( ReceiptRefundEditor receipt ) throws ShiftException {
		super( receipt );
		ItemSource3 itemSource = receipt.getSourceItems();
		ItemList2 itemList = receipt.getItemList();

		try {
			for (int i=0; i<itemSource.getCount(); ++i) {
				INumber amount = itemSource.getQuantity(i);
				INumber discount = itemSource.getDiscount(i);
				INumber value;

				value = itemSource.getGrossValue(i);
				// The discount is multiplied by the unit price before it is subtracted: a gross
				// value of 30, unit price 10 and discount 0.5 give 30 - 10*0.5 = 25.
				if( !discount.isZero() )
					value = value.subtract( itemSource.getUnitPrice(i).multiply(discount) );

				// subtract what has already been returned from this source line
				if( itemSource.hasReturns(i) ) {
					for (int j=0; j<itemList.getCount(); ++j) {
						if (itemList.getSourceIndex(j) == i) {
							INumber amountReturned = itemList.getQuantity(j);
							INumber valueReturned = itemList.getGrossValue(j);

							amount = amount.subtract(amountReturned);
							value = value.subtract(valueReturned);

							// Quantity 2 with 2 returned leaves 0, and both numbers drop to zero;
							// a value pushed to zero or below zeroes the quantity as well.
							if( !amount.isPositive() || !value.isPositive() )
								amount = value = TNumbersFactory.ZERO;

							// Only the first item-list entry pointing back to source line i is
							// subtracted; later entries with the same source index are ignored.
							break;
						}
					}
				}

				Product2 product = itemSource.getProduct( i );

				if( amount.isPositive() )
					items.add( new ItemEntry2(this, itemSource.getCode(i), amount, itemSource.getUnit(i), value, product.getVat().getTaxPart( value ), product.isSold(), product.getType(), product.getVat() ) );
			}
		} catch( EReceiptOperationException ex ) {
			// Rewraps the checked receipt error as unchecked, so the constructor declares only
			// ShiftException.
			throw new IllegalStateException( "Cannot read receipt source items", ex );
		}
	}

	@Override
	public CalendarDate getDate() {
		return super.getDate();
	}

	@Override
	public String getCurrency() {
		// Replaces the parent's empty currency with String.valueOf of the editor's currency.
		return String.valueOf( receipt.getCurrency() );
	}

	@Override
	public int getLineCount() {
		return items.size();
	}

	@Override
	public String getLineCode( int index ) {
		// The index is into the snapshot list, so an out-of-range index throws
		// IndexOutOfBoundsException rather than the parent's RuleException2.
		return ((ItemEntry2) items.get(index)).code;
	}

	@Override
	public INumber getLineQuantity( int index ) {
		return ((ItemEntry2) items.get(index)).quantity;
	}

	@Override
	public UnitName getLineUnit( int index ) {
		return ((ItemEntry2) items.get(index)).unitName;
	}

	@Override
	public INumber getLineNet( int index ) {
		return ((ItemEntry2) items.get(index)).value;
	}

	@Override
	public INumber getItemBonus( int index ) {
		// Returns the VAT part computed from the remaining value at construction, not the item
		// list's tax that the parent reads.
		return ((ItemEntry2) items.get(index)).taxAmount;
	}

	@Override
	public VatRate5 getLineVatRate( int index ) {
		return ((ItemEntry2) items.get(index)).vatRate;
	}

	@Override
	public boolean isItemSold( int index ) {
		return ((ItemEntry2) items.get(index)).sold;
	}

	@Override
	public ItemType getLineItemType(int index) {
		return ((ItemEntry2) items.get(index)).itemType;
	}
}
