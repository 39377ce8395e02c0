/*
 * Runnable that sets the document on the total table's CashierShiftTableModel only when the
 * panel's provider is empty and the document is non-null.
 */
package unnamed;

class RefreshModelRunnable implements Runnable {

	final SaleDocument2 document;

	final CashierShiftStatePanel parent;

	RefreshModelRunnable( CashierShiftStatePanel panel, SaleDocument2 document ) {
		this.parent = panel;
		this.document = document;
	}

	@Override
	public void run() {
		if( this.parent.provider.isEmpty() && document != null ) {
			((CashierShiftTableModel) parent.totalTable.getModel()).setShift( document );
		}
	}

}
