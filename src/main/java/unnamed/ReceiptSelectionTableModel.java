/*
 * Describes a single-selection table of receipts drawn from a ReceiptSourceDocument: a
 * running-number column and a receipt-name column, with their titles, alignments, widths and a
 * preferred dialog size. selectRow records the chosen record and marks a selection as made, which
 * isSelectionMade and getSelectedReceipt report afterwards.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

class ReceiptSelectionTableModel implements ViewSettings {
	private ReceiptSourceDocument receipts;

	/**
	 * The order here decides what each column index shows; the titles, alignments and widths
	 * arrays below must follow the same order and length.
	 */
	private ReceiptColumnKind [] columns;

	private boolean selected;
	private Value2 selectedReceipt;

	final DocumentReceiptPanel owner;
	
	public ReceiptSelectionTableModel(final DocumentReceiptPanel owner, ReceiptSourceDocument receipts) {
		this.owner = owner;
		
		this.receipts = null;
		this.columns =  new ReceiptColumnKind[] { ReceiptColumnKind.LP, ReceiptColumnKind.DOC_NR };
		this.selected = false;
		this.selectedReceipt = null;
		
		this.receipts = receipts;
	}
	/**
	 * Takes the record for the row with no range check, and the selected flag is never reset to
	 * false in this class.
	 */
	@Override
	public void selectRow(int row) {
		this.selectedReceipt = receipts.getRecordAt(row);
		this.selected = true;
	}

	@Override
	public void setTitle(String title) {
	}

	@Override
	public String getDialogTitle() {
		return Messages2.getInstance().getString("TVEDocumentReceipt.Wybierz_paragon_przypisany_do_faktury");
	}

	@Override
	public String getOkText() {
		return Messages2.getInstance().getString("TVEDocumentReceipt.OK");
	}
	/**
	 * Returns the number of columns, two.
	 */
	@Override
	public int getColumnCount() {
		return columns.length;
	}
	@Override
	public int getRowCount() {
		return receipts.getItemCount();
	}
	@Override
	public String getCellValue(int row, int column) {
		// Maps the column index through the columns array, so an index of 2 or more fails; row 0
		// is shown as "1".
		switch ( columns[column] )
		{
		case LP:
			return String.valueOf(row+1);
		case DOC_NR:
			return receipts.getNameAt(row);
		}
		// Reached only for a column kind without a case above.
		return "";
	}
	@Override
	public String[] getColumnTitles() {
		return new String [] { 
				Messages2.getInstance().getString("TVEDocumentReceipt.LP"),
				Messages2.getInstance().getString("TVEDocumentReceipt.Numer2")
		};
	}

	@Override
	public int[] getColumnAlignments() {
		return new int [] {
				SwingConstants.LEFT,
				SwingConstants.CENTER
		};
	}

	@Override
	public int[] getColumnWidths() {
		// Widths for the number column and the name column, in that order.
		return new int[] { 35 , 250};
	}

	@Override
	public Class getColumnClass(int col) {
		return null;
	}

	@Override
	public String[] getColumnNames() {
		return new String[] { 
				Messages2.getInstance().getString("TVEDocumentReceipt.LP"),
				Messages2.getInstance().getString("TVEDocumentReceipt.Numer2")
		};
	}

	@Override
	public int getSelectionMode() {
		return ListSelectionModel.SINGLE_SELECTION;
	}

	@Override
	public boolean isSelectionMade() {
		return selected;
	}
	@Override
	public void setEditable(boolean editable) {

	}
	@Override
	public Dimension getPreferredSize() {
		// Preferred dialog size of 440 by 250.
		return new Dimension(440, 250);
	}

	public Value2 getSelectedReceipt() {
		return this.selectedReceipt;
	}

}
