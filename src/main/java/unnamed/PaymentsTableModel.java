/*
 * Table model listing every payment of one or more sale totals, one row per payment, in four
 * columns: currency, payment form, amount paid and change. The constructor flattens the totals
 * into two index-aligned lists, so each row reads its payment from items and its currency and
 * change from the owning totals in owners. Cells are formatted strings, and non-default currencies
 * show a bracketed figure followed by a second one.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

class PaymentsTableModel extends AbstractTableModel implements OptionTableModel {

	SaleTotals[] summaries;

	/**
	 * Payments in row order; the same length as owners because both are filled in the same loop.
	 */
	ArrayList items;

	/**
	 * Owning totals per row, matching items index for index.
	 */
	ArrayList owners;

	final DocumentReceiptPanel parent;

	PaymentsTableModel( final DocumentReceiptPanel parent, SaleTotals[] totals ) {
		super();
		this.parent = parent;
		this.summaries = totals;
		items = new ArrayList();
		owners = new ArrayList();
		// E.g. totals A with two payments and B with one give items [a1, a2, b1] and owners [A, A,
		// B], so three rows.
		for( SaleTotals summary : summaries ) {
			for( SaleItemGroup item : summary.getPayments() ) {
				items.add( item );
				owners.add( summary );
			}
		}
	}

	@Override
	public int getOptionIndex( int index ) {
		return 0;
	}

	@Override
	public SelectionOption getOption( int columnIndex ) {
		// The option wraps this model and the column index.
		return new ColumnInfoFromModel( this, columnIndex );
	}

	public int getColumnAlignment( int column ) {
		// Columns 2 and 3 hold amounts and are right-aligned; columns 0 and 1 are centred.
		if( column >= 2 ) return SwingConstants.RIGHT;
		return SwingConstants.CENTER;
	}

	public int getColumnWidth( int column ) {
		switch( column ) {
			case 0:
				return SwingComponents.scaleSize( 30 );
			case 1:
				return SwingComponents.scaleSize( 50 );
			case 2:
				return SwingComponents.scaleSize( 50 );
			case 3:
				return SwingComponents.scaleSize( 50 );
		}

		// Any column outside 0 to 3 gets width 1.
		return 1;
	}

	@Override
	public void removeOption( int selectionIndex ) {
	}

	@Override
	public int getColumnCount() {
		return 4;
	}

	@Override
	public String getColumnName( int column ) {
		switch( column ) {
			case 0:
				return Messages2.getInstance().getString( "TVEDocumentReceipt.Waluta");
			case 1:
				return Messages2.getInstance().getString( "TVEDocumentReceipt.Forma_platnosci2");
			case 2:
				return Messages2.getInstance().getString( "TVEDocumentReceipt.Zaplacono");
			case 3:
				return Messages2.getInstance().getString( "TVEDocumentReceipt.Reszta");
		}

		return "";
	}

	@Override
	public int getRowCount() {
		return items.size();
	}

	@Override
	public Object getValueAt( int rowIndex, int columnIndex ) {
		switch( columnIndex ) {
			case 0:
				return ((SaleTotals) owners.get( rowIndex )).getCurrency().getName();
			case 1:
				return ((SaleItemGroup) items.get( rowIndex )).getPaymentType().getName();
			case 2:
				// The default currency shows only the amount; otherwise it is shown as "[amount]
				// change", e.g. "[10.00]  2.50".
				if( ((SaleTotals) owners.get( rowIndex )).getCurrency().isDefault() ) {
					return ((SaleItemGroup) items.get( rowIndex )).getAmount().toStringFormatted( "0.00" );
				}
				else {
					return "[" + ((SaleItemGroup) items.get( rowIndex )).getAmount().toStringFormatted( "0.00" ) + "]  "
							+ ((SaleItemGroup) items.get( rowIndex )).getChange().toStringFormatted( "0.00" );
				}
			case 3:
				// Change appears only on cash rows; other payment forms leave the switch and show
				// an empty cell.
				if( ((SaleItemGroup) items.get( rowIndex )).getPaymentType().getFormType() == PaymentFormType.CASH ) {
					if( ((SaleTotals) owners.get( rowIndex )).getCurrency().isDefault() ) {
						return ((SaleTotals) owners.get( rowIndex )).getChange().toStringFormatted( "0.00" );
					}
					else {
						// For a non-default currency the change in that currency comes first in
						// brackets, then getChange.
						return "[" + ((SaleTotals) owners.get( rowIndex )).getChangeInCurrency().toStringFormatted( "0.00" ) + "]  "
								+ ((SaleTotals) owners.get( rowIndex )).getChange().toStringFormatted( "0.00" );
					}
				}
		}
		return "";
	}

}
