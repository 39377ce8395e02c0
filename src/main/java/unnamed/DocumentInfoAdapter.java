package unnamed;

import java.util.HashMap;

/**
 * Shows the editor as an import header with a fixed edit type. Most text fields are constant empty
 * strings.
 */
class DocumentInfoAdapter implements ImportResult {
    private HashMap attributes;
    final RemanentEditor document;

    DocumentInfoAdapter(RemanentEditor doc) {
        document = doc;
        attributes = null;
    }

    @Override
    public DocumentEditType getDocumentType() {
        return DocumentEditType.edtZamowienieWewnetrzne;
    }

    @Override
    public String getDocNumber() {
        return document.controller.getTitle();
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
        // Gives the current time on each call, not a stored document date, so two calls can
        // differ.
        return DateFactory.now();
    }

    @Override
    public Integer getPriceLevel() {
        return document.controller.getDocNumber();
    }

    @Override
    public Integer getPriceRetailPurchase() {
        // Takes the position from the first line, or 0 when there are no lines. Any Throwable is
        // swallowed and also gives 0.
        int pos = 0;
        try {
            if (document.controller.getSize() > 0)
                pos = document.controller.getItemEditor(0).getPosition();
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
        // Starts from a new identifier. When a reference holder exists, the value is replaced by
        // the holder's reference value.
        Value2 id = DataUtils.newIdentifier();
        if (document.controller.getRefHolder() != null)
            id = document.controller.getRefHolder().getRefValue();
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
        return document.controller.getSize();
    }

    @Override
    public DocumentData getItem(int position) throws ImportException2 {
        // Reads every field of the line at once. Any failure comes out as ImportException2.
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
        return document.controller.getDescriptionText();
    }

    @Override
    public boolean isSourcePurchaseValueBrutto() {
        // Printed and completed status are both taken from line 0 only. An empty document, or one
        // that throws, reports false.
        boolean result = false;
        try {
            if (document.controller.getSize() > 0)
                result = document.controller.getItemEditor(0).isPrinted();
        } catch (Throwable ex) {
        }
        return result;
    }

    @Override
    public boolean isSourceRetailValueBrutto() {
        boolean result = false;
        try {
            if (document.controller.getSize() > 0)
                result = document.controller.getItemEditor(0).isCompleted();
        } catch (Throwable ex) {
        }
        return result;
    }

    @Override
    public HashMap getDescriptions() {
        // Built once, on first use, then cached. Later changes to the controller's records are not
        // picked up.
        if (attributes == null) {
            attributes = new HashMap();
            ValueList3 records = document.controller.getRecords();
            for (int i = 0; i < records.size(); i++) {
                try {
                    FieldAccessor fa = (FieldAccessor) records.getItem(i);
                    // The key is the record's "type" and the value its "description". A duplicate
                    // type keeps the last description. A record that fails the cast or the read is
                    // skipped.
                    attributes.put(fa.getInteger("type"), fa.getString("description"));
                } catch (Throwable ex) {
                }
            }
        }
        return attributes;
    }

    @Override
    public Value2 getLinkedCustomer() {
        return null;
    }
}
