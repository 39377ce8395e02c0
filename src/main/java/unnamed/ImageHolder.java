/*
 * Wraps one Image in a final field that is set at construction and returned as-is by getImage.
 */
package unnamed;

import java.awt.Image;

public class ImageHolder {
    public Image getImage() {
        return image;
    }
    private final Image image;

    public ImageHolder(Image image) {
        this.image = image;
    }
}
