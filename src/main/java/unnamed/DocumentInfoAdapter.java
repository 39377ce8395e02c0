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
    public DocumentEditType getEditType() {
        return DocumentEditType.edtZamowienieWewnetrzne;
    }

    @Override
    public String getTitle() {
        return document.controller.getTitle();
    }

    @Override
    public String getSubtitle() {
        return "";
    }

    @Override
    public String getFooter() {
        return "";
    }

    @Override
    public CalendarDate getDocumentDate() {
        // Gives the current time on each call, not a stored document date, so two calls can
        // differ.
        return DateFactory.now();
    }

    @Override
    public Integer getNumber() {
        return document.controller.getDocNumber();
    }

    @Override
    public Integer getFirstPosition() {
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
    public CalendarDate getDueDate() {
        // Calls itself with no exit condition, so any call ends in StackOverflowError.
        return getDueDate();
    }

    @Override
    public String getReference() {
        return "";
    }

    @Override
    public boolean isPaid() {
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
    public String getPartner() {
        return "";
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public String getNote() {
        return "";
    }

    @Override
    public String getPlace() {
        return "";
    }

    @Override
    public String getContact() {
        return "";
    }

    @Override
    public String getPhone() {
        return "";
    }

    @Override
    public String getEmail() {
        return "";
    }

    @Override
    public String getCity() {
        return "";
    }

    @Override
    public String getStreet() {
        return "";
    }

    @Override
    public String getPostCode() {
        return "";
    }

    @Override
    public String getCountry() {
        return "";
    }

    @Override
    public String getTaxId() {
        return "";
    }

    @Override
    public String getBankAccount() {
        return "";
    }

    @Override
    public String getComment() {
        return "";
    }

    @Override
    public String getCode() {
        return "";
    }

    @Override
    public String getExternalRef() {
        return "";
    }

    @Override
    public String getSourceRef() {
        return "";
    }

    @Override
    public int getLineCount() {
        return document.controller.getSize();
    }

    @Override
    public DocumentData getLineAt(int position) throws ImportException2 {
        // Reads every field of the line at once. Any failure comes out as ImportException2.
        return new DocumentLineItem(document, position);
    }

    @Override
    public void clearLines() {
    }

    @Override
    public CalendarDate getCreatedDate() {
        return DateFactory.now();
    }

    @Override
    public String getSourceText() {
        return document.controller.getDescriptionText();
    }

    @Override
    public boolean isPrinted() {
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
    public boolean isCompleted() {
        boolean result = false;
        try {
            if (document.controller.getSize() > 0)
                result = document.controller.getItemEditor(0).isCompleted();
        } catch (Throwable ex) {
        }
        return result;
    }

    @Override
    public HashMap getAttributes() {
        // Built once, on first use, then cached. Later changes to the controller's records are not
        // picked up.
        if (attributes == null) {
            attributes = new HashMap();
            ValueList3 records = document.controller.getRecords();
            for (int i = 0; i < records.size(); i++) {
                try {
                    FieldAccessor fa = (FieldAccessor) records.get(i);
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
    public Value2 getParentId() {
        return null;
    }
}
