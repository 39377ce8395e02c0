/*
 * Exposes a CardFormat's six mask strings as a CardFormatView by reading the format's fields on
 * each call, so it always shows the format's current values. Each getter returns a new String
 * instance.
 */
package unnamed;

class CardFormatMasks implements CardFormatView
{
    final CardFormat format;

    CardFormatMasks(CardFormat cardFormat)
    {
        this.format = cardFormat;
    }

    @Override
    public String getCustomerCode()
    {
        return new String(this.format.employeeMask);
    }

    @Override
    public String getDiscount()
    {
        return new String(this.format.discountMask);
    }

    @Override
    public String getMask()
    {
        return new String(this.format.mask);
    }

    @Override
    public String getPrefix()
    {
        return new String(this.format.prefix);
    }

    @Override
    public String getExpiry()
    {
        return new String(this.format.dateMask);
    }

    @Override
    public String getCheckDigits()
    {
        return new String(this.format.controlMask);
    }
}
