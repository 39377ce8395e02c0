/*
 * Paints the panel editor's design surface: on each repaint it loads the current panel's
 * background again, draws it stretched or at natural size, then overlays the grid, the drag
 * rectangle and the resize handle, in that order, so later layers sit on top. setCurrentPanel and
 * setDragHighlight repaint at once, while setResizePoint and setDragMode only store state that
 * shows at the next repaint. The grid takes its cell size from the panel's sort order and its
 * offset and cell counts from the panel's location and size.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

/**
 * Drawing surface of the panel editor: the background colour or image of the current panel, its
 * grid, the rectangle of a drag in progress and the point of a resize.
 */
class DesignCanvas extends JPanel {

    private final Color gridColor;
    private final boolean showGrid;
    private ImageCache imageStore;
    private GroupDescriptor currentPanel;
    private Rectangle dragHighlight;
    private DragMode highlightMode = DragMode.none;
    private DragMode dragMode = DragMode.none;
    private Point resizePoint;

    DesignCanvas(Color background, Color gridColor, boolean showGrid) {
        // A null layout manager means any child component keeps the bounds it is given.
        super(null);
        setBackground(background);
        // Opaque, so super.paintComponent fills the background colour before the layers are drawn.
        setOpaque(true);
        this.gridColor = gridColor;
        this.showGrid = showGrid;
    }

    void setImageStore(ImageCache store) {
        this.imageStore = store;
    }

    void setCurrentPanel(GroupDescriptor panel) {
        this.currentPanel = panel;
        // Switching panels drops the previous panel's highlight and resize point so they are not
        // painted over the new one.
        this.dragHighlight = null;
        this.resizePoint = null;
        repaint();
    }

    /**
     * A null rectangle clears the highlight.
     */
    void setDragHighlight(Rectangle bounds, DragMode mode) {
        this.dragHighlight = bounds;
        this.highlightMode = mode;
        repaint();
    }

    void setResizePoint(Point point) {
        this.resizePoint = point;
    }

    void setDragMode(DragMode mode) {
        this.dragMode = mode;
    }

    DragMode getDragMode() {
        return dragMode;
    }

    /**
     * The background image key of a panel: a "?" prefix names an image of the store, a leading "/"
     * a resource, anything else a file.
     */
    private Image loadBackground(String code) {
        if (code == null || code.length() == 0) {
            return null;
        }
        try {
            if (code.startsWith("?")) {
                // The "?" is stripped before the store lookup; without a store the panel gets no
                // image.
                return imageStore == null ? null : (BufferedImage) imageStore.get(code.substring(1), true);
            }
            if (code.startsWith("/")) {
                URL url = getClass().getResource(code);
                return url == null ? null : ImageIO.read(url);
            }
            return ImageIO.read(new File(code));
        } catch (Exception ex) {
            return null;
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (currentPanel == null) {
            return;
        }
        Image image = loadBackground(currentPanel.getCode());
        if (image != null) {
            if (currentPanel.isVisible()) {
                // auto size: the image is stretched over the whole canvas
                g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
            } else {
                // Natural size, anchored at the top-left corner.
                g.drawImage(image, 0, 0, this);
            }
        }
        // The sort order is the grid cell size in pixels; zero or less draws no grid.
        int square = currentPanel.getSortOrder();
        if (showGrid && square > 0) {
            Point offset = currentPanel.getLocation();
            int ox = offset == null ? 0 : offset.x;
            int oy = offset == null ? 0 : offset.y;
            Dimension cells = currentPanel.getSize();
            // Without a panel size the counts fill the canvas: a 400x300 canvas with square 20
            // gives 20 columns and 15 rows, and the <= loops draw 21 vertical and 16 horizontal
            // lines around them.
            int cols = cells == null ? getWidth() / square : cells.width;
            int rows = cells == null ? getHeight() / square : cells.height;
            g.setColor(gridColor);
            for (int c = 0; c <= cols; c++) {
                g.drawLine(ox + c * square, oy, ox + c * square, oy + rows * square);
            }
            for (int r = 0; r <= rows; r++) {
                g.drawLine(ox, oy + r * square, ox + cols * square, oy + r * square);
            }
        }
        if (dragHighlight != null) {
            // Blue marks a resize; any other mode is red.
            g.setColor(highlightMode == DragMode.resize ? Color.BLUE : Color.RED);
            // drawRect covers width+1 by height+1 pixels, so subtracting one keeps the outline
            // inside the bounds.
            g.drawRect(dragHighlight.x, dragHighlight.y, dragHighlight.width - 1, dragHighlight.height - 1);
        }
        if (resizePoint != null && dragMode == DragMode.resize) {
            g.setColor(Color.BLUE);
            // A 7x7 handle centred on the point, from x-3 to x+3; shown only while the drag mode
            // is resize.
            g.fillRect(resizePoint.x - 3, resizePoint.y - 3, 7, 7);
        }
    }
}
