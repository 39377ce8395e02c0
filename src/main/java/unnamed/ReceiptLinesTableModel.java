/*
 * Table model showing a clearing document's entries as receipt lines, one row per entry. The
 * layout depends on the document's cut type: RECEIPT, DELETED_RECEIPT and RECEIPT_REFUND_INVOICE
 * get six columns, any other type gets seven with the entry's tax inserted as column 2, which
 * moves the later columns right by one. Cells are formatted strings, voided entries show negated
 * figures, and isNegative tells ReceiptTableCellRenderer which rows to paint red.
 */
package unnamed;

import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

import pl.com.galnolix.utilities.numbers.INumber;

class ReceiptLinesTableModel extends AbstractTableModel implements OptionTableModel {

	/**
	 * Supplies both the rows and, through its cut type, the column layout.
	 */
	private ClearingDocument document;

	final DocumentReceiptPanel parent;

	ReceiptLinesTableModel( final DocumentReceiptPanel parent, ClearingDocument document ) {
		super();
		this.parent = parent;
		this.document = document;
	}

	@Override
	public SelectionOption getOption( int columnIndex ) {
		return new ReceiptColumnInfo( this, columnIndex );
	}

	@Override
	public void removeOption( int selectionIndex ) {
	}

	@Override
	public int getOptionIndex( int selectionIndex ) {
		return 0;
	}

	@Override
	public int getColumnCount() {
		// The same three-type test appears in getColumnName and getValueAt; all three must agree
		// or headers and cells drift apart. E.g. a RECEIPT gets columns 0 to 5, any other type 0
		// to 6.
		if( (document.getCutType() == DocumentType7.RECEIPT  || document.getCutType() == DocumentType7.DELETED_RECEIPT || document.getCutType() == DocumentType7.RECEIPT_REFUND_INVOICE) ) return 6;
		return 7;
	}

	/**
	 * Also used by ReceiptTableCellRenderer for every cell: the name column is left-aligned, all
	 * others right-aligned.
	 */
	public int getColumnAlignment( int column ) {

		switch( column ) {
			case 0:
				return SwingConstants.LEFT;
			default:
				return SwingConstants.RIGHT;
		}
	}

	/**
	 * Column 0 is 200 and columns 1 to 7 are 50 before scaling; anything else gets 1.
	 */
	public int getColumnWidth( int column ) {
		switch( column ) {
			case 0:
				return SwingComponents.scaleSize( 200 );
			case 1:
				return SwingComponents.scaleSize( 50 );
			case 2:
				return SwingComponents.scaleSize( 50 );
			case 3:
				return SwingComponents.scaleSize( 50 );
			case 4:
				return SwingComponents.scaleSize( 50 );
			case 5:
				return SwingComponents.scaleSize( 50 );
			case 6:
				return SwingComponents.scaleSize( 50 );
			case 7:
				return SwingComponents.scaleSize( 50 );
		}

		return 1;
	}

	@Override
	public String getColumnName( int column ) {
		if( (document.getCutType() == DocumentType7.RECEIPT ||  document.getCutType() ==DocumentType7.DELETED_RECEIPT || document.getCutType() == DocumentType7.RECEIPT_REFUND_INVOICE) ) {
			switch( column ) {
				case 0:
					return Messages2.getInstance().getString( "TVEDocumentReceipt.Nazwa");
				case 1:
					return Messages2.getInstance().getString( "TVEDocumentReceipt.Ilosc");
				case 2:
					return Messages2.getInstance().getString( "TVEDocumentReceipt.VAT");
				case 3:
					return Messages2.getInstance().getString( "TVEDocumentReceipt.Cena_brutto");
				case 4:
					return Messages2.getInstance().getString( "TVEDocumentReceipt.Rabat_procentowy");
				case 5:
					return Messages2.getInstance().getString( "TVEDocumentReceipt.Wartosc_brutto");

			}
		}
		else {
			switch( column ) {
				case 0:
					return Messages2.getInstance().getString( "TVEDocumentReceipt.Nazwa");
				case 1:
					return Messages2.getInstance().getString( "TVEDocumentReceipt.Ilosc");
				case 2:
					return Messages2.getInstance().getString( "TVEDocumentReceipt.Ilosc_na_paragonie");
				case 3:
					return Messages2.getInstance().getString( "TVEDocumentReceipt.VAT_Procent");
				case 4:
					return Messages2.getInstance().getString( "TVEDocumentReceipt.Cena_brutto");
				case 5:
					return Messages2.getInstance().getString( "TVEDocumentReceipt.Rabat_procent");
				case 6:
					return Messages2.getInstance().getString( "TVEDocumentReceipt.Wartosc_brutto");

			}
		}
		// A column index with no name in the chosen layout gets an empty header.
		return "";
	}

	@Override
	public int getRowCount() {
		// Rows map one to one onto entries, so a row index is an entry index.
		return document.getEntryCount();
	}

	@Override
	public Object getValueAt( int rowIndex, int columnIndex ) {
		try {
			if( (document.getCutType() == DocumentType7.RECEIPT || document.getCutType() == DocumentType7.DELETED_RECEIPT || document.getCutType() == DocumentType7.RECEIPT_REFUND_INVOICE) ) {
				INumber value;
				switch( columnIndex ) {
					case 0:
						return document.getEntry( rowIndex ).getItem().getName();

					case 1:
						value = document.getEntry( rowIndex ).getDiscount();
						// Voided entries are negated, e.g. 2 becomes -2 before formatting to three
						// decimals.
						if( document.getEntry( rowIndex ).isVoided() ) value = value.negate();
						return value.toStringFormatted( "0.000" );

					case 2:
						// The rate comes from the entry's payment info, shown with one decimal.
						return document.getEntry( rowIndex ).getPaymentInfo().getRate().toStringFormatted( "0.0" );

					case 3:
						return document.getEntry( rowIndex ).getQuantity().toStringFormatted( "0.00" );

					case 4:
						return document.getEntry( rowIndex ).getStatus().getNumber().toStringFormatted( "0.00" );
					case 5:
						// Gross value, likewise negated for voided entries, two decimals.
						value = document.getEntry( rowIndex ).getAmount();
						if( document.getEntry( rowIndex ).isVoided() ) value = value.negate();
						return value.toStringFormatted( "0.00" );
					case 6:
						return document.getEntry( rowIndex ).getDiscount();

					case 7:
						return document.getEntry( rowIndex ).getDiscount();
				}
			}
			else {
				switch( columnIndex ) {
					case 0:
						return document.getEntry( rowIndex ).getItem().getName();

					case 1:
						INumber value = document.getEntry( rowIndex ).getDiscount();
						if( document.getEntry( rowIndex ).isVoided() ) value = value.negate();
						return value.toStringFormatted( "0.000" );

					case 2:
						// Only in the longer layout: the entry's tax to three decimals, which
						// moves rate, quantity, status number and amount one column right.
						return document.getEntry( rowIndex ).getTax().toStringFormatted( "0.000" );

					case 3:
						return document.getEntry( rowIndex ).getPaymentInfo().getRate().toStringFormatted( "0.0" );

					case 4:
						return document.getEntry( rowIndex ).getQuantity().toStringFormatted( "0.00" );

					case 5:
						return document.getEntry( rowIndex ).getStatus().getNumber().toStringFormatted( "0.00" );
					case 6:
						value = document.getEntry( rowIndex ).getAmount();
						if( document.getEntry( rowIndex ).isVoided() ) value = value.negate();
						return value.toStringFormatted( "0.00" );

					case 7:
						return document.getEntry( rowIndex ).getDiscount();

					case 8:
						value = document.getEntry( rowIndex ).getDiscount();
						return value;

				}
			}

		}
		catch( RuleException e ) {
			// A failed entry lookup is printed and the cell falls through to an empty string
			// rather than propagating.
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * True when the entry is cleared; a failed lookup is printed and counts as false, so that row
	 * renders black.
	 */
	public boolean isNegative( int rowIndex ) {
		try {
			return document.getEntry( rowIndex ).isCleared();
		}
		catch( RuleException e ) {
			e.printStackTrace();
		}

		return false;
	}

}
