/*
 * Wraps a CardPanel for clipboard and drag-and-drop transfer. It offers only cardPanelFlavor. Any
 * flavor whose representation class is CardPanel returns the wrapped panel object itself, and
 * every other flavor raises UnsupportedFlavorException. CardPanel builds it with itself as both
 * owner and payload.
 */
package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * Implementacja interfejsu Transferable dla panelu, używana
 * przy przenoszeniu do schowka i w operacjach "przeciągnij i upuść".
 */
class PanelTransferable implements Transferable
{
	private final CardPanel panel;
	final CardPanel owner;


	PanelTransferable(CardPanel host, CardPanel object)
	{
		owner = host;
		panel = object;
	}


	@Override
	public DataFlavor[] getTransferDataFlavors()
	{
		return new DataFlavor[] { CardPanel.cardPanelFlavor };
	}


	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
		// Flavors are matched by representation class, so a CardPanel flavor with another
		// human-readable name is accepted too.
		if (flavor.getRepresentationClass() == CardPanel.class)
			return true;
		else
			return false;
	}


	@Override
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
	{
		if (flavor.getRepresentationClass() == CardPanel.class)
			return panel;
		else
			throw new UnsupportedFlavorException(flavor);
	}
}
