/*
 * Supplies the refund-kind labels from ReceiptRefundEditor.refundKindLabels. getValue indexes that
 * array directly, so an out-of-range index throws ArrayIndexOutOfBoundsException.
 */
package unnamed;

class RefundReasonList
    implements StringSource
{
    final RefundReasonChoices owner;

    RefundReasonList(RefundReasonChoices choices)
    {
        this.owner = choices;
    }

    @Override
    public int count()
    {
        return ReceiptRefundEditor.refundKindLabels.length;
    }

    @Override
    public String getValue(int index)
    {
        return ReceiptRefundEditor.refundKindLabels[index];
    }
}
