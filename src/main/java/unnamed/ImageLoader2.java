/*
 * Loads a product image from a URL into the owning ReceiptPanel, as a Runnable. run first tries
 * baseUrl plus the primary name. If that yields no image and the names differ, it tries the
 * fallback name. The result goes into owner.cachedImage, and a loaded image is wrapped in a new
 * ImagePanel that replaces the contents of productImagePanel.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.net.URL;

import javax.imageio.ImageIO;

class ImageLoader2 implements Runnable {

    final ReceiptPanel owner;

    String baseUrl = "";
    String primaryName = "";
    String fallbackName = "";

    /**
     * Standard constructor.
     */
    public ImageLoader2(ReceiptPanel owner, String baseurl, String primaryname, String fallbackname) {
        this.owner = owner;
        this.baseUrl = baseurl;
        this.primaryName = primaryname;
        this.fallbackName = fallbackname;
    }

    /**
     * Loads the product image from URL
     */
    @Override
    public void run() {
        try {
            owner.cachedImage = ImageIO.read(new URL(baseUrl + primaryName));

            // Equal names skip a second, identical request.
            if ((owner.cachedImage == null) && (!primaryName.equals(fallbackName))) {
                owner.cachedImage = ImageIO.read(new URL(baseUrl + fallbackName));
            }
            if (owner.cachedImage == null) {
                return;
            }
            Dimension dimension = owner.productImagePanel.getSize();
            // A 0×0 panel has no size yet, so the image's own size is used; for example, a 320×240
            // image gives a 320×240 panel.
            if ((dimension.getWidth() == 0.0) && (dimension.getHeight() == 0.0)) {
                dimension = new Dimension(owner.cachedImage.getWidth(), owner.cachedImage.getHeight());
            }
            owner.cardTable = ImagePanel.create((int) dimension.getWidth(), (int) dimension.getHeight(), true);
            owner.cardTable.setBackground(Color.WHITE);

            owner.cardTable.setImage(owner.cachedImage, false);
            owner.cardTable.setDimensions((int) dimension.getWidth(), (int) dimension.getHeight());

            owner.productImagePanel.removeAll();
            owner.productImagePanel.add(owner.cardTable, BorderLayout.CENTER);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
