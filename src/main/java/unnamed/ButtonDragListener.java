package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * Starts dragging a key with the left mouse button. The grab point is kept so that the drop places
 * the key's corner, not the cursor, on the grid. A press on the resize edge starts no drag.
 */
class ButtonDragListener extends MouseAdapter {
    final CardPanelButton2 view;

    ButtonDragListener(CardPanelButton2 view) {
        this.view = view;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (e.getButton() != MouseEvent.BUTTON1 || e.isPopupTrigger()) {
            return;
        }
        if (view.getResizeEdge(e) != ResizeEdge.none) {
            return;
        }
        view.dragOffset = e.getPoint();
        JComponent c = (JComponent) e.getComponent();
        TransferHandler handler = c.getTransferHandler();
        if (handler != null) {
            handler.exportAsDrag(c, e, TransferHandler.MOVE);
        }
    }
}
