package unnamed;

import java.util.HashMap;

/**
 * Null Object for ImportResult; represents no document.
 */
class NullDocument implements ImportResult {

    NullDocument( SpoofDocumentImporterPlugin owner ) {
    }

    @Override
    public void close() {
    }

    @Override
    public DocumentData getItem( int index ) {
        // Each call builds a fresh NullItem for any index, even though getItemCount() reports zero, so
        // callers that skip the bounds check still get a harmless item.
        return new NullItem( this );
    }

    @Override
    public int getItemCount() {
        // Zero lets loops over the items run no times while getItem stays callable.
        return 0;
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
    public String getExternalDocNumber() {
        return null;
    }

    @Override
    public String getDocNumber() {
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
    public String getSenderBankingAccount() {
        return null;
    }

    @Override
    public DocumentEditType getDocumentType() {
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

    /**
     * Returns a fresh identifier instead of null, so callers can use the customer id without a
     * null check.
     */
    @Override
    public Value2 getCustomerId() {
        return DataUtils.newIdentifier();
    }

    /**
     * The operator id and description are empty strings, not null, unlike the other text fields here, so they
     * can be concatenated or displayed directly.
     */
    @Override
    public String getOperatorExtId() {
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

    /**
     * Both flags are false, so an absent document is neither shown as read-only nor offered for
     * editing.
     */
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

    /**
     * Returns null rather than an empty map, so callers must check before iterating.
     */
    @Override
    public HashMap getDescriptions() {
        return null;
    }

    @Override
    public Value2 getLinkedCustomer() {
        return null;
    }

}
