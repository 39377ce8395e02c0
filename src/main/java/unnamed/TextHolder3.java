/*
 * Exposes a TextSource and whether the holder is ready.
 */
package unnamed;

public interface TextHolder3 {
    TextSource getSource();
    
    boolean isReady();
}
