/*
 * Kind of a recorded operation: a comment or a value change.
 */
package unnamed;

public enum OperationKind {
    Comment,
    ChangeValue
}
