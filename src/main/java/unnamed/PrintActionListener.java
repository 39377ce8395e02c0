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
        
        switch(owner.parentView.getDocumentType()) {
            case 1:
            case 13:
            case 15:
                // Receipt types 1, 13 and 15 share a viewer that also takes the type.
                ApplicationContext.getMainWindow().openReceipt(owner.parentView.getId(), owner.parentView.getDocumentType());
                break;
            case 8:
                ApplicationContext.getMainWindow().openInvoice(owner.parentView.getId());
                break;
            case 9:
                ApplicationContext.getMainWindow().openDocument(owner.parentView.getId(), false, false);
                break;
            case 12:
                ApplicationContext.getMainWindow().openCardDocument(owner.parentView.getId());
                break;
            case 14:
                // Type 14 opens inside the owner's session and passes its type.
                ApplicationContext.getMainWindow().openDocumentIn(owner.session, owner.parentView.getId(), owner.parentView.getDocumentType());
                break;
            default:
                break;
        }
    }
}
