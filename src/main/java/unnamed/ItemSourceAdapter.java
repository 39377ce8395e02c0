/*
 * Presents a ShiftTotals2 store as a LineSource2, wrapping each stored line in GroupedTotals.
 */
package unnamed;

class ItemSourceAdapter implements LineSource2 {

	ShiftTotals2 store;

	ItemSourceAdapter( ShiftTotals2 store ) {
		this.store = store;
	}

	@Override
	public int getCount() {
		// A null store reads as an empty source.
		if ( store!=null )
			return store.getLevel();
		return 0;
	}

	@Override
	public SalesItem getLine( int line ) throws ReceiptEditingException {
		try {
			return new GroupedTotals( store.getLine( line ) );
		} catch ( ShiftLoadException e ) {
			// Load failures reach callers as ReceiptEditingException with this error code.
			throw new ReceiptEditingException( ReceiptError.CHANGE_IN_CURRENCY_NOT_ALLOWED, e );
		}
	}

}
