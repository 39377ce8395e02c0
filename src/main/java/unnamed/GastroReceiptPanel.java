package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import pl.com.galnolix.keyboard.KeyBindingRegistry;
import pl.com.galnolix.keyboard.KeyboardException;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.pcpos7.application.main.PosServices;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Receipt window of the sale screen: one tab page holding a receipt being edited, its item table,
 * the button panels and side tabs around it and the keyboard context that drives it. Listeners
 * and tasks of the page keep a reference to it and read its fields directly.
 */
public class GastroReceiptPanel implements WindowHandle, Dismissible, ReceiptPageView, DispenserOperations {

	/** Shared card panels view of all receipt pages; created once by CardPanelsTab. */
	static ImageCache cardPanelsView = null;

	/** The main window that shows this page. */
	PosWindow dialogs = null;
	/** The receipt being edited. */
	SaleTransaction receipt = null;
	ReceiptProvider receiptProvider = null;
	EventQueueCallback eventCallback = null;
	/** Screen and store settings handed to the views opened from this page. */
	UiConfiguration displayMetrics = null;
	ReceiptImporter importer = null;
	/** Loyalty session of the page, handed to the loyalty and card windows opened from it. */
	PosSession2 loyaltyContext = null;
	/** Loyalty card read for the receipt. */
	TransactionContext loyaltyCard = null;
	/** Line of the receipt being edited. */
	SaleLine currentItem = null;
	boolean allowArt2 = false;
	/** True when the page is shown with its configurable (self-service) layout. */
	boolean extendedMode = false;
	boolean editable2 = false;
	int gridButtonSize = -1;
	/** Button look of the page, handed on to the panels it builds. */
	ButtonTheme receiptDocument = null;

	/** The panel view the page is placed in; set by addListener. */
	PanelView closeHandler = null;
	/** Redispatches key events of the page; started when the page is laid out. */
	KeyEventQueue keyboardState = null;
	/** Tasks waiting to run on the page, removed as they finish. */
	TaskQueue eventDispatcher = null;
	FocusManager focusManager = new FocusManager();
	FocusTarget focusTarget = FocusTarget.LastFocused;

	/** Product search and table of the page. */
	ReceiptProductPropertyPanel amountField = null;
	/** Virtual numeric keypad of the page; PosKeyboardHandler.addNumPadActions binds its keys to it. */
	KeyNavigable barcodeKeypad = null;
	/** Header panel with the receipt buttons and clock. */
	ReceiptButtonPanel fiscalPanel = null;
	/** Table of the receipt lines. */
	ReceiptItemsView dialogManager = null;
	ReceiptTableModel5 itemsModel = null;
	KeyBindingRegistry eventHandler = null;
	ReceiptPanelConfig panelConfig = new ReceiptPanelConfig();
	ClockPanel colorPanel = null;
	InputPanel dataModel = null;
	/** Product list of the card panels, created once by CardPanelsLoader. */
	ProductTable3 cashierSession = null;
	ReceiptScreen customerPanel2 = null;
	SingleRowButtonPanel bottomPanel2 = null;
	DoubleRowButtonPanel bottomPanel3 = null;

	JTabbedPane tabs = null;
	JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
	JPanel contentPanel = null;
	JPanel buttonPanel = null;
	JPanel headerPanel = null;
	JPanel bottomPanel = null;
	JScrollPane scrollPane = null;
	JLabel tableNumberLabel = null;
	JLabel changeLabel = null;
	JTextField totalField = null;

	/** Tabs of the side tab pane; null while the tab is not shown. */
	Component[] tabComponents = null;
	Component defaultTab = null;
	Component myReceiptsPanel = null;
	Component frozenReceiptsTab = null;
	/** Reads the operator's frozen bills into their tab while it is shown; null without the tab. */
	Runnable frozenBillsReader = null;
	/** The frozen bills counter last shown in the header. */
	int frozenBillsCount = -1;
	Component barcodeTab = null;
	Component bottomLeftComponent = null;
	Component bottomRightComponent = null;
	Component discountTab = null;
	Component itemsTab = null;
	Component keyPanelsTab = null;
	Component numericKeysTab = null;
	Component specialKeysTab = null;
	CustomerTabPanel customerTab = null;
	Component contentComponent = null;

	/** Extra width added to the scroll bars of the product table, in pixels. */
	Integer scrollBarExtra = Integer.valueOf(10);
	/** Column widths of the printed product descriptions. */
	int[] columnWidths = null;
	/** Items waiting for a shelf label. */
	List<PendingLabel> pendingItems = new ArrayList<PendingLabel>();
	LabelPrinter pendingLabelTask = null;

	/** Messages waiting to be shown on the page (barcode, card, error). */
	String barcodeBuffer = null;
	String cardBuffer = null;
	String errorText = null;
	String pendingMessage = null;
	Exception printWarning = null;
	Exception lastException = null;

	boolean extraTabsEnabled = false;
	boolean saved = false;
	boolean reloading = false;
	boolean dirty = false;
	boolean refreshed = false;
	boolean privilegesGranted = false;
	boolean busy = false;
	boolean busy2 = false;
	boolean cancelled = false;
	boolean debugBorders = false;
	boolean editMode = false;
	boolean printed = false;
	boolean forceEdit = false;
	boolean active = false;
	boolean active3 = false;
	boolean enabled = true;
	/** Marked receipt lines are highlighted only while this is set. */
	boolean pendingFocus = false;
	/** Set by the page's keyboard handler: true after a digit or '.' was typed, false after any other character. */
	boolean showFirstTab = false;
	/** Window shown on the left display for this receipt; closed when the receipt is saved. */
	WindowHandle leftDisplay = null;

	private boolean initialized = false;
	private SelectionActions selectionListener = null;
	private Color documentColor = Color.WHITE;

	public GastroReceiptPanel(PosWindow d, SaleTransaction receipt,
			ReceiptProvider receiptProvider, EventQueueCallback keyboardState,
			UiConfiguration uiC, ReceiptImporter importer, PosSession2 session, boolean allowArt2,
			boolean b, boolean editable2, int gridButtonSize, ButtonTheme pt) {
		this.dialogs = d;
		this.receipt = receipt;
		this.receiptProvider = receiptProvider;
		this.eventCallback = keyboardState;
		this.displayMetrics = uiC;
		this.importer = importer;
		this.loyaltyContext = session;
		this.allowArt2 = allowArt2;
		this.extendedMode = b;
		this.editable2 = editable2;
		this.gridButtonSize = gridButtonSize;
		this.receiptDocument = pt;
		this.debugBorders = ApplicationContext.getSettings().isShowPanelNames();
		this.eventDispatcher = new TaskQueue(this);
	}

	/** The page's product list, read by row. */
	@Override
	public ReceiptPageLines getItemList() {
		return new ReceiptItemList(this);
	}

	/** True once the page has been laid out in its panel view and not closed since. */
	public boolean isInitialized() {
		return initialized;
	}

	/** The receipt can be edited while the page is laid out and is editable. */
	public boolean canEdit() {
		return initialized && editable2 && !busy;
	}

	public boolean isReadOnly2() {
		return editable2;
	}

	public void setListener(SelectionActions listener) {
		this.selectionListener = listener;
	}

	Color documentColor() {
		return documentColor;
	}

	/** Set while the page waits for text typed in the product search field; the next text completes it. */
	boolean awaitingInput = false;

	boolean isAwaitingInput() {
		return awaitingInput;
	}

	/** Ends the input the page was waiting for and shows the page again. */
	void completeInput() {
		awaitingInput = false;
		refreshView();
	}

	/** A code scanned while the page is busy is kept in barcodeBuffer for the page instead of being sold. */
	boolean handleCode(String code) {
		if (busy) {
			barcodeBuffer = code;
			return true;
		}
		return false;
	}

	/** Forgets the loyalty card read for the receipt; refreshCustomer reads it again. */
	void resetCustomer() {
		loyaltyCard = null;
	}

	/** Reads the receipt's customer context again and shows it in the receipt buttons. */
	void refreshCustomer() {
		loyaltyCard = receipt.getTransactionContext();
		if (fiscalPanel != null) {
			fiscalPanel.refresh();
		}
	}

	/** The OK key with nothing typed adds the product selected in the product table. */
	void onEmptyAction() {
		if (!canEdit() || amountField == null || amountField.getQuantityField().getText().length() > 0) {
			return;
		}
		try {
			amountField.addSelectedItem(false);
			refreshView();
		} catch (ReceiptEditingException e) {
			pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger().log(java.util.logging.Level.INFO, e.getMessage());
		}
	}

	/** The page is shown again only while it is laid out; lines or customer tell what changed. */
	boolean isRefreshNeeded(boolean lines, boolean customer) {
		return initialized && (lines || customer);
	}

	/** Shows the receipt lines and totals again. */
	void refreshView() {
		refreshReceiptItems();
		// The receipt's total, the page's title and colours (ReceiptRefreshTask2).
		if (totalField != null) {
			new ReceiptRefreshTask2(this).run();
		}
		// the header's status buttons (customer, discount) follow the receipt
		if (fiscalPanel != null) {
			fiscalPanel.reload();
		}
		if (customerTab != null) {
			customerTab.refreshCustomerInfo();
		}
		if (contentPanel != null) {
			contentPanel.revalidate();
			contentPanel.repaint();
		}
	}

	void refreshReceiptItems() {
		if (itemsModel != null) {
			itemsModel.fireTableDataChanged();
		}
	}

	void refreshAll() {
		refreshView();
		if (bottomPanel2 != null) {
			bottomPanel2.refresh();
		}
	}

	void refreshReceipt() {
		refreshAll();
	}

	void reloadReceipt() {
		reloading = true;
		try {
			refreshAll();
		} finally {
			reloading = false;
		}
	}

	/** Refreshes the page on the event dispatch thread. */
	void showOnDispatchThread() {
		if (SwingUtilities.isEventDispatchThread()) {
			refreshView();
		} else {
			SwingUtilities.invokeLater(this::refreshView);
		}
	}

	/** A changed layout: the product shortcut tabs built again (ShortcutPanelRemover), then the page refreshed. */
	void runOnEventThread() {
		panelConfig.buttonLayout = ApplicationContext.getSettings().getButtonSizeShortcutItems();
		SwingUtilities.invokeLater(new ShortcutPanelRemover(this));
		showOnDispatchThread();
	}

	void selectDefaultTab() {
		if (tabs != null && defaultTab != null) {
			tabs.setSelectedComponent(defaultTab);
		}
	}

	void selectReceiptTab() {
		if (tabs != null && itemsTab != null) {
			tabs.setSelectedComponent(itemsTab);
		}
	}

	void selectionChanged() {
		refreshView();
	}

	/** A divider of the page was moved: its location is kept in the settings. */
	void propertyChange(PropertyChangeEvent evt) {
		saveDividerLocation();
	}

	void onDividerLocationChange(PropertyChangeEvent evt) {
		saveDividerLocation();
	}

	protected void saveDividerLocation() {
		int location = splitPane.getDividerLocation();
		if (location != ApplicationContext.getSettings().getMainDividerLocation()) {
			ApplicationContext.getSettings().setMainDividerLocation(location);
		}
	}

	/** Lays the page out again in the given panel view. */
	void rebuildLayout(PanelView view) throws ProcessingException {
		try {
			view.getContainer().removeAll();
			addListener(view);
			view.getContainer().validate();
			view.getContainer().repaint();
		} catch (ProcessingException e) {
			pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger().log(java.util.logging.Level.SEVERE, "[GastroReceiptPanel.rebuildLayout] " + e.getMessage(), e);
			throw e;
		}
	}

	/** A changed button layout: the page is laid out again in its own view and refreshed; a failure is shown as an error. */
	void relayout() {
		try {
			// An unlocked divider position is saved before the rebuild so it is not lost.
			if (!panelConfig.dividerSettings.locked) {
				saveDividerLocation();
			}
			rebuildLayout(closeHandler);
			refreshAll();
		} catch (ProcessingException ex) {
			ex.printStackTrace();
			dialogs.showError("", ex.getMessage(), ex);
		}
	}

	/**
	 * Suspends (freezes) the receipt: the sale is kept in the frozen receipts (SaleTransaction.save)
	 * under its table, its page closes and the next receipt starts on a new page.
	 */
	public void dismiss() throws ProcessingException {
		try {
			receipt.save();
		} catch (ReceiptEditingException | PosOperationException | ShiftException e) {
			throw new ProcessingException(e.getMessage(), e);
		}
		close();
		closeHandler.close();
		// the next sale goes to a receipt page left empty (e.g. the one a bill was taken back over),
		// else to a new one
		MainAppFrame frame = ApplicationContext.getMainWindow();
		for (int i = 0; i < frame.getTabCount(); i++) {
			WindowHandle page = frame.getTabs().getHandler(i);
			if (page != this && page instanceof GastroReceiptPanel && ((GastroReceiptPanel) page).receipt.isSaleEmpty()) {
				frame.selectTab(i);
				return;
			}
		}
		frame.createNewReceipt(true, null);
	}

	/** Shows a step of laying the page out in the log. */
	void showProgress(String message, int percent) {
		pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger().log(java.util.logging.Level.FINE, "[GastroReceiptPanel] " + message + " " + percent + "%");
	}

	/** The product search of the page asks for a quantity of the selected product. */
	void askQuantity() {
		if (amountField != null) {
			amountField.askQuantity();
		}
	}

	boolean canEditSelectedItem() {
		return canEdit() && dialogManager != null && dialogManager.getTable().getSelectedRow() >= 0;
	}

	boolean canFreezeReceipt() {
		return canEdit() && !receipt.isSaleEmpty();
	}

	/** Accepts the receipt as a document of the given type. */
	boolean accept2(DocumentType6 documentType, String reason) {
		if (!canEdit()) {
			return false;
		}
		receipt.setSaleFlag(true, documentType);
		if (receipt.getDocumentType() == DocumentType.WydaniePrezentu) {
			// a gift issue for points takes no payment: it is saved at once (ReceiptCloseTask)
			ReceiptAcceptTask accept = new ReceiptAcceptTask(dialogs, false, documentType, DocumentType.WydaniePrezentu);
			try {
				receipt.print(accept, null, documentType);
				accept.execute();
				saved = true;
			} catch (Exception ex) {
				dialogs.showError("", ex.getMessage(), ex);
				saved = false;
			}
		} else {
			// a receipt without a customer is first offered a new card (loyalty rules of type N)
			try {
				receipt.applyPaymentHandler(new ChoiceResolver(this));
			} catch (ReceiptEditingException ex) {
				dialogs.showError("", ex.getMessage(), ex);
			}
			// The payment dialog takes the payments, saves and prints the receipt.
			ReceiptPaymentDialog payment = ApplicationContext.getInstance().createPaymentView(dialogs, receipt, null, this, false, null,
					new java.util.HashSet(), false, false);
			dialogs.showTabDialog(payment, true);
			saved = payment.isCompleted();
		}
		refreshView();
		if (saved && selectionListener != null) {
			// the document this receipt realizes (a customer order) is read again with its new status and locked
			selectionListener.applySelection();
		}
		if (saved) {
			// the dispensers whose fuel the receipt took are freed (the sale is paid)
			PetrolClient petrol = ApplicationContext.getMainWindow().getPetrolClient();
			try {
				if (petrol != null) {
					petrol.addRequest(this);
				}
			} catch (pl.com.galnolix.petrol.common.EPetrolUdrServer e) {
				dialogs.showError("", e.getMessage(), e);
			}
			// The paid receipt's page closes and the next receipt starts on a new page.
			closeHandler.close();
			ApplicationContext.getMainWindow().createNewReceipt(true, null);
			// Zapisz jako fakturę VAT: the paid receipt is invoiced at once, in the invoice window for it
			if (documentType == DocumentType6.INVOICE_VAT) {
				ApplicationContext.getMainWindow().createInvoice(UdrIdFactoryProvider.create().nullId(), new Receipt5[] { receipt.getHeader() });
			}
		}
		return saved;
	}

	void cancelEditing() {
		editMode = false;
		focusManager.onCancel();
		refreshView();
	}

	void acceptItemEdit() {
		editMode = false;
		focusManager.onSave();
		refreshView();
	}

	/**
	 * Fuel of a dispenser (DispenserPanel2) goes on the receipt as its barcode scanned with the
	 * litres as the quantity (as a weight read does), with its dispenser, hose (system) and tank
	 * (operator) as DispenserPanel2 hands them; the line's index is the reservation.
	 */
	@Override
	public int reserve(int dispenser, String system, String operator, String reservation, INumber litres, INumber amount, INumber price) throws PetrolException {
		amountField.setQuantity(litres);
		amountField.setLocked(true);
		try {
			if (amountField.addItemByCode(reservation, AddMode.NO, false) != ScanOutcome.PRODUCT_FOUND) {
				throw new PetrolException("Brak towaru o kodzie paliwa " + reservation);
			}
			ReceiptItem5 fuel = currentItem.getItems()[0];
			fuel.setDistributorNumber(String.valueOf(dispenser));
			fuel.setFuelCode(system);
			fuel.setTankCode(operator);
			commitCurrentItem();
		} catch (ReceiptEditingException e) {
			throw new PetrolException(e.getMessage(), e);
		} finally {
			amountField.setQuantity(TNumbersFactory.ONE);
			amountField.setLocked(false);
		}
		return receipt.getLineCount() - 1;
	}

	/** A dispenser freed without its fuel on a receipt is written to the event log. */
	@Override
	public void dispense(int dispenser, String system, String operator, String reservation, INumber litres, INumber amount, INumber price) {
		pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger().log(java.util.logging.Level.WARNING,
				"Dystrybutor " + dispenser + " (" + system + ") zwolniony bez paragonu: " + litres + " l x " + price + " = " + amount);
	}

	/** The fuel line of the reservation (its index) is cancelled: the fuel went back to its dispenser. */
	@Override
	public void setStatus(int dispenser, String system, String operator, int status) throws PetrolException {
		try {
			receipt.getLines().removeLine(status, true);
		} catch (ReceiptEditingException e) {
			throw new PetrolException(e.getMessage(), e);
		}
		refreshView();
	}

	/** Gives back true when the receipt was changed on another station and was loaded again. */
	boolean reloadIfEditedElsewhere() {
		return false;
	}

	/** Buttons of the sale functions shown under the product table. */
	JPanel createSaleButtonsPanel() {
		JPanel result = new JPanel(new BorderLayout());
		if (bottomPanel2 != null) {
			result.add(bottomPanel2, BorderLayout.CENTER);
		}
		return result;
	}

	protected JComponent createProductCodePanel() {
		return new JPanel(new BorderLayout());
	}

	protected JComponent buildInfoPanel() {
		return createTotalPanel();
	}

	protected JComponent createRightBottomPanel() {
		return createBottomPanel2();
	}

	protected void layoutPanels(int dividerLocation) {
		splitPane.setDividerLocation(dividerLocation);
	}

	/** The buttons are placed left of the receipt when a printer is ready for the page. */
	protected boolean isPrinterReady() {
		return false;
	}

	/** Key bindings of the page (PosKeyboardHandler), handed to the button panels it builds. */
	protected void initKeyboard() {
		eventHandler = new PosKeyboardHandler(this);
	}

	protected void initControllers() {
		if (itemsModel == null) {
			itemsModel = new ReceiptTableModel5(this);
		}
		if (dialogManager == null) {
			dialogManager = new ReceiptItemsView(itemsModel);
		}
	}

	protected void createTabButtons() {
	}

	protected void createMainButtons() {
	}

	protected void applyPageSize() {
	}

	/** Writes the edits still pending on the page into the receipt. */
	protected void flushPendingEdits() {
		if (editMode) {
			acceptItemEdit();
		}
	}

	/** Adds a tab named "ShortcutPanel" for each product shortcut page of the product search. */
	void addShortcutTabs() {
		for (int i = 0; i < amountField.getShortcutPage(); i++) {
			JPanel panel = amountField.getShortcutPanel(i);
			panel.setName("ShortcutPanel");
			tabs.addTab(amountField.getShortcutLabel(i), amountField.getShortcutIcon(i), panel);
		}
	}

	/** The price change schedule is used (Application UseHarmonogramZmianCen, else IsHarmonogramOnPcm72ON). */
	boolean isPricePlanEnabled() {
		return pl.com.galnolix.pcpos7.application.main.ApplicationSettings.getUseHarmonogramZmianCen(pl.com.galnolix.pcpos7.application.main.MainApplication.getCurrentOperation());
	}

	/** Coupons are defined on the receipt, so no amount discount may be given. */
	boolean isDiscountCouponSelected() {
		return receiptHasCoupons();
	}

	boolean receiptHasCoupons() {
		CouponSet coupons = receipt.getSaleCoupons();
		return coupons != null && coupons.getLines() != null && coupons.getLines().length > 0;
	}

	/** A scale is connected (the price check's scale support test). */
	boolean hasWeightReader() {
		ScaleDevice scale = pl.com.galnolix.pcpos7.application.main.MainApplication.getScaleDevice();
		return scale != null && !(scale instanceof UnconnectedScale);
	}

	/** Picks the receipt's sales operator (additional cashier) from the operator list. */
	void openReceiptDialog() {
		dialogs.showTabDialog(ApplicationContext.getInstance().createOperatorView(dialogs, receipt.getOperatorSession2()), true);
		refreshView();
	}

	/** Edits the receipt's coupon codes; an edited list goes back to the receipt as standard coupons. */
	void addCoupon() {
		CouponCodeTableModel codes = new CouponCodeTableModel(receipt.getSaleCoupons().getLines());
		dialogs.showTabDialog(ApplicationContext.getInstance().createVoucherDialog(dialogs, codes), true);
		if (codes.isModified()) {
			try {
				receipt.setSaleCoupons(new StandardCouponProvider(this, codes.getCoupons(TNumbersFactory.ZERO)));
			} catch (ReceiptEditingException ex) {
				dialogs.showMessage(NonFoodMessages.getInstance().getString("TVEReceipt.Nie_mozna_wprowadzic_kodu_kuponu"), ex.getMessage());
			}
		}
	}

	/** Edits the receipt's airline ticket (duty free zone) in the ticket dialog. */
	void editAirlineTicket() {
		try {
			AirlineTicketEditor ticket = new AirlineTicketEditor(PosServices.getPosConfig(), (Receipt7) receipt.getHeader());
			dialogs.showTabDialog(new AirlineTicketPanel(ticket, dialogs, PosKeyDefinitions.keyEscape, PosKeyDefinitions.keyEnter,
					PosKeyDefinitions.airlineTicketKey.getDescription()), true);
		} catch (KeyboardException e) {
			dialogs.showError("", e.getMessage(), e);
		}
	}

	void enterBarcode() {
	}

	/** Chooses the frozen receipts panel buttons as GastroMainPanel.editFrozenReceiptsPanel does. */
	void editFrozenReceipts() {
		if (!ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.configurationButtonOnPanel, "")) {
			return;
		}
		ArrayList<HierarchyNodeC> nodes = new ArrayList<HierarchyNodeC>();
		for (HierarchyNodeC node : ApplicationContext.getSettings().getFrozenPanelButtons()) {
			nodes.add(node);
		}
		ArrayList<ArrayList<HierarchyNodeC>> groups = new ArrayList<ArrayList<HierarchyNodeC>>();
		groups.add(ButtonListFactory.getSpecButtons(false));
		groups.add(nodes);
		PanelEditor editor = new PanelEditor(dialogs, groups, "Panel z zamrożonymi rachunkami", true);
		dialogs.showTab(editor, true);
		if (editor.isSaved()) {
			ApplicationContext.getSettings().setFrozenPanelButtons(nodes.toArray(new HierarchyNodeC[nodes.size()]));
			runOnEventThread();
		}
	}

	/** Edits the quick sale keys (Application ButtonPanelLayouts, the product shortcut tabs) in the shortcut editor, as the
	 * settings page's ShortcutButtonListener does; a saved change builds the tabs again. */
	void editQuickSaleKeys() {
		if (!ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.configurationButtonOnPanel, "")) {
			return;
		}
		ArrayList sections = new ArrayList(java.util.Arrays.asList(ApplicationContext.getSettings().getButtonPanels(false)));
		ImageCache images = ImageCacheFactory.createFromIcon(new pl.com.galnolix.paramconfig.ImageConfigManager(pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getConfig()),
				IconRegistry.missingIcon64.getIcon(100, false), dialogs.getLogger());
		images.setGroup("ShcutBtn");
		ShortcutsEditor editor = new ShortcutsEditor(dialogs, sections, " - klawisze szybkiej sprzedaży", ApplicationContext.getSettings().getShortcutButtons(), false, images, true);
		dialogs.showTabDialog(editor, true);
		if (editor.isSaved()) {
			ApplicationContext.getSettings().setButtonPanels((ButtonPanelLayout[]) sections.toArray(new ButtonPanelLayout[sections.size()]));
			runOnEventThread();
		}
	}

	/** Chooses the safe tab buttons in the safe buttons editor and stores them in the settings. */
	void editSafeButtons() {
		if (!ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.configurationButtonOnPanel, "")) {
			return;
		}
		ArrayList<HierarchyNodeA> nodes = new ArrayList<HierarchyNodeA>();
		for (HierarchyNodeA node : ApplicationContext.getSettings().getSafeButtons()) {
			nodes.add(node);
		}
		// Entry 0 holds the available safe buttons, entry 1 the current ones.
		ArrayList lists = new ArrayList();
		lists.add(ButtonListFactory.getSafeButtons());
		lists.add(nodes);
		SafeButtonsEditor editor = new SafeButtonsEditor(dialogs, lists, " - zakładka sejfu", true);
		dialogs.showTabDialog(editor, true);
		if (editor.isSaved()) {
			ApplicationContext.getSettings().setSafeButtons(nodes.toArray(new HierarchyNodeA[nodes.size()]));
			runOnEventThread();
		}
	}

	/** Chooses the special tab buttons as GastroMainPanel.editSpecialButtonsTab does. */
	void editSpecialButtons() {
		if (!ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.configurationButtonOnPanel, "")) {
			return;
		}
		ArrayList<HierarchyNodeC> nodes = new ArrayList<HierarchyNodeC>();
		for (HierarchyNodeC node : ApplicationContext.getSettings().getSpecialButtons(false)) {
			nodes.add(node);
		}
		ArrayList<ArrayList<HierarchyNodeC>> groups = new ArrayList<ArrayList<HierarchyNodeC>>();
		groups.add(ButtonListFactory.getSpecButtons(false));
		groups.add(nodes);
		PanelEditor editor = new PanelEditor(dialogs, groups, "Zakładka z przyciskami specjalnymi", true);
		dialogs.showTab(editor, true);
		if (editor.isSaved()) {
			ApplicationContext.getSettings().setSpecialButtons(nodes.toArray(new HierarchyNodeC[nodes.size()]));
			runOnEventThread();
		}
	}

	void promptReceiptAmountDiscount() {
		ApplicationContext.getInstance().getNumberInput(dialogs, "", NonFoodMessages.getInstance().getString("TVEReceipt.Rabat"),
				TNumbersFactory.ZERO, new ReceiptValueDiscountListener(this), 2, 13, false, true, true, true, true);
	}

	void promptReceiptAmountSurcharge() {
		ApplicationContext.getInstance().getNumberInput(dialogs, "", NonFoodMessages.getInstance().getString("TVEReceipt.Narzut"),
				TNumbersFactory.ZERO, new ReceiptValueMarkupListener(this), 2, 13, false, true, true, true, true);
	}

	/** Karta Dużej Rodziny: the card's code asked for is kept with the receipt (its KDR code). */
	void requestCardCode() {
		String code = askText("Kod Karty Dużej Rodziny", receipt.getHeader().getPaymentTitle());
		if (code != null && code.length() > 0) {
			try {
				receipt.addSalePayment(code, TNumbersFactory.ZERO);
			} catch (ReceiptEditingException e) {
				dialogs.showError("", e.getMessage(), e);
			}
		}
	}

	/** Asks for a coupon code as the coupon codes dialog does; the entered text goes to the receipt. */
	void requestCouponCode() {
		ApplicationContext.getInstance().getNumberInput(dialogs, "", NonFoodMessages.getInstance().getString("TVECouponCodes.Kod_kuponu"),
				TNumbersFactory.ZERO, new CouponCodeHandler(this), 0, 13, true, true, true, true, true);
	}

	/** Asks for a barcode and cancels the last line sold under it. */
	void cancelItemByBarcode() {
		String code = askText(PosKeyDefinitions.itemDeleteByBarcodeKey.getDescription(), "");
		if (code != null && code.length() > 0) {
			try {
				receipt.getLines().removeByBarcode(code);
			} catch (ReceiptEditingException e) {
				dialogs.showError("", e.getMessage(), e);
			}
		}
	}

	/** Asks for a new quantity of the selected line and writes it to the receipt. */
	void editSelectedItem() {
		int selectedRow = dialogManager.getTable().getSelectedRow();
		if (selectedRow == -1) {
			return;
		}
		ApplicationContext.getInstance().getNumberInputAlt(dialogs, "", NonFoodMessages.getInstance().getString("TVEReceipt.Ilosc"),
				TNumbersFactory.createNumber(0), (val, txt) -> {
					try {
						SaleLine line = receipt.getLines().getSaleLine(selectedRow);
						line.setQuantity(val);
						line.commit();
					} catch (ReceiptEditingException | ReceiptEditingWarning e) {
						dialogs.showError("", e.getMessage(), e);
					}
					refreshView();
				}, 3, 6, false, false, false, true, true);
	}

	/**
	 * The product found by the product search goes to the receipt (with the quantity asked for
	 * before it), and the search continues on a new line.
	 */
	void commitCurrentItem() {
		try {
			if (amountField.isLocked()) {
				currentItem.setQuantity(amountField.getQuantity());
			}
			// a line added in the package return mode (RcptOperType_PackageReturn) is returned packaging
			if (amountField.isToggled()) {
				currentItem.setReturnPackaging(true);
			}
			currentItem.commit();
		} catch (ReceiptEditingException | ReceiptEditingWarning e) {
			dialogs.showError("", e.getMessage(), e);
		}
		currentItem = receipt.getLines().newLine(false);
		new ReceiptRefreshTask3(this).run();
		refreshView();
	}

	/** The side tab of the product search: name search, product list, code or barcode and the sale button. */
	JPanel createProductSearchTab() throws ReceiptEditingException {
		currentItem = receipt.getLines().newLine(false);
		amountField = ReceiptProductPropertyPanel.create(dialogs, receipt, currentItem.getProvider(), e -> commitCurrentItem(),
				e -> commitCurrentItem(), null, PosKeyDefinitions.KEY_PRIMARY, displayMetrics,
				null, this, PosKeyDefinitions.KEY_SECONDARY);
		// The cashier types the code or barcode into the code field and ends it with Enter.
		amountField.getQuantityField().setFocusable(true);
		amountField.getSearchField().setFocusable(true);
		JPanel codePanel = new JPanel(new BorderLayout());
		codePanel.add(amountField.getQuantityField(), BorderLayout.CENTER);
		codePanel.add(amountField.getSaleButton(), BorderLayout.EAST);
		JPanel result = new JPanel(new BorderLayout());
		result.add(amountField.getSearchField(), BorderLayout.NORTH);
		result.add(new JScrollPane(amountField.getTable()), BorderLayout.CENTER);
		result.add(codePanel, BorderLayout.SOUTH);
		return result;
	}

	/** Edits the receipt's NIP; a confirmed NIP is handed to the receipt's customer context. */
	void editTaxNumber() {
		NipEditPanel edit = new NipEditPanel(dialogs, PosKeyDefinitions.okKey, IconRegistry.okIcon, PosKeyDefinitions.cancelKey, IconRegistry.cancelIcon,
				ApplicationContext.getSettings().getFieldFont(), NonFoodMessages.getInstance().getString("TVEReceipt.NIP"), "",
				receipt.getHeader().getCustomerNip(), ApplicationContext.getSettings().isKeyboardEnabled());
		dialogs.showTabDialog(edit, true);
		if (edit.isConfirmed()) {
			receipt.getTransactionContext().setNip(edit.getNip());
		}
	}

	/**
	 * Zamroź jako bon: the receipt is frozen as dismiss() freezes it and its bill is printed on the
	 * receipt printer (as the preliminary bill is) as the voucher that brings it back to the till.
	 */
	void freezeReceipt() throws ProcessingException {
		dismiss();
		try {
			receipt.printSummary(ApplicationContext.getMainWindow().createPanel(PosKeyDefinitions.freezeAsReceiptKey.getDescription(), 0, true, true, true, true));
		} catch (PrintException e) {
			throw new ProcessingException(e.getMessage(), e);
		}
	}

	/**
	 * Import z zamówienia zewnętrznego: the order of the number asked for is read from the order
	 * service (ExternalOrderDocument2; section ExternalOrderService: ServiceId, ServiceUrl of its
	 * WSDL, ServiceKey its namespace) and, confirmed with the receipt's customer and card, its lines
	 * (code and quantity) go to the receipt (importReceipt); a code the database lacks is skipped.
	 */
	void importWebOrder() {
		String title = NonFoodMessages.getInstance().getString("TVEImportExternalOrder.Import_z_zamowienia_zewnetrznego");
		String number = askText(title, "");
		if (number == null || number.length() == 0) {
			return;
		}
		try {
			ConfigStore5 settings = pl.com.galnolix.pcpos7.application.main.MainApplication.getConfiguration();
			ExternalOrderDocument2 order = new ExternalOrderDocument2(settings.getStringOr("ExternalOrderService", "ServiceId", ""),
					settings.getStringOr("ExternalOrderService", "ServiceUrl", ""), settings.getStringOr("ExternalOrderService", "ServiceKey", ""), number);
			ExternalOrderImportPanel confirm = new ExternalOrderImportPanel(dialogs, order.getOrderNumber(), receipt.getTransactionContext().getCustomerName(),
					receipt.getTransactionContext().getCurrentCard());
			dialogs.showTabDialog(confirm, true);
			if (confirm.isConfirmed() && !receipt.importReceipt(order, ApplicationContext.getMainWindow().createPanel(title, 100, true, false, false, true))) {
				dialogs.showMessage(NonFoodMessages.getInstance().getString("TVEReceiptProductProperty.Blad"),
						NonFoodMessages.getInstance().getString("TVEReceiptProductProperty.Podczas_importu_pozycji_paragonu_wystapily_bledy"));
			}
		} catch (Exception e) {
			dialogs.showError("", e.getMessage(), e);
		}
	}

	/**
	 * Import inwentaryzacji na paragon: the stocktaking file of the receipt importer (ReceiptImporter
	 * ImportPath, inwent.inw) goes to the receipt, each line's code with its quantity (and its price
	 * where the line gives one); the file is then left, deleted or archived as the importer is set.
	 */
	void importItemsFromFile() {
		DocumentImporter2 source = pl.com.galnolix.pcpos7.application.main.MainApplication.getActiveDeviceInfo();
		if (!source.selectFile(new FirstItemSelector(this))) {
			dialogs.showMessage("", ImportMessages.getInstance().getString("AbstractDocFileImporter.Plik_nie_zosta_wybrany"));
			return;
		}
		try {
			ImportResult document = source.openDocument();
			for (int i = 0; i < document.getItemCount(); i++) {
				// An INW line holds the code and quantity, a PAR line also the price; an unknown code
				// stops the import with its error and the file stays.
				DocumentData line = document.getItem(i);
				pl.com.galnolix.utilities.numbers.INumber price = line.getPriceInfo() == null ? null : line.getPriceInfo().getAmount();
				if (currentItem.getProvider().scan(line.getDocNumber(), new SaleItem3(line.getDocNumber(), line.getNetTotal(), price, false),
						AddMode.NO, false) != ScanOutcome.PRODUCT_FOUND) {
					continue;
				}
				currentItem.setQuantity(line.getNetTotal());
				if (price != null) {
					currentItem.setUnitPrice(price);
				}
				commitCurrentItem();
			}
			document.close();
		} catch (ImportException2 | ReceiptEditingException e) {
			dialogs.showError("", e.getMessage(), e);
		}
	}

	/** Edits the comment of the selected line (CommentsToItem). */
	void editLineComment() throws ProcessingException {
		int selectedRow = dialogManager.getTable().getSelectedRow();
		if (selectedRow == -1) {
			return;
		}
		try {
			SaleLine line = receipt.getLines().getSaleLine(selectedRow);
			String comment = askText(PosKeyDefinitions.kitchenCommentToPositionKey.getDescription(), line.getComment());
			if (comment != null) {
				line.setComment(comment);
				line.commit();
			}
		} catch (ReceiptEditingException | ReceiptEditingWarning e) {
			throw new ProcessingException(e.getMessage(), e);
		}
		refreshView();
	}

	void editReceipt() {
	}

	/** Edits the comment sent with the kitchen order (the receipt's KitchenComment). */
	void editOrderComment() throws ProcessingException {
		String comment = askText(PosKeyDefinitions.kitchenCommentKey.getDescription(), receipt.getHeader().getNoteC());
		if (comment != null) {
			receipt.getHeader().setNoteC(comment);
		}
	}

	/** One-line text dialog of the page; the trimmed text when confirmed, else null. */
	String askText(String title, String value) {
		TextFieldEdit edit = new TextFieldEdit(dialogs, PosKeyDefinitions.okKey, IconRegistry.okIcon, PosKeyDefinitions.cancelKey, IconRegistry.cancelIcon,
				ApplicationContext.getSettings().getFieldFont(), title, "", value, ApplicationContext.getSettings().isKeyboardEnabled());
		dialogs.showTabDialog(edit, true);
		return edit.isConfirmed() ? edit.getValue().trim() : null;
	}

	/** Opens the cash drawer where the settings allow it while a receipt is open. */
	void openCashDrawer() {
		if (ApplicationContext.getSettings().isDrawerOpeningAllowed()) {
			ApplicationContext.getMainWindow().openCashDrawer();
		} else {
			dialogs.showMessage("", GastroMessages.getGastroBundle().getString("TVEGastroMain.Nie_wolno_otwierac_szuflady_przy_otwartym_paragonie"));
		}
	}

	/**
	 * Rozbicie rachunku: the split window (ReceiptSplitPanel) moves lines of this bill to a new bill
	 * (ReceiptBillSplit); Zapisz keeps the new bill among the frozen bills at this bill's table and
	 * this bill on its page without the moved lines, Anuluj puts them back.
	 */
	void splitReceipt() throws ProcessingException {
		ReceiptBillSplit split;
		try {
			split = new ReceiptBillSplit(receipt, new PlusTabCreator(ApplicationContext.getMainWindow()).createPanel().receipt);
		} catch (Exception e) {
			throw new ProcessingException(e.getMessage(), e);
		}
		ReceiptSplitPanel panel = new ReceiptSplitPanel(dialogs, new ReceiptKeyboardConfig(this), split);
		dialogs.showTabDialog(panel, true);
		if (panel.isClosed()) {
			split.apply();
		} else {
			split.cancel();
		}
		refreshView();
	}

	protected JPanel createTotalPanel() {
		totalField = new JTextField("");
		totalField.setEditable(false);
		totalField.setFocusable(false);
		JPanel result = new JPanel(new BorderLayout());
		result.add(totalField, BorderLayout.CENTER);
		return result;
	}

	/** The receipt buttons of the settings (UiNonFood ReceiptPanel_BottomLeft and _BottomRight) under the side tabs. */
	protected JPanel createBottomPanel2() {
		ReceiptTabSettings tabSettings = new ReceiptTabSettings(this);
		tabSettings.load();
		bottomPanel2 = ButtonFactory.createButtonPanel(this, tabSettings.bottomRightButtons, ApplicationContext.getButtonFont(), false,
				eventHandler, false, tabSettings.buttonSize, dialogs.getLogger(), null);
		JPanel result = new JPanel(new BorderLayout());
		result.add(ButtonFactory.createButtonPanel(this, tabSettings.bottomLeftButtons, ApplicationContext.getButtonFont(), false,
				eventHandler, false, tabSettings.buttonSize, dialogs.getLogger(), null), BorderLayout.NORTH);
		result.add(bottomPanel2, BorderLayout.SOUTH);
		return result;
	}

	protected JPanel createLoyaltyPanel() {
		return new JPanel(new BorderLayout());
	}

	/** Called once the page is laid out. */
	protected void onLayoutReady() {
	}

	protected void updateImageSize() {
	}

	@Override
	public Dimension getSize2() throws ProcessingException {
		return closeHandler == null ? null : closeHandler.getContainer().getSize();
	}

	@Override
	public Point getLocation() {
		return closeHandler == null ? null : closeHandler.getContainer().getLocation();
	}

	@Override
	public Component getComponent2() {
		return closeHandler == null ? null : closeHandler.getContainer();
	}

	@Override
	public boolean isVisibleOnScreen() {
		return closeHandler != null && closeHandler.isVisible();
	}

	@Override
	public boolean isActive() {
		return closeHandler != null && closeHandler.isVisible();
	}

	@Override
	public boolean isEnabled2() {
		return enabled;
	}

	/** The component that gets the focus when the page's window gets it (ViewTabs.focusSelected): the code field. */
	@Override
	public Component getContentComponent() throws ProcessingException {
		return amountField == null ? null : amountField.getQuantityField();
	}

	@Override
	public void refresh() {
		// the header's clock ticks while the page is shown (the main window's timer), as AbstractDocumentForm's
		if (fiscalPanel != null) {
			dialogs.getUiSettings().addListener(fiscalPanel);
		}
		// fuel taken from the dispensers goes on the receipt shown
		if (ApplicationContext.getMainWindow().getPetrolClient() != null) {
			ApplicationContext.getMainWindow().getPetrolClient().cancelRequest(this);
		}
		// a code typed as soon as the page is shown goes to its code field
		if (amountField != null) {
			amountField.getQuantityField().requestFocusInWindow();
		}
		refreshView();
	}

	@Override
	public void close() {
		// Called as the main window loses focus (ViewTabs.hideSelected), e.g. under a dialog: the
		// page stays laid out and usable when the window gets the focus back.
		if (keyboardState != null) {
			keyboardState.stop();
			keyboardState = null;
		}
		dialogs.getUiSettings().removeListener(fiscalPanel);
	}

	@Override
	public void setResizable2(boolean r) {
	}

	/**
	 * Closes the page (the receipt is dropped and kept as cancelled, CancelReceiptListener): its panel view is closed as
	 * the other window handles do and the next receipt starts on a new page; closing every page
	 * (true, the session's end) opens none.
	 */
	@Override
	public void setModal(boolean y) throws ProcessingException {
		if (closeHandler != null) {
			closeHandler.close();
		}
		// the dropped receipt's fuel stays on its dispensers
		if (ApplicationContext.getMainWindow().getPetrolClient() != null) {
			ApplicationContext.getMainWindow().getPetrolClient().removeRequest(this);
		}
		if (!y) {
			// a dropped receipt with lines is kept as a cancelled one (on the PC Market database a Dok
			// of TypDok 59, which the shift counts) and its frozen bill, if any, is let go
			if (!receipt.isSaleEmpty()) {
				try {
					ReceiptRefundFactory.getSession().getDiscounts().setLineOption(receipt.getHeader(), receipt.getDocumentNumber(),
							pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getLineOptions(), false);
					// and its top-ups and bills are cancelled at their servers
					receipt.cancel(true, null);
				} catch (ShiftException | DataException | DetailedException | ReceiptEditingException e) {
					pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger().log(java.util.logging.Level.SEVERE, e.getMessage(), e);
				}
			}
			ApplicationContext.getMainWindow().createNewReceipt(true, null);
		}
	}

	/**
	 * Lays the page out in the given panel view: the header with the receipt buttons, the table of
	 * the receipt lines with the total under it on the left, the side tabs and bottom buttons on the
	 * right.
	 */
	@Override
	public void addListener(PanelView panelView) throws ProcessingException {
		closeHandler = panelView;
		try {
			initKeyboard();
			initControllers();

			fiscalPanel = new ReceiptButtonPanel(this, dialogs, ApplicationContext.getButtonFont());
			headerPanel = new JPanel(new BorderLayout());
			headerPanel.add(fiscalPanel, BorderLayout.CENTER);

			contentPanel = new JPanel(new BorderLayout());
			contentPanel.add(headerPanel, BorderLayout.NORTH);
			contentPanel.add(new JScrollPane(dialogManager.getTable()), BorderLayout.CENTER);
			contentPanel.add(createTotalPanel(), BorderLayout.SOUTH);

			tabs = new JTabbedPane();
			itemsTab = createProductSearchTab();
			tabs.addTab(NonFoodMessages.getInstance().getString("TMainAppFrame.Sprzedaz_towarow"), itemsTab);
			// the product shortcut tabs (Application ButtonPanelLayouts), with their menu in extended mode
			panelConfig.buttonLayout = ApplicationContext.getSettings().getButtonSizeShortcutItems();
			new ShortcutPanelRemover(this).run();
			ReceiptTabSettings tabSettings = new ReceiptTabSettings(this);
			tabSettings.load();
			if (tabSettings.specialFunctionsTab.visible) {
				specialKeysTab = ButtonFactory.createSpecialButtonPanel(this, tabSettings.mainButtons, ApplicationContext.getButtonFont(), false,
						eventHandler, false, ApplicationContext.getSettings().getSpecialButtonSize(), dialogs.getLogger(), null);
				tabs.addTab(MessagesBundle2.getInstance().getString("TLibParamsEditors.Zakladka_z_klawiaszmi_funkcyjnymi"), specialKeysTab);
			}
			// the customer's card data and points, with the customer buttons (RcptPanel_CustomerButtons)
			if (tabSettings.customerTab.visible) {
				panelConfig.customerButtons = tabSettings.customerButtons;
				customerTab = new CustomerTabPanel(this, documentColor());
				tabs.addTab(MessagesBundle2.getInstance().getString("TLibParamsEditors.Zakladka_z_kontrahentem"), customerTab);
			}
			// the mini-market functions (its documents, orders, label scales) of the mini-market and net editions
			if (pl.com.galnolix.pcpos7.application.main.MainApplication.isMiniMarketOrNetProduct()) {
				tabs.addTab(MessagesBundle2.getInstance().getString("TLibParamsEditors.Zakladka_minimarketa"),
						MiniMarketFunctions.buildDocumentMenu(false, pl.com.galnolix.pcpos7.application.main.MainApplication.getSessionHolder()));
			}
			// the safe's operations of UiNonFood SafeButtons (opening, state, closing ...)
			if (tabSettings.safeTab.visible && tabSettings.rootNodes.length > 0) {
				tabs.addTab("Zakladka sejfu", ButtonFactory.createSafeButtonPanel(this, tabSettings.rootNodes, ApplicationContext.getButtonFont(), false,
						eventHandler, false, ApplicationContext.getSettings().getSafeButtonSize(), dialogs.getLogger(), null));
			}
			// the operator's frozen bills (Tab_FrozenReceipts), the tab the header's frozen bills counter selects
			// (FrozenReceiptsListener); read again each time it is selected, and while shown when the counter changes
			panelConfig.frozenReceipts.tabVisible = tabSettings.frozenReceiptsTab.visible;
			if (panelConfig.frozenReceipts.tabVisible) {
				OpenReceiptsPanel frozenBills = new OpenReceiptsPanel(new KitchenLine2[0], (WindowHandle) null, dialogs);
				frozenReceiptsTab = new JScrollPane(frozenBills.getPanel());
				tabs.addTab(NonFoodMessages.getInstance().getString("TInfoFrozenReceiptsActionListener.Zamrozone_paragony"), frozenReceiptsTab);
				frozenBillsReader = () -> {
					if (tabs.getSelectedComponent() == frozenReceiptsTab) {
						try {
							LineOptions bills = pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getLineOptions();
							int[] ids = bills.getOptionValues(pl.com.galnolix.pcpos7.application.main.MainApplication.getCoreService().getSession().getOperator().getId(), true);
							KitchenLine2[] frozen = new KitchenLine2[ids.length];
							for (int i = 0; i < ids.length; i++) {
								frozen[i] = bills.getOptionAt(ids[i]);
							}
							frozenBills.reload(frozen);
						} catch (PosOperationException ex) {
							dialogs.showError("", ex.getMessage(), ex);
						}
					}
				};
				tabs.addChangeListener(e -> frozenBillsReader.run());
			}
			buttonPanel = new JPanel(new BorderLayout());
			buttonPanel.add(tabs, BorderLayout.CENTER);
			// the dispensers of the petrol edition over the side tabs
			if (ApplicationContext.getMainWindow().getPetrolClient() != null) {
				buttonPanel.add(ApplicationContext.getMainWindow().getPetrolClient().getPanel(), BorderLayout.NORTH);
			}
			bottomPanel = createBottomPanel2();
			buttonPanel.add(bottomPanel, BorderLayout.SOUTH);

			contentPanel.setMinimumSize(new Dimension(20, -1));
			buttonPanel.setMinimumSize(new Dimension(20, -1));
			splitPane.setLeftComponent(contentPanel);
			splitPane.setRightComponent(buttonPanel);
			splitPane.setContinuousLayout(true);
			splitPane.setOneTouchExpandable(false);
			splitPane.setDividerLocation(ApplicationContext.getSettings().getMainDividerLocation());
			splitPane.setEnabled(!panelConfig.dividerSettings.locked);
			splitPane.addPropertyChangeListener(new DividerLocationListener2(this));

			closeHandler.getContainer().setLayout(new BorderLayout());
			closeHandler.getContainer().add(splitPane, BorderLayout.CENTER);

			// Key events of the page are redispatched by a daemon thread, stopped by close().
			if (keyboardState != null) {
				keyboardState.stop();
			}
			keyboardState = new KeyEventQueue(this);
			Thread t = new Thread(keyboardState);
			t.setName("KbdContextBcdReaderDispatchThread");
			t.setDaemon(true);
			t.start();
		} catch (RuntimeException | ReceiptEditingException e) {
			throw new ProcessingException(NonFoodMessages.getInstance().getString("TVEReceipt.Blad_podczas_komponowania_okna_paragonu"), e);
		}
		initialized = true;
		flushPendingEdits();
		onLayoutReady();
	}
}
