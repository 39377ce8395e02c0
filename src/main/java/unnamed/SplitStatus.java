package unnamed;

/**
 * Outcome of a calculation step over receipt line items.
 */
public enum SplitStatus {

    // calculation has to be repeated
    PRZELICZ_JESZCZE_RAZ,
    // the line item should be split
    ROZBIJ,
    // the line item could not be split
    NIE_UDALO_ROZBIC_SIE_POZYCJI,
    // calculation is complete
    PRZELICZONO

}
