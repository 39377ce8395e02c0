package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * Drag source of a key in the panel editor: the key itself is the transferred data, and the
 * editor's canvas (DropTransferHandler) places it. When the drag ends the highlight is cleared and
 * the view rebuilt.
 */
class ButtonTransferHandler extends TransferHandler {
    final CardPanelButton2 view;

    ButtonTransferHandler(CardPanelButton2 view) {
        super();
        this.view = view;
    }

    @Override
    public int getSourceActions(JComponent c) {
        return MOVE;
    }

    @Override
    protected Transferable createTransferable(JComponent c) {
        return new Transferable() {
            @Override
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[] { CardPanelButton2.getButtonFlavor() };
            }

            @Override
            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return CardPanelButton2.getButtonFlavor().equals(flavor);
            }

            @Override
            public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
                if (!isDataFlavorSupported(flavor)) {
                    throw new UnsupportedFlavorException(flavor);
                }
                return view;
            }
        };
    }

    @Override
    protected void exportDone(JComponent source, Transferable data, int action) {
        if (view.page != null) {
            view.page.getCanvas().setDragHighlight(null, DragMode.none);
            view.page.refreshView();
        }
    }
}
