/*
 * Extends ActionFactory with two-flag configuration and a lookup that returns a CompletionWaiter.
 */
package unnamed;

public interface ExportSession2 extends ActionFactory {

    void configure(boolean synchronous, boolean promotions);

    CompletionWaiter findProduct(String query);

}
