/*
 * Builds a small dialog offering two export buttons and a close button for the report held in
 * dataModel and summaryModel. buildUi fills the window's container with a label, the export
 * buttons and the close button, each wired to a listener that keeps this dialog and reads its
 * uiFactory, dataModel and summaryModel fields. onShow routes keypad input to layoutHelper, on
 * which the close button registers its key binding, and onHide resets the keypad. onClose closes
 * the window and then runs onHide.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class ExportDialog extends DataExchangeContext {

	/**
	 * The same instance is passed to the close button's bindKeys and to the keypad in onShow,
	 * which ties the close key to this dialog while it is shown.
	 */
	private ReceiptKeyBindings layoutHelper = new ReceiptKeyBindings();

	private PanelView window = null;

	private KeyboardButton openOfficeButton = null;
	private KeyboardButton excelButton = null;

	/**
	 * Package-visible because the export and close listeners read uiFactory, dataModel and
	 * summaryModel directly from the dialog.
	 */
	PosWindow uiFactory = null;
	ExportTableModel dataModel = null;
	SummaryTableModel3 summaryModel = null;

	private boolean excelEnabled = false;
	private boolean openOfficeEnabled = false;

	public ExportDialog(PosWindow uiFactory, ExportTableModel dataModel, SummaryTableModel3 summaryModel,
			boolean openOfficeEnabled, boolean excelEnabled) {

		this.uiFactory = uiFactory;
		this.dataModel = dataModel;
		this.summaryModel = summaryModel;

		this.openOfficeEnabled = openOfficeEnabled;
		this.excelEnabled = excelEnabled;
	}

	@Override
	public void buildUi(PanelView window) {
		this.window = window;

		this.window.setTitle("Eksport raportu");

		this.window.getContainer().setLayout(new BorderLayout());
		this.window.getContainer().add("North", createHeaderPanel());
		this.window.getContainer().add("Center", createButtonPanel());
		this.window.getContainer().add("South", createFooterPanel());

		// Must follow createButtonPanel, which creates both export buttons; called before it, both
		// button fields would still be null.
		updateButtons();
	}

	private void updateButtons() {
		excelButton.setEnabled(excelEnabled);
		openOfficeButton.setEnabled(openOfficeEnabled);
	}

	private JPanel createHeaderPanel() {
		JPanel headerPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

		JLabel jInfoLabel = new JLabel("Wybierz program:");
		headerPanel.add(jInfoLabel);

		headerPanel.setBorder(BorderFactory.createEmptyBorder(3, 0, 0, 0));

		return headerPanel;
	}

	private JPanel createButtonPanel() {

		// Open-Office button
		openOfficeButton = uiFactory.createButton(IconRegistry.exportOpenOffice, IconPosition.ICON_ON_TOP);
		// The HTML line break followed by a non-breaking space gives the label a second, blank
		// line, matching the other export button.
		openOfficeButton.setText("<HTML>Open Office<br/>&nbsp;</HTML>");
		openOfficeButton.addActionListener(new ExportOpenOfficeListener(this));

		// Excel button
		excelButton = uiFactory.createButton(IconRegistry.exportExcel, IconPosition.ICON_ON_TOP);
		excelButton.setText("<HTML>Excel<br/>&nbsp;</HTML>");
		excelButton.setSubLabelFirst(true);
		excelButton.addActionListener(new ExportExcelListener(this));

		JPanel buttonPanel = new JPanel();
		buttonPanel.add(openOfficeButton);
		buttonPanel.add(excelButton);

		return buttonPanel;
	}

	private JPanel createFooterPanel() {

		JPanel footerPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		KeyboardButton closeButton = uiFactory.createButton(IconRegistry.close, IconPosition.ICON_ON_LEFT);
		closeButton.bindKeys(PosKeyDefinitions.closeKey.getKeys(), layoutHelper, PosKeyDefinitions.closeKey.getLabel());
		closeButton.setText("Zamknij");
		closeButton.addActionListener(new CloseDialogListener2(this));
		footerPanel.add(closeButton);

		return footerPanel;
	}

	@Override
	public Dimension getPreferredSize() {
		return null;
	}

	@Override
	public void onShow() {
		// While the dialog is shown, keypad input goes to layoutHelper; onHide undoes this with
		// reset.
		MainApplication.getKeypad().setDispatcher(layoutHelper);
	}

	@Override
	public void onHide() {
		MainApplication.getKeypad().reset();
	}

	/**
	 * Clears the window reference and also unregisters the keypad through onHide, so a later
	 * onClose skips closing the window.
	 */
	@Override
	public void onClose(boolean accepted) throws ProcessingException {
		if (window != null)
			window.close();
		window = null;
		onHide();
	}

}
