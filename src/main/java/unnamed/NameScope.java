/*
 * Chooses which name a resolver returns: the operation's category or its name.
 */
package unnamed;

public enum NameScope
{
  OPERATION_CATEGORY,
  OPERATION_NAME
}
