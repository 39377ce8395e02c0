/*
 * Lets a dragged card-panel button be dropped on the controller's canvas: canImport previews the
 * target rectangle, and importData moves the button's item to the dropped cell.
 */
package unnamed;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.TransferHandler;

class DropTransferHandler extends TransferHandler {
	final CardPanelsManager controller;
	
	DropTransferHandler(CardPanelsManager controller) {
		super();
		this.controller = controller;
	}

	@Override
	public boolean canImport(TransferSupport support) {
		CardPanelButton2 w;
		
		// Any failure to read the button from the transferable, including an unsupported flavour,
		// rejects the drop.
		try {
			w = (CardPanelButton2) support
					.getTransferable().getTransferData(CardPanelButton2.getButtonFlavor());
		} catch (Exception e) {
			return false;
		}
		
		CellGridLayout layout = (CellGridLayout) controller.canvas.getLayout();
		Rectangle r = layout.scaledGridRect(
			support.getDropLocation().getDropPoint().x,
			support.getDropLocation().getDropPoint().y,
			w.getBounds2().getWidth(), 
			w.getBounds2().getHeight(), 
			w.getDragOffset().x, 
			w.getDragOffset().y);
		
		// Each query also updates the canvas: the highlight rectangle is computed from the drop
		// point, the button's size and the point where it was grabbed, and is shown in move mode.
		controller.canvas.setDragHighlight(r, DragMode.move);
		return true;
	}	

	@Override
	public boolean importData(final TransferSupport support) {
		try {
			CardPanelButton2 w = (CardPanelButton2) support.getTransferable().getTransferData(CardPanelButton2.getButtonFlavor());
			CellGridLayout layout = (CellGridLayout) controller.canvas.getLayout();
			// The grab offset goes in with the drop point, so the target cell depends on where
			// inside the button the pointer holds it.
			Point p = layout.pixelToCellPoint(
				support.getDropLocation().getDropPoint().x,
				support.getDropLocation().getDropPoint().y,
				w.getDragOffset().x,
				w.getDragOffset().y);
			w.getItem().setLocation(p);
		} catch (Exception e) {
			return false;
		}
		// The base call's result is ignored; true is returned once the location has been set.
		super.importData(support);
		return true;
	}
}
