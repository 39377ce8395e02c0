/*
 * Outcome a dialog stores in its result field before it closes.
 */
package unnamed;

public enum ChooseResult {
    OK,
    FROM_LIST,
    CANCEL
}
