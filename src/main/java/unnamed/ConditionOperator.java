/*
 * Names the two logical joins, AND and OR.
 */
package unnamed;

public enum ConditionOperator {
  AND,
  OR;

}
