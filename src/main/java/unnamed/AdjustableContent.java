/*
 * Lets dialog content report whether it has been adjusted.
 */
package unnamed;

public interface AdjustableContent extends DialogContent {

   public boolean isAdjusted();
}
