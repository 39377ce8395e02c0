/*
 * Offers a single choice, labelled by a bundle text, for the refund kind of the editor's receipt.
 */
package unnamed;

class ReceiptGiftChoices
    implements IndexedSelector
{
    String[] labels;
    final ReceiptRefundEditor context;

    ReceiptGiftChoices(ReceiptRefundEditor editor)
    {
        this.context = editor;
        this.labels = new String[] { Messages.getBundle().getString("TReceiptRefundEditor.Dokument_przychodowy_fiskalne_wydanie_prezentu") };
    }

    @Override
    public StringSource getSource()
    {
        return new StringListModel(this);
    }

    @Override
    public int getIndex()
    {
        // Every refund kind maps to index 0, the only entry in labels.
        switch (this.context.receipt.getRefundKind())
        {
        case izwZwrotTowaru: 
            return 0;
        }
        return 0;
    }

    @Override
    public void setIndex(int index)
    {
        // Only index 0 sets the kind, to izwZwrotTowaru; any other index leaves the receipt
        // unchanged.
        switch (index)
        {
        case 0: 
            this.context.receipt.setRefundKind(RefundKind.izwZwrotTowaru);
            break;
        }
    }
}
