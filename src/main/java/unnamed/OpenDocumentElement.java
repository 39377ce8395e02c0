/*
 * Labeled entry holding what OpenDocumentAction needs, namely the title, owner state and document
 * type; getSource builds a new action each time, and getLabel returns the caption.
 */
package unnamed;

class OpenDocumentElement implements Labeled {

    /**
     * The action uses it both for the print callback and as the error dialog heading.
     */
    final String title;
    final ReceiptState owner;
    final DeliveryDocumentType documentType;
    final String caption;

    OpenDocumentElement(String title, final ReceiptState owner, final DeliveryDocumentType documentType, String caption) {
        this.title = title;
        this.owner = owner;
        this.documentType = documentType;
        this.caption = caption;
    }

    @Override
    public CommandHandler getSource() {
        return new OpenDocumentAction(this);
    }

    @Override
    public String getLabel() {
        return caption;
    }
}
