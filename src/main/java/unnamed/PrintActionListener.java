package unnamed;

/**
 * Opens the print view matching the document type; unlisted types do nothing.
 */
class PrintActionListener implements CommandHandler
{
    final WasteDocumentEditor owner;

    PrintActionListener(final WasteDocumentEditor owner)
    {
        this.owner = owner;
    }

    @Override
    public void execute(BaseMainAppFrame context)
    {
        
        switch(owner.document.getDocType()) {
            case 1:
            case 13:
            case 15:
                // Receipt types 1, 13 and 15 share a viewer that also takes the type.
                ApplicationContext.getMainWindow().openReceipt(owner.document.getDocId(), owner.document.getDocType());
                break;
            case 8:
                ApplicationContext.getMainWindow().openInvoice(owner.document.getDocId());
                break;
            case 9:
                ApplicationContext.getMainWindow().openDocument(owner.document.getDocId(), false, false);
                break;
            case 12:
                ApplicationContext.getMainWindow().openCardDocument(owner.document.getDocId());
                break;
            case 14:
                // Type 14 opens inside the owner's session and passes its type.
                ApplicationContext.getMainWindow().openDocumentIn(owner.session, owner.document.getDocId(), owner.document.getDocType());
                break;
            default:
                break;
        }
    }
}
