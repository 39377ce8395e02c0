/*
 * Three levels, NO, WARNING and YES, that CardRules returns for each check.
 */
package unnamed;

public enum RiskLevel {
	NO, WARNING, YES
}
