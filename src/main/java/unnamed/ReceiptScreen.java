/*
 * Swing panel of receipt operation buttons built from text entries. Each rebuildButtons call
 * clears the panel and builds a new ReceiptOperationButtonModel with the stored key bindings, size
 * and compact flag. It then initializes the inherited panel, with a layout that depends on the
 * button count. The dispatcher, font and click listener are kept from the constructor for these
 * rebuilds.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;

import pl.com.galnolix.keyboard.KeyBindingRegistry;

/** Panel menu operacji paragonowych. */
class ReceiptScreen extends ButtonPanel4 implements FocusAwareField {

	/**
	 * Holds 0 when text is aligned to the top and 3 otherwise, set by the constructor flag or by
	 * updateAlignment.
	 */
	int alignment = 0;
	private ButtonActionDispatcher actionDispatcher = null;
	private Font font = null;
	private KeyBindingRegistry keyBindings = null;
	private boolean compact = false;
	private Dimension size = null;
	
	/**
	 * May be null; it is passed to every initialize call.
	 */
	private MouseListener clickListener = null;  //Listener do wykrywania klikniec myszka w panel

	/** Last message taken by a ReceiptTextSetter. */
	String pendingMessage = null;

	/** Open-receipts view that ReceiptProgressListener keeps in step with kitchen line events. */
	FiscalStatusListener productList = null;

	ReceiptScreen(final TextEntry[] textEntries, Font buttonFont,
			final GastroReceiptPanel parentFrame, KeyBindingRegistry keysBinding, Dimension size,
			boolean alignToTop, boolean compact, MouseListener clickListener) {
		
		super();
		actionDispatcher = new ButtonActionDispatcher(parentFrame, null);
		font = buttonFont;
		keyBindings = keysBinding;
		this.compact = compact;
		this.size = size;
		this.clickListener = clickListener;

		if (alignToTop) {
			alignment = 0;
		} else {
			alignment = 3;
		}
		// The first build happens here, so the fields above must be set before this call.
		rebuildButtons(textEntries);
	}

	/**
	 * Reads the alignment from the application settings instead of a constructor argument, but
	 * changes only the field and builds nothing.
	 */
	public void updateAlignment() {

		boolean alignToTop = false;
		alignToTop = ApplicationContext.getSettings().isAlignToTop();
		if (alignToTop) {
			alignment = 0;
		} else {
			alignment = 3;
		}
	}

	public void rebuildButtons(final TextEntry[] textEntries) {
		// Old buttons are removed first, so a rebuild never adds to the previous set.
		this.removeAll();
		ButtonListSpec model = new ReceiptOperationButtonModel(this, textEntries, keyBindings, size, compact);
		// A model with four or more buttons gets the value 2; one with three or fewer gets 1 and a
		// true sixth argument.
		if (model.getCount() > 3) {
			super.initialize(model,
					actionDispatcher,
					2,
					font,
					true,
					false,
					clickListener);
		} else {
			super.initialize(model,
					actionDispatcher,
					1,
					font,
					true,
					true,
					clickListener);
		}
	}

	//FocusAwareField
	@Override
	public void registerFocusListener(FocusListener f1) {
		super.setFocusListener(f1);
	}

	@Override 
	public void clearFocus() {
			// Focus is requested later on the event thread through CrmPagedActionsPanelFocusTask.
			EventQueue.invokeLater(new CrmPagedActionsPanelFocusTask(this));
	}
	
	
	@Override
	public boolean hasButtons() {
		boolean result = true;
		// Any child component makes the result true.
		if (super.getComponentCount() == 0) {
			result = false;
		}
		return result;
	}


}
