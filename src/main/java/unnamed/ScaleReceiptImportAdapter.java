/*
 * Presents the entries of a PosStatusSource as an import result, one line item per entry, wrapping
 * each in a ScaleReceiptItem. The document header carries no data: its getters return null, false
 * or empty values, and close does nothing.
 */
package unnamed;

import java.util.HashMap;

public class ScaleReceiptImportAdapter implements ImportResult {

	/**
	 * Set only by the constructor. getItem and getItemCount call it without a null check.
	 */
	private PosStatusSource receiptSource = null;

	@Override
	public void close() {

	}

	/**
	 * Only indexes 0 to getItemCount()-1 are valid. Any other index falls through to the "not found"
	 * error, whose text ends with the index.
	 */
	@Override
	public DocumentData getItem(int aItemIndex) throws ImportException2 {

		if (aItemIndex >= 0 && aItemIndex < receiptSource.getCount()) {

			try {

				// A new item object is built on every call. Nothing is cached, so repeated calls
				// for one index give distinct objects.
				return new ScaleReceiptItem(this, receiptSource.getEntry(aItemIndex));

			} catch (CashDeskException dx) {

				// A CashDeskException while reading the entry becomes an ImportException2 with a
				// localized message and the original cause.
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
	public int getItemCount() {

		return receiptSource.getCount();

	}

	public ScaleReceiptImportAdapter(PosStatusSource aReceiptSource) {

		this.receiptSource = aReceiptSource;

	}

	@Override
	public CalendarDate getCreationDateTime() {
		
		return null;
		
	}

	@Override
	public Integer getPriceLevel() {
	
		return null;

	}

	@Override
	public String getDocNumber() {
		
		return null;
		
	}

	@Override
	public String getExternalDocNumber() {
		
		return null;
	
	}

	@Override
	public String getRecipientBankingAccount() {
		
		return null;
		
	}

	@Override
	public String getRecipientName() {
		
		return null;
	
	}

	@Override
	public String getRecipientPhoneNumber() {
		
		return null;
	
	}

	@Override
	public String getRecipientPostalCode() {
		
		return null;
	
	}

	@Override
	public String getRecipientStoreChainNumber() {
		
		return null;
	
	}

	@Override
	public String getRecipientStreet() {
		
		return null;

	}

	@Override
	public String getRecipientTown() {
		
		return null;
		
	}


	@Override
	public DocumentEditType getDocumentType() {
		
		return null;
		
	}
	
	@Override
	public String getSenderBankingAccount() {
		
		return null;

	}

	@Override
	public String getSenderName() {

		return null;

	}

	@Override
	public String getSenderPhoneNumber() {
	
		return null;
	
	}

	@Override
	public String getSenderPostalCode() {

		return null;
	
	}

	@Override
	public String getSenderStoreChainNumber() {

		return null;
	
	}

	@Override
	public String getSenderStreet() {

		return null;
	
	}
	
	@Override
	public String getSenderTown() {

		return null;
	
	}	

	@Override
	public CalendarDate getIssueDateTime() {

		return null;
	
	}	

	@Override
	public String getSenderNip() {

		return null;
	
	}	

	@Override
	public String getEdiOriginalClearedDocumentNumber() {

		return null;
	
	}	

	@Override
	public String getRecipientNip() {

		return null;
	
	}	

	@Override
	public boolean isChangedByFifo() {

		return false;
	
	}	

	@Override
	public boolean isActive() {

		return false;
	
	}	

	@Override
	public Value2 getCustomerId() {

		// Returns a freshly created identifier on each call instead of null.
		return DataUtils.newIdentifier();
	
	}

	@Override
	public String getOperatorExtId() {

		// The operator ext id and the description are empty strings, not null.
		return "";
	
	}

	@Override
	public String getDescription() {

		return "";
	
	}

	@Override
	public CalendarDate getLastUpdate() {

		return null;
	
	}

	@Override
	public boolean isSourcePurchaseValueBrutto() {

		return false;
	
	}

	@Override
	public boolean isSourceRetailValueBrutto() {
		
		return false;
	}

	@Override
	public Integer getPriceRetailPurchase() {
		
		return null;
		
	}

	@Override
	public HashMap getDescriptions() {
		
		// Returns null rather than an empty map, so callers must check before iterating.
		return null;
		
	}

	@Override
	public Value2 getLinkedCustomer() {
		
		return null;
		
	}
	

}
