/*
 * Maps image-source calls onto a CurrencyItem: the path is stored as the item's name, and images
 * are read from and stored in the item.
 */
package unnamed;

import java.awt.image.BufferedImage;

class ImageSourceAdapter implements ImageSource {

    private CurrencyItem target = null;
    private boolean closed = false;

    public ImageSourceAdapter(CurrencyItem target) {
        this.target = target;
    }

    @Override
    public void setPath(String value) {
        target.setName(value);
    }

    @Override
    public BufferedImage loadImage() {
        return target.getImage();
    }

    @Override
    public void saveImage(BufferedImage image) {
        target.setImage(image);
    }

    /**
     * Only sets the local flag; the target item is left unchanged.
     */
    @Override
    public void clear() {
        closed = true;
    }
}
