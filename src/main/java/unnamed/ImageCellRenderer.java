/*
 * Table cell renderer that draws a BufferedImage centered in the cell. One panel instance serves
 * every cell: getTableCellRendererComponent stores that cell's image and returns this, and the
 * table then paints it at the cell's size.
 */
package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class ImageCellRenderer extends JPanel
                        implements TableCellRenderer {

	/*
	 * Wyświetlanie obrazków w komórkach
	 */

    BufferedImage
        image = null;

    @Override
    public Component getTableCellRendererComponent(JTable table,
                            Object value,
                            boolean isSelected,
                            boolean hasFocus,
                            int row,
                            int column) {    

        // The cell value must be a BufferedImage or null; null leaves nothing drawn.
        BufferedImage 
            image = (BufferedImage)value;

        if (image != null)
            this.image = image;
        else
            this.image = null;    

        return this;
    }

    @Override
    public void update(Graphics g) {
        paint(g);
    }

    @Override
    public void paint(Graphics g) {

        if (image != null) {

            int
                width = getWidth(),
                height = getHeight(),
                imageWidth,
                imageHeight,
                left,
                top;

            // Each axis is clamped to the cell on its own, so an oversized image can be scaled
            // unevenly; e.g. an 80x60 image in a 100x40 cell is drawn 80x40 at (10, 0).
            if (image.getWidth() > width)
                imageWidth = width;
            else 
                imageWidth = image.getWidth();

            if (image.getHeight() > height)
                imageHeight = getHeight();
            else
                imageHeight = image.getHeight();

            left = (width - imageWidth) / 2;
            top = (height - imageHeight) / 2;

            g.drawImage(image,
                        left,
                        top,
                        imageWidth,
                        imageHeight,
                        this);
        }
    }
}
