/*
 * Kinds of operator editing failure; OperatorEditingException maps each to a localized message and
 * NONE to an empty one.
 */
package unnamed;

public enum OperatorEditingError
{
  NONE,
  NAME_MUST_BE_PRESENT,
  DB_SAVE_ERROR,
  OPERATOR_LIST_IS_READ_ONLY,
  OPERATOR_IS_READ_ONLY,
  NO_OPERATOR_IS_SELECTED,
  DB_DELETE_ERROR,
  OPERATOR_NAME_READ_ERROR,
  OPERATOR_MANAGER_MUST_BE_SET
}
