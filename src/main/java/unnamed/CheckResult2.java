/*
 * Outcome values that CardRules.getOutcome returns: NO, YES or WARNING.
 */
package unnamed;

public enum CheckResult2 {
	NO, YES, WARNING
}
