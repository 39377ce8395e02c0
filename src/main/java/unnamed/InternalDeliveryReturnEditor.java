/*
 * Builds and drives an editing screen for a document whose lines are either typed in freely or
 * matched against a chosen source delivery held in parentDocument. The constructor fixes the mode
 * flags: viewOnly, showSupplierSection, fixedQuantity and priceMode. createTotalsBar and
 * createFooter then build the comment row, the date spinners, the price-basis combo and,
 * optionally, the supplier and delivery fields. Lines arrive through loadCurrentProduct or
 * addProductByBarcode, and both funnel into addProductToRow and fillRowFromDelivery. beforeSave,
 * validateBeforeSave and saveAndNotify prepare and store the document. updateState and
 * bindDocument must agree on the command names that link toolbar entries to their handlers.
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
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.event.TableModelEvent;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.ApplicationSettingsException;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;
import pl.com.galnolix.pos72db.RecordTypeCodes;
import pl.com.galnolix.utilities.numbers.INumber;

@SuppressWarnings("serial")
public class InternalDeliveryReturnEditor extends DeliveryVisualEditor
{

	/**
	 * Created in createFooter and read by beforeSave as the delivery date; it is null until
	 * createFooter has run, so initializeView must not be called earlier.
	 */
	DateSpinnerField deliveryDateField;
	/**
	 * Also created in createFooter; getDocumentDate returns its value, so the document date
	 * reported by this editor is the issue date.
	 */
	DateSpinnerField issueDateField;
	private JPanel headerPanel;
	private JPanel bodyPanel;
	/**
	 * Stacks headerPanel above bodyPanel in a one-column SpringLayout grid built at the end of
	 * createFooter.
	 */
	JPanel contentPanel;

	/**
	 * Read once from the menu configuration in the constructor; when true, fillRowFromDelivery
	 * sets each matched row's minimum to its current quantity.
	 */
	private boolean fixedQuantity = false;
	/**
	 * True when the inventory controller reports at least one device; it controls whether the
	 * import entry appears in the editable toolbar.
	 */
	private boolean hasInventoryImport = false;
	/**
	 * Starts true and is forced to false when the supplier section is shown. While true, no cell
	 * is editable, the issue date field is disabled and addListener copies ordered quantities.
	 */
	private boolean viewOnly = true;
	private boolean showSupplierSection = false;

	/**
	 * Exists only when the supplier section is built. Empty text means no source delivery has been
	 * picked, which loadCurrentProduct and addProductByBarcode both test.
	 */
	JTextField documentNumberField = null;
	JTextField supplierField = null;

	private JButton supplierSelectButton = null;
	private JLabel documentNumberLabel = null;
	private JLabel deliveryLabel = null;
	private JLabel supplierLabel = null;
	/**
	 * Built non-focusable in createSupplierFields; loadCurrentProduct makes it focusable when it
	 * refuses a line because no delivery is chosen.
	 */
	JButton documentNumberButton = null;
	JButton openDeliveryButton = null;

	private JPanel deliveryPanel = null;
	private JPanel documentNumberPanel = null;
	private JPanel supplierPanel = null;
	private JPanel supplierSectionPanel = null;

	JPanel commentPanel;
	JTextField commentField = null;
	DocumentItemList detailsHelper = null;

	/**
	 * Set from the session manager's isSuspended flag. When true the comment field shows
	 * getCommentText, otherwise getAltCommentText.
	 */
	private boolean useAltComment = true;

	/**
	 * Availability of the tworzenieLuznychZwrotow privilege, read in the constructor.
	 * UNAAVAILABLEE disables the supplier controls and makes loadCurrentProduct refuse lines while
	 * no delivery number is set.
	 */
	AvailabilityStatus priceMode = AvailabilityStatus.UNAAVAILABLEE;

	/**
	 * Combo entries by index: 0 pairs with PurchaseStandardPrice, 1 with PurchaseWarehousePrice
	 * and 2 with RetailPrice, as the switches in createFooter and isLotTypeDocument map them.
	 */
	private String[] priceLabels =

	new String[] { DeliveryMessages2.getInstance().getString("TVEInternalDeliveryCorrection.W_cenach_zakupu_ewidencyjnych"),
			DeliveryMessages2.getInstance().getString("TVEInternalDeliveryCorrection.W_cenach_zakupu_magazynowych"),
			DeliveryMessages2.getInstance().getString("TVEInternalDeliveryCorrection.W_cenach_sprzedazy"), };

	/**
	 * Always disabled, so it only displays the price basis derived from the document; index 2 is
	 * the fallback.
	 */
	JComboBox priceCombo = null;

	/**
	 * Caches a successful privilege check in loadCurrentProduct. Once it is true, the question is
	 * not asked again for the life of this editor; a failed check leaves it false so the next
	 * attempt asks again.
	 */
	boolean looseReturnConfirmed = false;

	/**
	 * Filled by isCostVisibleWidths when a delivery is being chosen and overwritten by the item
	 * dialog's column widths in loadCurrentProduct.
	 */
	int[] columnWidths5 = null;
	Dimension preferredSize2 = null;

	/**
	 * lineSelector and the five fields after it are created together on the first
	 * loadCurrentProduct call without a parent delivery and reused afterwards; later calls only
	 * reset lineSelector to the new row.
	 */
	private PriceInfoHandler lineSelector = null;
	private DeviceStore columnCount = null;
	private UiConfiguration lineSource = null;
	private ScreenStyles lineFactory = null;
	private TveProductListPanel lineWindow = null;
	private Listener lineHandle = null;
	/**
	 * Cleared to 0 when the chosen delivery is discarded in isLotTypeDocument.
	 */
	int lastRowCount = 0;

	InternalDeliveryReturnEditor(PosWindow parent, DeliveryDocumentType documentInfo,
			FontSettings fontSettings, DeliveryDocument receiptState, boolean readonly,
			ChoicePanel buttonsHolder, EnabledCheck enableCheck,
			KeyBindingManager keyManager, String[] columnConfig, boolean additionalColumns,
			boolean viewOnly, boolean showSupplierSection, LineSource mainController)
	{

		super(parent, documentInfo, fontSettings, receiptState, readonly, buttonsHolder,
				enableCheck, true, true, true, keyManager, columnConfig, additionalColumns,
				mainController, false);

		// Any device reported by the inventory controller enables the import toolbar entry later.
		hasInventoryImport = MainApplication.getInventoryController().getDevices().length > 0;
		this.viewOnly = viewOnly;
		this.showSupplierSection = showSupplierSection;
		// Showing the supplier section always makes the editor editable, whatever viewOnly was
		// passed.
		if (this.showSupplierSection)
		{
			this.viewOnly = false;
		}

		// Decides whether rows copied from a delivery get their current quantity as the minimum.
		fixedQuantity = AppSettings.getMenuConfig().isOrginalQuantityInCorrection();
		// Row selection is turned off only for view-only editors.
		if (this.viewOnly)
			super.setSelectionEnabled(false);

		// Must be set before createTotalsBar, which picks the comment text by this flag.
		useAltComment = MainApplication.getSessionManager().isSuspended();

		// autoPrinted starts true here; setDirty writes the same field and loadCurrentProduct
		// clears it when a line is allowed without a chosen delivery.
		autoPrinted = true;
		// The privilege availability is read once here; later changes in the session are not
		// picked up by this editor.
		priceMode = MainApplication.getSessionHolder().getAvailability(
				PrivilegeController.tworzenieLuznychZwrotow);

		// Marks construction as finished only after every flag above is set.
		loaded = true;
	}

	@Override
	public void addListener(PanelView listener)
	{
		// The listener is registered first, so it sees the quantities copied below in view-only
		// mode.
		super.addListener(listener);
		try
		{
			if (viewOnly)
				copyOrderedQuantities(true);
		}
		catch (DataException e)
		{
			// A DataException from the copy is only printed; the listener stays registered.
			e.printStackTrace();
		}
	}

	@Override
	protected ToolbarHost createTotalsBar(boolean readonly)
	{

		// The comment is shown read-only; the document comment is set on save from documentHolder,
		// not from this field.
		commentField = createTextField(100);
		commentField.setEditable(false);

		if (useAltComment)
			commentField.setText(getDocument().getCommentText());
		else
			commentField.setText(getDocument().getAltCommentText());

		// One label and the field in a single-row, two-column grid with 5-pixel padding and gaps.
		commentPanel = new JPanel(new SpringLayout());
		commentPanel.add(new JLabel(DeliveryMessages2.getInstance().getString(
				"TVEZwrotDostawyWewnetrznej.Komentarz")));
		commentPanel.add(commentField);
		SpringLayoutGrid.makeCompactGrid(commentPanel, 1, 2, 5, 5, 5, 5);
		return new PanelHolder3(this);
	}

	@Override
	protected ToolbarHost createFooter(boolean readonly)
	{
		// The supplier block is built only when requested; otherwise supplierField,
		// documentNumberField and the buttons stay null.
		if (showSupplierSection)
		{
			createSupplierFields(readonly);

			supplierSectionPanel = new JPanel(new SpringLayout());
			supplierSectionPanel.add(supplierLabel);
			supplierSectionPanel.add(supplierPanel);
			supplierSectionPanel.add(deliveryLabel);
			supplierSectionPanel.add(deliveryPanel);

			if (getDocument().hasPrintTemplate())
			{
				supplierSectionPanel.add(documentNumberLabel);
				supplierSectionPanel.add(documentNumberPanel);
				supplierSectionPanel.add(new JLabel(""));
				supplierSectionPanel.add(new JLabel(""));
			}

			// Rows are the component count divided by four. With four components that gives one
			// row; with the print template there are eight, so two rows, and the two blank labels
			// fill the last two cells of the second row.
			SpringLayoutGrid.makeCompactGrid(supplierSectionPanel,
					supplierSectionPanel.getComponentCount() / 4, 4, 5, 5, 5, 5);
		}

		JLabel issueDateLabel = new JLabel(DeliveryMessages2.getInstance().getString(
				"TVEInternalDeliveryCorrection.Data_wystawienia")
				+ ": ");

		// Disabled in view-only mode, but the lines after the existing date comment disable both
		// spinners and pickers in every mode anyway.
		issueDateField = new DateSpinnerField(session);
		if (viewOnly)
			issueDateField.setEnabled(false);
		issueDateField.setMode(DateFieldKind.Date);
		issueDateField.setDateValue(getDocument().getIssueDate());

		styleButton(issueDateField.getPickerButton());

		((JSpinner.DefaultEditor) issueDateField.getSpinner().getEditor()).getTextField()
				.setBorder(
						BorderFactory.createCompoundBorder(null,
								BorderFactory.createLineBorder(Color.white, 2)));
		// The spinner's inner text field gets the focus highlight and a white 2-pixel border, and
		// it is then made non-focusable.
		VisualElementsFactory.addFocusHighlight(((JSpinner.DefaultEditor) issueDateField
				.getSpinner().getEditor()).getTextField());

		((JSpinner.DefaultEditor) issueDateField.getSpinner().getEditor()).getTextField()
				.addKeyListener(new IssueDateKeyListener(this));
		((JSpinner.DefaultEditor) issueDateField.getSpinner().getEditor()).getTextField()
				.setFocusable(false);

		JLabel deliveryDateLabel = new JLabel(DeliveryMessages2.getInstance().getString(
				"TVEInternalDeliveryCorrection.Data_dostawy")
				+ ": ");

		deliveryDateField = new DateSpinnerField(session);
		deliveryDateField.setMode(DateFieldKind.Date);
		deliveryDateField.setDateValue(getDocument().getDocumentDate());
		styleButton(deliveryDateField.getPickerButton());

		((JSpinner.DefaultEditor) deliveryDateField.getSpinner().getEditor()).getTextField()
				.setBorder(
						BorderFactory.createCompoundBorder(null,
								BorderFactory.createLineBorder(Color.white, 2)));
		VisualElementsFactory.addFocusHighlight(((JSpinner.DefaultEditor) deliveryDateField
				.getSpinner().getEditor()).getTextField());

		((JSpinner.DefaultEditor) deliveryDateField.getSpinner().getEditor()).getTextField()
				.addKeyListener(new DeliveryDateKeyListener(this));

		((JSpinner.DefaultEditor) deliveryDateField.getSpinner().getEditor()).getTextField()
				.setFocusable(false);

		JPanel datePanel = new JPanel(new SpringLayout());

		// Both date pairs sit right-aligned in one flow row.
		JPanel datesGroup = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		datesGroup.add(issueDateLabel);
		datesGroup.add(issueDateField);
		datesGroup.add(deliveryDateLabel);
		datesGroup.add(deliveryDateField);

		JLabel documentTypeLabel = new JLabel(DeliveryMessages2.getInstance().getString(
				"TVEInternalDeliveryCorrection.Dokument_wystawiono"));

		priceCombo = new JComboBox(priceLabels);
		priceCombo.setPreferredSize(new Dimension(160, 25));
		// Index 2 is kept unless the document's lines or saved flags select a purchase price basis
		// below.
		priceCombo.setSelectedIndex(2);
		priceCombo.setEnabled(false);
		try
		{
			// With lines present, only a first line numbered 1 changes the choice: price level 6
			// selects index 1 and any other level selects index 0. For example, level 5 gives
			// index 0. Without lines, the saved flags choose the index.
			if (getDocument().getLineItems().getCount() > 0)
			{
				if (getDocument().getLineItems().getItem(0).getLineNumber() == 1)
				{
					Integer typeCode = getDocument().getPriceLevel();
					if (typeCode != null && typeCode.intValue() == 6)
					{
						priceCombo.setSelectedIndex(1);
					}
					else
						priceCombo.setSelectedIndex(0);
				}
			}
			else if (getDocument().getFlags() != null)
			{
				// Unsaved flags, or a price type outside the three cases, leave index 2 selected.
				if (getDocument().getFlags().isSaved())
					switch (getDocument().getFlags().getPriceType())
					{
						case PurchaseStandardPrice:
							priceCombo.setSelectedIndex(0);
							break;
						case PurchaseWarehousePrice:
							priceCombo.setSelectedIndex(1);
							break;
						case RetailPrice:
							priceCombo.setSelectedIndex(2);
							break;
						default:
							break;
					}
			}
		}
		catch (DataException e)
		{
			// A DataException while reading lines is printed and the combo keeps whatever index it
			// had reached.
			e.printStackTrace();
		}

		JPanel documentTypeGroup = new JPanel(new FlowLayout(FlowLayout.LEFT));
		documentTypeGroup.add(documentTypeLabel);
		documentTypeGroup.add(priceCombo);

		// Wide layouts put the price basis and the dates side by side in one row; others stack the
		// dates above the price basis in two rows.
		if (isWideLayout())
		{
			datePanel.add(documentTypeGroup);
			datePanel.add(datesGroup);
			SpringLayoutGrid.makeCompactGrid(datePanel, 1, 2, 5, 5, 5, 5);
		}
		else
		{
			datePanel.add(datesGroup);
			datePanel.add(documentTypeGroup);
			SpringLayoutGrid.makeCompactGrid(datePanel, 2, 1, 5, 5, 5, 5);
		}

		// The grid below has one column and as many rows as components, which is two here.
		contentPanel = new JPanel(new SpringLayout());

		headerPanel = new JPanel(new BorderLayout());
		headerPanel.add(new JLabel(), BorderLayout.WEST);
		headerPanel.add(datePanel, BorderLayout.CENTER);
		headerPanel.add(new JLabel(), BorderLayout.WEST);

		bodyPanel = new JPanel(new BorderLayout());
		// When there is no supplier section, the body holds only the two spacer labels.
		if (supplierSectionPanel != null)
			bodyPanel.add(supplierSectionPanel, BorderLayout.CENTER);
		bodyPanel.add(new JLabel(" "), BorderLayout.EAST);
		bodyPanel.add(new JLabel(" "), BorderLayout.WEST);

		contentPanel.add(headerPanel);
		contentPanel.add(bodyPanel);
		SpringLayoutGrid.makeCompactGrid(contentPanel, contentPanel.getComponentCount(), 1, 0, 0,
				0, 0);

		// wylaczamy edycje dat
		issueDateField.getSpinner().setEnabled(false);
		issueDateField.getPickerButton().setEnabled(false);
		deliveryDateField.getSpinner().setEnabled(false);
		deliveryDateField.getPickerButton().setEnabled(false);
		// Each date text field and, when present, the supplier and document-number fields are
		// registered with leftListener.
		leftListener
				.onAdd(((JSpinner.DefaultEditor) issueDateField.getSpinner().getEditor()).getTextField());
		leftListener
				.onAdd(((JSpinner.DefaultEditor) deliveryDateField.getSpinner().getEditor())
						.getTextField());
		if (supplierField != null)
			leftListener.onAdd(supplierField);
		if (documentNumberField != null)
			leftListener.onAdd(documentNumberField);
		// The footer view wraps this editor itself; the panels built above are reached through its
		// fields.
		return new FormPanelView(this);
	};

	private void createSupplierFields(boolean readonly)
	{
		// Shows the customer's name, or nothing when the document has no customer.
		supplierField = createTextField(200);
		VisualElementsFactory.addFocusHighlight(supplierField);
		supplierField.setText(getDocument().getCustomer() != null ? getDocument().getCustomer().getName() : "");
		supplierField.setEditable(false);
		// Enter in the supplier field goes through ConfirmOnEnterKeyListener, and the button next
		// to it goes through StatusActionListener.
		supplierField.addKeyListener(new ConfirmOnEnterKeyListener(this));

		supplierSelectButton = new JButton("...");

		supplierSelectButton.setPreferredSize(new Dimension((rowHeightBase * 3) / 2, rowHeightBase));

		supplierSelectButton.addActionListener(new StatusActionListener(this));

		// Only the UNAAVAILABLEE state locks the supplier controls; AUTORIZATION and AVAILABLE
		// both leave them editable.
		if (priceMode == AvailabilityStatus.UNAAVAILABLEE)
		{
			supplierField.setEnabled(false);
			supplierSelectButton.setEnabled(false);
		}
		else
		{
			supplierField.setEnabled(true);
			supplierField.setEditable(true);
			supplierSelectButton.setEnabled(true);

		}

		supplierPanel = new JPanel(new SpringLayout());
		supplierPanel.add(supplierField);
		supplierPanel.add(supplierSelectButton);
		SpringLayoutGrid.makeCompactGrid(supplierPanel, 1, 2, 1, 1, 1, 1);

		supplierLabel = new JLabel(DeliveryMessages2.getInstance().getString(
				"TVEZwrotDostawyWewnetrznej.Dostawca"));

		documentNumberField = createTextField(200);
		VisualElementsFactory.addFocusHighlight(documentNumberField);

		// For each lot whose getLotQuantity equals 7, the lot's document is loaded and its number
		// written into the field. With several such lots, the last one loaded wins.
		for (LotInfo lot : getDocument().getLots())
		{

			if (lot.getLotQuantity() == 7)
				try
				{

					Value2 part_doc_obj = lot.getLotId();

					DeliveryDocument document = DocumentFactory2
							.createDocumentFromQuery(
									((DocumentService) MainApplication.getDatabase())
											.loadDocument(part_doc_obj, (AwaitableProgress) null),
									(DocumentService) MainApplication.getDatabase(),
									MainApplication.getLogger(), MainApplication.getDisplayManager(),
									DocumentType7.INACTIVE_RECEIPT);
					// The loaded document is used only for its number here.
					documentNumberField.setText(document.getDocNumber());
				}
				catch (DataException e)
				{
					// A failed load is printed, and the field keeps the text from any earlier lot.
					e.printStackTrace();
				}
				catch (DbException e)
				{
					e.printStackTrace();
				}
		}

		documentNumberField.setEditable(true);

		documentNumberButton = new JButton("...");

		documentNumberButton.setPreferredSize(new Dimension((rowHeightBase * 3) / 2, rowHeightBase));

		documentNumberButton.addActionListener(new LotTypeActionListener(this));

		openDeliveryButton = new JButton(DeliveryMessages2.getInstance().getString(
				"TVEZwrotDostawyWewnetrznej.Otworz"));

		documentNumberButton.setPreferredSize(new Dimension((rowHeightBase * 3) / 2, rowHeightBase));

		openDeliveryButton.addActionListener(new ExecuteActionListener2(this));
		// The open button starts disabled and is enabled only for an editable footer.
		openDeliveryButton.setEnabled(false);
		if (!readonly)
		{

			openDeliveryButton.setEnabled(true);
		}

		// Enter in the number field is handled by NavigateOnEnterKeyListener.
		documentNumberField.addKeyListener(new NavigateOnEnterKeyListener(this));

		documentNumberButton.setPreferredSize(new Dimension((rowHeightBase * 3) / 2, rowHeightBase));
		documentNumberButton.setFocusable(false);

		// Field, chooser button and open button share one row with 1-pixel padding.
		deliveryPanel = new JPanel(new SpringLayout());
		deliveryPanel.add(documentNumberField);
		deliveryPanel.add(documentNumberButton);
		deliveryPanel.add(openDeliveryButton);

		SpringLayoutGrid.makeCompactGrid(deliveryPanel, 1, 3, 1, 1, 1, 1);

		JButton additionalDocumentNumber = new JButton("...");

		additionalDocumentNumber.setPreferredSize(new Dimension((rowHeightBase * 3) / 2, rowHeightBase));
		additionalDocumentNumber.setFocusable(false);

		// Kept final so that the listener built below can hold and fill this field.
		final JTextField additionalNumberField = createTextField(200);

		documentNumberLabel = new JLabel(DeliveryMessages2.getInstance().getString(
				"ADeliveryVisualEditor.Numer_dokumentu")
				+ ": ");

		// Without a print template the extra number row is hidden; createFooter also leaves it out
		// of the supplier grid in that case.
		if (!getDocument().hasPrintTemplate())
		{
			additionalDocumentNumber.setVisible(false);
			additionalNumberField.setVisible(false);
			documentNumberLabel.setVisible(false);
		}

		additionalDocumentNumber
				.addActionListener(new DocumentNumberListener8(this, additionalNumberField));

		documentNumberPanel = new JPanel(new SpringLayout());
		documentNumberPanel.add(additionalNumberField);
		documentNumberPanel.add(additionalDocumentNumber);
		SpringLayoutGrid.makeCompactGrid(documentNumberPanel, 1, 2, 1, 1, 1, 1);

		deliveryLabel = new JLabel(DeliveryMessages2.getInstance().getString(
				"TVEZwrotDostawyWewnetrznej.Dostawa"));

	}

	void saveComment()
	{
		// Despite its name, this method opens the supplier search window with these customer-panel
		// settings.
		CustomerPanelSettings detailsSettings = ScreenFactory.createSettings(
				ApplicationContext.getSettings().isRetailMode(), true, false, false, false, true, false,
				MainApplication.isPetrolProduct());
		WindowHandle searchWindow = AppSettings.getInstance().createSearchWindow(session,
				getDocument().getFirstView(),

				DeliveryMessages2.getInstance().getString("TVEInternalIssue.Lista_dostawcow"),

				detailsSettings);
		// Once the dialog call returns, the document's customer reflects the choice made in it.
		session.showTabDialog(searchWindow, true);
		if (getDocument().getCustomer() != null)
		{
			supplierField.setText(getDocument().getCustomer().getName());
			try
			{
				// Contracts are reloaded for the chosen customer as of now; addProductToRow and
				// addProductByBarcode use them to check products and override costs. A
				// ProcessingException is printed and the old contract data stays.
				contracts.load(getDocument().getCustomer().getId(), DateFactory.now());
			}
			catch (ProcessingException e)
			{
				e.printStackTrace();
			}
		}
	}

	void isLotTypeDocument()
	{
		// Discarding is needed only when a delivery number or any line is already present; an
		// empty document goes straight to the list.
		if (documentNumberField.getText().length() > 0 || getDocument().getLineItems().getCount() > 0)
		{
			if (ApplicationContext.getMainWindow().askQuestion(

			DeliveryMessages2.getInstance().getString("TVEZwrotDostawyWewnetrznej.Uwaga"),

			DeliveryMessages2
					.getInstance()
					.getString(
							"TVEZwrotDostawyWewnetrznej.Zmiana_dostawy_spowoduje_usuniecie_dotychczasowych_zmian_czy_napewno_chcesz_zmienic_dostawe")) == YesNoOption.NO)
				return;

			// The lines, customer and lot handler are all removed, so the document is back to an
			// empty state before a new delivery is chosen.
			clearDocument();
			getDocument().clearLines();
			getDocument().setCustomer((Customer2) null);
			getDocument().setLotHandler((ReceiptEventHandler) null);

			if (getDocument().getFlags() != null)
			{
				ReceiptFlags flags = getDocument().getFlags();

				// The price basis falls back to index 2 with price type 0. A saved
				// PurchaseStandardPrice or PurchaseWarehousePrice selects index 0 or 1 and price
				// type 1.
				boolean useReferencePrice = false;
				priceCombo.setSelectedIndex(2);
				if (flags.isSaved())
					switch (flags.getPriceType())
					{
						case PurchaseStandardPrice:
							useReferencePrice = true;
							priceCombo.setSelectedIndex(0);
							break;
						case PurchaseWarehousePrice:
							useReferencePrice = true;
							priceCombo.setSelectedIndex(1);
							break;
					}
				getDocument().setPriceType(useReferencePrice ? 1 : 0);

				// The closed, printed and fiscal states are copied back from the flags so the
				// cleared document keeps them.
				getDocument().setClosed(flags.isClosed());
				getDocument().setPrinted(flags.isPrinted());
				getDocument().setFiscal(flags.isFiscal());
			}
			refreshRows();
			documentNumberField.setText("");

			supplierField.setText("");
			// With no delivery any more, the supplier can be chosen again and the open button is
			// disabled until a new number is set.
			supplierSelectButton.setEnabled(true);
			openDeliveryButton.setEnabled(false);

			lastRowCount = 0;
		}

		// Opening the delivery list needs the internalDeliveryList privilege; if it is refused,
		// the method returns here.
		if (!ApplicationContext.getMainWindow()
				.checkPrivilege(PrivilegeController.internalDeliveryList,
						DeliveryMessages2.getInstance().getString("TVEZwrotDostawyWewnetrznej.Odczyt_dostawy_wewnetrznej")))
			return;

		columnWidths5 = isCostVisibleWidths();
		try
		{

			// The same value serves as the list filter code and, as the text "1002", as the key
			// for the column configuration loaded and saved below.
			int i = 1002;
			// Any previous parent delivery is dropped before the list opens, so addProductToRow
			// stays in free mode until one is set again.
			setParentDocument((OrderDataModel) null);

			DocumentListBase filter = new DocumentListBase(new int[]
			{ i }, null);
			InternalDeliverySelector selector = new InternalDeliverySelector(this, filter);

			ArrayList list = MiniMarketFunctions.loadColumns("" + i, false, null);
			ColumnsEditorPanel columnsEditor = MiniMarketFunctions.buildColumnConfig(session, list,
					i, false);
			ColumnTable columnTable = new ColumnTable(list);
			SelectDateSetting columnSource = new SelectDateSetting(RecordTypeCodes.code1002);
			DocumentListPanel2 listPanel = AppSettings.getInstance().createReceiptPanel(session,
					selector, columnSource, false, columnsEditor, columnTable, null, null, null);
			session.showTabDialog(listPanel, true);
			// Column changes made in the list dialog are stored after the dialog call returns.
			MiniMarketFunctions.saveColumnConfiguration(columnsEditor, list, "" + i);

			// Once the document has lots, the supplier is locked.
			if (getDocument().getLots() != null && getDocument().getLots().length > 0)
			{
				supplierSelectButton.setEnabled(false);
				supplierField.setEnabled(false);
			}

		}
		catch (DataException e)
		{
			// Data and settings errors both surface as an error dialog carrying the exception
			// message.
			session.showError(DeliveryMessages2.getInstance()
					.getString("TVEZwrotDostawyWewnetrznej.Blad"), e.getMessage(), e);
		}
		catch (ApplicationSettingsException e)
		{
			session.showError(DeliveryMessages2.getInstance()
					.getString("TVEZwrotDostawyWewnetrznej.Blad"), e.getMessage(), e);
		}
	}

	@Override
	public Component getContentComponent()
	{
		return null;
	}

	@Override
	public Component getComponent2()
	{
		return null;
	}

	@Override
	public void setResizable2(boolean value)
	{

	}

	/**
	 * Writes the same autoPrinted field that the constructor sets to true and loadCurrentProduct
	 * clears.
	 */
	final void setDirty(boolean dirty)
	{
		this.autoPrinted = dirty;
	}

	@Override
	protected boolean isCellEditable(int row, DocumentColumn key)
	{
		// View-only mode makes every cell read-only; otherwise only the count and description
		// columns can be edited.
		if (viewOnly)
			return false;
		switch (key)
		{
			case PRODUCTCOUNT:
			case ITEMDESCRIPTION:
				return true;
			default:
				return false;
		}
	}

	@Override
	protected void initializeView()
	{
		// Both spinners are reloaded from the document; createFooter must have run first or these
		// fields are still null.
		this.deliveryDateField.setDateValue(getDocument().getDocumentDate());
		this.issueDateField.setDateValue(getDocument().getIssueDate());
	}

	@Override
	CellColorProvider createRenderer(DocumentColumn columnKey)
	{
		RowColorProvider2 renderer2 = null;
		// Only the two quantity columns get a row colour provider; every other column gets null
		// and keeps the default rendering.
		if (columnKey.equals(DocumentColumn.ORIGINALPRODUCTCOUNT)
				|| columnKey.equals(DocumentColumn.PRODUCTCOUNT))
		{
			renderer2 = new RowColorProvider2(this);
		}
		return renderer2;
	}

	@Override
	protected Component getRootComponent()
	{
		// supplierField is null when the supplier section was not built.
		return supplierField;
	}

	@Override
	protected boolean loadCurrentProduct()
	{
		// The permission gate applies only while a delivery number field exists and is empty;
		// without a supplier section it is skipped.
		if (documentNumberField != null && documentNumberField.getText().length() == 0)
		{

			boolean negative = true;
			// AVAILABLE lets the line through, AUTORIZATION lets it through after a successful
			// privilege check, and any other state refuses it. For example, UNAAVAILABLEE always
			// shows the warning and returns false.
			switch (priceMode)
			{
				case AUTORIZATION:
				{

					if (!looseReturnConfirmed)
						looseReturnConfirmed = ApplicationContext.getMainWindow()
								.checkPrivilege(
										PrivilegeController.tworzenieLuznychZwrotow,

										DeliveryMessages2
												.getInstance()
												.getString(
														"TVEZwrotDostawyWewnetrznej.Czy_tworzyc_luzny_zwrot"));
					if (looseReturnConfirmed)
						negative = false;
					break;
				}
				case AVAILABLE:
				{
					negative = false;
					break;
				}
				default:
					break;

			}

			if (negative)
			{
				ApplicationContext.getMainWindow()
						.showWarning(

						"Błąd",

						DeliveryMessages2
								.getInstance()
								.getString(
										"TVEZwrotDostawyWewnetrznej.Przed_dodaniem_nalezy_wskazac_dokument_dostawy"));
				// The chooser button becomes focusable, which invites the user to pick a delivery
				// first.
				documentNumberButton.setFocusable(true);
				return false;
			}

			// Reached only when a line is allowed without a delivery.
			this.autoPrinted = false;
		}

		// The row model is obtained with getItemAt(1010), the same call addProductByBarcode uses.
		DocumentItem documentItem = getDocument().getLineItems().getItemAt(1010);
		boolean result = false;

		try
		{
			if (parentDocument == null)
			{
				// The selector window is built once and reused; later calls only point it at the
				// current row.
				if (lineSelector == null)
				{
					columnCount = documentItem.getEditor().getDefaultSlot();
					lineSelector = new PriceInfoHandler(this, documentItem, columnCount);
					lineSource = AppSettings.getInstance().createItemList(true);

					lineFactory = ScreenFactory.createEmptyModel();
					lineWindow = AppSettings.getInstance().createDocumentWindow(session,
							lineSelector, false, lineSource, MainApplication.getPrinterHost(),
							lineFactory);
					lineHandle = session.createTabDialog(lineWindow, true);
				}
				else
					lineSelector.reset(documentItem);

				// The result is read from lineSelector once the dialog handle has been enabled.
				lineHandle.setEnabled(true);
				result = lineSelector.isAccepted();
			}
			else
			{
				// With a parent delivery a fresh row dialog is shown each time, and its column
				// widths and size are kept in the fields.
				ItemEditorDialogHandler editor = new ItemEditorDialogHandler(this, documentItem);
				TveChooseListPanel dialog = AppSettings.getInstance().createRowPanel(editor, 0,
						session, true);
				session.showTabDialog(dialog, true);
				columnWidths5 = dialog.columnWidths();
				preferredSize2 = dialog.dialogSize();
				result = editor.isConfirmed();
			}

			// When imageBasePath is non-empty an extra yes/no question follows; NO or any
			// exception there rejects the line.
			if (result && imageBasePath.length() > 0)
			{
				try
				{
					YesNoOption response = confirmBarcodeProduct(documentItem.getEditor().getItemInfo()
							.getUnitName(), documentItem.getEditor().getItemInfo().getName());
					if (response == YesNoOption.NO)
						result = false;
				}
				catch (Throwable e)
				{
					session.getLogger().log(Level.SEVERE, e.getMessage(), e);
					result = false;
				}
			}

			if (result)
			{
				// Without lots, the price level is 1. A row whose line number is 1 is then raised
				// to 5 for PurchaseStandardPrice or 6 for PurchaseWarehousePrice. For example,
				// line number 1 with warehouse pricing gives 6; line number 2 keeps 1.
				if (getDocument().getLots().length == 0)
				{
					try
					{
						documentItem.setPriceLevel(Integer.valueOf(1));
						if (documentItem.getLineNumber() == 1)
						{
							switch (getDocument().getFlags().getPriceType())
							{
								case PurchaseStandardPrice:
									documentItem.setPriceLevel(Integer.valueOf(5));
									break;
								case PurchaseWarehousePrice:
									documentItem.setPriceLevel(Integer.valueOf(6));
									break;
							}
						}
					}
					catch (Exception e)
					{
						// Any exception here, including one from missing flags, is printed, and
						// the level set so far stays.
						e.printStackTrace();
					}
				}
				try
				{
					// In free mode, zero tax, total, cost and volume values are filled from the
					// product card so that the row has prices; rows from a delivery already got
					// them in fillRowFromDelivery.
					if (parentDocument == null)
					{
						if (documentItem.getTax().isZero())
							documentItem.setTax(documentItem.getEditor().getItemInfo().getPriceAt(1));

						if (documentItem.getTotal().isZero())
							documentItem.setTotal(documentItem.getEditor().getItemInfo().getDiscountAt(
									1));
						if (documentItem.getCost().isZero())
							documentItem.setCost(documentItem.getEditor().getItemInfo().getPrice());

						if (documentItem.getWeight().isZero())
							documentItem.setVolume(documentItem.getEditor().getItemInfo().getCost());
					}
					documentItem.setActive(true);

				}
				catch (DocumentException e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				// A rejected line is reset so the shared row model carries nothing into the next
				// attempt.
				documentItem.reset();
			}
		}
		catch (Throwable e)
		{
			// Any failure is shown with its message, and the method still returns whatever result
			// held at that point.
			session.showError("Błąd", e.getMessage());
		}

		return result;
	}

	@Override
	protected boolean addProductToRow(DocumentItem documentItem, INumber value,
			String productCode, boolean stoTowary, boolean contractorStopFlag,
			boolean allowOverquantityInParent) throws ReceiptException, DocumentException,
			MessageException, ShiftException, ProductException, DataException, TypedMessageException
	{
		boolean interrupted = false;
		// Without a parent delivery the product is looked up by code alone.
		if (parentDocument == null)
		{

			documentItem.getEditor().addItem(productCode, null, false);
			if (readOnly)
			{
				ItemInfo product = documentItem.getEditor().getItemInfo();
				// In readOnly mode a product outside the customer's contract is rejected, but only
				// when contractorStopFlag is set, a customer exists and stoTowary is false.
				if (contractorStopFlag && getDocument().getCustomer() != null && !stoTowary
						&& !contracts.containsProduct(product.getProductId()))
					throw new DocumentException(
							DeliveryMessages2
									.getInstance()
									.getString(
											"TVEZwrotDostawyWewnetrznej.Tego_produktu_nie_ma_na_kotrakcie"));

				// The batch id comes from the unit whose name matches the code, ignoring case; if
				// several match, the last one wins.
				for (int i = 0; i < product.getUnitCount(); i++)
				{
					if (product.getNameAt(i).compareToIgnoreCase(productCode) == 0)
					{
						documentItem.setBatchId(product.getValueAt(i).asInteger());
					}
				}
			}
		}
		else
		{

			boolean found = false;
			// Rows 0 up to getMainId() minus 1 of the parent delivery are scanned, and the search
			// stops at the first unit name matching the code.
			for (int i = 0; i < parentDocument.getMainId() && !found; i++)
			{
				ItemInfo product = parentDocument.getItemInfo(i);
				for (int c = 0; c < product.getUnitCount() && !found; c++)
				{
					if (product.getNameAt(c).compareToIgnoreCase(productCode) == 0)
					{

						if (contractorStopFlag && getDocument().getCustomer() != null && !stoTowary
								&& !contracts.containsProduct(product.getProductId()))
							throw new DocumentException(
									DeliveryMessages2
											.getInstance()
											.getString(
													"TVEZwrotDostawyWewnetrznej.Tego_produktu_nie_ma_na_kotrakcie"));

						documentItem.getEditor().addProduct(product.getProductId());
						if (readOnly)
							documentItem.setBatchId(product.getValueAt(c).asInteger());
						// A positive target order quantity becomes the row maximum;
						// fillRowFromDelivery then sets the maximum from the same source again.
						if (parentDocument.getTargetOrderQuantity(i).isPositive())
							documentItem.setMaximum(parentDocument.getTargetOrderQuantity(i));
						fillRowFromDelivery(i, documentItem);
						if (value != null)
						{
							// The requested value becomes the minimum unless overquantity is
							// allowed and the value exceeds the row quantity. For example, value 5
							// against quantity 3 sets the minimum to 3 and reports an
							// interruption.
							if (allowOverquantityInParent
									&& value.compareTo(documentItem.getQuantity()) == 1)
							{
								documentItem.setMinimum(documentItem.getQuantity());
								interrupted = true;
							}
							else
								documentItem.setMinimum(value);
						}
						found = true;
					}
				}
			}

			// A code that matches no unit on the delivery is rejected with an exception.
			if (!found)
				throw new DocumentException(DeliveryMessages2.getInstance().getString(
						"TVEZwrotDostawyWewnetrznej.Nie_ma_takiego_towaru_na_dokumencie_dostawy"));
		}

		documentItem.setCode(productCode);

		// This uses the same no-lot price-level rule as loadCurrentProduct, applied to the row
		// just filled.
		if (getDocument().getLots().length == 0)
		{
			try
			{
				documentItem.setPriceLevel(Integer.valueOf(1));
				if (documentItem.getLineNumber() == 1)
				{

					switch (getDocument().getFlags().getPriceType())
					{
						case PurchaseStandardPrice:
							documentItem.setPriceLevel(Integer.valueOf(5));
							break;
						case PurchaseWarehousePrice:
							documentItem.setPriceLevel(Integer.valueOf(6));
							break;
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		// True only when a requested value was capped to the row quantity.
		return interrupted;
	}

	@Override
	protected void addProductByCode(String productCode, INumber value) throws ReceiptException, DocumentException, MessageException, ShiftException, ProductException, TypedMessageException, DataException
	{
		// Delegates with no value, unit 0 and all flags false, so no minimum is set and no
		// contract check or overquantity capping applies.
		addProductByBarcode(productCode, null, false, 0, false, false, false);
	}

	@Override
	protected void updateState(ChoicePanel buttonsHolder, boolean editableMode,
			KeyBindingManager keyManager, boolean showRootEntry)
	{

		// Editable mode offers save, cancel, line removal, quantity copy and comment entries, plus
		// optional import and scale entries. Read-only mode offers print, label and close entries,
		// plus optional EDI and lot entries. Each entry's command name must match a registration
		// in bindDocument.
		if (editableMode)
		{
			keyManager.clear();
			keyManager.register(PosKeyDefinitions.cancelKey, "Anuluj");
			boolean isRootMenu = showRootEntry;

			if (isRootMenu)
			{
				buttonsHolder.addEntry("Menu", IconRegistry.up24, "pierwsza", "Menu",
						"TenDokument");
			}

			// When hints are on, each label is prefixed with its key's text.
			Key2 saveKey = getKeyF();
			keyManager.register(saveKey, "Zapis");
			buttonsHolder
					.addEntry(
							(isShowHints() ? saveKey.getText() + " " : "")
									+ DeliveryMessages2.getInstance().getString(
											"TVEInternalDeliveryCorrection.Zapis"),

							IconRegistry.saveIcon, "Zapis", DeliveryMessages2.getInstance()
									.getString(

									"TVEInternalDeliveryCorrection.Zapis"), "TenDokument");

			Key2 cancelKey = getKeyC();
			keyManager.register(cancelKey, "Anuluj");
			buttonsHolder
					.addEntry(
							(isShowHints() ? cancelKey.getText() + " " : "")
									+ DeliveryMessages2.getInstance().getString(
											"TVEInternalDeliveryCorrection.Anuluj"),

							IconRegistry.cancelIcon, "Anuluj", DeliveryMessages2.getInstance()
									.getString(

									"TVEInternalDeliveryCorrection.Anuluj"), "TenDokument");

			// The import entry appears only when an inventory device was found in the constructor.
			if (hasInventoryImport)
			{
				Key2 importKey = getKeyHg();
				keyManager.register(importKey, "ImportFromInwentaryzator");
				buttonsHolder.addEntry(

				(isShowHints() ? importKey.getText() + " " : "")
						+ DeliveryMessages2.getInstance().getString(
								"TVEInternalDeliveryCorrection.Import_z_inwentaryzatora"),

				DocumentIcons.importIcon, "ImportFromInwentaryzator", DeliveryMessages2.getInstance()
						.getString(

						"TVEInternalDeliveryCorrection.Import_z_inwentaryzatora"), "TenDokument");
			}

			Key2 removeLastRow = getKeyHf();
			keyManager.register(removeLastRow, "UsunPozycje");
			buttonsHolder.addEntry((isShowHints() ? removeLastRow.getText() + " " : "")
					+ DeliveryMessages2.getInstance().getString("TVEZwrotDostawyWewnetrznej.Usun_pozycje"),

					IconRegistry.removeLastItem, "UsunPozycje", DeliveryMessages2.getInstance().getString(
							"TVEZwrotDostawyWewnetrznej.Usun_pozycje"), "TenDokument");

			Key2 valueCopy = getKeyHk();
			keyManager.register(valueCopy, "ValueFromOrginalCountToCount");
			buttonsHolder
					.addEntry(

					(isShowHints() ? valueCopy.getText() + " " : "")
							+ DeliveryMessages2.getInstance().getString(
									"TVEZwrotDostawyWewnetrznej.Przepisanie_ilosci"),

					IconRegistry.itemList, "ValueFromOrginalCountToCount", DeliveryMessages2
							.getInstance().getString(

							"TVEZwrotDostawyWewnetrznej.Przepisanie_ilosci_z_oryginalnego_dokumentu"),
							"TenDokument");

			// The scale entry depends on the menu setting for weight support on documents.
			if (AppSettings.getMenuConfig().isWeightSupportOnDocuments())
			{
				Key2 readScale = getKeyHs();
				keyManager.register(readScale, "Waga");
				buttonsHolder.addEntry(
						(isShowHints() ? readScale.getText() + " " : "")
								+ DeliveryMessages2.getInstance().getString(
										"TVEFormulaDelivery.Waga"),

						IconRegistry.scaleReading, "Waga", DeliveryMessages2.getInstance()
								.getString(

								"TVEFormulaDelivery.Waga"), "TenDokument");
			}

			Key2 addCommentKey = getKeyHj();
			keyManager.register(addCommentKey, "AddDocComment");
			buttonsHolder.addEntry((isShowHints() ? addCommentKey.getText() + " " : "")
					+ DeliveryMessages2.getInstance().getString("TVEZwrotDostawyWewnetrznej.Komentarz"),
					IconRegistry.newReceipt, "AddDocComment", DeliveryMessages2.getInstance()
							.getString(
									"TVEZwrotDostawyWewnetrznej.Mozliwosc_dodania_komentarza_do_dokumentu"),
									"TenDokument");
		}
		else
		{
			// The key bindings are cleared here too, so no editing key stays active in read-only
			// mode.
			keyManager.clear();
			boolean isRootMenu = showRootEntry;
			if (isRootMenu)
			{
				buttonsHolder.addEntry("Menu", IconRegistry.up24, "pierwsza", "Menu",
						"TenDokument");
			}

			Key2 printKey = getKeyHn();
			keyManager.register(printKey, "Wydruk");
			buttonsHolder
					.addEntry(
							(isShowHints() ? printKey.getText() + " " : "")
									+ DeliveryMessages2
											.getInstance()
											.getString(
													"TVEInternalDeliveryCorrection.Wydruk_Dokumentu"),
									IconRegistry.printer,
									"Wydruk",
									DeliveryMessages2.getInstance().getString(
											"TVEInternalDeliveryCorrection.Wydruk_Dokumentu"),
											"TenDokument");

			Key2 printLabelKey = getKeyHo();
			keyManager.register(printLabelKey, "WydrukEtykiet");
			buttonsHolder.addEntry(
					(isShowHints() ? printLabelKey.getText() + " " : "")
							+ DeliveryMessages2.getInstance().getString(
									"TVEInternalDeliveryCorrection.Wydruk_Etykiet"),

					IconRegistry.printer, "WydrukEtykiet", DeliveryMessages2.getInstance()
							.getString(

							"TVEInternalDeliveryCorrection.Wydruk_Etykiet"), "TenDokument");

			Key2 forcePrintLabelKey = getKeyHp();
			keyManager.register(forcePrintLabelKey, "WymusWydrukEtykiet");
			buttonsHolder.addEntry(
					(isShowHints() ? forcePrintLabelKey.getText() + " " : "")
							+ DeliveryMessages2.getInstance().getString(
									"ADeliveryVisualEditor.Wymus_Wydruk_Etykiet"),

					IconRegistry.printer, "WymusWydrukEtykiet", DeliveryMessages2.getInstance()
							.getString(

							"ADeliveryVisualEditor.Wymus_Wydruk_Etykiet"), "TenDokument");

			// EDI export is offered only when hasVatRates is set.
			if (hasVatRates)
			{
				Key2 exportKey = getKeyHw();
				keyManager.register(exportKey, "EdiExport");
				buttonsHolder.addEntry(

				(isShowHints() ? exportKey.getText() + " " : "")
						+ DeliveryMessages2.getInstance().getString(
								"TVEZwrotDostawyWewnetrznej.Wyslij_przez_EDI"),
								IconRegistry.deliveryBill,
								"EdiExport",
								DeliveryMessages2
								.getInstance()
								.getString(
										"TVEZwrotDostawyWewnetrznej.Wyslij_przez_EDI"),
										"TenDokument");
			}
			// The lot view entry follows lotMode.
			if (lotMode)
			{
				Key2 viewKey = getKeyHz();
				keyManager.register(viewKey, "LotView");
				buttonsHolder.addEntry(
						(isShowHints() ? viewKey.getText() + " " : "")
								+ DeliveryMessages2.getInstance().getString(
										"ADeliveryVisualEditor.Partie"),

						IconRegistry.newReceipt, "LotView", DeliveryMessages2.getInstance()
								.getString(

								"ADeliveryVisualEditor.Partie"), "TenDokument");
			}

			// The same key as cancel in editable mode, but bound here to the close command.
			Key2 closeKey = getKeyC();
			keyManager.register(closeKey, "Zamknij");
			buttonsHolder
					.addEntry(
							(isShowHints() ? closeKey.getText() + " " : "")
									+ DeliveryMessages2.getInstance().getString(
											"TVEInternalDeliveryCorrection.Zamknij"),

							IconRegistry.cancelIcon, "Zamknij", DeliveryMessages2.getInstance()
									.getString(

									"TVEInternalDeliveryCorrection.Zamknij"), "TenDokument");
		}
	}

	@Override
	protected void bindDocument(ChoicePanel buttonsHolder)
	{
		// Each command name used by updateState is bound to its handler here; an entry without a
		// matching name would do nothing when chosen.
		buttonsHolder.register("Waga", new QuantityEditHandler(this));
		buttonsHolder.register("Zapis", new SaveDocumentHandler2(this));
		buttonsHolder.register("Anuluj", new CancelNewDocumentHandler(this));
		buttonsHolder.register("DataDostawy", new PrimaryButtonFirer(this));
		buttonsHolder.register("DataWystawienia", new SecondaryButtonFirer(this));
		buttonsHolder.register("ValueFromOrginalCountToCount", new FillItemsHandler(this));
		buttonsHolder.register("Wydruk", new CorrectionDocumentHandler(this));
		buttonsHolder.register("WydrukEtykiet", new PrintLabelsHandler(this));
		buttonsHolder.register("WymusWydrukEtykiet", new ExternalDeliveryPrinter(this));
		buttonsHolder.register("Zamknij", new CloseIfIdleHandler(this));
		buttonsHolder.register("ImportFromInwentaryzator", new UpdateFieldStateHandler(this));
		buttonsHolder.register("EdiExport", new RefreshHandler2(this));
		buttonsHolder.register("AddDocComment", new ResetAndShowHandler(this));

		buttonsHolder.register("UsunPozycje", new RowSelectionHandler2(this));
		buttonsHolder.register("LotView", new ProcessHandler(this));
	}

	@Override
	public CalendarDate getDocumentDate()
	{
		return issueDateField.getDateValue();
	}

	/**
	 * Before saving, the document type code follows the same 1/5/6 rule, but keyed on price mode 1
	 * instead of a line number.
	 */
	@Override
	protected void beforeSave() throws DocumentException, DataException
	{
		// The price level is written only for documents without lots; documents with lots keep
		// their stored level.
		if (getDocument().getLots().length == 0)
		{
			try
			{
				getDocument().setPriceLevel(Integer.valueOf(1));
				if (getDocument().getPriceMode() == 1)
				{
					switch (getDocument().getFlags().getPriceType())
					{
						case PurchaseStandardPrice:
							getDocument().setPriceLevel(Integer.valueOf(5));
							break;
						case PurchaseWarehousePrice:
							getDocument().setPriceLevel(Integer.valueOf(6));
							break;
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		// The spinner dates are copied into the document just before saving, so the values shown
		// on screen are the ones stored.
		getDocument().setDeliveryDate(deliveryDateField.getDateValue());
		getDocument().setIssueDate(issueDateField.getDateValue());
		getDocument().setTypedDescription(36, "0");

		for (int i = 0; i < getDocument().getLineItems().getCount(); i++)
		{
			DocumentItem documentItem = getDocument().getLineItems().getItem(i);
			documentItem.setQuantity(documentItem.getPrice());
			documentItem.setActive(true);
		}
	}

	@Override
	protected boolean validateBeforeSave() throws DocumentException, DataException
	{
		// The base checks run first, and the user then confirms the save.
		if (!super.validateBeforeSave())
			return false;

		if (session.askQuestion(
				DeliveryMessages2.getInstance().getString(
						"TVEDeliveryElementsFactory.Zapis_dokumentu"),

				DeliveryMessages2.getInstance().getString(
						"TVEDeliveryElementsFactory.Czy_na_pewno_chcesz_zapisac_dokument")) == YesNoOption.NO)
			return false;

		// When requireContractor is set, a document without a customer cannot be saved.
		if (requireContractor && getDocument().getCustomer() == null)
		{
			session.showError(
					DeliveryMessages2.getInstance().getString(
							"ADeliveryVisualEditor.Nie_mozna_zapisac_dokumentu"),

					DeliveryMessages2
							.getInstance()
							.getString(
									"ADeliveryVisualEditor.Nie_mozna_zapisac_dokumentu_poniewaz_kontrahent_nie_zostal_wybrany"));
			return false;
		}

		// When allowBatchEdit is set and no comment is chosen, the comment entry is clicked to
		// prompt for one; saving stops if it is still empty afterwards.
		if (allowBatchEdit && documentHolder.getCurrent().length() == 0)
		{
			documentView.findButton("AddDocComment").doClick();
			if (documentHolder.getCurrent().length() == 0)
			{

				session.showWarning(
						DeliveryMessages2.getInstance()
								.getString("TVEZwrotDostawyWewnetrznej.Blad"),

						DeliveryMessages2
								.getInstance()
								.getString(
										"TVEZwrotDostawyWewnetrznej.Komentarz_do_dokumentu_musi_byc_wybrany"));
				return false;
			}
		}
		return true;

	}

	@Override
	protected void saveAndNotify() throws DocumentException, DataException
	{
		// The chosen comment is written before the base save so that it is stored with the
		// document.
		getDocument().setComment(documentHolder.getCurrent());

		super.saveAndNotify();
		// After saving, the supplier can no longer be changed.
		if (supplierSelectButton != null)
			supplierSelectButton.setEnabled(false);
	}

	final void canAutoAddProducts() throws DbException, DataException
	{
		// Each lot's document is loaded and opened in its own sales view tab; a database or data
		// error stops the loop and propagates.
		LotInfo[] lots = getDocument().getLots();
		for (int i = 0; i < lots.length; i++)
		{

			DeliveryDocument document = DocumentFactory2.createDocumentFromQuery(
					((DocumentService) MainApplication.getDatabase()).loadDocument(lots[i].getLotId(), (AwaitableProgress) null), (DocumentService) MainApplication
							.getDatabase(), MainApplication.getLogger(),
					MainApplication.getDisplayManager(), DocumentType7.INACTIVE_RECEIPT);

			ApplicationContext.getMainWindow().showTab(

			DocumentViewFactory
					.createSalesView(ApplicationContext.getMainWindow(), document, false, new String[]
					{}, false, false), true);

		}
	}

	@Override
	protected boolean addProductByBarcode(String productCode, INumber value, boolean unregistered,
			int unit, boolean contractorStopFlag, boolean stoTowary, boolean allowOverquantityInParent)
			throws ReceiptException, DocumentException, MessageException, ShiftException, ProductException, TypedMessageException, DataException
	{
		// The line count before adding is kept to detect whether a new row was appended.
		int documentItemLastIndex = getDocument().getLineItems().getCount();

		// Duplicate codes are refused only while a delivery number is set; in free mode the same
		// code may be added again.
		if (hasRowWithCode(productCode) && documentNumberField != null
				&& documentNumberField.getText().length() > 0)
		{
			session.showInfo(
					DeliveryMessages2.getInstance().getString("TVEZwrotDostawyWewnetrznej.Blad"),

					DeliveryMessages2.getInstance().getString(
							"TVEZwrotDostawyWewnetrznej.Pozycja_jest_na_dokumencie"));
			return false;
		}

		DocumentItem rowModel = getDocument().getLineItems().getItemAt(1010);

		try
		{

			// Listeners are attached before the product is added so that the row's lot handler is
			// in place during addProductToRow.
			this.attachListeners(rowModel);

			this.addProductToRow(rowModel, null, productCode, contractorStopFlag,
					stoTowary, false);
		}
		catch (Exception e)
		{
			rowModel.reset();
			// The row is reset before rethrowing; the precise rethrow keeps the checked exceptions
			// declared by this method.
			throw e;
		}
		boolean interrupted = false;

		// Same capping rule as addProductToRow: with overquantity allowed, a value above the row
		// quantity is cut to that quantity and flagged.
		if (value != null)
		{

			if (allowOverquantityInParent && value.compareTo(rowModel.getQuantity()) == 1)
			{

				rowModel.setMinimum(rowModel.getQuantity());

				interrupted = true;
			}
			else
			{

				rowModel.setMinimum(value);
			}
		}

		if (getDocument().getLots().length == 0)
		{

			if (rowModel.getCost().isZero())
				rowModel.setCost(rowModel.getEditor().getItemInfo().getPrice());

			if (rowModel.getWeight().isZero())
				rowModel.setVolume(rowModel.getEditor().getItemInfo().getCost());
		}

		// Tax and total are always taken from the product card here, replacing values set during
		// matching.
		rowModel.setTax(rowModel.getEditor().getItemInfo().getMinStock());
		rowModel.setTotal(rowModel.getEditor().getItemInfo().getStock());
		// A contract price for the product overrides any cost set earlier.
		if (contracts.containsProduct(rowModel.getEditor().getItemInfo().getProductId()))
		{
			rowModel.setCost(contracts.getPurchasePrice(rowModel.getEditor().getItemInfo().getProductId()));
		}

		rowModel.setActive(true);

		// An insert event for the last table row refreshes the view.
		dataModel.fireTableChanged(new TableModelEvent(dataModel,
				dataModel.getRowCount() - 1, dataModel.getRowCount() - 1,
				TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));

		// The new row's index is registered only when the count grew. For example, 4 lines before
		// and 5 after registers index 4.
		if (documentItemLastIndex < getDocument().getLineItems().getCount())
		{
			dataModel.addRowIndex(documentItemLastIndex);
		}

		return interrupted;

	}

	void fillRowFromDelivery(int deliveryRowIndex, DocumentItem rowModel)
			throws ReceiptException, DocumentException, MessageException, ShiftException,
			ProductException, TypedMessageException, DataException
	{
		// The row is closed while it is filled and reopened at the end, so the updates in between
		// happen with the row closed.
		rowModel.setClosed(true);
		rowModel.setSourceId(parentDocument.getReferenceCode(deliveryRowIndex));
		rowModel.getEditor().addProduct(parentDocument.getItemInfo(deliveryRowIndex).getProductId());
		// The base quantity comes from the delivery's correction value, and the maximum from its
		// target order quantity.
		rowModel.setBaseQuantity(parentDocument.getCorrection(deliveryRowIndex));

		rowModel.setMaximum(parentDocument.getTargetOrderQuantity(deliveryRowIndex));

		rowModel.setFixed(parentDocument.isFixedPrice(deliveryRowIndex));

		if (fixedQuantity)
		{
			rowModel.setMinimum(rowModel.getQuantity());

		}

		int taxIdx = parentDocument.getContractorNumber(deliveryRowIndex);
		rowModel.setVatRateId(taxIdx);
		// In lot mode tax and total come from the delivery row's retail net and gross prices;
		// otherwise from the product card.
		if (lotMode)
		{
			rowModel.setTax(parentDocument.getOrderedQuantity(deliveryRowIndex));
			rowModel.setTotal(parentDocument.getSalePrice(deliveryRowIndex));
		}
		else
		{

			rowModel.setTax(parentDocument.getItemInfo(deliveryRowIndex).getMinStock());
			rowModel.setTotal(parentDocument.getItemInfo(deliveryRowIndex).getStock());
		}
		// The tax rate index picks the cost source: index 1 copies stock quantity and lots, any
		// other index copies the purchase price.
		switch (taxIdx)
		{
			case 1:

				rowModel.setAvailable(parentDocument.getStockQuantity(deliveryRowIndex));
				rowModel.setLots(parentDocument.getReferenceCodes(deliveryRowIndex));
				break;
			default:

				rowModel.setCost(parentDocument.getPurchasePrice(deliveryRowIndex));
				break;
		}
		// The gross purchase price is copied only for delivery rows marked as modified.
		if (parentDocument.isModified(deliveryRowIndex))
			rowModel.setGrossPrice(parentDocument.getPurchaseGrossPrice(deliveryRowIndex));

		rowModel.setClosed(false);
	}

	final void markModified()
	{
		// Sets the inherited closing flag.
		closing = true;
	}

	private int[] isCostVisibleWidths()
	{

		if (this.getSummaryColumns().length == 5)
		{
			return new int[]
			{ 35, 100, 200, 100, 100 };
		}
		else
		{
			return new int[]
			{ 35, 100, 200, 100, 100 };
		}
	}

	@Override
	protected boolean isSpecialMode()
	{
		return false;
	}

	@Override
	protected boolean isSpecialLayout()
	{
		// Follows showRetailColumn.
		return showRetailColumn;
	}

	@Override
	protected boolean isAlternateMode()
	{
		// True only when the editor is not editable and lot mode is on.
		return !this.isEditableMode() && lotMode;
	}

	@Override
	protected void attachListeners(DocumentItem rowModel) throws DocumentException
	{

		// With a parent delivery, lot mode gets ItemActionHandler and other modes get no handler.
		// Without a parent, lot mode gets LotSelectionHandler and other modes get
		// ValueAssignHandler.
		LotHandler lotHandler = null;
		if (this.parentDocument != null)
		{
			if (lotMode)
				lotHandler = new ItemActionHandler(this);
		}
		else if (lotMode)
		{
			lotHandler = new LotSelectionHandler(this);
		}
		else
			lotHandler = new ValueAssignHandler(this);
		// The same handler, possibly null, is set on both the row editor and the document.
		rowModel.getEditor().setListener(lotHandler);
		getDocument().setLotHandler(lotHandler);
	}

}
