package unnamed;

public interface LineFactory {

    /**
     * Creates a line entry for a product at a date.
     */
    public VatRate5 createLine(CalendarDate date, ItemInfo record);

}
