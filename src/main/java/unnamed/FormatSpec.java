/*
 * Print format whose only exposed state is whether it was cancelled.
 */
package unnamed;

public interface FormatSpec {

    boolean isCancelled();
}
