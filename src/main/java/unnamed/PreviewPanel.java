/*
 * Draws a preview panel of preferred size 150x150 that shows either a line of text or an image
 * scaled down and centered. setImage and setText each clear the other, so at most one of them is
 * drawn.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

class PreviewPanel extends JPanel {

    private BufferedImage image;
    private String text;

    final ImageManagerPanel owner;

    public PreviewPanel(ImageManagerPanel owner) {
        super();
        this.owner = owner;
        setPreferredSize(new Dimension(150, 150));
    }

    public void paint(Graphics g) {
        // paint is overridden without calling super, so the background is filled by hand before
        // anything is drawn.
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        if (text != null) {
            g.setColor(Color.BLACK);
            g.drawString(text, 10, 10);
        }
        if (image != null) {
            // obrazek zmniejszony do rozmiarów min potrzebnych i wyśrodkowany
            double exponent = 1.0;

            // The image is scaled only when it is larger than the panel in some dimension, and the
            // ratio is taken along the side that overflows by more pixels.
            if ((image.getWidth() > getWidth()) || (image.getHeight() > getHeight())) {
                if ((image.getWidth() - getWidth()) > (image.getHeight() - getHeight())) {
                    // For example, a 300x200 image in a 150x150 panel overflows by 150 against 50,
                    // so exponent is 2 and the image is drawn at 150x100.
                    exponent = (double) image.getWidth() / (double) getWidth();
                } else {
                    exponent = (double) image.getHeight() / (double) getHeight();
                }
            }
            // wymiary efektywne
            double width = (double) image.getWidth() / exponent;
            double height = (double) image.getHeight() / exponent;
            // wyśrodkowanie
            int x = 0;
            int y = 0;
            // An offset stays 0 on an axis that the scaled image fills; in the example above y
            // becomes (150-100)/2 = 25.
            if (width < getWidth()) {
                x = (getWidth() - (int) width) / 2;
            }
            if (height < getHeight()) {
                y = (getHeight() - (int) height) / 2;
            }
            g.drawImage(image, x, y, (int) width, (int) height, null);
        }
    }

    public void setImage(BufferedImage image) {
        this.image = image;
        this.text = null;
    }

    public void setText(String text) {
        this.text = text;
        this.image = null;
    }

}
