package unnamed;

import java.awt.Dimension;

/**
 * Layout settings of a receipt page: its button sets, button sizes, tab and divider options. The
 * page reads them again with apply before it is laid out.
 */
class ReceiptPanelConfig {

	/** Whether a side tab of the page is shown. */
	static class TabOptions {
		boolean tabVisible = true;
	}

	/** Whether the dividers of the page may be moved. */
	static class DividerOptions {
		boolean locked = false;
	}

	TextEntry[] buttons2 = new TextEntry[0];
	TextEntry[] customerButtons = new TextEntry[0];
	TextEntry[] quickSaleButtons = new TextEntry[0];
	/** Size of one button of the bottom button rows. */
	Dimension buttonSize = null;
	/** Size of one product shortcut button. */
	Dimension buttonLayout = null;
	TabOptions frozenReceipts = new TabOptions();
	DividerOptions dividerSettings = new DividerOptions();
	SilentConfirmMode silentConfirmMode = null;

	/** Reads the button sets from the settings. */
	void apply() {
		quickSaleButtons = ApplicationContext.getSettings().getQuickSaleButtons();
	}
}
