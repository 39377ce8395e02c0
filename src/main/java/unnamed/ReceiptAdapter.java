/*
 * Lists receipts for a date range: fetchDocument obtains the view from the state's discounts
 * through addAmount, getIdAt reads each row's "receiptId" identifier through the inherited
 * delegate, and addListener passes listeners on to that delegate.
 */
package unnamed;

public class ReceiptAdapter extends DocumentListAdapter implements ProductLookup {

	public ReceiptAdapter( ApplicationState state ) throws DataException {
		super( state );
	}

	@Override
	RefreshableView fetchDocument( ApplicationState state , CalendarDate from , CalendarDate to , Value2 filter ) throws ShiftException {
		return state.getDiscounts().addAmount( from , to , null );
	}

	@Override
	public Value2 getIdAt( int index ) throws DataException, ShiftException {
		return delegate.getIdentifier( index , "receiptId" ) ;
	}

	@Override
	public void addListener( RowFilter2 filter) {
		delegate.addListener( filter );
	}

	@Override
	public int[] getTypes() {
		return new int[]{3,4};
	}

}
