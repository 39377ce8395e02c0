package unnamed;

/**
 * Column kinds of DayStatusTableModel.
 */
enum ColumnKind {

    /**
     * Fills unused slots of the column array.
     */
    NONE,               //column type not defined

    NAME,
    OPEN_OF_DAY,
    END_OF_DAY,
    CASH,
    SUBS,
    PayIn,
    PayOut,
    Counter,

    PartClearing
}
