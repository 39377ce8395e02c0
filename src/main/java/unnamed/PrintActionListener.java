/*
 * Reprints the viewed document and picks the main window's reprint call by the view's document
 * type.
 */
package unnamed;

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
                // Receipt types 1, 13 and 15 share a reprint call that also takes the type.
                ApplicationContext.getMainWindow().reprintDocument(owner.parentView.getId(), owner.parentView.getDocumentType());
                break;
            // Type 8 uses the receipt-correction call, type 9 the invoice-to-receipt call with
            // both flags false, and type 12 the correction-invoice call; each passes only the id.
            case 8:
                ApplicationContext.getMainWindow().reprintReceiptCorrection(owner.parentView.getId());
                break;
            case 9:
                ApplicationContext.getMainWindow().reprintInvoiceToReceipt(owner.parentView.getId(), false, false);
                break;
            case 12:
                ApplicationContext.getMainWindow().reprintCorrectionInvoice(owner.parentView.getId());
                break;
            case 14:
                // Type 14 reprints the WZ inside the owner's session and passes its type.
                ApplicationContext.getMainWindow().reprintWZ(owner.session, owner.parentView.getId(), owner.parentView.getDocumentType());
                break;
            // Any type not listed, including 0, does nothing and shows no message.
            default:
                break;
        }
    }
}
