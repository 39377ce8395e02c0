/*
 * Save-as-receipt command; it delegates to the editor's isLotTypeDocument, which accepts the
 * document as a receipt.
 */
package unnamed;

class SaveAsReceiptAction implements CommandHandler
{
    final WasteDocumentEditor owner;

    SaveAsReceiptAction(final WasteDocumentEditor owner)
    {
        this.owner = owner;
    }

    @Override
    public void execute(BaseMainAppFrame context)
    {
        owner.isLotTypeDocument();
    }
}
