package unnamed;

import javax.swing.ImageIcon;

/**
 * Provides icons for keyboard keys
 *
 */
public interface KeyIconProvider2
{
    /**
     * Gets an icon for the specified key of this size
     * 
     * @param key the key
     * @param maxSize the maximum width/height in pixels
     * @param pressed whether the key is pressed or unpressed
     * @return an icon or null or not available
     */
    public ImageIcon getKeyIcon(KeyboardKey key, int maxSize, boolean pressed);
}
