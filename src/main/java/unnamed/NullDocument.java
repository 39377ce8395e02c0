package unnamed;

import java.util.HashMap;

/**
 * Null Object for ImportResult; represents no document.
 */
class NullDocument implements ImportResult {

    NullDocument( SpoofDocumentImporterPlugin owner ) {
    }

    @Override
    public void reset() {
    }

    @Override
    public DocumentData getItem( int index ) {
        // Each call builds a fresh NullItem for any index, even though count() reports zero, so
        // callers that skip the bounds check still get a harmless item.
        return new NullItem( this );
    }

    @Override
    public int count() {
        // Zero lets loops over the items run no times while getItem stays callable.
        return 0;
    }

    @Override
    public CalendarDate getDate() {
        return null;
    }

    @Override
    public Integer getNumber() {
        return null;
    }

    @Override
    public String getDocDate() {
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
    public String getPriority() {
        return null;
    }

    @Override
    public String getItemIds() {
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
    public CalendarDate getTimestamp() {
        return null;
    }

    @Override
    public String getNetTotal() {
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
    public boolean isPending() {
        return false;
    }

    @Override
    public boolean isSettled() {
        return false;
    }

    /**
     * Returns a fresh identifier instead of null, so callers can use the partner value without a
     * null check.
     */
    @Override
    public Value2 getPartner() {
        return DataUtils.newIdentifier();
    }

    /**
     * The note and title are empty strings, not null, unlike the other text fields here, so they
     * can be concatenated or displayed directly.
     */
    @Override
    public String getNote() {
        return "";
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public CalendarDate getDueDate() {
        return null;
    }

    /**
     * Both flags are false, so an absent document is neither shown as read-only nor offered for
     * editing.
     */
    @Override
    public boolean isReadOnly() {
        return false;
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public Integer getDiscountId() {
        return null;
    }

    /**
     * Returns null rather than an empty map, so callers must check before iterating.
     */
    @Override
    public HashMap getAttributes() {
        return null;
    }

    @Override
    public Value2 getExtra() {
        return null;
    }

}
