/*
 * A single yes/no test that callers query through isSatisfied.
 */
package unnamed;

interface BooleanCondition {
  boolean isSatisfied();
}
