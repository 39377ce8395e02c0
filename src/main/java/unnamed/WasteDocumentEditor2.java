/*
 * Document editor built on DeliveryVisualEditor. bindDocument registers command handlers by name,
 * and updateState rebuilds the toolbar and key bindings for one of four modes: acceptance, print,
 * editable or read-only. createTotalsBar builds the reason selector panel, and createFooter builds
 * the header holding the document number and issue date; each returns a small provider that
 * exposes its panel. Saving runs validateBeforeSave, which checks the comment and asks for
 * confirmation, then beforeSave, which commits the reason selector, then saveAndNotify, which
 * copies the comment onto the document. Toolbar entries reach handlers only through shared action
 * names, so each name must match between bindDocument and updateState.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

public class WasteDocumentEditor2 extends DeliveryVisualEditor {

	/**
	 * Created in createTotalsBar; getRootComponent and beforeSave dereference it, so they rely on
	 * that having run.
	 */
	PanelView2 reasonSelector;
	/**
	 * Built in createFooter and always left disabled there.
	 */
	DateSpinnerField issueDatePicker = null;
	/**
	 * Exposed through ReasonPanelProvider.
	 */
	JPanel reasonPanel;
	/**
	 * Filled in createFooter and exposed through DatePanelProvider2.
	 */
	JPanel headerPanel;

	/**
	 * Set from the constructor. When true, updateState shows only acceptance or print entries,
	 * whatever the editable flag says.
	 */
	private boolean acceptMode = false;
	/**
	 * Read only inside the acceptMode branch of updateState.
	 */
	boolean printMode = false; // true: wydruk dokumentu, false: akceptacja
	/**
	 * Computed once at construction: true when the inventory controller reports at least one
	 * device. It decides whether the ImportFromInwentaryzator entry is offered.
	 */
	private boolean hasInventoryImport = false;

	WasteDocumentEditor2(final PosWindow session, final DeliveryDocumentType documentType,
			final FontSettings kbSettings, final ReceiptState document, final boolean lotMode,
			final boolean acceptMode, final ChoicePanel actionRegistry, final EnabledCheck enabledCheck,
			final KeyBindingManager keyBindings, final String[] options, final boolean menuMode,
			final LineSource lineSource) {
		// lotMode goes to the base constructor along with fixed flags; acceptMode is not among the
		// base arguments, so it is kept here.
		super(session, documentType, kbSettings, document, lotMode, actionRegistry, enabledCheck, false, true,
				false, keyBindings, options, menuMode, lineSource, false);
		this.acceptMode = acceptMode;
		hasInventoryImport = MainApplication.getInventoryController().getDevices().length > 0;
	}

	@Override
	public void setResizable2(final boolean resizable) {
		// Resize requests are ignored.
		return;
	}

	@Override
	public java.awt.Component getContentComponent() {
		// Returns null, as getComponent2 below does too.
		return null;
	}

	@Override
	public java.awt.Component getComponent2() {
		return null;
	}

	@Override
	protected java.awt.Component getRootComponent() {
		// The root is the reason selector's component, which exists only after createTotalsBar.
		return reasonSelector.getComponent();
	}

	@Override
	protected void initializeView() {

	}

	@Override
	protected boolean isCellEditable(final int row, final DocumentColumn column) {
		// Only the PRODUCTCOUNT column can be edited; every other column is read-only.
		switch (column) {
		case PRODUCTCOUNT:
			return true;
		default:
			return false;
		}
	}

	@Override
	CellColorProvider createRenderer(final DocumentColumn column) {
		// No column gets a custom renderer.
		return null;
	}

	@Override
	protected void bindDocument(final ChoicePanel actionRegistry) {
		Labeled actionEntry = null;

		// Factory-built elements supply both the label used as the action name and its handler.
		// Zamknij reuses the cancel element under a different label.
		actionEntry = DeliveryElementFactory.saveDocumentElement("Zapis", session, this, logger);
		actionRegistry.register(actionEntry.getLabel(), actionEntry.getSource());
		actionEntry = DeliveryElementFactory.cancelDocumentElement("Anuluj", session, this);
		actionRegistry.register(actionEntry.getLabel(), actionEntry.getSource());
		actionEntry = DeliveryElementFactory.openDocumentElement("Wydruk",
				DeliveryMessages2.getInstance().getString("TVEWaste.Wystawianie_dokumentu_straty"), getDocument(),
				parentModel);
		actionRegistry.register(actionEntry.getLabel(), actionEntry.getSource());
		actionEntry = DeliveryElementFactory.cancelDocumentElement("Zamknij", session, this);
		actionRegistry.register(actionEntry.getLabel(), actionEntry.getSource());
		actionEntry = DeliveryElementFactory.rowSelectionElement("UsunPozycje", tableView, this);
		actionRegistry.register(actionEntry.getLabel(), actionEntry.getSource());

		// ImportFromInwentaryzator, ImportFromInventoryFile, LotView and AddProductFromPanel call
		// openDeliveryGrid(true), importInventoryFile, onOpen and openCardPanelsView respectively.
		actionRegistry.register("ImportFromInwentaryzator", new ImportFromInwentaryzatorAction(this));
		actionRegistry.register("ImportFromInventoryFile", new ImportFromInventoryFileAction(this));
		actionRegistry.register("Waga", new QuantityEditAction3(this));
		actionRegistry.register("Akceptuj", new AcceptWasteAction(this));
		actionRegistry.register("AddDocComment", new ResetAction2(this));
		actionRegistry.register("DataWystawienia", new FireActionsAction2(this));
		actionRegistry.register("LotView", new LotViewAction3(this));
		actionRegistry.register("AddProductFromPanel", new AddProductFromPanelAction(this));
	}

	@Override
	protected void updateState(final ChoicePanel actionRegistry, final boolean editable,
			final KeyBindingManager keyBindingMgr, final boolean showMenu) {

		// Bindings are cleared first, so each call builds them from an empty set for the current
		// mode.
		keyBindingMgr.clear();

		Key2 binding = null;

		// Accept mode takes precedence: when it is on, the editable flag is not consulted.
		if (acceptMode) {

			// Acceptance view: Zamknij on getKeyC and Akceptuj on getKeyF.
			if (printMode == false) {

				if (showMenu) {
					actionRegistry.addEntry("Menu", IconRegistry.up24, "pierwsza",
							"Menu", "TenDokument");
				}

				binding = getKeyC();
				keyBindingMgr.register(binding, "Zamknij");
				// Each label is the key's label plus a space when hints are shown, followed by the
				// localized text; a key labelled X with text Zamknij reads "X Zamknij".
				actionRegistry.addEntry(
						(isShowHints() ? (binding.getLabel() + " ")
								: "")
								+ DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Zamknij"),
						IconRegistry.cancel, "Zamknij",
						DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Zamknij"),
						"TenDokument");

				binding = getKeyF();
				keyBindingMgr.register(binding, "Akceptuj");
				actionRegistry.addEntry(
						(isShowHints() ? (binding.getLabel() + " ")
								: "")
								+ DeliveryMessages2.getInstance().getString("TVEInventory.Akceptuj"),
						IconRegistry.accept, "Akceptuj",
						DeliveryMessages2.getInstance().getString("TVEInventory.Akceptuj"),
						"TenDokument");

			} else {
				// Wydruk dokumentu

				if (showMenu) {
					actionRegistry.addEntry("Menu", IconRegistry.up24, "pierwsza",
							"Menu", "TenDokument");
				}

				// Print view offers Wydruk and Zamknij, plus Waga when weight support is on, but
				// no save or accept entry.
				binding = getKeyHn();
				keyBindingMgr.register(binding, "Wydruk");
				actionRegistry.addEntry(
						(isShowHints() ? (binding.getLabel() + " ")
								: "")
								+ DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Wydruk_Dokumentu"),
						IconRegistry.printer, "Wydruk",
						DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Wydruk_Dokumentu"),
						"TenDokument");


				binding = getKeyC();
				keyBindingMgr.register(binding, "Zamknij");
				actionRegistry.addEntry(
						(isShowHints() ? (binding.getLabel() + " ")
								: "")
								+ DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Zamknij"),
						IconRegistry.cancel, "Zamknij",
						DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Zamknij"),
						"TenDokument");


				// The weight entry depends on a global menu setting that is read on every rebuild.
				if (AppSettings.getMenuConfig().isWeightSupportOnDocuments()) {
					binding = getKeyHs();
					keyBindingMgr.register(binding, "Waga");
					actionRegistry.addEntry(
							(isShowHints() ? (binding.getLabel() + " ")
									: "")
									+ DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Waga"),
							IconRegistry.scaleReading, "Waga",
							DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Waga"),
							"TenDokument");
				}

			}
		} else if (editable) {
			if (showMenu) {
				actionRegistry.addEntry("Menu", IconRegistry.up24, "pierwsza", "Menu", "TenDokument");
			}

			// Editable mode binds Zapis to the same getKeyF that accept mode uses for Akceptuj,
			// and binds getKeyC to Anuluj rather than Zamknij.
			binding = getKeyF();
			keyBindingMgr.register(binding, "Zapis");
			actionRegistry.addEntry(
					(isShowHints() ? (binding.getLabel() + " ")
							: "")
							+ DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Zapis"),
					IconRegistry.accept, "Zapis",
					DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Zapis"),
					"TenDokument");

			binding = getKeyC();
			keyBindingMgr.register(binding, "Anuluj");
			actionRegistry.addEntry(
					(isShowHints() ? (binding.getLabel() + " ")
							: "")
							+ DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Anuluj"),
					IconRegistry.cancel, "Anuluj",
					DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Anuluj"),
					"TenDokument");

			binding = getKeyHe2();
			keyBindingMgr.register(binding, "DataWystawienia");
			actionRegistry.addEntry(
					(isShowHints() ? (binding.getLabel() + " ")
							: "")
							+ DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Data_Wystawienia"),
					IconRegistry.issueDate, "DataWystawienia",
					DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Data_Wystawienia"),
					"TenDokument");

			binding = getKeyHb2();
			keyBindingMgr.register(binding, "AddProductFromPanel");
			// The label and hint of this entry are fixed text, not looked up through
			// DeliveryMessages2.
			actionRegistry.addEntry(
					(isShowHints() ? (binding.getLabel() + " ")
							: "") + "Wybierz z paneli",
					IconRegistry.panels, "AddProductFromPanel",
					"Panel",
					"TenDokument");

			binding = getKeyHf();
			keyBindingMgr.register(binding, "UsunPozycje");
			actionRegistry.addEntry(
					(isShowHints() ? (binding.getLabel() + " ")
							: "")
							+ DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Usun_pozycje"),
					IconRegistry.deleteItems, "UsunPozycje",
					DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Usun_pozycje"),
					"TenDokument");

			// The device import appears only if devices were found at construction, while the file
			// import below is always offered.
			if (hasInventoryImport) {
				binding = getKeyHg();
				keyBindingMgr.register(binding, "ImportFromInwentaryzator");
				actionRegistry.addEntry(
						(isShowHints() ? (binding.getLabel() + " ")
								: "")
								+ DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Import_z_inwentaryzatora"),
						DocumentIcons.inventoryImport, "ImportFromInwentaryzator",
						DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Import_z_inwentaryzatora"),
						"TenDokument");
			}

			binding = getKeyHh();
			keyBindingMgr.register(binding, "ImportFromInventoryFile");
			actionRegistry.addEntry(
					(isShowHints() ? (binding.getLabel() + " ")
							: "")
							+ DeliveryMessages2.getInstance().getString("TVEReclamation.Import_z_pliku_inwentaryzatora"),
					DocumentIcons.inventoryImport, "ImportFromInventoryFile",
					DeliveryMessages2.getInstance().getString("TVEReclamation.Import_z_pliku_inwentaryzatora"),
					"TenDokument");

			if (AppSettings.getMenuConfig().isWeightSupportOnDocuments()) {
				binding = getKeyHs();
				keyBindingMgr.register(binding, "Waga");
				actionRegistry.addEntry(
						(isShowHints() ? (binding.getLabel() + " ")
								: "")
								+ DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Waga"),
						IconRegistry.scaleReading, "Waga",
						DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Waga"),
						"TenDokument");
			}

			binding = getKeyHj();
			keyBindingMgr.register(binding, "AddDocComment");
			actionRegistry
					.addEntry(
							(isShowHints() ? (binding.getLabel() + " ")
									: "")
									+ DeliveryMessages2.getInstance()
											.getString("TVEExternalDelivery.Komentarz"),
							IconRegistry.comment, "AddDocComment",
							DeliveryMessages2.getInstance()
									.getString(
											"TVEExternalDelivery.Mozliwosc_dodania_komentarza_do_dokumentu"),
							"TenDokument");
		} else {

			// Read-only view: Wydruk, then LotView when lotMode is on, then Zamknij.
			if (showMenu) {
				actionRegistry.addEntry("Menu", IconRegistry.up24, "pierwsza",
						"Menu", "TenDokument");
			}

			binding = getKeyHn();
			keyBindingMgr.register(binding, "Wydruk");
			actionRegistry.addEntry(
					(isShowHints() ? (binding.getLabel() + " ")
							: "")
							+ DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Wydruk_Dokumentu"),
					IconRegistry.printer, "Wydruk",
					DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Wydruk_Dokumentu"),
					"TenDokument");

			if (lotMode) {
				binding = getKeyHz();
				keyBindingMgr.register(binding, "LotView");
				actionRegistry.addEntry(
						(isShowHints() ? (binding.getLabel() + " ")
								: "")
								+ DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Partie"),
						IconRegistry.comment, "LotView",
						DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Partie"),
						"TenDokument");
			}

			binding = getKeyC();
			keyBindingMgr.register(binding, "Zamknij");
			actionRegistry.addEntry(
					(isShowHints() ? (binding.getLabel() + " ")
							: "")
							+ DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Zamknij"),
					IconRegistry.cancel, "Zamknij",
					DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Zamknij"),
					"TenDokument");
		}
	}

	@Override
	protected ToolbarHost createTotalsBar(final boolean editable) {

		reasonSelector = DeliveryElementFactory.titledDocumentElement(
				DeliveryMessages2.getInstance().getString("TVEWaste.Powod"),
				DeliveryMessages2.getInstance().getString("TVEWaste.Tytul_strat") + ": ",
				session, leftListener, getDocument(), settings);

		// The reason selector is made non-editable here for every value of editable.
		reasonSelector.setEditable(false);

		reasonPanel = new JPanel(new SpringLayout());
		reasonPanel.add(reasonSelector.getComponent());

		int vSpace = 5;
		// The vertical gap is 5 on compact layouts or low resolution and 10 otherwise; it fills
		// the vertical arguments of the one-by-one grid.
		if (ApplicationContext.getSettings().isCompactLayout()
				|| ApplicationContext.getSettings().isLowResolution()) {
			vSpace = 5;
		} else {
			vSpace = 10;
		}

		SpringLayoutGrid.makeCompactGrid(reasonPanel, 1, 1, 5, vSpace, 5, vSpace);

		if (editable == false) {
			reasonSelector.setEditable(false);
		}

		// The selector's contents are reloaded once the panel and the editability are set up.
		reasonSelector.reload();

		// The returned provider reads reasonPanel from this editor, so the field has to be
		// assigned before this return.
		return new ReasonPanelProvider(this);

	}

	@Override
	protected ToolbarHost createFooter(final boolean editable) {

		final JTextField documentNumberField = createTextField(200);
		final JLabel numberCaption = new JLabel(
				DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Numer_dokumentu") + ":");
		final JButton popupButton = new JButton("...");
		// The button is one and a half rows wide and one row tall. rowHeightBase 30 gives 45 by
		// 30, and 25 gives 37 by 25 because integer division truncates.
		popupButton.setPreferredSize(new Dimension(rowHeightBase * 3 / 2, rowHeightBase));
		popupButton.setFocusable(false);
		// Without a print template, the caption, the field and the button are hidden, though they
		// are still laid out and the listener is still attached.
		if (!getDocument().hasPrintTemplate()) {
			popupButton.setVisible(false);
			documentNumberField.setVisible(false);
			numberCaption.setVisible(false);
		}

		// The listener writes into this field and into the document's number.
		popupButton.addActionListener(new DocumentNumberListener7(this, documentNumberField));

		final JPanel numberPanel = new JPanel(new SpringLayout());
		numberPanel.add(documentNumberField);
		numberPanel.add(popupButton);
		SpringLayoutGrid.makeCompactGrid(numberPanel, 1, 2, 1, 1, 1, 1);

		final JPanel headerLeftPanel = new JPanel(new SpringLayout());
		headerLeftPanel.add(numberCaption);
		headerLeftPanel.add(numberPanel);
		SpringLayoutGrid.makeCompactGrid(headerLeftPanel, 1, 2, 10, 20, 10, 20);

		final JLabel issueDateLabel = new JLabel(
				DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Data_wystawienia") + ": ");

		issueDatePicker = new DateSpinnerField(session);
		issueDatePicker.setMode(DateFieldKind.Date);
		((JSpinner.DefaultEditor) issueDatePicker.getSpinner().getEditor()).getTextField()
					.setBorder(BorderFactory.createCompoundBorder(null,
							BorderFactory.createLineBorder(Color.white, 2)));

		VisualElementsFactory.addFocusHighlight(((JSpinner.DefaultEditor) issueDatePicker.getSpinner().getEditor())
				.getTextField());

		final JPanel datePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		datePanel.add(issueDateLabel);
		datePanel.add(issueDatePicker);

		final JPanel dateWrapperPanel = new JPanel(new SpringLayout());
		dateWrapperPanel.add(datePanel);
		SpringLayoutGrid.makeCompactGrid(dateWrapperPanel, 1, 1, 5, 5, 5, 5);

		// headerPanel holds the number block on the west and the date block on the east;
		// DatePanelProvider2 returns it.
		headerPanel = new JPanel(new BorderLayout());
		headerPanel.add(dateWrapperPanel, BorderLayout.EAST);
		headerPanel.add(headerLeftPanel, BorderLayout.WEST);

		// The issue date picker is disabled for every value of editable.
		issueDatePicker.setEnabled(false);
		if (!editable) {
			issueDatePicker.setEnabled(false);
		}

		return new DatePanelProvider2(this);
	}

	@Override
	protected boolean validateBeforeSave() throws DocumentException, DataException {
		// Three checks run in order: base validation, a required comment when batch editing is
		// allowed, and a yes/no confirmation. Any failure returns false and stops the save.
		if (!super.validateBeforeSave()) {
			return false;
		}

		// With no comment yet, the AddDocComment toolbar button is clicked so its handler runs. If
		// the comment is still empty afterwards, an error is shown.
		if (allowBatchEdit == true && documentHolder.getCurrent().length() == 0) {
			documentView.findButton("AddDocComment").doClick();
			if (documentHolder.getCurrent().length() == 0) {
				session.showError(DeliveryMessages2.getInstance().getString("TVEWaste.Blad"),
						DeliveryMessages2.getInstance().getString("TVEWaste.Komentarz_do_dokumentu_musi_byc_wybrany"));
				return false;
			}
		}

		// Only an explicit NO cancels; any other answer lets the save continue.
		if (session.askQuestion(
				DeliveryMessages2.getInstance().getString("TVEDeliveryElementsFactory.Zapis_dokumentu"),
				DeliveryMessages2.getInstance()
						.getString("TVEDeliveryElementsFactory.Czy_na_pewno_chcesz_zapisac_dokument")) == YesNoOption.NO) {
			return false;
		}

		return true;
	}

	@Override
	protected void beforeSave() {
		// Commits the reason selector's pending choice before the document is saved.
		reasonSelector.commit();
	}

	/**
	 * Copies the comment onto the document before the base save runs, so the saved data includes it.
	 */
	@Override
	protected void saveAndNotify() throws DocumentException, DataException {
		getDocument().setComment(documentHolder.getCurrent());
		super.saveAndNotify();
	}

	@Override
	public CalendarDate getDocumentDate() {
		// The document date is the document's issue date.
		return getDocument().getIssueDate();
	}

	@Override
	protected boolean isSpecialMode() {
		// Both special mode and special layout follow showRetailColumn.
		return showRetailColumn;
	}

	@Override
	protected boolean isSpecialLayout() {
		return showRetailColumn;
	}

	@Override
	protected boolean isDocumentOpen() {

		// True only when the editor is not in editable mode and lot mode is on; an editable editor
		// with lots gives false.
		if ((isEditableMode() == false) && (lotMode)) {
			return true;
		}

		return false;
	}
}
