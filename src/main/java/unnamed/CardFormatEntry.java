/*
 * Pairs a format with its owning list and a readOnly flag that starts as the format's isVisible
 * result.
 */
package unnamed;

class CardFormatEntry
{
    public FieldDescriptor cardFormat;
    boolean readOnly;
    final CardFormatList owner;

    public CardFormatEntry(CardFormatList owner, FieldDescriptor cardFormat)
    {
        this.owner = owner;
        this.readOnly = false;
        this.cardFormat = cardFormat;
        this.readOnly = this.cardFormat.isVisible();
    }
}
