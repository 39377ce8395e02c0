/*
 * Keeps one scaled image of the chooser's selected file and paints it centred; propertyChange
 * rebuilds it on each selection change and then repaints.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JFileChooser;

/**
 * File chooser accessory that shows a thumbnail of the file selected in the chooser; files that
 * are not readable images show nothing.
 */
class FileChooserAccessory extends JComponent implements PropertyChangeListener {

    private static final int SIZE = 150;
    private Image thumbnail = null;

    FileChooserAccessory() {
        setPreferredSize(new Dimension(SIZE, SIZE));
    }

    public void propertyChange(PropertyChangeEvent e) {
        // Changes to other chooser properties leave the thumbnail as it is.
        if (!JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(e.getPropertyName())) {
            return;
        }
        // Cleared first, so a directory, a null selection or a failed read shows nothing.
        thumbnail = null;
        File file = (File) e.getNewValue();
        if (file != null && file.isFile()) {
            try {
                BufferedImage image = ImageIO.read(file);
                // ImageIO.read returns null for formats it cannot decode.
                if (image != null) {
                    // Scaled to fit the square, keeping the aspect ratio.
                    if (image.getWidth() >= image.getHeight()) {
                        // A size of -1 keeps the aspect ratio, so 600x300 becomes 150x75, and an
                        // image 100 pixels wide is not enlarged.
                        thumbnail = image.getScaledInstance(Math.min(SIZE, image.getWidth()), -1, Image.SCALE_FAST);
                    } else {
                        thumbnail = image.getScaledInstance(-1, Math.min(SIZE, image.getHeight()), Image.SCALE_FAST);
                    }
                }
            } catch (IOException ex) {
                thumbnail = null;
            }
        }
        repaint();
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (thumbnail != null) {
            // Centres the thumbnail; Math.max keeps it at the top-left edge when it is larger than
            // the component.
            int x = Math.max(0, (getWidth() - thumbnail.getWidth(null)) / 2);
            int y = Math.max(0, (getHeight() - thumbnail.getHeight(null)) / 2);
            g.drawImage(thumbnail, x, y, this);
        }
    }
}
