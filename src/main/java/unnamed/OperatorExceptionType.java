/*
 * Kinds of missing operator data reported by OperatorException2.
 */
package unnamed;

public enum OperatorExceptionType
{
  NONE,
  NUMBER_NOT_DEFINED,
  IDCARDCODE_NOT_DEFINED
}
