/*
 * A parameterless hook that a column calls after its width changes.
 */
package unnamed;

abstract interface FlagCallback
{
  public abstract void execute();
}
