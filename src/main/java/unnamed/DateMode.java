/*
 * Choices of the report date selector; reloadData and DateModeListener switch on them.
 */
package unnamed;

enum DateMode {
  BY_DATE, TODAY, YESTERDAY
}
