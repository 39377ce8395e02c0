package unnamed;

/**
 * Dialog content that reports whether it has been adjusted.
 */
public interface adjustment extends DialogContent {

   public boolean isAdjusted();
}
