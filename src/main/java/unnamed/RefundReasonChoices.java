/*
 * Connects a list of five refund reasons to the refund kind of the editor's receipt. getIndex
 * turns the kind into a position, and setIndex writes a position back as a kind, so any of the
 * five kinds survives a round trip.
 */
package unnamed;

/**
 * Maps refund kinds to list positions 0 to 4; the order must match the texts in
 * ReceiptRefundEditor.refundKindLabels.
 */
class RefundReasonChoices
    implements IndexedSelector
{
    final ReceiptRefundEditor context;

    RefundReasonChoices(ReceiptRefundEditor editor)
    {
        this.context = editor;
    }

    @Override
    public StringSource getSource()
    {
        return new RefundReasonList(this);
    }

    @Override
    public int getIndex()
    {
        switch (this.context.receipt.getRefundKind())
        {
        case izwZwrotTowaru: 
            return 0;
        case izwUznaneReklamacje: 
            return 1;
        case izwOczywistePomylki: 
            return 2;
        case izwPotwierdzenieZwrotu: 
            return 3;
        case izwParagonNip450zl: 
            return 4;
        }
        // Any refund kind not listed above shows as position 0.
        return 0;
    }

    @Override
    public void setIndex(int index)
    {
        // An index outside 0 to 4 leaves the refund kind unchanged.
        switch (index)
        {
        case 0: 
            this.context.receipt.setRefundKind(RefundKind.izwZwrotTowaru);
            break;
        case 1: 
            this.context.receipt.setRefundKind(RefundKind.izwUznaneReklamacje);
            break;
        case 2: 
            this.context.receipt.setRefundKind(RefundKind.izwOczywistePomylki);
            break;
        case 3: 
            this.context.receipt.setRefundKind(RefundKind.izwPotwierdzenieZwrotu);
            break;
        case 4: 
            this.context.receipt.setRefundKind(RefundKind.izwParagonNip450zl);
        }
    }
}
