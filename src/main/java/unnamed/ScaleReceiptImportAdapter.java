package unnamed;

import java.util.HashMap;

/**
 * Import result over a PosStatusSource. Each item is one entry of the source, and every header
 * accessor returns a constant.
 */
public class ScaleReceiptImportAdapter implements ImportResult {

	private PosStatusSource receiptSource = null;

	@Override
	public void close() {

	}

	/**
	 * Only indexes 0 to getCount()-1 are valid. Any other index falls through to the "not found"
	 * error, whose text ends with the index.
	 */
	@Override
	public DocumentData getItem(int aItemIndex) throws ImportException2 {

		if (aItemIndex >= 0 && aItemIndex < receiptSource.getCount()) {

			try {

				return new ScaleReceiptItem(this, receiptSource.getEntry(aItemIndex));

			} catch (CashDeskException dx) {

				throw new ImportException2(
						Messages.getBundle().getString("TScaleReceiptImportDataAdapter.Blad_podczas_importu_parabonu_z_wagi"), //$NON-NLS-1$
					dx
				);

			}

		}

		throw new ImportException2(Messages.getBundle().getString("TScaleReceiptImportDataAdapter.Pozycja_towarowa_o_podanym_numerze_nie_zostala_znaleziona") //$NON-NLS-1$
				+ aItemIndex);

	}

	@Override
	public int getCount() {

		return receiptSource.getCount();

	}

	public ScaleReceiptImportAdapter(PosStatusSource aReceiptSource) {

		this.receiptSource = aReceiptSource;

	}

	@Override
	public CalendarDate getDocDate() {
		
		return null;
		
	}

	@Override
	public Integer getPriority() {
	
		return null;

	}

	@Override
	public String getDocNumber() {
		
		return null;
		
	}

	@Override
	public String getCode() {
		
		return null;
	
	}

	@Override
	public String getName() {
		
		return null;
		
	}

	@Override
	public String getPriceInfo() {
		
		return null;
	
	}

	@Override
	public String getBarcode() {
		
		return null;
	
	}

	@Override
	public String getChange() {
		
		return null;
	
	}

	@Override
	public String getOrderNumber() {
		
		return null;
	
	}

	@Override
	public String getLineCount() {
		
		return null;

	}

	@Override
	public String getReference() {
		
		return null;
		
	}


	@Override
	public DocumentEditType getEditType() {
		
		return null;
		
	}
	
	@Override
	public String getLabelMode() {
		
		return null;

	}

	@Override
	public String getQuantity() {

		return null;

	}

	@Override
	public String getCost() {
	
		return null;
	
	}

	@Override
	public String getMargin() {

		return null;
	
	}

	@Override
	public String getUnitPrice() {

		return null;
	
	}

	@Override
	public String getItemId() {

		return null;
	
	}
	
	@Override
	public String getComment() {

		return null;
	
	}	

	@Override
	public CalendarDate getDueDate() {

		return null;
	
	}	

	@Override
	public String getParentId() {

		return null;
	
	}	

	@Override
	public String getQuantityInfo() {

		return null;
	
	}	

	@Override
	public String getPaymentId() {

		return null;
	
	}	

	@Override
	public boolean isExempt() {

		return false;
	
	}	

	@Override
	public boolean isDeleted() {

		return false;
	
	}	

	/**
	 * Each call returns a newly created identifier, so two calls need not give equal values.
	 */
	@Override
	public Value2 getHeaderInfo() {

		return DataUtils.newIdentifier();
	
	}

	@Override
	public String getNote() {

		return "";
	
	}

	@Override
	public String getSummary() {

		return "";
	
	}

	@Override
	public CalendarDate getCreated() {

		return null;
	
	}

	@Override
	public boolean isReadOnly() {

		return false;
	
	}

	@Override
	public boolean isLocked() {
		
		return false;
	}

	@Override
	public Integer getRank() {
		
		return null;
		
	}

	@Override
	public HashMap getAttributes() {
		
		return null;
		
	}

	@Override
	public Value getExtras() {
		
		return null;
		
	}
	

}
