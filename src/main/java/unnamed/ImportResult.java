package unnamed;

import java.util.HashMap;

/**
 * A document read by an import (stocktaking device, file, scale, central system): its header,
 * sender and recipient, and its lines.
 */
public interface ImportResult {

    void close();
    String getExternalDocNumber();
    CalendarDate getCreationDateTime();
    Integer getPriceLevel();
    CalendarDate getIssueDateTime();
    /**
     * The source document's delivery date (its DeliveryDateTime); null from sources that read none.
     */
    default CalendarDate getDeliveryDate() {
        return null;
    }
    String getDocNumber();
    /**
     * The source document's external id (empty) and order id (null) from sources that read none.
     */
    default String getExternalId() {
        return "";
    }
    default Value2 getOrderId() {
        return null;
    }
    DocumentData getItem(int index) throws ImportException2;
    int getItemCount();
    String getRecipientBankingAccount();
    String getRecipientName();
    String getRecipientPhoneNumber();
    String getRecipientPostalCode();
    String getRecipientStoreChainNumber();
    String getRecipientStreet();
    String getRecipientTown();
    String getSenderBankingAccount();
    String getSenderName();
    String getSenderPhoneNumber();
    String getSenderPostalCode();
    String getSenderStoreChainNumber();
    String getSenderStreet();
    String getSenderTown();
    String getSenderNip();
    DocumentEditType getDocumentType();
    CalendarDate getLastUpdate();
    String getEdiOriginalClearedDocumentNumber();
    String getRecipientNip();
    boolean isChangedByFifo();
    boolean isActive();
    Value2 getCustomerId();
    String getOperatorExtId();
    String getDescription();
    boolean isSourcePurchaseValueBrutto();
    boolean isSourceRetailValueBrutto();
    Integer getPriceRetailPurchase();
    HashMap getDescriptions();
    Value2 getLinkedCustomer();
}
