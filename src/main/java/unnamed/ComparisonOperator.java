/*
 * Operators stored with each condition value, from equality checks to CONTAINS.
 */
package unnamed;

public enum ComparisonOperator {
    EQ, NOTEQ, GT, LT, GTE, LTE, CONTAINS
}
