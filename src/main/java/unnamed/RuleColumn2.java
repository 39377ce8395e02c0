/*
 * Column identifiers for the rule table; RuleTableModel switches on them for headers, widths, cell
 * values and sorting.
 */
package unnamed;

public enum RuleColumn2 {
    LP, ID, NAME, TYPE, PRIORITY, DATE_FROM, DATE_TO, QUANTITY, DISCOUNT
}
