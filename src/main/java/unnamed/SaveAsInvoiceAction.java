/*
 * Save-as-invoice command; it delegates to the editor's saveComment, which opens the VAT invoice
 * dialog.
 */
package unnamed;

class SaveAsInvoiceAction implements CommandHandler
{
    final WasteDocumentEditor owner;

    SaveAsInvoiceAction(final WasteDocumentEditor owner)
    {
        this.owner = owner;
    }

    @Override
    public void execute(BaseMainAppFrame context)
    {
        owner.saveComment();
    }
}
