/*
 * Presents a RemanentEditor's document as an ImportResult header, reading the number, price level,
 * description and customer id from the editor's document data each time they are asked for. Sender
 * and recipient details come back as empty strings, and the dates are the current time at the
 * moment of each call. Lines are reached through getItemCount and getItem, and getItem builds a
 * new DocumentLineItem for the given position, so a line's values are read when getItem is called.
 * Besides the editor, the only state kept is the descriptions map, which getDescriptions fills on
 * its first call.
 */
package unnamed;

import java.util.HashMap;

class DocumentInfoAdapter implements ImportResult {
    /**
     * Map from record type to description text. It stays null until getDescriptions first runs and
     * is then reused for the adapter's lifetime.
     */
    private HashMap attributes;
    /**
     * Editor whose document data answers every header and line query here.
     */
    final RemanentEditor document;

    DocumentInfoAdapter(RemanentEditor doc) {
        document = doc;
        attributes = null;
    }

    @Override
    public DocumentEditType getDocumentType() {
        // The same document type is reported whatever the editor holds.
        return DocumentEditType.edtZamowienieWewnetrzne;
    }

    @Override
    public String getDocNumber() {
        // The document's title serves as its number.
        return document.document.getTitle();
    }

    @Override
    public String getExternalDocNumber() {
        return "";
    }

    @Override
    public String getRecipientBankingAccount() {
        return "";
    }

    @Override
    public CalendarDate getCreationDateTime() {
        // Read anew on each call, so this, getIssueDateTime and getLastUpdate can each give a
        // slightly different time.
        return DateFactory.now();
    }

    @Override
    public Integer getPriceLevel() {
        return document.document.getPriceLevel();
    }

    @Override
    public Integer getPriceRetailPurchase() {
        // Takes the retail/purchase price choice of the first line, or 0 when there are no lines.
        // Any Throwable is swallowed and also gives 0.
        int pos = 0;
        try {
            if (document.document.getItemCount() > 0)
                pos = document.document.getItem(0).getPriceRetailPurchase();
        } catch (Throwable ex) {
        }
        return pos;
    }

    @Override
    public CalendarDate getIssueDateTime() {
        return getCreationDateTime();
    }

    @Override
    public String getRecipientName() {
        return "";
    }

    @Override
    public boolean isChangedByFifo() {
        return false;
    }

    @Override
    public Value2 getCustomerId() {
        // Starts from a new identifier. When the document has a payment account, the value is
        // replaced by that account's id.
        Value2 id = DataUtils.newIdentifier();
        if (document.document.getPaymentAccount() != null)
            id = document.document.getPaymentAccount().getId();
        return id;
    }

    @Override
    public String getRecipientPhoneNumber() {
        return "";
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public String getRecipientPostalCode() {
        return "";
    }

    @Override
    public String getRecipientStoreChainNumber() {
        return "";
    }

    @Override
    public String getRecipientStreet() {
        return "";
    }

    @Override
    public String getRecipientTown() {
        return "";
    }

    @Override
    public String getSenderBankingAccount() {
        return "";
    }

    @Override
    public String getSenderName() {
        return "";
    }

    @Override
    public String getSenderPhoneNumber() {
        return "";
    }

    @Override
    public String getSenderPostalCode() {
        return "";
    }

    @Override
    public String getSenderStoreChainNumber() {
        return "";
    }

    @Override
    public String getSenderStreet() {
        return "";
    }

    @Override
    public String getSenderTown() {
        return "";
    }

    @Override
    public String getSenderNip() {
        return "";
    }

    @Override
    public String getEdiOriginalClearedDocumentNumber() {
        return "";
    }

    @Override
    public String getRecipientNip() {
        return "";
    }

    @Override
    public String getOperatorExtId() {
        return "";
    }

    @Override
    public int getItemCount() {
        return document.document.getItemCount();
    }

    @Override
    public DocumentData getItem(int position) throws ImportException2 {
        // The position is not checked here. The DocumentLineItem constructor reads all of the
        // line's values at once and turns any failure into ImportException2.
        return new DocumentLineItem(document, position);
    }

    @Override
    public void close() {
    }

    @Override
    public CalendarDate getLastUpdate() {
        return DateFactory.now();
    }

    @Override
    public String getDescription() {
        return document.document.getDescriptionText();
    }

    @Override
    public boolean isSourcePurchaseValueBrutto() {
        // The purchase and retail brutto flags are both taken from line 0 only. An empty document,
        // or one that throws, reports false.
        boolean result = false;
        try {
            if (document.document.getItemCount() > 0)
                result = document.document.getItem(0).isPurchaseBrutto();
        } catch (Throwable ex) {
        }
        return result;
    }

    @Override
    public boolean isSourceRetailValueBrutto() {
        boolean result = false;
        try {
            if (document.document.getItemCount() > 0)
                result = document.document.getItem(0).isRetailBrutto();
        } catch (Throwable ex) {
        }
        return result;
    }

    @Override
    public HashMap getDescriptions() {
        // Built once, on first use, then cached. Later changes to the document's records are not
        // picked up.
        if (attributes == null) {
            attributes = new HashMap();
            ValueList3 records = document.document.buildTypeStruct();
            for (int i = 0; i < records.size(); i++) {
                try {
                    // A record that is not a FieldAccessor, or whose fields cannot be read, is
                    // skipped and the rest of the map is still built.
                    FieldAccessor fa = (FieldAccessor) records.getItem(i);
                    // If two records share a type, the later record's description replaces the
                    // earlier one.
                    attributes.put(fa.getInteger("type"), fa.getString("description"));
                } catch (Throwable ex) {
                }
            }
        }
        return attributes;
    }

    @Override
    public Value2 getLinkedCustomer() {
        // No linked customer is known for this document, so callers always get null.
        return null;
    }
}
