/*
 * Exposes one integer count through getCount, without extending PatternPart.
 */
package unnamed;

public interface CountProvider {
   public int getCount();
}
