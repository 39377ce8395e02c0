package unnamed;

public interface LineFactory {

    /**
     * Finds the VAT rate of a product at a date.
     */
    public VatRate5 findVatRate(CalendarDate date, ItemInfo record);

}
