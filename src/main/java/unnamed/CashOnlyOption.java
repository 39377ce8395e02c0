/*
 * Three-way setting: no, yes, or yes limited to cash only.
 */
package unnamed;

public enum CashOnlyOption {
  NO, YES, YES_ONLY_CASH
}
