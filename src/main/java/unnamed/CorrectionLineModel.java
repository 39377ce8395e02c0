package unnamed;

/**
 * Line data of a correction receipt (ReceiptDocumentBuilder) by row, as its item view reads it:
 * the line's description, storage location, category and product group name.
 */
class CorrectionLineModel {

    final ReceiptDocumentBuilder owner;

    CorrectionLineModel(ReceiptDocumentBuilder owner) {
        this.owner = owner;
    }

    String getDescription(int row) {
        return owner.document.getItem(row).getDescription();
    }

    /** No line of the document holds a storage location, so there is none. */
    String getLocationName(int row) {
        return null;
    }

    LineRecord getRecord(int row) {
        return new LineRecord(owner.document.getItem(row));
    }

    /** Name of the product group of the line's product. */
    String getGroupName(int row) {
        return owner.document.getItem(row).getProduct().getGroupName();
    }

    /**
     * One line of the document as a record.
     */
    static class LineRecord {
        final LineItem2 line;

        LineRecord(LineItem2 line) {
            this.line = line;
        }

        /** No line data holds a category name, so there is none. */
        String getCategory() {
            return null;
        }
    }
}
