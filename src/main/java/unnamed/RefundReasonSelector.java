/*
 * Edits the receipt's description, either by picking one of the reason texts given to the
 * constructor or by free text. getText reads back whatever text is stored.
 */
package unnamed;

class RefundReasonSelector
    implements StringEditor
{
    private StringSource reasons;
    final ReceiptRefundEditor context;

    public RefundReasonSelector(ReceiptRefundEditor editor, String[] reasonTexts)
    {
        this.context = editor;

        this.reasons = new StringArray();
        this.reasons = new StringArray(reasonTexts);
    }

    @Override
    public StringSource getSource()
    {
        return this.reasons;
    }

    @Override
    public void setIndex(int index)
    {
        // An index outside the list is ignored, and the description stays as it was.
        if ((index >= 0) && (index < this.reasons.count()))
            this.context.receipt.setDescription(this.reasons.getValue(index));
    }

    @Override
    public void setText(String reason)
    {
        this.context.receipt.setDescription(reason);
    }

    @Override
    public String getText()
    {
        return this.context.receipt.getDescription();
    }
}
