/*
 * Tracks a resize gesture across press, drag and release using two fields. The press records which
 * edge was grabbed, each drag moves the outline shown on the canvas, and the release clears the
 * highlight and writes the size in cells into the key.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Resizes a key by dragging its right edge, bottom edge or bottom right corner. While dragging the
 * canvas shows the new outline; on release the size is rounded to whole grid cells (at least one)
 * and the view rebuilt.
 */
class ButtonResizeListener extends MouseAdapter {
    final CardPanelButton2 view;
    /**
     * Set on press and reset to none on release, so drag and release events with no resize press
     * behind them are ignored.
     */
    private ResizeEdge edge = ResizeEdge.none;
    /**
     * Pixel bounds of the new outline; null until a resize press, and again after release.
     */
    private Rectangle outline = null;

    ButtonResizeListener(CardPanelButton2 view) {
        this.view = view;
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        switch (view.getResizeEdge(e)) {
            case both:
                e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
                break;
            case horizontal:
                e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
                break;
            case vertical:
                e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR));
                break;
            default:
                e.getComponent().setCursor(Cursor.getDefaultCursor());
                break;
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // Only the left button starts a resize.
        if (e.getButton() != MouseEvent.BUTTON1) {
            return;
        }
        edge = view.getResizeEdge(e);
        if (edge != ResizeEdge.none) {
            outline = view.getButton().getBounds();
            view.page.getCanvas().setDragMode(DragMode.resize);
        }
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        if (edge == ResizeEdge.none || outline == null) {
            return;
        }
        Rectangle b = view.getButton().getBounds();
        // The pointer's x becomes the width, at least 1 pixel; a vertical-only resize keeps the
        // current width, and a horizontal-only one keeps the height.
        int w = (edge == ResizeEdge.vertical) ? b.width : Math.max(1, e.getX());
        int h = (edge == ResizeEdge.horizontal) ? b.height : Math.max(1, e.getY());
        outline = new Rectangle(b.x, b.y, w, h);
        view.page.getCanvas().setDragHighlight(outline, DragMode.resize);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (edge == ResizeEdge.none) {
            return;
        }
        edge = ResizeEdge.none;
        view.page.getCanvas().setDragMode(DragMode.none);
        view.page.getCanvas().setDragHighlight(null, DragMode.none);
        if (outline == null) {
            return;
        }
        LayoutManager layout = view.page.getCanvas().getLayout();
        // Without a CellGridLayout the cell size is 0, and then the key's size is left unchanged,
        // though the view is still refreshed.
        int cell = (layout instanceof CellGridLayout) ? ((CellGridLayout) layout).getCellSize() : 0;
        if (cell > 0) {
            // rounded to the nearest whole cell, never below one cell
            int cw = Math.max(1, (outline.width + cell / 2) / cell);
            // With a 40-pixel cell, a height of 100 gives (100 + 20) / 40 = 3 cells, and a height
            // of 10 gives 0, which is raised to 1.
            int ch = Math.max(1, (outline.height + cell / 2) / cell);
            view.item.setSize(new Dimension(cw, ch));
        }
        outline = null;
        view.page.refreshView();
    }
}
