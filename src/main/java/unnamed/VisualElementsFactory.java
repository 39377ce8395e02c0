/*
 * Static factory for POS screen pieces: buttons, print layouts, operation menus, editor and list
 * panels, and a file chooser that yields an inventory file reader. Both menu builders share
 * addMenuButtons. It parses each operation record, maps the operation to the privilege code that
 * guards it and asks the NameMatchContract for a status. It then drops the entry, greys it or adds
 * it with its key text. Most other methods pass their arguments to a concrete class, adding the
 * shared keys, icons and fonts from PosKeyDefinitions, IconRegistry and AppSettings.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.io.File;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;

import pl.com.galnolix.utilities.numbers.INumber;

public class VisualElementsFactory {

	public static BoldTextButton createIconItem(ImageIcon icon, boolean blocked, IconPosition position) {
		return new BoldTextButton(icon, blocked, position);
	}

	public static BoldTextButton createTextItem(String text, boolean blocked) {
		return new BoldTextButton(text, blocked);
	}

	/**
	 * The five visibility flags, the label and the checkbox state go to DeliveryDocumentPrint in
	 * the same order; callers see the result only as a PrintFormat3.
	 */
	public static PrintFormat3 createSettingsItem(PrintColumnLayout layout, boolean action1Visible,
	    boolean action2Visible, boolean action3Visible, boolean action4Visible, boolean action5Visible, String label,
	    boolean checkboxState) {
		return new DeliveryDocumentPrint(layout, action1Visible, action2Visible, action3Visible, action4Visible,
		    action5Visible, label, checkboxState);
	}

	public static PrintFormat3 createHeaderItem(PrintColumnLayout layout) {
		return new ReclamationDocumentLayout(layout);
	}

	public static PrintFormat3 createFooterItem(PrintColumnLayout layout) {
		return new DeliveryDocumentLayout(layout);
	}

	public static PrintFormat3 createSeparatorItem(PrintColumnLayout layout) {
		return new InvoiceVat57mmPrintFormat(layout);
	}

	public static PrintFormat3 createSpacerItem() {
		return new InvoiceVat57mmFormat();
	}

	public static PrintFormat3 createGlueItem() {
		return new InvoiceVat57mmPrintFormat2();
	}

	public static PrintFormat3 createCheckItem(PrintColumnLayout layout, boolean printFlag, boolean enabled,
	    boolean visible) {
		return new InventoryDocumentLayout(layout, printFlag, enabled, visible);
	}

	/**
	 * Adds one entry per complete record, in array order. With a contract, each operation is
	 * checked under its privilege identifier. During an active session an unavailable operation is
	 * dropped, and one that needs authorization gets a light grey background. With no active
	 * session, an unavailable operation is still added with the default background. Without a
	 * contract every entry keeps the default background. ChangeOperator, Break, NewReceipt and
	 * Reaports are always left out, and ExportDataCataloguer is left out unless module A is
	 * enabled.
	 */
	private static void addMenuButtons(ChoicePanel menu, KeyBindingManager keyBindings, String[] items,
	    NameMatchContract contract) {
		for (final String item : items) {
			OperationRecord opRecord = new OperationRecord(item);
			// Incomplete records are skipped without any message.
			if (opRecord.isComplete()) {
				Color background = null;
				if (contract != null) {
					// Only this local copy is remapped; the entry added below still uses
					// opRecord.name, so the privilege code affects only the access check.
					String operationName = opRecord.name;

					// map menu operations to the privilege codes that guard them
					if (operationName.equalsIgnoreCase(MenuOperation.ReclamationListActive.toString())
					    || operationName.equalsIgnoreCase(MenuOperation.ReclamationListPositivelyCompleted.toString())
					    || operationName.equalsIgnoreCase(MenuOperation.ReclamationListRejected.toString())
					    || operationName.equalsIgnoreCase(MenuOperation.ReclamationListToRefund.toString())) {
						// All four reclamation list variants are guarded by the single
						// reclamationList privilege.
						operationName = pl.com.galnolix.pcpos7.application.main.PrivilegeController.reclamationList.getIdentifier();
					} else if (operationName.equalsIgnoreCase("InvoiceForReceipt")) {
						// This one maps to a literal identifier, not to a PrivilegeController
						// constant.
						operationName = "ReceiptInvoice";
					} else if (operationName.equalsIgnoreCase(MenuOperation.ContractLists.toString())) {
						operationName = pl.com.galnolix.pcpos7.application.main.PrivilegeController.contractList.getIdentifier();
					} else if (operationName.equalsIgnoreCase(MenuOperation.ReceiptList.toString())) {
						operationName = pl.com.galnolix.pcpos7.application.main.PrivilegeController.receiptList.getIdentifier();
					} else if (operationName.equalsIgnoreCase(MenuOperation.ReceiptExternalReleaseList.toString())) {
						operationName = pl.com.galnolix.pcpos7.application.main.PrivilegeController.receiptWzList.getIdentifier();
					} else if (operationName.equalsIgnoreCase(MenuOperation.ExternalReleaseList.toString())) {
						operationName = pl.com.galnolix.pcpos7.application.main.PrivilegeController.wzList.getIdentifier();
					} else if (operationName.equalsIgnoreCase(MenuOperation.Domestic_ReleaseList.toString())) {
						operationName = pl.com.galnolix.pcpos7.application.main.PrivilegeController.receiptRwList.getIdentifier();
					} else if (operationName.equalsIgnoreCase(MenuOperation.InvoiceForReceiptList.toString())) {
						operationName = pl.com.galnolix.pcpos7.application.main.PrivilegeController.receiptInvoiceFactorList.getIdentifier();
					} else if (operationName.equalsIgnoreCase(MenuOperation.ReceiptRefundList.toString())) {
						operationName = pl.com.galnolix.pcpos7.application.main.PrivilegeController.receiptReturnList.getIdentifier();
					} else if (operationName.equalsIgnoreCase(MenuOperation.ReceiptRefundInvoiceList.toString())) {
						operationName = pl.com.galnolix.pcpos7.application.main.PrivilegeController.returnInvoiceFactorList.getIdentifier();
					} else if (operationName.equalsIgnoreCase(MenuOperation.PWList.toString())) {
						operationName = pl.com.galnolix.pcpos7.application.main.PrivilegeController.pwList.getIdentifier();
					} else if (operationName.equalsIgnoreCase(MenuOperation.RWList.toString())) {
						operationName = pl.com.galnolix.pcpos7.application.main.PrivilegeController.rwList.getIdentifier();
					} else if (operationName.equalsIgnoreCase(MenuOperation.InvenotryReport.toString())) {
						operationName = pl.com.galnolix.pcpos7.application.main.PrivilegeController.inventoryAnalise.getIdentifier();
					} else if (operationName.equalsIgnoreCase(MenuOperation.ExternalDeliveryCorrectedList.toString())) {
						operationName = pl.com.galnolix.pcpos7.application.main.PrivilegeController.externalDeliveryList.getIdentifier();
					} else if (operationName.equalsIgnoreCase(MenuOperation.ExternalDeliveryListForAccept.toString())) {
						operationName = pl.com.galnolix.pcpos7.application.main.PrivilegeController.informNewExternalDelivery.getIdentifier();
					} else if (operationName.equalsIgnoreCase(MenuOperation.InternalDeliveryListForAccept.toString())) {
						operationName = pl.com.galnolix.pcpos7.application.main.PrivilegeController.informNewInternalDelivery.getIdentifier();
					} else if (operationName.equalsIgnoreCase(MenuOperation.InternalDeliveryManualCorrection.toString())) {
						operationName = pl.com.galnolix.pcpos7.application.main.PrivilegeController.internalDeliveryCorrection.getIdentifier();
					} else if (operationName.equalsIgnoreCase(MenuOperation.ObrotOpakowaniamiList.toString())) {
						operationName = pl.com.galnolix.pcpos7.application.main.PrivilegeController.packagingTurnoverList.getIdentifier();
					} else if (operationName.equalsIgnoreCase(MenuOperation.ObrotOpakowaniamiAcceptation.toString())) {
						// Acceptation, like the plain and corrected packaging turnover lists,
						// shares the packagingTurnoverList privilege.
						operationName = pl.com.galnolix.pcpos7.application.main.PrivilegeController.packagingTurnoverList.getIdentifier();
					} else if (operationName.equalsIgnoreCase(MenuOperation.ExternalDeliveryCorrection.toString())) {
						operationName = pl.com.galnolix.pcpos7.application.main.PrivilegeController.newExternalDeliveryCorrection.getIdentifier();
					} else if (operationName.equalsIgnoreCase(MenuOperation.ObrotOpakowaniamiCorrectedList.toString())) {
						operationName = pl.com.galnolix.pcpos7.application.main.PrivilegeController.packagingTurnoverList.getIdentifier();
					} else if (operationName.equalsIgnoreCase(MenuOperation.InventoryCorrectedList.toString())) {
						operationName = pl.com.galnolix.pcpos7.application.main.PrivilegeController.inventoryList.getIdentifier();
					} else if (operationName.equalsIgnoreCase(MenuOperation.InternalorderCorrectedList.toString())) {
						operationName = pl.com.galnolix.pcpos7.application.main.PrivilegeController.internalOrderList.getIdentifier();
					} else if (operationName.equalsIgnoreCase(MenuOperation.WasteCorrectedList.toString())) {
						operationName = pl.com.galnolix.pcpos7.application.main.PrivilegeController.wasteList.getIdentifier();
					} else if (operationName.equalsIgnoreCase(MenuOperation.NewProductTransferQuick.toString())) {
						operationName = pl.com.galnolix.pcpos7.application.main.PrivilegeController.newMarkdownGoodsShift.getIdentifier();
					} else if (operationName.equalsIgnoreCase(MenuOperation.InternalDeliveryCorrectedList.toString())) {
						operationName = pl.com.galnolix.pcpos7.application.main.PrivilegeController.internalDeliveryList.getIdentifier();
					} else if (operationName.equalsIgnoreCase(MenuOperation.PayInPayOutList.toString())) {
						operationName = pl.com.galnolix.pcpos7.application.main.PrivilegeController.cashInOutList.getIdentifier();
					} else if (operationName.equalsIgnoreCase(MenuOperation.AllDocumentList.toString())) {
						operationName = pl.com.galnolix.pcpos7.application.main.PrivilegeController.summaryDocumentList.getIdentifier();
					}

					// A name that matches no branch is checked under its own name. Matching
					// ignores case, so "receiptlist" maps exactly as "ReceiptList" does.
					final AvailabilityStatus availabilityStatus = contract.checkAccess(new NamedKey(operationName));

					// The null check short-circuits before isActive is called on the session.
					if (pl.com.galnolix.pcpos7.application.main.MainApplication.getSession() != null
					    && pl.com.galnolix.pcpos7.application.main.MainApplication.getSession().isActive()
					    && availabilityStatus.compareTo(AvailabilityStatus.UNAAVAILABLEE) == 0)
						continue;
					else if (availabilityStatus.compareTo(AvailabilityStatus.AUTORIZATION) == 0)
						background = Color.LIGHT_GRAY;
				}

				// This check and the ones below run for every record, with or without a contract.
				if (opRecord.name.compareToIgnoreCase(MenuOperation.ExportDataCataloguer.toString()) == 0
				    && !pl.com.galnolix.pcpos7.application.main.MainApplication.isModuleAEnabled())
					continue;

				if (opRecord.name.compareToIgnoreCase("ChangeOperator") == 0)
					continue;
				// Comparisons ignore case, so "QUIT" also matches; Quit gets the exit-program key
				// registered in keyBindings before its entry is added below.
				if (opRecord.name.compareToIgnoreCase("Quit") == 0) {
					keyBindings.register(pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.exitProgramKey, opRecord.name);
				} else if (opRecord.name.compareToIgnoreCase("Break") == 0
				    || opRecord.name.compareToIgnoreCase("NewReceipt") == 0
				    || opRecord.name.compareToIgnoreCase("Reaports") == 0) {
					continue;
				}

				// The first argument joins the key text for the operation and its code with a
				// space; kind, name, code, group and the background chosen above follow as
				// separate arguments.
				menu.addEntry(keyBindings.getKeyText(opRecord.name) + " " + opRecord.code, opRecord.kind, opRecord.name,
				    opRecord.code, opRecord.group, background);
			}
		}
	}

	/**
	 * The menu is built in three steps: a fixed entry from the Ten_Dokument bundle string, then
	 * the filtered operation buttons, then a closing "Menu" entry. The order of the calls sets the
	 * order of the entries.
	 */
	public static ChoicePanel createDocumentMenu(KeyBindingManager keyBindings, CommandRouter listener, String[] items,
	    String closeButtonLabel, String title, NameMatchContract vsrContract) {

		// Unlike createReturnMenu, this passes 2 rather than 1, fixes the boolean before the label
		// to true and uses the caller's closeButtonLabel.
		final ChoicePanel menu = ChoicePanel.create(listener, 2,
		    ApplicationContext.getSettings().getButtonSize(),
		    AppSettings.getTitleFont(), title, pl.com.galnolix.pcpos7.application.main.IconRegistry.menuIcon, false, true, closeButtonLabel);

		menu.addEntry(ElementMessages.getBundle().getString("TVisualEditorsElementsFactory.Ten_Dokument"), pl.com.galnolix.pcpos7.application.main.IconRegistry.reportsFromDb, title,
		    ElementMessages.getBundle().getString("TVisualEditorsElementsFactory.Ten_Dokument"),
		    closeButtonLabel);

		// A null vsrContract adds every complete record except the fixed exclusions in
		// addMenuButtons.
		addMenuButtons(menu, keyBindings, items, vsrContract);

		// Added last, so it follows all operation buttons.
		menu.addEntry("Menu", pl.com.galnolix.pcpos7.application.main.IconRegistry.up24, closeButtonLabel, "Menu", title);

		return menu;
	}

	/**
	 * Holds only the filtered operation buttons, with no fixed entries before or after them.
	 * allItemsNavigable goes in the slot that createDocumentMenu fixes to true, and the last
	 * argument is the bundle's Powrot string.
	 */
	public static ChoicePanel createReturnMenu(final KeyBindingManager keyBindings, final CommandRouter listener,
	    final boolean allItemsNavigable, String[] items, final String title, final NameMatchContract vsrContract) {

		final ChoicePanel menu = ChoicePanel.create(listener, 1,
		    ApplicationContext.getSettings().getButtonSize(), AppSettings.getTitleFont(), title, pl.com.galnolix.pcpos7.application.main.IconRegistry.menuIcon, false, allItemsNavigable,
		    ElementMessages.getBundle().getString("TVisualEditorsElementsFactory.Powrot"));

		addMenuButtons(menu, keyBindings, items, vsrContract);

		return menu;
	}

	/**
	 * Call this after the field's final border is set, because that border is the one restored on
	 * focus loss. Each call attaches another listener.
	 */
	public static void addFocusHighlight(JComponent field) {
		field.addFocusListener(new FocusBorderHighlighter(field));
	}

	/**
	 * Yields the KeyBindingManager, tied to the given dispatcher, that the menu builders here take
	 * as keyBindings.
	 */
	public static KeyBindingManager createMenuBuilder(CommandRouter dispatcher) {
		return new KeyBindingManager(dispatcher);
	}

	/**
	 * Builds the menu tree from operation records "name|label|group". While the menu is being
	 * edited every entry is shown; otherwise the contract hides the operations the operator may not
	 * use.
	 */
	public static MenuTree createMenuTree(KeyBindingManager keyBindings, CommandRouter listener, boolean editable,
	    String[] items, String firstLayer, NameMatchContract contract) {
		return new MenuTree(keyBindings, listener, items, firstLayer, editable ? null : contract);
	}

	public static BatchCalculator createFormPanel(final PosWindow wrapper, boolean b) {
		return new ProductSelectionHandler(wrapper, pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.keyboard, pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.cancelKey, b);
	}

	public static ExtendedItem createDataView(final PosWindow wrapper, ProductCodeList assortmentIntervalList, boolean b) {
		return new AssortmentListPanel(wrapper, assortmentIntervalList, b);
	}

	/**
	 * Wires source and checker into ProductListPage, along with the cancel and OK keys, the exit,
	 * OK, up and down icons and three table fonts; allowEmpty is forwarded unchanged.
	 */
	public static WindowHandle createTableView(ItemSource4 source, ItemChecker checker, PosWindow wrapper,
	    boolean allowEmpty) {

		return new ProductListPage(source, wrapper, checker,
		    pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.cancelKey, pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.okKey, allowEmpty,
		    pl.com.galnolix.pcpos7.application.main.IconRegistry.exitIcon, pl.com.galnolix.pcpos7.application.main.IconRegistry.okIcon,
		    pl.com.galnolix.pcpos7.application.main.IconRegistry.up24, pl.com.galnolix.pcpos7.application.main.IconRegistry.down24, 0,
		    AppSettings.getTitleTableFont(),
		    AppSettings.getMenuConfig().getTableFont(), AppSettings.getTableFont());

	}

	public static NumericValueItem createEditorView(ConfigurableView editorOptionsPanel, PosWindow wrapper,
	    ProductCodeList divisionCodeList, boolean b) {

		return new GeneratorOptionsPanel(wrapper, divisionCodeList, false,
		    AppSettings.getTitleTableFont(),
		    AppSettings.getTableFont(), editorOptionsPanel);

	}

	/**
	 * Reads three settings of the current operation before building the panel. From the MiniMarket
	 * section it takes whether to search empty barcodes (default true) and the barcode start
	 * (default "100"); the only-linked-products flag comes through UiConfig. All three reach
	 * MarkdownTransferPanel together with the shared keys, icons and title font.
	 */
	public static WindowHandle createMovementView(final ReceiptState buffer, DocumentItem soruceItems,
	    DocumentItem targetItems, final PosWindow wrapper, boolean allowDrop,
	    final INumber quantityThreshold, final boolean selectByQuantity, boolean showComment,
	    boolean sortBySource, ReceiptState clipboardBuffer) {

		boolean searchEmptyBarcodes = pl.com.galnolix.pcpos7.application.main.MainApplication.getCurrentOperation().getBooleanOr(
		    "MiniMarket", "PrzesuniecieTowarowSearchEmptyBarcode", true);
		final String barcodeStartStr = pl.com.galnolix.pcpos7.application.main.MainApplication.getCurrentOperation().getString(
		    "MiniMarket", "PrzesuniecieTowarowBarcodeStart", "100");
		final boolean onlyLinkedProducts = UiConfig.readProductTransferOnlyLinked(pl.com.galnolix.pcpos7.application.main.MainApplication.getCurrentOperation());
		// Stays 0 when the setting cannot be parsed: "100" gives 100, while "abc" prints a stack
		// trace and leaves 0.
		int barcodeStart = 0;

		try {
			barcodeStart = new Integer(barcodeStartStr);
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
		}

		// Both buffer and clipboardBuffer are handed over as given, so the panel works on the
		// caller's ReceiptState objects.
		final MarkdownTransferPanel transferPanel =
		    new MarkdownTransferPanel(buffer, soruceItems, targetItems, barcodeStart, searchEmptyBarcodes, wrapper,
			pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.cancelKey, pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.okKey, pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.deleteSelectedKey,
			pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.clearKey, pl.com.galnolix.pcpos7.application.main.IconRegistry.exitIcon, pl.com.galnolix.pcpos7.application.main.IconRegistry.okIcon,
			pl.com.galnolix.pcpos7.application.main.IconRegistry.up24, pl.com.galnolix.pcpos7.application.main.IconRegistry.down24, pl.com.galnolix.pcpos7.application.main.IconRegistry.add24,
			AppSettings.getTitleTableFont(), allowDrop,
			onlyLinkedProducts, quantityThreshold, selectByQuantity, showComment, clipboardBuffer);

		return transferPanel;
	}

	public static NodeTree createOptionList(String label, String[] configStr, final UiConfig config) {
		return new DeliveryColumnSet(label, configStr, config);
	}

	public static NodeTree createOptionList(String label, String[] configStr) {
		return new DeliveryColumnSet(label, configStr);
	}

	/**
	 * Parsing and grouping are done by DeliveryColumnSet's static helpers; these two methods only
	 * expose them here.
	 */
	public static TreeNode3[] createOptionArray(String[] config) {
		return DeliveryColumnSet.parseColumns(config);
	}

	public static List createOptionGroups(String[] labels, int[] keys, int[] defaults, String[] load) {
		return DeliveryColumnSet.createColumns(labels, keys, defaults, load);
	}

	/**
	 * Shows a modal, single-file open dialog over frame's container. Returns an
	 * InventoryFileReader for the chosen file, or null for any result other than APPROVE_OPTION,
	 * such as cancel or error, so callers must handle null.
	 */
	public static DataSource createFileChooserItem(PanelView frame, String title) throws BarcodeException {

		final JFileChooser lFc = FileChoosers.createOpenChooser(title, "");

		lFc.setMultiSelectionEnabled(false);

		// The dialog shows this bundle string as its title, set after createOpenChooser was given
		// the caller's title.
		lFc.setDialogTitle(ElementMessages.getBundle().getString("TVisualEditorsElementsFactory.Wskaz_plik_z_inwentaryzatora"));

		int returnVal = lFc.showOpenDialog(frame.getContainer());

		if (returnVal == JFileChooser.APPROVE_OPTION) {
			return new InventoryFileReader(lFc.getSelectedFile());
		}

		return null;
	}

	public static VisualEditorPopup createListView(PosWindow window, boolean b) throws ProcessingException {
		return new VisualEditorPopup(window,b);
	}

	/**
	 * Forwards all six arguments unchanged and in the same order to QuantityInputPanel.
	 */
	public static QuantityInputPanel createWizardView(PosWindow window, ReceiptState tableModel, DocumentItem item, CellEditorOptions options, SplitTablePanel splitTablePanel,boolean allowChange) throws ProcessingException {
		return new QuantityInputPanel(window, tableModel, item, options, splitTablePanel,allowChange);
	}
}
