/*
 * Serves a four-column table of VAT rates with net, VAT and gross amounts, showing amounts negated
 * for refund receipts. When the owner has settings, the constructor merges the given rows with the
 * rates from printService.getCashierCounts, adds a zero-amount row for each rate not yet present
 * and sorts the array by rate; getValueAt then reads it from the end, so the highest rate comes
 * first. Without settings the rows are shown as passed in, in reverse order.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class VatSummaryTableModel extends AbstractTableModel implements
OptionTableModel {

	private VatRateAmounts [] rows;
	
	
	private DocumentType7 type;

	final DocumentReceiptPanel owner;
	
	VatSummaryTableModel(final DocumentReceiptPanel owner, VatRateAmounts[] rows, DocumentType7 type) {
		this.owner = owner;
		this.rows = rows;
		this.type = type;
		
		// The merge runs only when owner.settings is non-null; otherwise rows is used exactly as
		// passed.
		if ( owner.settings != null )
			loadRows();
		
	}

	private void loadRows() {

		ArrayList<VatRateAmounts > lines = new ArrayList<VatRateAmounts>();
		
		try {
			RecordList settingsline = owner.printService.getCashierCounts();
			
			for (VatRateAmounts row: rows)
				lines.add(row);
			
			// add an empty line for every configured rate that is not listed yet
			for (int i=0; i<settingsline.size(); i++){ 
				boolean issetinlines =false;
				
				boolean flag = settingsline.getItem(i).isTaxFree();
				INumber rate = settingsline.getItem(i).getValue();
				INumber compareRate;
				
				// Non-exempt configured rates are divided by a hundred before comparing; exempt
				// ones compare as zero.
				if (!flag)compareRate = rate.divideStd(TNumbersFactory.HUNDRED, 0);
				else compareRate = TNumbersFactory.ZERO;
				
				for (VatRateAmounts line: lines)
				{
					VatRate5 vat = line.getVatRate();
					
					// A match needs an equal rate value and the same exempt flag, so an exempt
					// rate and a taxed zero rate stay separate rows.
					if (vat.getValue().compareTo(compareRate) == 0 && flag == vat.isExempt())
					{
						issetinlines = true;
						break;
					}
				}
				
				if (!issetinlines){
					// The added row keeps the undivided configured rate and zero net, VAT and
					// gross.
					VatRate5 vatrate = new NullReceiptItem(owner, rate,flag);
					
					VatRateAmounts newline = new VatRateAmountsImpl(vatrate,TNumbersFactory.ZERO, TNumbersFactory.ZERO, TNumbersFactory.ZERO);
					lines.add(newline);
				}
			}
			
			// rows is replaced only here, after the merge is complete.
			rows = new VatRateAmounts[lines.size()];
			
			for (int i=0; i<lines.size(); i++)
				rows[i] = lines.get(i);
			
			// sort ascending by rate
			for (int i=0; i<lines.size(); i++)
				for(int j=i+1; j<lines.size(); j++)
				{
					if (rows[i].getVatRate().getValue().compareTo(rows[j].getVatRate().getValue()) > 0 )
					{
						VatRateAmounts temp = rows[i];
						rows[i] = rows[j];
						rows[j] = temp;
					}
				}
				
		} catch (DetailedException e) {
			e.printStackTrace();
		}
		
		
	}

	@Override
	public int getOptionIndex(int rowIndex) {

		return 0;
	}

	@Override
	public SelectionOption getOption(int rowIndex) {

		return new VatSummaryColumnInfo(this, rowIndex);
	}

	public int getColumnAlignment(int col) {
		if ( col == 0 )
			return SwingConstants.CENTER;
		
		return SwingConstants.RIGHT;
	}

	/**
	 * Columns 0 to 3 get scaled widths of 30, 50, 50 and 50; any other column gets 1.
	 */
	public int getColumnWidth(int col) {
		switch ( col )
		{
		case 0:
			return SwingComponents.scaleSize(30);
		case 1: 
			return SwingComponents.scaleSize(50);
		case 2:
			return SwingComponents.scaleSize(50);
		case 3:
			return SwingComponents.scaleSize(50);

		default:
			return 1;
		}
		
	}

	@Override
	public void removeOption(int ix) {
	}

	@Override
	public String getColumnName(int column) {
		switch ( column )
		{
		case 0:
			return Messages2.getInstance().getString("TVEDocumentReceipt.Stawka_procent");
		case 1:
			return Messages2.getInstance().getString("TVEDocumentReceipt.Netto");
		case 2:
			return Messages2.getInstance().getString("TVEDocumentReceipt.Vat");
		case 3:
			return Messages2.getInstance().getString("TVEDocumentReceipt.Brutto2");
			
		default:
			return "";
		}
	}

	@Override
	public int getColumnCount() {
		return 4;
	}

	@Override
	public int getRowCount() {
		return rows.length;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Rows are read from the end, so with 3 rows rowIndex 0 shows rows[2], the highest rate
		// after the ascending sort.
		int index = rows.length-1;
		Object value = "";
		
		INumber sign = TNumbersFactory.ONE;
		// For RECEIPT_REFUND the sign is -1, so a net of 10 shows as -10.00; the rate label in
		// column 0 is never signed.
		if ( type == DocumentType7.RECEIPT_REFUND )
			sign = sign.multiply(TNumbersFactory.createNumber(-1));

		
		// A column index outside 0 to 3 returns an empty string.
		switch ( columnIndex )
		{
		case 0:
			value = rows[index-rowIndex].getVatRate().getLabel();

			break;
		case 1:
			value = rows[index-rowIndex].getNet().multiply(sign).toStringFormatted("0.00");
			
			break;
		case 2:
			value = rows[index-rowIndex].getVat().multiply(sign).toStringFormatted("0.00");
			
			break;
		case 3:
			value = rows[index-rowIndex].getGross().multiply(sign).toStringFormatted("0.00");
			break;
		}
		
		return value;
	}

}
