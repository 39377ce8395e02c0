/*
 * Drives grid editing on the canvas with the mouse, and only while the current panel's sort mode
 * is Auto. A primary press on the resize handle or inside the grid starts a resize or a move,
 * drags update the grid size or offset and refresh the view, and a release ends the gesture. The
 * wheel changes the square size, and plain moves update the cursor. The press fixes dragMode,
 * dragStart and originalOrigin, which the later drag events read.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

class LayoutMouseHandler extends MouseAdapter {
	
	/**
	 * Gesture state: the mode set on press and reset on release, the press point, and the panel
	 * location taken when a move starts.
	 */
	private DragMode dragMode = DragMode.none;
	private Point dragStart = new Point(0, 0);
	private Point originalOrigin = new Point(0, 0);
	final CardPanelsManager controller;
	
	LayoutMouseHandler(CardPanelsManager controller) {
		this.controller = controller;
	}

    @Override
    public void mousePressed(MouseEvent event) {
        // Only the primary button starts a gesture; drag, move and release apply the same Auto
        // sort-mode check.
        if (event.getButton() != MouseEvent.BUTTON1) return;
        
        if (controller.currentPanel.getSortMode() != SortMode2.Auto)
        	return;

        DragMode mode = hitTest(event);
        if (mode != DragMode.none) {
            dragMode = mode;
            dragStart = event.getPoint();
            if (mode == DragMode.resize)
                controller.canvas.setResizePoint(event.getPoint());
            
            // The move baseline is the location at press time, so each drag event measures from it
            // and deltas do not accumulate.
            if (mode == DragMode.move)
            	originalOrigin = controller.currentPanel.getLocation();
            controller.canvas.setDragMode(mode);
            controller.canvas.repaint();
        }
    }
    
    @Override
    public void mouseDragged(MouseEvent event) {
    	if (controller.currentPanel.getSortMode() != SortMode2.Auto)
        	return;
    	
        if (dragMode == DragMode.resize) {
        	Dimension s = controller.currentPanel.getSettings().getSize();
            int t = controller.currentPanel.getSortOrder();
            int x0 = controller.currentPanel.getLocation().x;
            int y0 = controller.currentPanel.getLocation().y;
            int x = event.getPoint().x < x0 + t ? x0 + t : event.getPoint().x;
            int y = event.getPoint().y < y0 + t ? y0 + t : event.getPoint().y;
            // The pointer is held at or beyond t times the settings size from the origin, so the
            // grid never shrinks below that size. With x0 = 10, t = 20 and a width of 2, a pointer
            // at x = 30 is moved to 50.
            int wtf = event.getPoint().x < x0 + t * s.width ? x0 + t * s.width : x;
            int wtf2 = event.getPoint().y < y0 + t * s.height ? y0 + t * s.height : y;
            Point p2 = new Point(wtf, wtf2);
            controller.canvas.setResizePoint(p2);

            // Rounds to the nearest whole cell: x0 = 10, t = 20 and p2.x = 75 give (65 + 10) / 20
            // = 3 cells.
            Dimension ss = new Dimension(
        		(p2.x - x0 + t / 2) / t, 
        		(p2.y - y0 + t / 2) / t);
            
            controller.currentPanel.setGridSize(ss);
            controller.refreshView();
        } else if (dragMode == DragMode.move) {
        	int x0 = originalOrigin.x;
            int y0 = originalOrigin.y;
            Point dragDeltaSpan = new Point(event.getPoint().x - dragStart.x, event.getPoint().y - dragStart.y);
            
            int xNew = x0 + dragDeltaSpan.x;
            int yNew = y0 + dragDeltaSpan.y;
            // The new offset is the baseline plus the pointer travel, clamped at 0: a baseline of
            // (40, 40), a press at (100, 100) and a drag to (50, 80) give (-10, 20), which becomes
            // (0, 20).
            if (xNew < 0) xNew = 0;
            if (yNew < 0) yNew = 0;

            controller.currentPanel.setGridOffset(new Point(xNew, yNew));
            controller.refreshView();
        }
    }
    
    @Override
    public void mouseMoved(MouseEvent event) {
    	if (controller.currentPanel.getSortMode() != SortMode2.Auto)
        	return;
    	updateCursor(event);
    }
    
	private void updateCursor(MouseEvent event) {
		switch (hitTest(event)) {
		case resize:
			event.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			break;
		case move:
			event.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
			break;
		default:
			event.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			break;
		}
	}

    @Override
    public void mouseReleased(MouseEvent event) {
    	if (controller.currentPanel.getSortMode() != SortMode2.Auto)
        	return;
        if (dragMode == DragMode.resize)
            controller.canvas.setResizePoint((Point) null);
        dragMode = DragMode.none;
        controller.canvas.setDragMode(DragMode.none);
        controller.canvas.repaint();
    }
    
    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
    	// The wheel is ignored during a drag but not checked against the sort mode.
    	if (dragMode != DragMode.none)
    		return;
    	int change = e.getWheelRotation();
    	int ss = controller.getCurrentPanel().getSortOrder();
    	// Changes that would leave the value at 8 or below are dropped: 9 with a rotation of -1
    	// stays 9.
    	if (ss + change > 8) {
    		controller.getCurrentPanel().setSquareSize(ss + change);
        	controller.refreshView();
    	}
    	
    	updateCursor(e);
    }    

    /**
     * The resize handle is tested first, so where it overlaps the grid bounds a press resizes
     * rather than moves.
     */
    private DragMode hitTest(MouseEvent event) {
    	CellGridLayout layout = (CellGridLayout) controller.canvas.getLayout();
    	Rectangle bounds = layout.getGridBounds();
    	Rectangle r = layout.getResizeHandleBounds();
    	if (r.contains(event.getX(), event.getY())) {
    		return DragMode.resize;
    	} else if (bounds.contains(event.getX(), event.getY())) {
    		return DragMode.move;
    	}
    	
        return DragMode.none;
    }
}
