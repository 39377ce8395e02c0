/*
 * Outcome of a prompt: whether it was cancelled and the values entered.
 */
package unnamed;

public interface CallbackResult
{
    boolean isCancelled();
    CallbackData[] getResults();
}
