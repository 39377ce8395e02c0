/*
 * Builds and drives the screen for a delivery-type document that names a supplier and can be tied
 * to an earlier delivery, whose lines then limit what may be added. createFooter and
 * createTotalsBar lay out the supplier, tax id, delivery, number, date and comment fields.
 * updateState publishes action names for each mode, and bindDocument maps those same strings to
 * handler objects, so the two lists must stay in step. Products enter either through
 * addProductByCode and addProductToRow, which search parentDocument when one is set, or through
 * the chooser dialogs in loadCurrentProduct; fillItemFromDelivery copies limits and prices from
 * the source line. On save, validateBeforeSave, beforeSave and saveAndNotify run the confirmation,
 * comment and date steps around the base class save.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.utilities.numbers.INumber;

// Zwrot do dostawcy

public class ReturnToSupplierEditor	extends DeliveryVisualEditor
{

	/**
	 * Spinner for the issue date. beforeSave and getDocumentDate read its value, so the date shown
	 * here, not the one held in the document, is what gets saved.
	 */
	DateSpinnerField		dateSpinner;
	/**
	 * Supplier name, filled from the document's first view when the footer is built, and later
	 * from the customer after a supplier search or in initializeView.
	 */
	JTextField			supplierField;
	JTextField			supplierTaxIdField;
	/**
	 * Number of the source delivery. Whether its text is non-empty is how isCellEditable,
	 * isLotTypeDocument and addProductByCode tell that a delivery is attached.
	 */
	JTextField			deliveryField;
	JButton				supplierButton;
	JButton				deliveryButton;
	JPanel				topPanel3;
	private JPanel				centerPanel;
	JPanel				mainPanel;
	JPanel				commentPanel;
	/**
	 * Read-only comment element created in createTotalsBar; beforeSave commits it before the
	 * document is stored.
	 */
	PanelView2		commentField;

	/**
	 * Row counter that isLotTypeDocument sets back to 0 when it clears the document.
	 */
	int					currentRow	= 0;
	/**
	 * Dialog size last reported by the delivery line chooser in loadCurrentProduct.
	 */
	Dimension			lastSize	= null;

	/**
	 * Pieces of the product entry dialog, built on the first call of loadCurrentProduct without a
	 * source delivery and reused on later calls through productEntry.reset.
	 */
	private PriceInfoHandler	productEntry	= null;
	private DeviceStore			documentLines	= null;
	private UiConfiguration		priceList		= null;
	private ScreenStyles		contextService	= null;
	private TveProductListPanel	documentView2	= null;
	private Listener			lotView			= null;

	ReturnToSupplierEditor(PosWindow productHolder2, DeliveryDocumentType documentType, FontSettings fontSettings2,
			ReceiptState documentState2, boolean editableMode2, ChoicePanel buttonPanel2, EnabledCheck checkEnabled2,
			KeyBindingManager inputHandler2, String[] parentId, boolean addMenuKey, LineSource parentDocument2)
	{
		super(productHolder2, documentType, fontSettings2, documentState2, editableMode2, buttonPanel2, checkEnabled2,
				false, false, true, inputHandler2, parentId, addMenuKey, parentDocument2, false);

		// The inventory import action in updateState is offered only when the inventory controller
		// reports at least one device, and this is decided once, here.
		hasInventoryImport =
				pl.com.galnolix.pcpos7.application.main.MainApplication.getInventoryController().getDevices().length > 0;

		// autoPrinted starts cleared. isLotTypeDocument sets it when a delivery or lines are
		// present after the list closes, and loadCurrentProduct clears it when adding without a
		// source delivery.
		loaded = false;
		autoPrinted = false;
	}

	@Override
	protected ToolbarHost createTotalsBar(
			boolean editable)
	{
		// The comment element gets the same message key as its title and, with ": " appended, as
		// its label.
		commentField = DeliveryElementFactory.titledDocumentElement(
				DeliveryMessages2.getInstance().getString(
						"TVEZwrotDoDostawcy.Komentarz"),
				DeliveryMessages2.getInstance().getString(
						"TVEZwrotDoDostawcy.Komentarz")
						+ ": ",
				session, leftListener,
				getDocument(), settings);

		// Nothing is typed into this field; the comment that is saved comes from documentHolder in
		// saveAndNotify.
		commentField.setEditable(false);

		commentPanel = new JPanel(
				new SpringLayout());
		commentPanel.add(commentField.getPanel());
		SpringLayoutGrid.makeCompactGrid(commentPanel, 1, 1, 5, 5, 5, 5);

		commentField.reload();

		// The bar returned is a PanelHolderB wrapped around this editor; commentPanel is kept in a
		// field rather than returned.
		return new PanelHolderB(this);
	}

	@Override
	protected boolean isCellEditable(int row, DocumentColumn column)
	{
		// Only the count column is always editable; every other listed column is read-only.
		switch (column) {
			case LP:
			case PRODUCTNAME:
			case VATRATE:
			case NETTOVALUE:
			case BRUTTOVALUE:
			case UNITNAME:
			case ORIGINALPRODUCTCOUNT:
			case BARCODE:
			case PRICEBRUTTO:
			case PRICENETTO:
			return false;

			case PRODUCTCOUNT:
			return true;

			// Purchase prices are editable only when no delivery number is shown and
			// showRetailPrices is set.
			case PRICEBRUTTOPURCHASE:
			case PRICENETTOPURCHASE:
			if (deliveryField != null && deliveryField.getText().length() > 0)
				return false;
			if (showRetailPrices)
				return true;
			else
			return false;

			default:
			return false;
		}
	}

	@Override
	public Component getContentComponent()
	{
		return null;
	}

	/**
	 * Set in the constructor from the inventory device count; it controls whether updateState
	 * registers the inventory import key.
	 */
	private boolean	hasInventoryImport	= false;

	@Override
	protected ToolbarHost createFooter(
			boolean editable)
	{
		supplierField = createTextField(200);
		VisualElementsFactory.addFocusHighlight(supplierField);
		// The cast requires the first view to be a CustomerPropertySource; otherwise a
		// ClassCastException is thrown while the footer is built.
		supplierField.setText(((CustomerPropertySource) getDocument().getFirstView()).getCustomerName());
		supplierField.setEditable(true);

		supplierButton = new JButton("...");
		supplierButton.addActionListener(new ReloadActionListener(this));
		// The button is one and a half button sizes wide and one high. For example, a rowHeightBase
		// of 40 gives 60 by 40.
		supplierButton.setPreferredSize(new Dimension(rowHeightBase * 3 / 2, rowHeightBase));
		supplierButton.setFocusable(false);

		JPanel supplierPanel = new JPanel(
				new SpringLayout());
		supplierPanel.add(supplierField);
		supplierPanel.add(supplierButton);

		SpringLayoutGrid.makeCompactGrid(supplierPanel, 1, 2, 1, 1, 1, 1);

		JLabel supplierLabel = new JLabel(
				DeliveryMessages2.getInstance().getString("TVEZwrotDoDostawcy.Dostawca") + ":");

		JLabel nipLabel = new JLabel(
				DeliveryMessages2.getInstance().getString("TVEZwrotDoDostawcy.NIP"));
		// The tax id is display-only. It changes only when the supplier search, initializeView or
		// isLotTypeDocument writes it.
		supplierTaxIdField = createTextField(200);
		supplierTaxIdField.setText(((CustomerPropertySource) getDocument().getFirstView()).getCustomerTaxId());
		supplierTaxIdField.setEditable(false);
		supplierTaxIdField.setFocusable(false);

		supplierField.addKeyListener(new FieldEnterKeyListener(this));

		deliveryField = createTextField(200);
		VisualElementsFactory.addFocusHighlight(deliveryField);
		// entries of kind 7 point to the delivery document whose number is shown
		for (LotInfo partia : getDocument().getLots()) {
			if (partia.getLotQuantity() == 7) {
				try {
					// Each matching lot loads its document through the document service. When
					// several lots match, the last one loaded sets the text. A DataException or
					// DbException only prints a stack trace and leaves the field as it was.
					Value2 deliveryId = partia.getLotId();
					FieldAccessor deliveryQuery = ((DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication
							.getDocumentService()).loadDocument(deliveryId, (AwaitableProgress) null);
					ReceiptState deliveryDocument = DocumentFactory2.createDocumentFromQuery(deliveryQuery,
							(DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication
									.getDocumentService(),
							pl.com.galnolix.pcpos7.application.main.MainApplication
									.getLogger(),
							pl.com.galnolix.pcpos7.application.main.MainApplication
									.getDisplayManager(),
							DocumentType7.INACTIVE_RECEIPT);
					deliveryField.setText(deliveryDocument.getDocNumber());
				} catch (DataException e) {
					e.printStackTrace();
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		}

		deliveryField.setEditable(true);

		deliveryButton = new JButton("...");
		deliveryButton.addActionListener(new EditorActionListener(this));
		deliveryField.addKeyListener(new EnterKeyListener9(this));

		// Same one-and-a-half by one row-height size as the supplier button.
		deliveryButton.setPreferredSize(new Dimension(rowHeightBase * 3 / 2, rowHeightBase));
		deliveryButton.setFocusable(false);

		JPanel deliveryPanel = new JPanel(
				new SpringLayout());
		deliveryPanel.add(deliveryField);
		deliveryPanel.add(deliveryButton);

		SpringLayoutGrid.makeCompactGrid(deliveryPanel, 1, 2, 1, 1, 1, 1);

		JButton numberButton = new JButton("...");
		numberButton.setPreferredSize(new Dimension(rowHeightBase * 3 / 2, rowHeightBase));
		numberButton.setFocusable(false);

		// The number field is local; its only reader in this class is DocumentNumberListener9,
		// which receives it when it is constructed.
		JTextField numberField = createTextField(200);

		JLabel numberLabel = new JLabel(
				DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Numer_dokumentu") + ":");

		// Without a print template, the number label, field and button are hidden. numberPanel is
		// also left out of leftPanel further down, so leftPanel then has one row instead of two.
		if (!getDocument().hasPrintTemplate()) {
			numberButton.setVisible(false);
			numberField.setVisible(false);
			numberLabel.setVisible(false);
		}

		numberButton.addActionListener(new DocumentNumberListener9(this, numberField));

		JPanel numberPanel = new JPanel(
				new SpringLayout());

		JPanel numberFieldPanel = new JPanel(
				new SpringLayout());
		numberFieldPanel.add(numberField);
		numberFieldPanel.add(numberButton);

		SpringLayoutGrid.makeCompactGrid(numberFieldPanel, 1, 2, 0, 0, 0, 0);

		numberPanel.add(numberLabel);
		numberPanel.add(numberFieldPanel);

		SpringLayoutGrid.makeCompactGrid(numberPanel, 1, 2, 1, 0, 10, 0);

		JLabel deliveryLabel = new JLabel(
				DeliveryMessages2.getInstance().getString("TVEZwrotDoDostawcy.Dostawa"));

		JPanel supplierDetailsPanel = new JPanel(
				new SpringLayout());
		JPanel leftPanel = new JPanel(
				new SpringLayout());

		// supplierDetailsPanel becomes a 2 by 2 grid. The first row holds the supplier label and
		// the field with its button. The second holds the tax id label and a panel that puts the
		// tax id field next to the delivery label and the delivery field.
		supplierDetailsPanel.add(supplierLabel);
		supplierDetailsPanel.add(supplierPanel);
		supplierDetailsPanel.add(nipLabel);

		JPanel nipFieldPanel = new JPanel(
				new SpringLayout());
		nipFieldPanel.add(supplierTaxIdField);

		JPanel deliveryFieldPanel = new JPanel(
				new SpringLayout());

		deliveryFieldPanel.add(deliveryLabel);
		deliveryFieldPanel.add(deliveryPanel);

		SpringLayoutGrid.makeCompactGrid(deliveryFieldPanel, 1, 2, 5, 0, 0, 0);

		nipFieldPanel.add(deliveryFieldPanel);

		SpringLayoutGrid.makeCompactGrid(nipFieldPanel, 1, 2, 0, 10, 0, 0);

		supplierDetailsPanel.add(nipFieldPanel);

		SpringLayoutGrid.makeCompactGrid(supplierDetailsPanel, 2, 2, 0, 0, 10, 0);

		leftPanel.add(supplierDetailsPanel);

		if (getDocument().hasPrintTemplate()) leftPanel.add(numberPanel);

		// The row count follows the components actually added: 2 with a print template, 1 without.
		SpringLayoutGrid.makeCompactGrid(leftPanel, leftPanel.getComponentCount(), 1, 0, 0, 0, 10);

		JLabel issueDateLabel = new JLabel(
				DeliveryMessages2.getInstance().getString("TVEZwrotDoDostawcy.Data_wystawienia"));
		dateSpinner = new DateSpinnerField(session);
		dateSpinner.setMode(DateFieldKind.Date);
		styleButton(dateSpinner.getPickerButton());
		((JSpinner.DefaultEditor) dateSpinner.getSpinner().getEditor()).getTextField().setBorder(
				BorderFactory.createCompoundBorder(null, BorderFactory.createLineBorder(Color.white, 2)));

		VisualElementsFactory.addFocusHighlight(((JSpinner.DefaultEditor) dateSpinner.getSpinner().getEditor()).getTextField());

		// Starts from the document's issue date; beforeSave writes the spinner value back.
		dateSpinner.setDateValue(getDocument().getIssueDate());
		((JSpinner.DefaultEditor) dateSpinner.getSpinner().getEditor()).getTextField()
				.addKeyListener(new DateFieldKeyListener(this));

		JPanel datePanel = new JPanel(
				new SpringLayout());
		JPanel dateFieldPanel = new JPanel(
				new FlowLayout(FlowLayout.RIGHT));
		dateFieldPanel.add(issueDateLabel);
		dateFieldPanel.add(dateSpinner);
		datePanel.add(dateFieldPanel);
		SpringLayoutGrid.makeCompactGrid(datePanel, 1, 1, 5, 5, 5, 5);

		topPanel3 = new JPanel(
				new BorderLayout());
		// The date block sits on the right of the top row, with a blank label filling the left
		// side.
		topPanel3.add(datePanel, BorderLayout.EAST);
		topPanel3.add(new JLabel(" "), BorderLayout.WEST);

		centerPanel = new JPanel(
				new BorderLayout());
		centerPanel.add(leftPanel, BorderLayout.CENTER);
		centerPanel.add(new JLabel(" "), BorderLayout.EAST);
		centerPanel.add(new JLabel(" "), BorderLayout.WEST);

		mainPanel = new JPanel(
				new SpringLayout());
		mainPanel.add(topPanel3);
		mainPanel.add(centerPanel);

		// mainPanel stacks the date row above the supplier block. It is kept in a field and not
		// returned.
		SpringLayoutGrid.makeCompactGrid(mainPanel, mainPanel.getComponentCount(), 1, 0, 0, 0, 0);

		// In read-only mode the supplier button, the date spinner, the date picker and the
		// delivery controls are disabled. The supplier field is only made non-editable and
		// non-focusable.
		if (!editable) {
			supplierButton.setEnabled(false);
			dateSpinner.getSpinner().setEnabled(false);
			dateSpinner.getPickerButton().setEnabled(false);
			supplierField.setEditable(false);
			supplierField.setFocusable(false);
			deliveryField.setEnabled(false);
			deliveryButton.setEnabled(false);
		}

		// These three fields join the comment element that createTotalsBar already passed to
		// leftListener.
		leftListener.onAdd(((JSpinner.DefaultEditor) dateSpinner.getSpinner().getEditor()).getTextField());
		leftListener.onAdd(supplierField);
		leftListener.onAdd(deliveryField);

		return new EditablePanelAccess(this);
	}

	@Override
	public void setResizable2(boolean resizable)
	{
	}

	@Override
	public Component getComponent2()
	{
		return null;
	}

	/**
	 * Opens a supplier search window as a tab. Once showTab returns, it copies the document's
	 * customer name and tax id into the fields and reloads that customer's contracts through
	 * setSupplierId.
	 */
	void saveComment()
	{
		WindowHandle supplierDialog = null;
		// Source kind 1 uses the plain search window with the TVEInternalIssue list title; any
		// other kind builds screen settings from the supplier screen configuration.
		if (getDocument().getDefinition().getSourceKind() == 1)
			supplierDialog = AppSettings.getInstance()
					.createSearchWindowPlain(session, getDocument().getFirstView(),
							CustomerCheckFactory.createFlagged(), DeliveryMessages2.getInstance()
									.getString("TVEInternalIssue.Lista_centrali"));
		else {
			CustomerScreenSettings settings = ScreenFactory.createSettings(
					ApplicationContext.getSettings().getSupplierScreenConfig(),
					true, false, true, false, true, true,
					pl.com.galnolix.pcpos7.application.main.MainApplication.isPetrolProduct());
			supplierDialog = AppSettings.getInstance()
					.createSearchWindowWithOptions(session,
							getDocument().getFirstView(),
							DeliveryMessages2.getInstance()
									.getString("TVEZwrotDoDostawcy.Lista_dostawcow"),
							settings, CustomerCheckFactory.createFlagged());
		}
		session.showTab(supplierDialog, true);
		// If no customer is set after the search, the fields keep their earlier text.
		if (getDocument().getCustomer() != null) {
			supplierField.setText(getDocument().getCustomer().getName());
			supplierTaxIdField.setText(getDocument().getCustomer().getNip());
			setSupplierId(getDocument().getCustomer().getId());
		}
	}

	/**
	 * The supplier was set from a chosen delivery or picked in saveComment: its contracts are
	 * reloaded as of now, so that later product checks use their current contents. A processing
	 * failure here only prints a stack trace.
	 */
	void setSupplierId(Value2 supplierId) {
		try {
			if (supplierId != null) {
				// A null id skips the reload, so contracts loaded earlier stay in place.
				contracts.load(supplierId, DateFactory.now());
			}
		} catch (ProcessingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns a new fixed five-element width array on each call. isLotTypeDocument stores it in
	 * columnWidths6, which loadCurrentProduct later replaces with the chooser's own widths.
	 */
	private int[] isCostVisible()
	{
		return new int[]
		{ 35, 100, 200, 100, 100 };
	}

	int[]	columnWidths6	= null;

	/**
	 * Lets the user pick a source delivery from a document list. When a delivery number or lines
	 * already exist, the user must confirm first; a NO answer returns with nothing changed.
	 */
	void isLotTypeDocument()
	{
		if (deliveryField.getText().length() > 0 || getDocument().getLineItems().getCount() > 0) {
			YesNoOption result = ApplicationContext.getMainWindow().askQuestion(
					DeliveryMessages2.getInstance().getString(
							"TVEZwrotDostawyWewnetrznej.Uwaga"),
					DeliveryMessages2.getInstance().getString(
							"TVEZwrotDostawyWewnetrznej.Zmiana_dostawy_spowoduje_usuniecie_dotychczasowych_zmian_czy_napewno_chcesz_zmienic_dostawe"));

			if (result == YesNoOption.NO) {
				return;
			}

			// Before the lines are dropped, the price, VAT and rounding modes are restored from
			// the saved flags, when there are any.
			if (getDocument().getFlags() != null) {
				ReceiptFlags prevAttrs = getDocument().getFlags();
				getDocument().setPriceMode(prevAttrs.getPriceMode());
				getDocument().setVatMode(prevAttrs.getVatMode());
				getDocument().setRoundingMode(prevAttrs.getRoundingMode());
			}

			// Full reset: the document, lines, customer, lot handler and the three text fields are
			// cleared and the supplier button is re-enabled, so the next delivery starts from an
			// empty document.
			clearDocument();
			getDocument().clearLines();
			getDocument().setCustomer((Customer2) null);
			getDocument().setLotHandler((LotHandler) null);
			supplierField.setText("");
			supplierTaxIdField.setText("");
			deliveryField.setText("");
			supplierButton.setEnabled(true);
			currentRow = 0;
			refreshRows();
		}

		columnWidths6 = isCostVisible();

		// The reset above has already run when this privilege check fails and the method returns.
		if (!ApplicationContext.getMainWindow().checkPrivilege(
				pl.com.galnolix.pcpos7.application.main.PrivilegeController.externalDeliveryList,
				DeliveryMessages2.getInstance().getString(
						"TVEZwrotDoDostawcy.Odczyt_dostawy_zewnetrznej")))
			return;

		try {
			setParentDocument(null);

			DocumentListBase lista = new DocumentListBase(new int[]
			{ 1001 }, null);
			ExternalDeliverySelector rowStateHandler = new ExternalDeliverySelector(this, lista);

			// The same number 1001 serves as the list's record type and, as a string, as the key
			// for loading and saving the column configuration.
			int nrKonfiguracjiKolumn = 1001;

			ArrayList<ColumnSpec> columnDescriptions = MiniMarketFunctions.loadColumns(
					nrKonfiguracjiKolumn + "", false, null);
			ColumnsEditorPanel columnConfigPanel = MiniMarketFunctions.buildColumnConfig(
					session, columnDescriptions, nrKonfiguracjiKolumn, false);
			ColumnTable columnsTableModel = new ColumnTable(columnDescriptions);
			SelectDateSetting documentRowConfig = new SelectDateSetting(
					pl.com.galnolix.pos72db.RecordTypeCodes.code1001);

			DocumentListPanel2 listDialog = AppSettings.getInstance().createReceiptPanel(
					session, rowStateHandler, documentRowConfig,
					false, columnConfigPanel, columnsTableModel, null, null, null);

			session.showTab(listDialog, true);

			// The column layout edited in the list is saved under the same key after showTab
			// returns.
			MiniMarketFunctions.saveColumnConfiguration(columnConfigPanel, columnDescriptions,
					nrKonfiguracjiKolumn + "");

			// autoPrinted is set only when a delivery number or lines exist once the list has
			// closed.
			if (deliveryField.getText().length() > 0 || getDocument().getLineItems().getCount() > 0)
				autoPrinted = true;

		} catch (DataException e) {

			// Both exception kinds are shown to the user under the same title, and nothing is
			// rethrown.
			session.showError(
					DeliveryMessages2.getInstance().getString(
							"TVEZwrotDoDostawcy.Blad"),
					e.getMessage(), e);
		} catch (ApplicationException e) {

			session.showError(
					DeliveryMessages2.getInstance().getString(
							"TVEZwrotDoDostawcy.Blad"),
					e.getMessage(), e);
		}
	}

	@Override
	protected void initializeView()
	{
		// Refreshes the supplier fields and the date from the document; with no customer, both
		// text fields are emptied.
		if (getDocument().getCustomer() != null) {
			supplierField.setText(getDocument().getCustomer().getName());
			supplierTaxIdField.setText(getDocument().getCustomer().getNip());
		} else {
			supplierField.setText("");
			supplierTaxIdField.setText("");
		}
		dateSpinner.setDateValue(getDocument().getIssueDate());
	}

	@Override
	CellColorProvider createRenderer(
			DocumentColumn column)
	{
		// No column gets a renderer from this editor.
		return null;
	}

	@Override
	protected Component getRootComponent()
	{
		return supplierField;
	}

	@Override
	protected void updateState(
			ChoicePanel manager,
			boolean editMode, KeyBindingManager registry, boolean enabled)
	{
		Key2 shortcut;
		// Both modes start with registry.clear(), and the Menu entry is added only when enabled.
		// Each action name registered here must match one bound in bindDocument.
		if (editMode) {
			registry.clear();
			if (enabled) {
				manager.addEntry("Menu", pl.com.galnolix.pcpos7.application.main.IconRegistry.menu,
						"pierwsza", "Menu", "TenDokument");
			}
			shortcut = getKeyF();
			registry.register(shortcut, "Zapis");
			// With hints on, the button text is prefixed by the key's label and a space; for
			// example, a key labelled K gives "K " followed by the save text.
			manager.addEntry((isShowHints() ? shortcut.getLabel() + " " : "") +
					DeliveryMessages2.getInstance().getString(
							"TVEExternalDelivery.Zapis"),
					pl.com.galnolix.pcpos7.application.main.IconRegistry.save, "Zapis",
					DeliveryMessages2.getInstance().getString(
							"TVEZwrotDoDostawcy.Zapis"),
					"TenDokument");

			shortcut = getKeyC();
			registry.register(shortcut, "Anuluj");
			manager.addEntry((isShowHints() ? shortcut.getLabel() + " " : "") +
					DeliveryMessages2.getInstance().getString(
							"TVEExternalDelivery.Anuluj"),
					pl.com.galnolix.pcpos7.application.main.IconRegistry.cancel, "Anuluj",
					DeliveryMessages2.getInstance().getString(
							"TVEZwrotDoDostawcy.Anuluj"),
					"TenDokument");
			registry.register(getKeyC(), "Anuluj");

			shortcut = getKeyHb();
			registry.register(shortcut, "Dostawca");
			manager.addEntry((isShowHints() ? shortcut.getLabel() + " " : "") +
					DeliveryMessages2.getInstance().getString(
							"TVEExternalDelivery.Dostawca"),
					pl.com.galnolix.pcpos7.application.main.IconRegistry.supplier, "Dostawca",
					DeliveryMessages2.getInstance().getString(
							"TVEZwrotDoDostawcy.Dostawca"),
					"TenDokument");

			shortcut = getKeyHe2();
			registry.register(shortcut, "DataWystawienia");
			manager.addEntry((isShowHints() ? shortcut.getLabel() + " " : "") +
					DeliveryMessages2.getInstance().getString(
							"TVEZwrotDoDostawcy.Data_wystawienia"),
					pl.com.galnolix.pcpos7.application.main.IconRegistry.calendar, "DataWystawienia",
					DeliveryMessages2.getInstance().getString(
							"TVEZwrotDoDostawcy.DataWystawienia"),
					"TenDokument");

			shortcut = getKeyHf();
			registry.register(shortcut, "UsunPozycje");
			manager.addEntry((isShowHints() ? shortcut.getLabel() + " " : "") +
					DeliveryMessages2.getInstance().getString(
							"TVEZwrotDoDostawcy.Usun_pozycje"),
					pl.com.galnolix.pcpos7.application.main.IconRegistry.deleteItem, "UsunPozycje",
					DeliveryMessages2.getInstance().getString(
							"TVEZwrotDoDostawcy.Usun_pozaycje"),
					"TenDokument");

			// Offered only when the constructor found inventory devices.
			if (hasInventoryImport) {
				shortcut = getKeyHg();
				registry.register(shortcut, "ImportFromInwentaryzator");
				manager.addEntry((isShowHints() ? shortcut.getLabel() + " " : "") +
						DeliveryMessages2.getInstance().getString(
								"TVEZwrotDoDostawcy.Import_z_inwentaryzatora"),
						DocumentIcons.importIcon, "ImportFromInwentaryzator",
						DeliveryMessages2.getInstance().getString(
								"TVEZwrotDoDostawcy.Import_z_inwentaryzatora"),
						"TenDokument");
			}

			shortcut = getKeyHh();
			registry.register(shortcut, "ImportFromInventoryFile");
			manager.addEntry((isShowHints() ? shortcut.getLabel() + " " : "") +
					DeliveryMessages2.getInstance().getString(
							"TVEReclamation.Import_z_pliku_inwentaryzatora"),
					DocumentIcons.importIcon, "ImportFromInventoryFile",
					DeliveryMessages2.getInstance().getString(
							"TVEReclamation.Import_z_pliku_inwentaryzatora"),
					"TenDokument");

			shortcut = getKeyHj();
			registry.register(shortcut, "AddDocComment");
			manager.addEntry((isShowHints() ? shortcut.getLabel() + " " : "") +
					DeliveryMessages2.getInstance().getString(
							"TVEZwrotDoDostawcy.Komentarz"),
					pl.com.galnolix.pcpos7.application.main.IconRegistry.comment, "AddDocComment",
					DeliveryMessages2.getInstance().getString(
							"TVEZwrotDoDostawcy.Mozliwosc_dodania_komentarza_do_dokumentu"),
					"TenDokument");

			shortcut = getKeyHk();
			registry.register(shortcut, "ValueFromOrginalCountToCount");
			manager.addEntry((isShowHints() ? shortcut.getLabel() + " " : "") +
					DeliveryMessages2.getInstance().getString(
							"TVEZwrotDostawyWewnetrznej.Przepisanie_ilosci"),
					pl.com.galnolix.pcpos7.application.main.IconRegistry.copyCount, "ValueFromOrginalCountToCount",
					DeliveryMessages2.getInstance().getString(
							"TVEZwrotDostawyWewnetrznej.Przepisanie_ilosci_z_oryginalnego_dokumentu"),
					"TenDokument");

		}
		else {
			// Read-only mode offers close, print, the optional lot view, and close again on
			// getKeyC; the fixed close key and getKeyC both map to Zamknij.
			registry.clear();
			if (enabled) {
				manager.addEntry("Menu", pl.com.galnolix.pcpos7.application.main.IconRegistry.menu,
						"pierwsza", "Menu", "TenDokument");
			}
			registry.register(pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.closeKey, "Zamknij");

			shortcut = getKeyHn();
			registry.register(shortcut, "Wydruk");
			manager.addEntry((isShowHints() ? shortcut.getLabel() + " " : "") +
					DeliveryMessages2.getInstance().getString(
							"TVEZwrotDoDostawcy.Wydruk_dokumentu"),
					pl.com.galnolix.pcpos7.application.main.IconRegistry.print, "Wydruk",
					DeliveryMessages2.getInstance().getString(
							"TVEZwrotDoDostawcy.Wydruk_dokumentu"),
					"TenDokument");

			// The lot view entry depends on lotMode.
			if (lotMode) {
				shortcut = getKeyHz();
				registry.register(shortcut, "LotView");
				manager.addEntry((isShowHints() ? shortcut.getLabel() + " " : "") +
						DeliveryMessages2.getInstance().getString(
								"ADeliveryVisualEditor.Partie"),
						pl.com.galnolix.pcpos7.application.main.IconRegistry.comment, "LotView",
						DeliveryMessages2.getInstance().getString(
								"ADeliveryVisualEditor.Partie"),
						"TenDokument");
			}

			shortcut = getKeyC();
			registry.register(shortcut, "Zamknij");
			manager.addEntry((isShowHints() ? shortcut.getLabel() + " " : "") +
					DeliveryMessages2.getInstance().getString(
							"TVEZwrotDoDostawcy.Zamknij"),
					pl.com.galnolix.pcpos7.application.main.IconRegistry.cancel, "Zamknij",
					DeliveryMessages2.getInstance().getString(
							"TVEZwrotDoDostawcy.Zamknij"),
					"TenDokument");

		}
	}

	@Override
	protected void bindDocument(ChoicePanel registry)
	{
		// One handler per action name. A name bound here gets a key and button from this class
		// only if updateState registers it for the current mode.
		registry.register("Zapis", new SaveDocumentAction5(this));
		registry.register("Anuluj", new CancelNewDocumentHandlerB(this));
		registry.register("Dostawca", new ReloadHandlerB(this));
		registry.register("DataWystawienia", new SecondaryButtonFirerB(this));
		registry.register("Wydruk", new CorrectionDocumentHandlerB(this));
		registry.register("Zamknij", new CloseIfIdleHandlerC(this));
		registry.register("UsunPozycje", new RowSelectionHandlerC(this));
		registry.register("ImportFromInwentaryzator", new UpdateFieldStateHandlerB(this));
		registry.register("ImportFromInventoryFile", new RefreshHandlerB(this));
		registry.register("AddDocComment", new ResetAndShowHandlerB(this));
		registry.register("ValueFromOrginalCountToCount", new FillItemsHandlerB(this));
		registry.register("LotView", new ProcessHandlerB(this));
	}

	@Override
	protected void beforeSave() throws DocumentException
	{
		// Commits the comment element and copies the spinner date into the document. Typed
		// description 36 is set to "1" on every save.
		commentField.commit();
		getDocument().setIssueDate(dateSpinner.getDateValue());

		getDocument().setTypedDescription(36, "1");

	}

	@Override
	protected boolean validateBeforeSave()
			throws DocumentException, DataException
	{
		// The order matters: base checks first, then the user's confirmation, then the comment
		// requirement; any false result stops the save.
		if (!super.validateBeforeSave()) return false;
		if (session.askQuestion(DeliveryMessages2.getInstance().getString(
				"TVEDeliveryElementsFactory.Zapis_dokumentu"), DeliveryMessages2
						.getInstance().getString(
								"TVEDeliveryElementsFactory.Czy_na_pewno_chcesz_zapisac_dokument")) == YesNoOption.NO)
			return false;

		// With allowBatchEdit on and no comment held in documentHolder, the AddDocComment button
		// is clicked in code to prompt for one. If documentHolder is still empty afterwards, a
		// warning is shown and saving stops.
		if (allowBatchEdit && documentHolder.getCurrent().length() == 0) {
			documentView.findButton("AddDocComment").doClick();
			if (documentHolder.getCurrent().length() == 0) {
				session.showWarning(
						"Błąd", DeliveryMessages2.getInstance().getString(
								"TVEZwrotDoDostawcy.Komentarz_do_dokumentu_musi_byc_wybrany"));
				return false;
			}
		}

		return true;
	}

	@Override
	protected void saveAndNotify()
			throws DocumentException, DataException
	{
		// The comment stored is whatever documentHolder holds at this point, and it is set before
		// the base save runs.
		getDocument().setComment(documentHolder.getCurrent());
		super.saveAndNotify();
	}

	@Override
	public CalendarDate getDocumentDate() throws DocumentException
	{
		// Read from the spinner, so a date change not yet saved is already reflected.
		return dateSpinner.getDateValue();
	}

	@Override
	protected void addProductByCode(String code, INumber quantity)
			throws TypedMessageException, DocumentException, MessageException, ConfigException3, ShiftException, ProductLookupException, ProductSaveException, CategoryException, ProductException, BarcodeException, DataException, AmbiguousCodeException, DataAccessException
	{
		// A code already on a row is refused only while a delivery number is shown; without one, a
		// repeated code goes on to addProductByBarcode.
		if (hasRowWithCode(code) && deliveryField != null && deliveryField.getText().length() > 0) {
			AppSettings.getAppSettings().showError(
					DeliveryMessages2.getInstance().getString(
							"TVEZwrotDostawyWewnetrznej.Blad"),
					DeliveryMessages2.getInstance().getString(
							"TVEZwrotDostawyWewnetrznej.Pozycja_jest_na_dokumencie"));
			return;
		}
		addProductByBarcode(code, quantity, true, 0, false, false, false);
	}

	@Override
	protected boolean addProductToRow(DocumentItem targetRow, INumber quantity, String code,
			boolean autoSelected, boolean checkContract, boolean limitToStock)
			throws TypedMessageException, DocumentException, ConfigException3, ShiftException,
			ProductException, DataException, MessageException
	{
		// Returns true only when the requested quantity was cut down to the row's quantity.
		boolean adjustedQuantity = false;
		// Without a source delivery, the product is added to the row editor by its code directly.
		if (parentDocument == null) {
			attachListeners(targetRow);
			targetRow.getEditor().addItem(code, null, false);
			// In readOnly mode, when there is a customer and checkContract is set, the product id
			// is checked against the loaded contracts unless autoSelected is set; a product not on
			// the contracts throws DocumentException.
			if (readOnly) {
				ItemInfo details = targetRow.getEditor().getItemInfo();
				if (checkContract && getDocument().getCustomer() != null) {
					if (!autoSelected)
						if (!contracts.containsProduct(details.getProductId())) throw new DocumentException(
								DeliveryMessages2
										.getInstance()
										.getString("TVEZwrotDoDostawcy.Tego_produktu_nie_ma_na_kontrakcie"));
				}
				// Every unit whose name equals the code, ignoring case, sets the sort order from
				// that unit's price as an integer, so with several matches the last one wins.
				for (int i = 0; i < details.getUnitCount(); i++) {
					if (details.getNameAt(i).compareToIgnoreCase(code) == 0) targetRow.setSortOrder(details.getPriceAt(i)
							.asInteger());
				}
			}
		}
		else {
			// position works as a found flag. It becomes 1 at the first unit name that matches the
			// code and stops both loops, which scan parent lines below getMainId().
			int position = 0;
			for (int docIndex = 0; docIndex < parentDocument.getMainId() && position == 0; docIndex++) {
				ItemInfo details = parentDocument.getItemInfo(docIndex);
				for (int i = 0; i < details.getUnitCount() && position == 0; i++) {
					if (details.getNameAt(i).compareToIgnoreCase(code) == 0) {
						if (checkContract
								&& getDocument().getCustomer() != null) {
							if (!autoSelected)
								if (!contracts.containsProduct(
										details.getProductId())) throw new DocumentException(
										DeliveryMessages2
												.getInstance()
												.getString("TVEZwrotDoDostawcy.Tego_produktu_nie_ma_na_kontrakcie"));
						}
						targetRow.getEditor().addProduct(details.getProductId());
						if (readOnly) targetRow.setSortOrder(details.getPriceAt(i).asInteger());
						// Limits and prices are copied from the source line only when its target
						// order quantity is positive.
						if (parentDocument.getTargetOrderQuantity(docIndex).isPositive()) fillItemFromDelivery(
								targetRow,
								docIndex);
						// With limitToStock, a request above the row quantity is capped. For
						// example, asking for 5 on a row holding 3 passes 3 to setPrice and makes
						// the method return true; asking for 2 passes 2.
						if (quantity != null) {
							if (limitToStock == true && quantity.compareTo(targetRow
									.getQuantity()) == 1) {
								targetRow.setPrice(targetRow.getQuantity());
								adjustedQuantity = true;
							}
							else
								targetRow.setPrice(quantity);
						}
						position = 1;
					}
				}
			}
			// If no unit in the source delivery matches, the code is rejected with a
			// DocumentException.
			if (position == 0) throw new DocumentException(DeliveryMessages2.getInstance()
					.getString("TVEZwrotDoDostawcy.Nie_ma_takiego_towaru_na_dokumencie_dostawy"));
		}

		targetRow.setCode(code);

		// A non-empty imageBasePath adds a confirmation, and a NO answer throws DocumentException.
		// That exception passes through unchanged, while any other Throwable is logged at SEVERE
		// and wrapped.
		if (imageBasePath.length() > 0) {
			try {
				if (confirmBarcodeProduct(targetRow.getEditor().getItemInfo().getUnitName(),
						targetRow.getEditor().getItemInfo().getName()) == YesNoOption.NO)
					throw new DocumentException(DeliveryMessages2
							.getInstance().getString("TVEZwrotDoDostawcy.Zrezygnowano_z_dodania_towaru"));
			} catch (DocumentException e) {
				throw e;
			} catch (Throwable e) {
				session.getLogger()
						.log(Level.SEVERE, e.getMessage(), e);
				throw new DocumentException(
						DeliveryMessages2.getInstance().getString(
								"TVEZwrotDoDostawcy.Blad_podczas_dodawania_towaru"),
						e);
			}
		}

		return adjustedQuantity;
	}

	void fillItemFromDelivery(DocumentItem rowElement, int t)
			throws TypedMessageException, DocumentException
	{
		// setClosed(true) here and setClosed(false) at the end bracket the field updates in
		// between.
		rowElement.setClosed(true);
		rowElement.setSourceId(parentDocument.getReferenceCode(t));

		// The source line's target order quantity becomes the row maximum; the discount is copied
		// only for fixed-price lines.
		rowElement.setMaximum(parentDocument.getTargetOrderQuantity(t));
		if (parentDocument.isFixedPrice(t)) rowElement.setDiscount(parentDocument.getDiscount(t));

		int type = parentDocument.getContractorNumber(t);
		boolean isCorrection = parentDocument.isCorrection(t);
		rowElement.setLineNumber(type);
		rowElement.setReturned(isCorrection);
		rowElement.setNetPrice(parentDocument.getOrderedQuantity(t));

		// When the document recalculates on save, tax, total and volume come from the source
		// line's ordered quantity, sale price and purchase gross price; otherwise tax and total
		// come from the product's minimum stock and stock.
		if (getDocument().isRecalcOnSave()) {
			rowElement.setTax(parentDocument.getOrderedQuantity(t));
			rowElement.setTotal(parentDocument.getSalePrice(t));
			rowElement.setVolume(parentDocument.getPurchaseGrossPrice(t));
		}
		else {
			rowElement.setTax(parentDocument.getItemInfo(t).getMinStock());
			rowElement.setTotal(parentDocument.getItemInfo(t).getStock());
		}
		// The contractor number selects the fill: type 1 copies available and reserved stock, type
		// 3 divides a price by the average orders, and any other type takes the purchase price as
		// weight.
		switch (type) {
			case 1:
				rowElement.setAvailable(parentDocument.getStockQuantity(t));
				rowElement.setReserved(parentDocument.getReserved(t));
			break;
			// For example, a price of 25.00 with average orders of 4 gives 6.25, which is set as
			// volume on a correction and as weight otherwise.
			case 3:
				// price per unit of the delivered quantity
				if (isCorrection)
					rowElement.setVolume(parentDocument.getPurchaseGrossPrice(t)
							.divideStd(parentDocument.getAverageOrders(t), 2).round(2));
				else
					rowElement.setWeight(
							parentDocument.getPurchasePrice(t).divideStd(parentDocument.getAverageOrders(t), 2).round(2));
				// Type 3 rows then get line number 0, replacing the contractor number set above.
				rowElement.setLineNumber(0);
			break;
			default:
				rowElement.setWeight(parentDocument.getPurchasePrice(t));
		}
		rowElement.setClosed(false);
	}

	@Override
	protected boolean loadCurrentProduct()
	{
		// Two paths: with a source delivery, a line chooser over that delivery fills the row;
		// without one, the cached product entry dialog does.
		boolean successful = false;
		DocumentItem targetRow = null;
		try {
			boolean success = false;
			if (parentDocument != null) {
				// The chooser works on the line item at index 1010; its column widths and dialog
				// size are kept for later.
				targetRow = getDocument().getLineItems()
						.getItemAt(1010);
				DeliveryItemChooser detailsHandler = new DeliveryItemChooser(
						this, targetRow);
				TveChooseListPanel chooser = AppSettings.getInstance().createRowPanel(
						detailsHandler, 0, session, true);
				session.showTab(chooser, true);
				columnWidths6 = chooser.columnWidths();
				lastSize = chooser.dialogSize();
				success = detailsHandler.isAccepted();
			}

			if (parentDocument == null) {
				autoPrinted = false;
				targetRow = getDocument().getLineItems().getCurrentItem();
				// The dialog chain is built once, bound to the first row's default slot, and kept
				// in fields; later calls only reset it to the new row.
				if (productEntry == null) {
					documentLines = targetRow.getEditor().getDefaultSlot();
					productEntry = new PriceInfoHandler(this, targetRow, documentLines);
					priceList = AppSettings.getInstance().createItemList(true);
					contextService = ScreenFactory.createEmptyModel();
					documentView2 = AppSettings.getInstance().createDocumentWindow(session, productEntry, false, priceList,
							pl.com.galnolix.pcpos7.application.main.MainApplication.getPrinterHost(), contextService);
					lotView = session.createTabDialog(documentView2, true);
				} else {
					productEntry.reset(targetRow);
				}

				lotView.setVisible(true);
				success = productEntry.isAccepted();
			}

			if (success) successful = true;
			else successful = false;

			// When imageBasePath is non-empty, each accepted product needs a further
			// confirmation. A NO answer or any error rejects the row.
			if (successful && imageBasePath.length() > 0 && targetRow != null) {
				try {
					if (confirmBarcodeProduct(targetRow.getEditor().getItemInfo().getUnitName(),
							targetRow.getEditor().getItemInfo().getName()) == YesNoOption.NO)
						successful = false;
				} catch (Throwable e) {
					session.getLogger().log(Level.SEVERE,
							e.getMessage(), e);
					successful = false;
				}
			}
		} catch (Throwable e) {
			session.showError("Błąd", e.getMessage());
		} finally {
			// Accepted rows without a source delivery take tax, total, weight and volume from the
			// product's minimum stock, stock, price and cost, and are then activated. A failure
			// there, or a rejected row, resets the row.
			if (targetRow != null) {
				if (successful) {
					try {
						if (parentDocument == null) {
							targetRow.setTax(targetRow
									.getEditor().getItemInfo().getMinStock());
							targetRow.setTotal(targetRow
									.getEditor().getItemInfo().getStock());
							targetRow.setWeight(targetRow
									.getEditor().getItemInfo().getPrice());
							targetRow.setVolume(targetRow
									.getEditor().getItemInfo().getCost());
						}
						targetRow.setActive(true);
					} catch (TypedMessageException e) {
						e.printStackTrace();
						successful = false;
						targetRow.reset();
					} catch (DocumentException e) {
						e.printStackTrace();
						successful = false;
						targetRow.reset();
					}
				}
				else {
					targetRow.reset();
				}
			}
		}

		return successful;
	}

	final void canAutoAddProducts()
	{
		closing = true;
	}

	@Override
	protected boolean isSpecialMode()
	{
		// Both the special mode and the special layout follow showRetailColumn.
		return showRetailColumn;
	}

	@Override
	protected boolean isSpecialLayout()
	{
		return showRetailColumn;
	}

	@Override
	protected boolean isDocumentOpen()
	{
		// Counts as open only in read-only lot mode.
		if (!isEditableMode() && lotMode) return true;

		return false;
	}

	@Override
	protected void attachListeners(DocumentItem targetRow)
			throws DocumentException
	{
		// With a source delivery, QuantityChangeHandler3 is used in lot mode and null otherwise;
		// without one, LotSelectionHandler is used in lot mode and ValueAssignHandler otherwise.
		LotHandler openDocumentHandler = null;
		if (parentDocument != null) {
			if (lotMode) {
				openDocumentHandler = new QuantityChangeHandler3(this);
			}
		} else if (lotMode) {
			openDocumentHandler = new LotSelectionHandler(this);
		}
		else {
			openDocumentHandler = new ValueAssignHandler(this);
		}

		// The same handler goes to the row editor and to the document, so each call replaces the
		// document's handler with the one chosen for the last row attached.
		targetRow.getEditor().setListener(openDocumentHandler);
		getDocument().setLotHandler(openDocumentHandler);
	}

}
