/*
 * Three confirmation settings: none, yes with a warning, and yes.
 */
package unnamed;

public enum ConfirmMode
{NO, YES_WARNING, YES}
