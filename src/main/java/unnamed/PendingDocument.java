/*
 * Reads a document header and its lines from one field accessor in the constructor and exposes
 * them through read-only getters. Missing keys fall back to defaults: the current time for
 * creation and issue dates, edtZamowienieWewnetrzne for the type, an empty operator id and
 * description, a DataUtils.newIdentifier() customer id, and inactive. Each DocItems row becomes a
 * DocumentItem2 that points back to this document, and the first row also sets the document-level
 * price flags. Sender fields are never assigned here, so every sender getter returns null and
 * toStruct writes no Sender for this class.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class PendingDocument implements ImportResult {

    private String docNumber;
    private String senderName;
    private String senderStreet;
    private String senderTown;
    private String senderBankingAccount;
    private String senderPhoneNumber;

    private String recipientName;
    private String ediOriginalClearedDocumentNumber;
    private String externalDocNumber;
    private String recipientPostalCode;
    private String recipientTown;
    private String recipientStreet;
    private String recipientNip;
    private String recipientBankingAccount;
    private String recipientPhoneNumber;
    private String description = "";
    boolean changedByFifo = false;
    private Value2 customerId = DataUtils.newIdentifier();
    private String operatorExtId = "";
    boolean active = false;
    private DocumentEditType documentType = DocumentEditType.edtZamowienieWewnetrzne;
    private CalendarDate creationDateTime;
    private CalendarDate deliveryDateTime;
    private CalendarDate lastUpdate;
    private Integer priceLevel;
    private CalendarDate issueDateTime;
    private boolean sourcePurchaseValueBrutto = false;
    private boolean sourceRetailValueBrutto = false;
    private Integer priceRetailPurchase;
    /**
     * Holds DocumentItem2 objects in DocItems row order; getItem casts them on the way out.
     */
    private ArrayList items = new ArrayList();
    /**
     * Maps description type numbers to their text, filled from the Descriptions table.
     */
    private HashMap descriptions = new HashMap();

    /**
     * Keys are read in a fixed order, and any DataException from the accessor aborts construction
     * and reaches the caller. DocItems is read without a hasField check.
     */
    PendingDocument(FieldAccessor data) throws DataException {

        // OperatorExtId keeps its empty default when the key is missing or null.
        if (data.hasField("OperatorExtId") && data.getObject("OperatorExtId") != null) {
            operatorExtId = data.getString("OperatorExtId");
        }
        // docnumber and Description are copied whenever the key exists, even if the value is null.
        if (data.hasField("docnumber")) {
            docNumber = data.getString("docnumber");
        }
        if (data.hasField("Description")) {
            description = data.getString("Description");
        }
        // Creation and issue dates default to the current time when absent, while delivery and
        // last-update dates stay null.
        if (data.hasField("creationdatetime") && (data.getDate("creationdatetime")) != null) {
            creationDateTime = DateFactory.fromDate(data.getDate("creationdatetime"));
        } else {
            creationDateTime = DateFactory.now();
        }
        if (data.hasField("DeliveryDateTime") && data.getDate("DeliveryDateTime") != null) {
            deliveryDateTime = DateFactory.fromDate(data.getDate("DeliveryDateTime"));

        }
        if (data.hasField("lastupdate") && data.getDate("lastupdate") != null) {
            lastUpdate = DateFactory.fromDate(data.getDate("lastupdate"));

        }
        // PriceLevel stays null when it is missing or null, and toStruct writes it back as it is.
        if (data.hasField("PriceLevel") && data.getInteger("PriceLevel") != null) {
            priceLevel = data.getInteger("PriceLevel");
        } else {
            priceLevel = null;
        }
        if (data.hasField("IssueDateTime") && data.getDate("IssueDateTime") != null) {
            issueDateTime = DateFactory.fromDate(data.getDate("IssueDateTime"));
        } else {
            issueDateTime = DateFactory.now();
        }
        // The EDI and external document numbers are copied only when non-null.
        if (data.hasField("EdiOrginalClearedDocumentNumber") && (data.getString("EdiOrginalClearedDocumentNumber")) != null) {
            ediOriginalClearedDocumentNumber = data.getString("EdiOrginalClearedDocumentNumber");
        }
        if (data.hasField("ExternalDocNumber") && (data.getString("ExternalDocNumber")) != null) {
            externalDocNumber = data.getString("ExternalDocNumber");
        }
        // Known codes map to document types, and 1023 and 1002 both give edtDostawaWewnetrzna. Any
        // other code, a null value or a missing key keeps edtZamowienieWewnetrzne. For example,
        // 1009 yields edtMagazynWyda, which toStruct uses to skip Recipient and Sender.
        if (data.hasField("DocumentType") && data.getInteger("DocumentType") != null) {
            switch (data.getInteger("DocumentType").intValue()) {
                case 1001:
                    documentType = DocumentEditType.edtDostawaZewnetrzna;
                    break;
                case 1023:
                case 1002:
                    documentType = DocumentEditType.edtDostawaWewnetrzna;
                    break;
                case 1004:
                    documentType = DocumentEditType.edtRozbieznoscDostawaWewnetrzna;
                    break;
                case 1008:
                    documentType = DocumentEditType.edtRozbieznoscDostawaZewnetrzna;
                    break;
                case 1009:
                    documentType = DocumentEditType.edtMagazynWyda;
                    break;
                case 1012:
                    documentType = DocumentEditType.edtZamowienieZewnetrzne;
                    break;
                case 1024:
                    documentType = DocumentEditType.edtWydanieZewnetrzneFranszyza;
                    break;
                default:
                    break;
            }

        }
        ValueList3 table = data.getTable("DocItems");
        for (int i = 0; i < table.size(); i++) {
            FieldAccessor obj = (FieldAccessor) table.getItem(i);
            // DocumentItem2 only stores this reference and does not call back into it, so handing
            // over a document that is still being built exposes no unset fields.
            items.add(new DocumentItem2(this, obj));
            // document-level price flags are taken from the first item
            if (i == 0) {
                // An empty DocItems table leaves both flags false and priceRetailPurchase null.
                // Rows after the first do not change them.
                sourcePurchaseValueBrutto = obj.getBoolean("IsSourcePurchaseValueBrutto");
                sourceRetailValueBrutto = obj.getBoolean("IsSourceRetailValueBrutto");
                if (obj.hasField("IsPriceRetailPurchase") && obj.getInteger("IsPriceRetailPurchase") != null) {
                    priceRetailPurchase = obj.getInteger("IsPriceRetailPurchase");
                }
            }
        }
        // Presence is tested through the string form, and the value is then read as a boolean.
        if (data.hasField("ChangedByFifo") && data.getString("ChangedByFifo") != null) {
            changedByFifo = data.getBoolean("ChangedByFifo");
        }

        // A present, non-null CustomerId replaces the generated default.
        if (data.hasField("CustomerId") && (data.getValue("CustomerId")) != null) {
            customerId = data.getValue("CustomerId");
        }
        // Only IsActive 1 makes the document active. Any other integer sets it false, and a
        // missing or null value leaves the default false.
        if (data.hasField("IsActive") && (data.getInteger("IsActive")) != null) {
            int isActive = data.getInteger("IsActive").intValue();
            active = (isActive == 1);
        }

        if (data.hasField("RecipientPostalCode") && (data.getString("RecipientPostalCode")) != null) {
            recipientPostalCode = data.getString("RecipientPostalCode");
        }
        // The recipient name comes from the ReceipientName key.
        if (data.hasField("ReceipientName") && (data.getString("ReceipientName")) != null) {
            recipientName = data.getString("ReceipientName");
        }
        if (data.hasField("RecipientTown") && (data.getString("RecipientTown")) != null) {
            recipientTown = data.getString("RecipientTown");
        }
        if (data.hasField("RecipientStreet") && (data.getString("RecipientStreet")) != null) {
            recipientStreet = data.getString("RecipientStreet");
        }
        if (data.hasField("RecipientNip") && (data.getString("RecipientNip")) != null) {
            recipientNip = data.getString("RecipientNip");
        }
        if (data.hasField("RecipientBankingAccount") && (data.getString("RecipientBankingAccount")) != null) {
            recipientBankingAccount = data.getString("RecipientBankingAccount");
        }
        if (data.hasField("RecipientPhoneNumber") && (data.getString("RecipientPhoneNumber")) != null) {
            recipientPhoneNumber = data.getString("RecipientPhoneNumber");
        }
        // A later row with the same type overwrites an earlier one, because the map keeps one text
        // per key.
        if (data.hasField("Descriptions") && (data.getTable("Descriptions")) != null) {
            ValueList3 descriptionsList = data.getTable("Descriptions");
            for (int i = 0; i < descriptionsList.size(); i++) {
                FieldAccessor descriptionTable = (FieldAccessor) descriptionsList.getItem(i);
                descriptions.put(descriptionTable.getInteger("type"), descriptionTable.getString("description"));
            }
        }

    }

    /**
     * This class holds no resource to release, so the method is empty.
     */
    @Override
    public void close() {

    }

    @Override
    public String getExternalDocNumber() {
        return externalDocNumber;
    }

    /**
     * Never null, because the constructor falls back to the current time; toStruct relies on this
     * when it converts the value to a java.util.Date.
     */
    @Override
    public CalendarDate getCreationDateTime() {
        return creationDateTime;
    }

    @Override
    public Integer getPriceLevel() {
        return priceLevel;
    }

    @Override
    public CalendarDate getIssueDateTime() {
        return issueDateTime;
    }

    /** The DeliveryDateTime read from the record. */
    @Override
    public CalendarDate getDeliveryDate() {
        return deliveryDateTime;
    }

    @Override
    public String getDocNumber() {
        return docNumber;
    }

    /**
     * Casts the stored item. An index outside 0 to getItemCount()-1 makes ArrayList throw
     * IndexOutOfBoundsException.
     */
    @Override
    public DocumentData getItem(int index) {
        return (DocumentData) items.get(index);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public String getRecipientBankingAccount() {
        return recipientBankingAccount;
    }

    @Override
    public String getRecipientName() {
        return recipientName;
    }

    @Override
    public String getRecipientPhoneNumber() {
        return recipientPhoneNumber;
    }

    @Override
    public String getRecipientPostalCode() {
        return recipientPostalCode;
    }

    /**
     * Always null, so toStruct adds no store chain number to Recipient.
     */
    @Override
    public String getRecipientStoreChainNumber() {
        return null;
    }

    @Override
    public String getRecipientStreet() {
        return recipientStreet;
    }

    @Override
    public String getRecipientTown() {
        return recipientTown;
    }

    @Override
    public String getSenderBankingAccount() {
        return senderBankingAccount;
    }

    @Override
    public String getSenderName() {
        return senderName;
    }

    @Override
    public String getSenderPhoneNumber() {
        return senderPhoneNumber;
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
        return senderStreet;
    }

    @Override
    public String getSenderTown() {
        return senderTown;
    }

    @Override
    public String getSenderNip() {
        return null;
    }

    @Override
    public DocumentEditType getDocumentType() {
        return documentType;
    }

    @Override
    public CalendarDate getLastUpdate() {
        return lastUpdate;
    }

    @Override
    public String getEdiOriginalClearedDocumentNumber() {
        return ediOriginalClearedDocumentNumber;
    }

    @Override
    public String getRecipientNip() {
        return recipientNip;
    }

    @Override
    public boolean isChangedByFifo() {
        return changedByFifo;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public Value2 getCustomerId() {
        return customerId;
    }

    @Override
    public String getOperatorExtId() {
        return operatorExtId;
    }

    @Override
    public String getDescription() {
        return description;
    }

    /**
     * Both source flags come only from the first DocItems row.
     */
    @Override
    public boolean isSourcePurchaseValueBrutto() {
        return sourcePurchaseValueBrutto;
    }

    @Override
    public boolean isSourceRetailValueBrutto() {
        return sourceRetailValueBrutto;
    }

    /**
     * IsPriceRetailPurchase from the first row, or null.
     */
    @Override
    public Integer getPriceRetailPurchase() {
        return priceRetailPurchase;
    }

    /**
     * Returns the internal map itself, so changes made by a caller are seen by this document.
     */
    @Override
    public HashMap getDescriptions() {
        return descriptions;
    }

    /**
     * Always null; no linked customer is read.
     */
    @Override
    public Value2 getLinkedCustomer() {
        return null;
    }

}
