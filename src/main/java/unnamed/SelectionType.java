/*
 * Lists the two kinds of selection entry: a date period or a plain selection.
 */
package unnamed;

public enum SelectionType {
    DATE_PERIOD,
    SELECTION;

}
