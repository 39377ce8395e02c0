package unnamed;

/**
 * Typ pola wyboru daty
 */
public enum DateFieldKind {
    PreciseDateTime, DateTime, Date, Time, Custom;
}
