/*
 * Edits and shows a VAT invoice in a Swing form with receiver and payer panels, issue, sale and
 * payment dates, and combos for price level, payment form and gross or net VAT. The constructor
 * keeps the cash, card, credit and transfer payment forms, and paymentMethods stays index-aligned
 * with paymentFormCombo, whose selected index is read straight into that array. createFooter
 * creates the date fields, combos and text areas, which are null before it runs, and
 * refreshParties, aP and the save steps use them. On save, beforeSave copies dates and price level
 * into the document, validateBeforeSave checks and asks for confirmation, and saveAndNotify adds
 * the payment line and confirms card or credit payment through a terminal dialog.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpringLayout;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class ExternalDocumentEditor extends DeliveryVisualEditor
{

	DateSpinnerField saleDateField; 
	DateSpinnerField issueDateField;
	DateSpinnerField paymentDateField;
	JTextArea paymentDaysArea;
	JTextArea receiverArea;
	JTextArea payerArea;
	JComboBox priceTypeCombo; 
	JComboBox paymentFormCombo;
	JComboBox vatModeCombo = null;
	/**
	 * Index 0 of vatModeNames is gross and index 1 is net; createFooter selects vatModeCombo by
	 * this order from the document's isGrossPrices flag.
	 */
	private final String vatModeNames[] = {
		Messages2.getInstance().getString("TVEExternalDelivery.Brutto"), 
		Messages2.getInstance().getString("TVEExternalDelivery.Netto") };
	private JPanel headerPanel;
	private JPanel centerPanel;
	JPanel mainPanel;
	JButton receiverButton;
	JButton payerButton;
	JButton previewButton;
	/**
	 * True when the inventory controller lists at least one device; only then does create mode
	 * offer the import-from-device action.
	 */
	private boolean hasInventoryImports;
	JPanel commentPanel;
	JTextField commentField;
	/**
	 * Combo index i stands for price level i + 1: beforeSave and insertRows add one to the
	 * selected index, and saveComment maps a customer's default level 1 to 4 back to index 0 to 3.
	 */
	private String[] priceTypeNames =
	{
		Messages2.getInstance().getString("TVEWydanieZewnetrzne.Ceny_detaliczne"),
		Messages2.getInstance().getString("TVEWydanieZewnetrzne.Ceny_hurtowe"),
		Messages2.getInstance().getString("TVEWydanieZewnetrzne.Ceny_nocne"),
		Messages2.getInstance().getString("TVEWydanieZewnetrzne.Ceny_dodatkowe"),
	};
	/**
	 * Filled by the constructor in step with paymentMethods, so name i labels method i in
	 * paymentFormCombo.
	 */
	private String[] paymentFormNames = {};
	/**
	 * Parallel to paymentFormNames; aN, aP, selectPriceTypes, validateBeforeSave and saveAndNotify
	 * index it with paymentFormCombo's selected index, so both arrays must keep the same order and
	 * length.
	 */
	PaymentForm3[] paymentMethods = new PaymentForm3[0];
	private JLabel receiverNameLabel = new JLabel("");
	private JLabel receiverTaxLabel = new JLabel("");
	private JLabel receiverAddressLabel = new JLabel("");
	private JLabel payerNameLabel = new JLabel("");
	private JLabel payerTaxLabel = new JLabel("");
	private JLabel payerAddressLabel = new JLabel("");
	private JPanel receiverPanel;
	private JPanel payerPanel;
	private JPanel receiverRowPanel;
	private JPanel payerRowPanel;
	private JPanel partiesPanel;
	private JPanel bodyPanel;
	private JScrollPane receiverScroll;
	private JScrollPane payerScroll;
	/**
	 * Stays true in create mode until the first successful print; a document opened for viewing
	 * starts at false, so reloadDocument asks about original or duplicate at once.
	 */
	private boolean originalPending = true;
	/**
	 * Read once in the constructor from the session manager; it decides whether the AdditionalInfo
	 * action is added to the toolbar in both modes.
	 */
	private boolean fuelInfoEnabled = true;
	/**
	 * Set by updateState, true in create mode; aP enables the payment-date field for a transfer
	 * only while this is true.
	 */
	boolean editingMode = false;
	/**
	 * Source of the payment forms read in the constructor and of the currency used for the payment
	 * line in saveAndNotify.
	 */
	private SaleItemView paymentCollection;

	/**
	 * The base class is built first, then the flags are read: create mode keeps originalPending
	 * true, and only payment forms of types CASH, CARD, CREDIT and MONEY_TRANSFER are kept from
	 * col, in their order there. Any exception while reading col is printed and the forms gathered
	 * up to that point are still used, so the combo may list fewer entries.
	 */
	protected ExternalDocumentEditor(BaseMainAppFrame c, DeliveryDocumentType pf,
			FontSettings settings, DeliveryDocument doc, boolean createMode, 
			ChoicePanel actions, EnabledCheck enabledCheck, KeyBindingManager keys, String[] options,
			boolean showMenuButton, LineSource controller, SaleItemView col)
	{
		super(c, pf, settings, doc, createMode, actions, enabledCheck, false, true, true, keys, options, showMenuButton, controller, false);
		// Set only here, so the device import action follows the device count seen at
		// construction.
		hasInventoryImports = MainApplication.getInventoryController().getDevices().length > 0;
		fuelInfoEnabled = MainApplication.getSessionManager().isAdditionalInfoOnInvoice();
		if (!createMode)
		{
			originalPending = false;
		}
		paymentCollection = col;
		// These local lists shadow the fields of the same names; they are copied into the fields
		// as arrays after the loop.
		ArrayList<String> paymentFormNames = new ArrayList<String>();
		ArrayList<PaymentForm3> paymentMethods = new ArrayList<PaymentForm3>();
		try
		{
			for (int i = 0; i < col.getCount(); i++)
			{
				PaymentForm3 paymentForm = col.getPayment(i).getPaymentType();
				// Payment types without a case fall through the switch and are dropped from both
				// lists together, which keeps names and methods index-aligned.
				switch (paymentForm.getType())
				{
					case CASH:
					case CARD:
					case CREDIT:
					case MONEY_TRANSFER:
						paymentFormNames.add(paymentForm.getName());
						paymentMethods.add(paymentForm);
						break;
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		// Both arrays are built from lists that grew together, so they always have the same
		// length.
		this.paymentFormNames = paymentFormNames
				.toArray(new String[paymentFormNames.size()]);
		this.paymentMethods = paymentMethods
				.toArray(new PaymentForm3[paymentMethods.size()]);
	}

	/**
	 * No cell colour provider is given for any column.
	 */
	@Override
	protected CellColorProvider createRenderer(DocumentColumn kind)
	{
		return null;
	}

	/**
	 * The date reported for the document is the issue date from issueDateField, not the sale date;
	 * the field exists only after createFooter, so an earlier call throws a NullPointerException.
	 */
	@Override
	public CalendarDate getDocumentDate() throws DocumentException
	{
		return issueDateField.getDateValue();
	}

	@Override
	protected void setTitleText(String titleText)
	{
		super.setTitleText(titleText);
	}

	/**
	 * Returns true when the payment terminal registered under the code of the document's first
	 * payment form needs no authorization, which lets confirmFiscalPrint skip the card dialog. Any
	 * exception during the lookup, for example when the document has no first payment form, is
	 * printed and gives false, which sends the payment through the dialog.
	 */
	final boolean canAutoAddProducts()
	{
		try
		{
			String paymentFormID = markModified().getFirstPaymentForm().getCode();
			if (MainApplication.getPaymentTerminals().get(paymentFormID).requiresAuthorization())
			{
				return false;
			}
			return true;
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * Quantity and percent cells can always be edited; gross and net price cells only while
	 * showRetailPrices is set; every other column is read-only.
	 */
	@Override
	protected boolean isCellEditable(int column, DocumentColumn kind)
	{
		switch (kind)
		{
			case PRODUCTCOUNT:
			case PERCENT:
				return true;
			case PRICEBRUTTO:
			case PRICENETTO:
				if (showRetailPrices)
				{
					return true;
				}
				return false;
		}
		return false;
	}

	/**
	 * The ids registered here are the same strings that updateState and buildDefaultToolbar pass
	 * as action names and key targets, so renaming one means renaming it in both places.
	 */
	@Override
	protected void bindDocument(ChoicePanel actions)
	{
		actions.register("Waga", new QuantityInputAction(this));
		actions.register("Wydruk", new PrintVatInvoiceAction(this));
		actions.register("Anuluj", new CancelDocumentHandler(this));
		actions.register("DataDostawy", new SaleDateButtonInvoker(this));
		actions.register("DataWystawienia", new IssueDateButtonInvoker(this));
		actions.register("Zamknij", new SaveDocumentHandler(this));
		actions.register("UsunPozycje", new RowSelectionHandler(this));
		actions.register("Odbiorca", new PrimaryActionHandler(this));
		actions.register("Payer", new SecondaryActionHandler(this));
		actions.register("ImportFromInwentaryzator", new ReloadDataAction(this));
		actions.register("ImportFromInventoryFile", new RefreshViewAction(this));
		actions.register("Zapis", new SavePaymentFormAction(this));
		actions.register("AddDocComment", new ResetAndRefreshAction(this));
		actions.register("AdditionalInfo", new PrintDocumentAction4(this));
		actions.register("Edycja", new EditDocumentAction(this,actions));

	}

	/**
	 * Rebuilds key bindings and toolbar entries for the mode. Create mode offers save, cancel,
	 * both dates, line removal, receiver and payer selection, file import and the comment, plus
	 * device import, weighing and additional info only when their settings allow; view mode offers
	 * edit when the document allows it, print, additional info and close.
	 */
	@Override
	protected void updateState(ChoicePanel actions, boolean createMode,
			KeyBindingManager keys, boolean showMenuButton)
	{
		keys.clear();
		Object keyInfo;
		// editingMode set here is what aP reads to decide whether a transfer makes the payment
		// date editable.
		if (createMode)
		{
			editingMode = true;
			if (showMenuButton)
			{
				actions.addEntry("Menu", IconRegistry.menuIcon, "pierwsza",
						"Menu", "TenDokument");
			}
			keyInfo = getKeyF();
			keys.register((Key2) keyInfo, "Zapis");
			// When hints are shown the entry text is the key's label, a space and the translated
			// text, while the fourth argument carries the same text without the key label; every
			// entry below follows this pattern.
			actions.addEntry(
					(isShowHints() ? ((Key2) keyInfo).getLabel() + " "
							: "")
							+ Messages2.getInstance().getString(
									"TVEExternalDelivery.Zapis"), IconRegistry.saveIcon,
					"Zapis",
					Messages2.getInstance().getString("TVEExternalDelivery.Zapis"),
					"TenDokument");
			keyInfo = getKeyC();
			keys.register((Key2) keyInfo, "Anuluj");
			actions.addEntry((isShowHints() ? ((Key2) keyInfo).getLabel() + " "
					: "")
					+ Messages2.getInstance().getString("TVEExternalDelivery.Anuluj"),
					IconRegistry.closeIcon, "Anuluj", Messages2.getInstance().getString("TVEExternalDelivery.Anuluj"), "TenDokument");
			keyInfo = getKeyHd();
			keys.register((Key2) keyInfo, "DataDostawy");
			actions.addEntry((isShowHints() ? ((Key2) keyInfo).getLabel() + " "
					: "")
					+ Messages2.getInstance().getString("TVEInternalIssue.Data_Wydania"),
					IconRegistry.calendarIcon, "DataDostawy", Messages2.getInstance()
							.getString("TVEInternalIssue.Data_Wydania"),
					"TenDokument");
			keyInfo = getKeyHe2();
			keys.register((Key2) keyInfo, "DataWystawienia");
			actions.addEntry((isShowHints() ? ((Key2) keyInfo).getLabel() + " "
					: "")
					+ Messages2.getInstance().getString("TVEExternalDelivery.Data_Wystawienia"),
					IconRegistry.calendarIcon, "DataWystawienia", Messages2.getInstance().getString("TVEExternalDelivery.Data_Wystawienia"), "TenDokument");
			keyInfo = getKeyHf();
			keys.register((Key2) keyInfo, "UsunPozycje");
			actions.addEntry((isShowHints() ? ((Key2) keyInfo).getLabel() + " "
					: "")
					+ Messages2.getInstance().getString("TVEExternalDelivery.Usun_pozycje"),
					IconRegistry.deleteIcon, "UsunPozycje", Messages2.getInstance().getString("TVEExternalDelivery.Usun_pozycje"), "TenDokument");
			keyInfo = getKeyHb();
			keys.register((Key2) keyInfo, "Odbiorca");
			actions.addEntry((isShowHints() ? ((Key2) keyInfo).getLabel() + " "
					: "")
					+ Messages2.getInstance()
							.getString("TVEInternalIssue.Odbiorca"),
					IconRegistry.customerIcon, "Odbiorca",
					Messages2.getInstance()
							.getString("TVEExternalDelivery.Dostawca"), "TenDokument");
			keyInfo = getKeyHc();
			keys.register((Key2) keyInfo, "Payer");
			actions.addEntry(
					(isShowHints() ? ((Key2) keyInfo).getLabel() + " "
							: "") + "Płatnik",
					IconRegistry.customerIcon, "Payer",
					"Płatnik", "TenDokument");
			// Device import appears only when hasInventoryImports was true at construction.
			if (hasInventoryImports)
			{
				keyInfo = getKeyHg();
				keys.register((Key2)keyInfo, "ImportFromInwentaryzator");
				actions.addEntry((isShowHints() ? ((Key2) keyInfo).getLabel() + " "
						: "")
						+ Messages2.getInstance().getString(
								"TVEExternalDelivery.Import_z_inwentaryzatora"),
						DocumentIcons.importIcon, "ImportFromInwentaryzator",
						Messages2.getInstance().getString(
								"TVEExternalDelivery.Import_z_inwentaryzatora"),
						"TenDokument");
			}
			keyInfo = getKeyHh();
			keys.register((Key2)keyInfo, "ImportFromInventoryFile");
			actions.addEntry((isShowHints() ? ((Key2) keyInfo).getLabel() + " "
					: "")
					+ Messages2.getInstance().getString(
							"TVEReclamation.Import_z_pliku_inwentaryzatora"),
							DocumentIcons.importIcon, "ImportFromInventoryFile",
							Messages2.getInstance().getString(
									"TVEReclamation.Import_z_pliku_inwentaryzatora"),
									"TenDokument");
			// Weighing is offered only when the menu configuration enables weight support on
			// documents.
			if (AppSettings.getMenuConfig().isWeightSupportOnDocuments())
			{
				keyInfo = getKeyHs();
				keys.register((Key2)keyInfo, "Waga");
				actions.addEntry((isShowHints() ? ((Key2) keyInfo).getLabel() + " "
						: "")
						+ Messages2.getInstance().getString("TVEExternalDelivery.Waga"),
						IconRegistry.scaleIcon, "Waga", Messages2.getInstance()
								.getString("TVEExternalDelivery.Waga"),
						"TenDokument");
			}
			if (fuelInfoEnabled)
			{
				keyInfo = getKeyHj();
				keys.register((Key2)keyInfo, "AdditionalInfo");
				actions.addEntry((isShowHints() ? ((Key2) keyInfo).getLabel() + " "
						: "")
						+ "Informacje o tankowaniu",
						IconRegistry.commentIcon, "AdditionalInfo", "Informacje o tankowaniu", "TenDokument");
			}
			keyInfo = getKeyHj();
			keys.register((Key2)keyInfo, "AddDocComment");
			actions.addEntry((isShowHints() ? ((Key2) keyInfo).getLabel() + " "
					: "")
					+ Messages2.getInstance().getString("TVEExternalDelivery.Komentarz"),
					IconRegistry.commentIcon, "AddDocComment", Messages2.getInstance().getString("TVEExternalDelivery.Mozliwosc_dodania_komentarza_do_dokumentu"), "TenDokument");
		} else
		{
			editingMode = false;
			if (showMenuButton)
			{
				actions.addEntry("Menu", IconRegistry.menuIcon, "pierwsza",
						"Menu", "TenDokument");
			}
			// canEdit is read through the VatInvoiceDocument cast; if it throws, the edit entry is
			// left out and the rest of the toolbar is still built.
			try
			{
				if (markModified().canEdit() == true)
				{
					actions
							.addEntry(
									Messages2.getInstance().getString("TVEInternalOrder.Edycja"),
									IconRegistry.editIcon, "Edycja", Messages2.getInstance().getString("TVEInternalOrder.Edycja"), "TenDokument");
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			keyInfo = getKeyHn();
			keys.register((Key2)keyInfo, "Wydruk");
			actions.addEntry((isShowHints() ? ((Key2) keyInfo).getLabel() + " "
					: "")
					+ Messages2.getInstance().getString(
							"TVEExternalDelivery.Wydruk_Dokumentu"),
					IconRegistry.printIcon, "Wydruk", Messages2.getInstance()
							.getString(
									"TVEExternalDelivery.Wydruk_Dokumentu"),
					"TenDokument");
			if (fuelInfoEnabled)
			{
				keyInfo = getKeyHj();
				keys.register((Key2)keyInfo, "AdditionalInfo");
				actions.addEntry((isShowHints() ? ((Key2) keyInfo).getLabel() + " "
						: "")
						+ "Informacje o tankowaniu",
						IconRegistry.commentIcon, "AdditionalInfo", "Informacje o tankowaniu", "TenDokument");
			}
			keyInfo = getKeyC();
			keys.register((Key2)keyInfo, "Zamknij");
			actions.addEntry((isShowHints() ? ((Key2) keyInfo).getLabel() + " "
					: "")
					+ Messages2.getInstance().getString("TVEExternalDelivery.Zamknij"),
					IconRegistry.closeIcon, "Zamknij", Messages2.getInstance()
							.getString("TVEExternalDelivery.Zamknij"),
					"TenDokument");
		}
	}

	/**
	 * Clears the document group and rebuilds a save, print, additional info, comment and close
	 * toolbar on selectionHandler. The menu entry depends on the showMenuButton privilege being
	 * AVAILABLE rather than on a parameter, and save is bound both to PosKeyDefinitions.saveKey
	 * and to getKeyF, cancel to PosKeyDefinitions.cancelKey.
	 */
	private void buildDefaultToolbar(ChoicePanel actions)
	{
		actions.removeEntry("TenDokument", "TenDokument");
		Object obj;
		selectionHandler.register(PosKeyDefinitions.saveKey,"Zapis");
		selectionHandler.register(PosKeyDefinitions.cancelKey,"Anuluj");
		boolean showMenuButton = AppSettings.getAppSettings().getAvailability(
				PrivilegeController.showMenuButton) == AvailabilityStatus.AVAILABLE;
		if (showMenuButton)
		{
			actions.addEntry("Menu", IconRegistry.menuIcon, "pierwsza",
					"Menu", "TenDokument");
		}
		obj = getKeyF();
		selectionHandler.register((Key2)obj ,"Zapis");
		actions.addEntry((isShowHints() ? ((Key2) obj).getLabel() + " "
				: "") + Messages2.getInstance().getString("TVEExternalDelivery.Zapis"),
				IconRegistry.saveIcon, "Zapis", Messages2.getInstance()
						.getString("TVEExternalDelivery.Zapis"),
				"TenDokument");
		obj = getKeyHn();
		selectionHandler.register((Key2)obj ,"Wydruk");
		actions.addEntry((isShowHints() ? ((Key2) obj).getLabel() + " "
				: "")
				+ Messages2.getInstance().getString(
						"TVEExternalDelivery.Wydruk_Dokumentu"),
				IconRegistry.printIcon, "Wydruk", Messages2.getInstance()
						.getString(
								"TVEExternalDelivery.Wydruk_Dokumentu"),
				"TenDokument");
		if (fuelInfoEnabled)
		{
			obj = getKeyHj();
			selectionHandler.register((Key2)obj ,"AdditionalInfo");
			actions.addEntry((isShowHints() ? ((Key2) obj).getLabel() + " "
					: "") + "Informacje o tankowaniu", IconRegistry.commentIcon,
					"AdditionalInfo", "Informacje o tankowaniu", "TenDokument");
		}
		obj = getKeyHj();
		selectionHandler.register((Key2)obj ,"AddDocComment");
		actions.addEntry((isShowHints() ? ((Key2) obj).getLabel() + " "
				: "") + Messages2.getInstance().getString("TVEExternalDelivery.Komentarz"), IconRegistry.commentIcon,
				"AddDocComment", Messages2.getInstance().getString("TVEExternalDelivery.Mozliwosc_dodania_komentarza_do_dokumentu"), "TenDokument");
		obj = getKeyC();
		selectionHandler.register((Key2)obj ,"Zamknij");
		actions.addEntry((isShowHints() ? ((Key2) obj).getLabel() + " "
				: "") + Messages2.getInstance().getString("TVEExternalDelivery.Zamknij"), IconRegistry.closeIcon,
				"Zamknij", Messages2.getInstance().getString("TVEExternalDelivery.Zamknij"), "TenDokument");

	}

	/**
	 * Builds the read-only comment row from the document's comment and lays commentPanel out as a
	 * one-row, two-column grid with 5-pixel insets and gaps; the returned PanelProvider4 receives
	 * this editor.
	 */
	@Override
	protected ToolbarHost createTotalsBar(boolean editable)
	{
		commentField = createTextField(100);
		commentField.setEditable(false);
		commentField.setText(getDocument()
				.getCommentText());
		// documentHolder holds the document comment from here on. validateBeforeSave checks it and
		// saveAndNotify writes it back to the document.
		documentHolder.setCurrent(getDocument()
				.getCommentText());
		commentPanel = new JPanel(new SpringLayout());
		commentPanel.add(createLabel(Messages2.getInstance().getString(
				"TVEWydanieZewnetrzne.Komentarz")
				+ ":"));
		commentPanel.add(commentField);
		SpringLayoutGrid.makeCompactGrid(commentPanel, 1, 2,5,5,5,5);
		return new PanelProvider4(this);
	}

	/**
	 * Returns receiverArea, which is null until createFooter has built it.
	 */
	@Override
	protected Component getRootComponent()
	{
		return receiverArea;
	}

	/**
	 * After the base registration the retail tax columns follow the document's gross flag, the
	 * party panels are refilled with includePhone false and the rows are redrawn; receiverArea and
	 * the label panels must already exist.
	 */
	@Override
	public void addListener(PanelView c)
	{
		super.addListener(c);
		toggleRetailTaxColumns(getDocument().isGrossPrices());
		refreshParties(false);
		refreshRows();
	}

	/**
	 * Builds the header and body of the form. Order matters: updateGrossTotals creates
	 * paymentDateField and updateNetTotals creates issueDateField before the panels that hold
	 * them, paymentFormCombo must exist before aN selects the document's form, and aP runs last so
	 * the payment-date state follows the selected form.
	 */
	@Override
	protected ToolbarHost createFooter(boolean editable)
	{
		updateGrossTotals();
		// The days box shows the document's payment days; aP later disables it and resets it to 0
		// for any form other than transfer.
		paymentDaysArea = createTextArea();
		paymentDaysArea.setPreferredSize(new Dimension(30, 18));
		int paymentDays = markModified().getPaymentDays();
		paymentDaysArea.setText(String.valueOf(paymentDays));
		receiverArea = createTextArea();
		VisualElementsFactory.addFocusHighlight(receiverArea);
		receiverArea.setPreferredSize(new Dimension(200, 20));
		receiverButton = new JButton("...");
		receiverButton.addActionListener(new ConfirmEntryListener(this));
		receiverButton.setPreferredSize(new Dimension(30, 20));
		receiverButton.setFocusable(true);
		VisualElementsFactory.addFocusHighlight(receiverButton);
		payerArea = createTextArea();
		VisualElementsFactory.addFocusHighlight(payerArea);
		payerArea.setPreferredSize(new Dimension(200, 20));
		payerArea.setEditable(true);
		payerButton = new JButton("...");
		payerButton.addActionListener(new ConfirmPaymentListener(this));
		payerButton.setPreferredSize(new Dimension(30, 20));
		payerButton.setFocusable(true);
		VisualElementsFactory.addFocusHighlight(payerButton);
		JLabel receiverLabel = new JLabel(Messages2.getInstance().getString(
				"TVEInternalIssue.Odbiorca")
				+ ": ");
		
		receiverArea.addKeyListener(new EnterKeyCommentListener(this));
		payerArea.addKeyListener(new EnterKeyPaymentListener(this));
		previewButton = new JButton("Podgląd");
		previewButton.addActionListener(new PayInListener(this));
		priceTypeCombo = new JComboBox(priceTypeNames);
		priceTypeCombo.addActionListener(new SetSelectedIndexListener(this));
		// The names come from the constructor, so the combo starts at index 0 when any payment
		// forms were kept and at -1 when none were.
		paymentFormCombo = new JComboBox(paymentFormNames);
		paymentFormCombo.addActionListener(new PaymentMethodChangeListener(this));
		aN();
		JLabel paymentLevelLabel = new JLabel(Messages2.getInstance().getString(
				"TVEWydanieZewnetrzne.Poziom_sprzedazy")
				+ ": ");
		
		partiesPanel = new JPanel(new SpringLayout());
		receiverPanel = new JPanel(new SpringLayout());
		receiverRowPanel = new JPanel(new SpringLayout());
		receiverRowPanel.add(receiverLabel);
		receiverRowPanel.add(receiverArea);
		receiverRowPanel.add(receiverButton);
		// One row holding label, text area and button, with 1-pixel insets and gaps.
		SpringLayoutGrid.makeCompactGrid(receiverRowPanel, 1, receiverRowPanel.getComponentCount(),1,1,1,1);
		receiverPanel.add(receiverRowPanel);
		receiverPanel.add(wrapLabel(receiverNameLabel));
		receiverPanel.add(wrapLabel(receiverTaxLabel));
		receiverPanel.add(wrapLabel(receiverAddressLabel));
		// The receiver panel stacks the row and three indented detail labels in one column;
		// getCurrentProduct rebuilds it the same way after each refresh.
		SpringLayoutGrid.makeCompactGrid(receiverPanel, receiverPanel.getComponentCount(), 1,1,1,1,1);
		receiverScroll = new JScrollPane(receiverPanel);
		receiverScroll.setPreferredSize(new Dimension(200, 80));
		receiverScroll.setFocusable(true);
		receiverScroll
				.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		receiverScroll
				.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		payerPanel = new JPanel();
		payerPanel.setLayout(new SpringLayout());
		payerRowPanel = new JPanel(new SpringLayout());
		payerRowPanel.add(new JLabel("Płatnik: "));
		payerRowPanel.add(payerArea);
		payerRowPanel.add(payerButton);
		SpringLayoutGrid.makeCompactGrid(payerRowPanel, 1, payerRowPanel.getComponentCount(),1,1,1,1);
		payerScroll = new JScrollPane(payerPanel);
		payerScroll
				.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		payerScroll
				.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		payerScroll.setPreferredSize(new Dimension(200, 80));
		payerScroll.setFocusable(true);
		payerPanel.add(payerRowPanel);
		payerPanel.add(wrapLabel(payerNameLabel));
		payerPanel.add(wrapLabel(payerTaxLabel));
		payerPanel.add(wrapLabel(payerAddressLabel));
		SpringLayoutGrid.makeCompactGrid(payerPanel, payerPanel.getComponentCount(), 1,1,1,1,1);
		partiesPanel.add(receiverScroll);
		partiesPanel.add(payerScroll);
		// Receiver and payer blocks sit side by side with a 10-pixel horizontal inset and gap.
		SpringLayoutGrid.makeCompactGrid(partiesPanel, 1, partiesPanel.getComponentCount(),10,0,10,0);
		JLabel issueDateLabel = new JLabel(Messages2.getInstance().getString(
				"TVEInternalIssue.Data_wystawienia")
				+ ": ");
		updateNetTotals();
		JLabel saleDateLabel = new JLabel("Data sprzedaży: ");
		// The sale date starts from the document date, and beforeSave writes it back as the
		// delivery date.
		saleDateField = new DateSpinnerField(session);
		saleDateField.setMode(DateFieldKind.Date);
		saleDateField.setDateValue(getDocument().getDocumentDate());
		styleButton(saleDateField.getPickerButton());
		((JSpinner.DefaultEditor) saleDateField.getSpinner().getEditor())
				.getTextField().setBorder(
						BorderFactory.createCompoundBorder(null,
								BorderFactory.createLineBorder(Color.white, 2)));
		VisualElementsFactory
				.addFocusHighlight(((JSpinner.DefaultEditor) saleDateField.getSpinner()
						.getEditor()).getTextField());
		((JSpinner.DefaultEditor) saleDateField.getSpinner().getEditor())
				.getTextField().addKeyListener(new DateFieldKeyListener(this));
		// Right-aligned header row holding the issue date and then the sale date.
		headerPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		headerPanel.add(issueDateLabel);
		headerPanel.add(issueDateField);
		headerPanel.add(saleDateLabel);
		headerPanel.add(saleDateField);
		centerPanel = new JPanel(new BorderLayout());
		JPanel paymentFormPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		paymentFormPanel.add(paymentLevelLabel);
		paymentFormPanel.add(priceTypeCombo);
		paymentFormPanel
				.add(new JLabel("Forma płatności:"));
		paymentFormPanel.add(paymentFormCombo);
		paymentFormPanel.add(previewButton);
		JPanel paymentDatePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		paymentDatePanel.add(new JLabel("Termin płatności"));
		paymentDatePanel.add(paymentDaysArea);
		paymentDatePanel.add(new JLabel("/"));
		paymentDatePanel.add(paymentDateField);
		JPanel innerPanel = new JPanel(new SpringLayout());
		innerPanel.add(paymentFormPanel);
		innerPanel.add(paymentDatePanel);

		SpringLayoutGrid.makeCompactGrid(innerPanel, 1, innerPanel.getComponentCount(),0,0,0,0);
		vatModeCombo = new JComboBox(vatModeNames);
		boolean grossMode = getDocument().isGrossPrices();
		// Index 0 selects gross and index 1 net, matching vatModeNames.
		vatModeCombo.setSelectedIndex(grossMode ? 0 : 1);

		JLabel vatModeLabel = new JLabel(
				Messages2.getInstance().getString("TVEExternalDeliveryCorrection.Wyliczanie_podatku_od_wartosci") + ":");
		vatModeLabel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(), BorderFactory
						.createEmptyBorder(0, 0, 0, 5)));

		vatModeCombo.addActionListener(new ToggleAllAction(this));
		JPanel vatPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		vatPanel.add(vatModeLabel);
		vatPanel.add(vatModeCombo);
		bodyPanel = new JPanel(new SpringLayout());
		bodyPanel.add(partiesPanel);
		bodyPanel.add(innerPanel);
		bodyPanel.add(vatPanel);
		SpringLayoutGrid.makeCompactGrid(bodyPanel, bodyPanel.getComponentCount(), 1,0,0,0,0);
		centerPanel.add(bodyPanel, BorderLayout.CENTER);
		mainPanel = new JPanel(new BorderLayout());
		mainPanel.add(headerPanel, BorderLayout.NORTH);
		mainPanel.add(centerPanel, BorderLayout.CENTER);
		// The preview button starts disabled and is enabled only for a read-only document whose
		// first payment form is cash, card or credit.
		previewButton.setEnabled(false);

		// In read-only mode the inputs are disabled or made non-focusable; the payment-date field
		// is left to aP, which keeps it disabled outside editingMode.
		if (!editable)
		{
			issueDateField.getSpinner().setEnabled(false);
			issueDateField.getPickerButton().setEnabled(false);
			saleDateField.getSpinner().setEnabled(false);
			saleDateField.getPickerButton().setEnabled(false);
			receiverArea.setEditable(false);
			receiverArea.setFocusable(false);
			paymentDaysArea.setFocusable(false);
			paymentDaysArea.setEditable(false);
			paymentDaysArea.setEnabled(false);
			payerArea.setEditable(false);
			payerArea.setFocusable(false);
			priceTypeCombo.setEnabled(false);
			paymentFormCombo.setEnabled(false);
			receiverButton.setEnabled(false);
			payerButton.setEnabled(false);
			paymentFormCombo.setEnabled(false);
			// The document's first payment form is read directly here, so it must not be null when
			// the form is read-only.
			if (getDocument()
					.getFirstPaymentForm().getType() == PaymentFormType.CASH
					|| getDocument()
							.getFirstPaymentForm().getType() == PaymentFormType.CARD
					|| getDocument()
							.getFirstPaymentForm().getType() == PaymentFormType.CREDIT)
			{
				previewButton.setEnabled(true);
			}
		}
		// aP reads paymentMethods at the combo's selected index, so at least one payment form must
		// have been kept for the form to build.
		aP();

		leftListener.onAdd(receiverArea);
		leftListener.onAdd(payerArea);
		leftListener.onAdd(priceTypeCombo);
		leftListener.onAdd(paymentFormCombo);
		leftListener.onAdd(vatModeCombo);
		return new EditablePanelAdapter(this);
	}

	/**
	 * Selects in paymentFormCombo the kept payment method whose id compares equal to the
	 * document's first payment form; the first match wins and the loop stops. With no first
	 * payment form, or no kept method that matches, the combo keeps its current selection, and
	 * exceptions are printed with the selection left as it was.
	 */
	final void aN()
	{
		if (markModified().getFirstPaymentForm() != null)
		{
			try
			{
				for (int i = 0; i < paymentMethods.length; i++)
				{
					if (paymentMethods[i].getId().compareTo(
							markModified().getFirstPaymentForm().getId()) == 0)
					{
						paymentFormCombo.setSelectedIndex(i);
						return;
					}
				}
			} catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	/**
	 * The payment term can be set: a document is open and a payment form is selected.
	 */
	final boolean isValid()
	{
		return getDocument() != null && paymentFormCombo.getSelectedIndex() >= 0;
	}

	/**
	 * Invoice-specific calls go through this cast; a document of another class would throw
	 * ClassCastException.
	 */
	final VatInvoiceDocument markModified()
	{
		return (VatInvoiceDocument) this.getDocument();
	}

	/**
	 * The payment-days box is disabled in every case. For a transfer the payment date is enabled
	 * only while editingMode is true and otherwise left as it is; for any other form the date is
	 * disabled and the days text reset to "0". It needs a selection in paymentFormCombo, since
	 * that index addresses paymentMethods directly.
	 */
	final void aP()
	{
		paymentDaysArea.setEnabled(false);
		if (paymentMethods[paymentFormCombo.getSelectedIndex()].getType() == PaymentFormType.MONEY_TRANSFER)
		{
			if (editingMode)
			{
				paymentDateField.getSpinner().setEnabled(true);
				paymentDateField.getPickerButton().setEnabled(true);
			}
		} else
		{
			paymentDateField.getSpinner().setEnabled(false);
			paymentDateField.getPickerButton().setEnabled(false);
			paymentDaysArea.setText("0");
		}
	}

	/**
	 * Builds issueDateField from the document's issue date with the same white border, focus
	 * highlight and key listener as the other date fields; createFooter must call it before
	 * placing the field in the header.
	 */
	private void updateNetTotals()
	{
		issueDateField = new DateSpinnerField(session);
		issueDateField.setMode(DateFieldKind.Date);
		issueDateField.setDateValue(getDocument().getIssueDate());
		styleButton(issueDateField.getPickerButton());
		((JSpinner.DefaultEditor) issueDateField.getSpinner().getEditor())
				.getTextField().setBorder(
						BorderFactory.createCompoundBorder(null,
								BorderFactory.createLineBorder(Color.white, 2)));
		VisualElementsFactory
				.addFocusHighlight(((JSpinner.DefaultEditor) issueDateField.getSpinner()
						.getEditor()).getTextField());
		((JSpinner.DefaultEditor) issueDateField.getSpinner().getEditor())
				.getTextField().addKeyListener(new IssueDateKeyListener(this));

	}

	/**
	 * Builds paymentDateField disabled, so only aP can enable it for a transfer in editing mode;
	 * its text field gets both the date key listener and an AmountChangeListener for property
	 * changes.
	 */
	private void updateGrossTotals()
	{
		paymentDateField = new DateSpinnerField(session);
		paymentDateField.setMode(DateFieldKind.Date);
		// The initial due date is the sale date plus the document's payment days. For example, a
		// sale date on the 1st with 14 payment days gives the 15th. A copy is shifted, since the
		// document returns its own date object.
		int paymentDays = markModified().getPaymentDays();
		CalendarDate dt = DateFactory.copyOf(getDocument().getDocumentDate());
		dt.addDays(paymentDays);
		paymentDateField.setDateValue(dt);
		paymentDateField.getSpinner().setEnabled(false);
		paymentDateField.getPickerButton().setEnabled(false);
		styleButton(paymentDateField.getPickerButton());
		((JSpinner.DefaultEditor) paymentDateField.getSpinner().getEditor())
				.getTextField().setBorder(
						BorderFactory.createCompoundBorder(null,
								BorderFactory.createLineBorder(Color.white, 2)));
		VisualElementsFactory
				.addFocusHighlight(((JSpinner.DefaultEditor) paymentDateField.getSpinner()
						.getEditor()).getTextField());
		((JSpinner.DefaultEditor) paymentDateField.getSpinner().getEditor())
				.getTextField().addKeyListener(new DateFieldKeyListener(this));
		((JSpinner.DefaultEditor) paymentDateField.getSpinner().getEditor())
				.getTextField().addPropertyChangeListener(
						new AmountChangeListener(this));
	}

	/**
	 * Wraps a detail label in a left-flowing panel with a 55-pixel left inset, indenting it under
	 * the row's text area; a new wrapper is made on each call.
	 */
	private JPanel wrapLabel(JLabel label)
	{
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		panel.setBorder(BorderFactory.createEmptyBorder(0, 55, 0, 0));
		panel.add(label);
		return panel;
	}

	/**
	 * Reloads the sale and issue date fields from the document; both fields must already exist.
	 */
	@Override
	protected void initializeView()
	{
		saleDateField.setDateValue(getDocument().getDocumentDate());
		issueDateField.setDateValue(getDocument().getIssueDate());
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
	public void setResizable2(boolean resizable)
	{

	}

	/**
	 * Lets the user pick the receiver from a restricted customer search after the
	 * changeCustomerInvoiceVat privilege check, returning with nothing changed when the check
	 * fails. The receiver id before and after the dialog decides the path: both null ends here,
	 * the same id refreshes the labels only when the stored customer no longer matches the header
	 * snapshot, and any other change re-applies price level, payment form, due date and discounts
	 * in editable mode, fills an empty payer and refreshes the labels.
	 */
	void saveComment()
	{
		if (!ApplicationContext
				.getMainWindow()
				.checkPrivilege(PrivilegeController.changeCustomerInvoiceVat,
						Messages2.getInstance().getString(
								"TVEMMInvoiceVat.Zmiana_danych_klienta_na_fakturze")))
		{
			return;
		}
		Value2 oldCustomerId = getDocument().getFirstView().getCustomerId();
		PrinterSettings2 criteria = CustomerCheckFactory.createRestricted();
		DialogContent content = AppSettings.getInstance().createSearchWindowFiltered(session,
				getDocument().getFirstView(), criteria,
				Messages2.getInstance().getString("TVEWydanieZewnetrzne.Wykaz_odbiorcow"));
		session.showTabDialog(content, true);
		Value2 newCustomerId = getDocument().getFirstView().getCustomerId();
		// No receiver before or after the dialog, so nothing needs updating.
		if (oldCustomerId == null && newCustomerId == null)
		{
			return;
		}
		try
		{
			if (oldCustomerId != null && newCustomerId != null
					&& oldCustomerId.compareTo(newCustomerId) == 0)
			{
				if (!DocumentFactory4.matchesSnapshot(getDocument().getCustomer(),
						markModified().getVatPaymentHeader(false)))
				{
					refreshParties(true);
				}
				return;
			}
			if (isEditableMode())
			{
				// Default levels 1 to 4 select combo indexes 0 to 3, so level 2 selects index 1;
				// any other level leaves the combo as it was. Setting the index notifies
				// priceTypeCombo's action listener.
				switch (getDocument().getCustomer().getDefaultPriceLevel())
				{
					case 1:
						priceTypeCombo.setSelectedIndex(0);
						break;
					case 2:
						priceTypeCombo.setSelectedIndex(1);
						break;
					case 3:
						priceTypeCombo.setSelectedIndex(2);
						break;
					case 4:
						priceTypeCombo.setSelectedIndex(3);
						break;
				}
				// selectPriceTypes may change paymentFormCombo, so the transfer test below sees
				// the customer's payment form rather than the previous one.
				selectPriceTypes();
				if (paymentMethods[paymentFormCombo.getSelectedIndex()]
						.getType() == PaymentFormType.MONEY_TRANSFER)
				{
					// For a transfer the due date becomes today plus the customer's payment term,
					// so a term of 14 days gives a date 14 days after today.
					CalendarDate paymentDate = DateFactory.now();
					paymentDate.addDays(getDocument().getCustomer().getPaymentTerm());
					paymentDateField.setDateValue(paymentDate);
				}
				try
				{
					// The customer's discount, even a zero one, goes to every line that allows a
					// discount and the line is activated; afterwards both the data model and the
					// view are refreshed. A failure here is printed and the payer step still runs.
					INumber discountValue = getDocument()
							.getCustomer().getDiscount();
					for (int i = 0; i < getDocument().getLineItems()
							.getCount(); i++)
					{
						if (getDocument().getLineItems().isDiscountAllowed(i))
						{
							DocumentItem item = getDocument().getLineItems()
									.getItem(i);
							item.setDiscount(discountValue);
							item.setActive(true);
						}
					}
					this.dataModel.refreshRows();
					refreshRows();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			// The payer is filled only when a receiver is set and no payer exists yet; an existing
			// payer is kept.
			if (!getDocument().getFirstView().isEmpty())
			{
				if (getDocument().getSecondView().isEmpty())
				{
					// no payer yet: take the receiver's payer, else the customer
					try
					{
						Value2 payerId = getDocument()
								.getCustomer().getPayerId();
						if (payerId != null)
						{
							getDocument().getSecondView().transfer(payerId,
									null, false);
						} else
						{
							getDocument()
									.getSecondView()
									.transfer(
											getDocument().getCustomer()
													.getId(),
											null, false);
						}
					} catch (Exception ex)
					{
						ex.printStackTrace();
					}
				}
			}
			// Both panels are refilled with includePhone true after any change path.
			refreshParties(true);
		} catch (DocumentDataException | DataException ex)
		{
			ex.printStackTrace();
		}
	}

	void refreshParties(boolean includePhone)
	{
		CustomerInfo2 receiverInfo = markModified()
				.getVatPaymentHeader(includePhone); 
		receiverArea.setText(receiverInfo.getName() != null ? receiverInfo
				.getName() : "");
		receiverNameLabel.setText(receiverInfo.getDisplayName());
		String receiverTaxText = "";
		if (receiverInfo.getTaxId() != null && receiverInfo.getTaxId().length() > 0)
		{
			receiverTaxText += ("NIP: " + receiverInfo.getTaxId() + " ");
		}
		// The receiver's phone comes from the first view cast to CustomerPropertySource, not from
		// receiverInfo, and it must not be null since its length is read directly.
		if (((CustomerPropertySource) getDocument().getFirstView()).getCustomerPhone()
				.length() > 0)
		{
			receiverTaxText += ("TEL: " + ((CustomerPropertySource) getDocument()
					.getFirstView()).getCustomerPhone());
		}
		receiverTaxLabel.setText(receiverTaxText);
		String receiverAddressText = "";
		if ((receiverInfo.getAddressLine1() != null) && (receiverInfo.getAddressLine1().length() > 0))
			receiverAddressText += receiverInfo.getAddressLine1() + " ";
		if ((receiverInfo.getAddressLine2() != null) && (receiverInfo.getAddressLine2().length() > 0))
			receiverAddressText += receiverInfo.getAddressLine2();
		receiverAddressLabel.setText(receiverAddressText);
		CustomerInfo2 payerInfo = markModified()
				.getVatPaymentBody(includePhone); 

		payerArea.setText(payerInfo.getName() != null ? payerInfo
				.getName() : "");
		payerNameLabel.setText(payerInfo.getDisplayName());
		String payerTaxText = "";
		if (payerInfo.getTaxId() != null
				&& payerInfo.getTaxId().length() > 0)
		{
			payerTaxText += ("NIP: " + payerInfo.getTaxId() + " ");
		}
		// The payer's phone comes from the second view cast to CustomerPropertyHost, under the
		// same non-null rule.
		if (((CustomerPropertyHost) getDocument().getSecondView()).getPhone()
				.length() > 0)
		{
			payerTaxText += ("TEL: " + ((CustomerPropertyHost) getDocument()
					.getSecondView()).getPhone());
		}
		payerTaxLabel.setText(payerTaxText);
		String payerAddressText = "";
		if ((payerInfo.getAddressLine1() != null)
				&& (payerInfo.getAddressLine1().length() > 0))
		{
			payerAddressText += payerInfo.getAddressLine1() + " ";
		}
		if ((payerInfo.getAddressLine2() != null)
				&& (payerInfo.getAddressLine2().length() > 0))
		{
			payerAddressText += payerInfo.getAddressLine2();
		}
		payerAddressLabel.setText(payerAddressText);
		getCurrentProduct();
	}

	/**
	 * Empties both panels, re-adds the row panel and three newly wrapped labels in the same order
	 * as createFooter, re-grids each panel as a single column with 1-pixel insets and gaps, and
	 * repaints both scroll panes.
	 */
	private void getCurrentProduct()
	{
		receiverPanel.removeAll();
		receiverPanel.add(receiverRowPanel);
		payerPanel.removeAll();
		payerPanel.add(payerRowPanel);
		receiverPanel.add(wrapLabel(receiverNameLabel));
		payerPanel.add(wrapLabel(payerNameLabel));
		receiverPanel.add(wrapLabel(receiverTaxLabel));
		payerPanel.add(wrapLabel(payerTaxLabel));
		receiverPanel.add(wrapLabel(receiverAddressLabel));
		payerPanel.add(wrapLabel(payerAddressLabel));
		SpringLayoutGrid.makeCompactGrid(receiverPanel, receiverPanel.getComponentCount(),1,1,1,1,1);
		SpringLayoutGrid.makeCompactGrid(payerPanel, payerPanel.getComponentCount(),1,1,1,1,1);
		
		receiverScroll.repaint();
		payerScroll.repaint();
	}

	/**
	 * Opens the restricted customer search on the second view so the user picks the payer, then
	 * refreshes both panels with includePhone true; prices, discounts and the payment form are
	 * left unchanged.
	 */
	void isLotTypeDocument()
	{
		PrinterSettings2 criteria = CustomerCheckFactory
				.createRestricted();
		DialogContent content = AppSettings.getInstance().createSearchWindowFiltered(session,
				getDocument().getSecondView(), criteria,
				"Wybierz płatnika z wykazu odbiorców");
		session.showTabDialog(content, true);
		refreshParties(true);
	}

	/**
	 * Copies the form into the document before saving: the sale date becomes the delivery date,
	 * and the price level is the combo index plus one, so the first entry (index 0) stores level
	 * 1.
	 */
	@Override
	protected void beforeSave() throws DataException, DocumentException
	{
		getDocument().setDeliveryDate(saleDateField.getDateValue());
		getDocument().setIssueDate(issueDateField.getDateValue());
		getDocument().setPriceLevel(
				Integer.valueOf(priceTypeCombo.getSelectedIndex() + 1));
	}

	/**
	 * Returns true when the document type code is the split-payment VAT invoice code or the gross
	 * sum is above 15000. The test is strict, so a sum of exactly 15000 gives false and 15000.01
	 * gives true; validateBeforeSave then requires a transfer.
	 */
	private boolean createCardPanelsLayout()
	{
		boolean ret = false;
		if (getDocument().getDocumentType() == InvoiceType.tdFakturaVatSplitPayment
				.getCode()
				|| getDocument()
						.getSumGross().compareTo(
								TNumbersFactory.createNumber("15000")) > 0)
		{
			ret = true;
		}
		return ret;
	}

	/**
	 * Runs the checks in order and stops at the first failure with a message and false: base
	 * checks, issue date not before the end of the closed period, a comment when allowBatchEdit is
	 * set, a payer that exists and is flagged as a tax payer, VAT registration status, transfer
	 * for split-payment or large invoices, the user's confirmation, and the demo document limit.
	 */
	@Override
	protected boolean validateBeforeSave() throws DataException
	{
		if (!super.validateBeforeSave())
		{
			return false;
		}
		// A comparison result below zero, an issue date before the closed period's end, refuses
		// the save.
		if (getDocument().getIssueDate().compareDates(
				getEndOfClosedPeriod()) < 0)
		{
			session
					.showWarning(Messages2.getInstance().getString(
							"ADeliveryVisualEditor.Zla_data_wystawienia"),
							Messages2.getInstance().getString("ADeliveryVisualEditor.Data_wystawienia_nie_moze_byc_wczesniejsza_od_konca_okresu_zamknietego"));
			return false;
		}
		// With an empty comment the AddDocComment toolbar button is clicked to prompt for one, and
		// the check is repeated on whatever documentHolder holds afterwards.
		if (allowBatchEdit && documentHolder.getCurrent().length() == 0)
		{
			documentView.findButton("AddDocComment").doClick();
			if (documentHolder.getCurrent().length() == 0)
			{
				session
						.showError(Messages2.getInstance().getString(
								"TVEWydanieZewnetrzne.Blad"),
								Messages2.getInstance().getString(
										"TVEWydanieZewnetrzne.Komentarz_do_dokumentu_musi_byc_wybrany"));
				return false;
			}
		}
		// A missing payer stops the save before its tax-payer flag is read.
		if (getDocument().getTaxPayer() == null)
		{
			session
					.showError(Messages2.getInstance().getString(
							"TVEWydanieZewnetrzne.Blad"),
							"Nie można zapisać dokumentu ponieważ płatnik nie został wybrany.");
			return false;
		}
		if (!getDocument().getTaxPayer().isTaxPayer())
		{
			session.showMessage("Źle wybrany płatnik", "Kontrahent: "
					+ getDocument().getTaxPayer().getName() + " nie jest odbiorcą płatnikiem.");
			return false;
		}
		try
		{
			// The VAT status is checked only when the sale VAT-payer control is YES. If reading the
			// status throws, the save is not blocked.
			RegistrationStatus status = getDocument().getTaxPayer()
					.getRegistrationStatus();
			if (status != RegistrationStatus.ZarejestrowanyJakoCzynny
					&& status != RegistrationStatus.ZarejestrowanyJakoZwolniony
					&& MainApplication.getDatabase().getConfig()
							.getSync() == RiskLevel.YES)
			{
				session.showMessage("Nie można zapisać dokumentu",
						"Wybrany płatnik nie jest czynnym podatnikiem VAT.");
				return false;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		// The form selected in the combo is checked, not the one stored in the document, so an
		// unsaved combo change counts.
		if (createCardPanelsLayout()
				&& paymentMethods[paymentFormCombo.getSelectedIndex()]
						.getType() != PaymentFormType.MONEY_TRANSFER)
		{
			session
					.showMessage("Faktura VAT",
							"Nieprawidłowa forma  płatności. Wymagana forma płatności dla faktury VAT z podzieloną płatnością to przelew.");
			return false;
		}
		// Only an explicit NO stops the save; any other answer continues.
		YesNoOption answer = session
				.askQuestion(Messages2.getInstance().getString(
						"TVEDeliveryElementsFactory.Zapis_dokumentu"),
						Messages2.getInstance().getString("TVEDeliveryElementsFactory.Czy_na_pewno_chcesz_zapisac_dokument"));
		if (answer == YesNoOption.NO)
		{
			return false;
		}
		// A limit of zero or less means no limit. With a limit of 50, a count of 50 saved
		// documents refuses the save while 49 lets it through; an error while reading the count
		// also refuses it, unlike the VAT status check above.
		int maxNumberOfDocs = MainApplication.getDemoLimit();
		if (maxNumberOfDocs > 0)
		{
			try
			{
				DocumentService documentRepository = (DocumentService) MainApplication
						.getDatabase();
				int documentCount = documentRepository
						.getDocumentCount();
				if (documentCount >= maxNumberOfDocs)
				{
					session
							.showMessage(
									"Błąd",
									"Przekroczony limit ilości zapisanych dokumentów dla wersji DEMO.");
					return false;
				}
			} catch (Exception ex)
			{
				ex.printStackTrace();
				return false;
			}
		}
		return true;
	}

	/**
	 * Writes the comment, adds a payment line for the selected form with the collection's
	 * currency, the document total and zero, and for an unconfirmed card or credit payment runs
	 * confirmFiscalPrint first, returning before the base save when it gives false. Every
	 * exception is printed and not passed on; when all steps succeed the payment date is disabled
	 * and aP then sets its final state.
	 */
	@Override
	protected void saveAndNotify()
	{
		 ((DeliveryDocumentEditor)markModified()).setComment(documentHolder.getCurrent());

		try
		{
			// The document's id read before the base save; only when it was null do the drawer and
			// payment-slip steps below run.
			Value2 oldCustomerId = markModified().getId();
			((DeliveryDocumentEditor)markModified()).addPaymentLine(paymentMethods[paymentFormCombo.getSelectedIndex()], paymentCollection.getCurrency(), markModified().getTotalAmount(), TNumbersFactory.ZERO);
			if (markModified().isPaymentConfirmed())
			{
				markModified().setPaymentConfirmed(true);
			}
			if (!markModified().isPaymentConfirmed()
					&& (markModified().getFirstPaymentForm().getType() == PaymentFormType.CARD
					|| markModified().getFirstPaymentForm().getType() == PaymentFormType.CREDIT))
			{
				if (confirmFiscalPrint() == false)
				{
					return;
				}
			}
			super.saveAndNotify();
			if (oldCustomerId == null)
			{
				if (markModified().getFirstPaymentForm().getType() != PaymentFormType.MONEY_TRANSFER)
					MainApplication.getCardPrinter().openDrawer();
				// The slip is offered only when a payment document exists, askForPaymentPrint is
				// on and the user answers YES.
				if (markModified().getPaymentDocument() != null
						&& ApplicationContext.getSettings().askForPaymentPrint()
						&& session.askQuestion(
								"",
								"Faktura została wystawiona. Czy chcesz wydrukować wpłate za fakture ?") == YesNoOption.YES)
				{
					ApplicationContext.getMainWindow().printPaymentSlip(markModified().getPaymentDocument());
				}
			}
			paymentDateField.getSpinner().setEnabled(false);
			paymentDateField.getPickerButton().setEnabled(false);
			aP();

		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Returns true at once when canAutoAddProducts reports that no terminal authorization is
	 * needed. Otherwise it gathers the last Z report number, the printer's unique id and the
	 * payment-info company, each left at 0, empty or null with a log entry when reading fails,
	 * builds a CPD_Sale operation for the document total with a zero second amount and position 0,
	 * shows the card payment dialog and returns the operation's success flag. A ServiceException7
	 * from the dialog gives false.
	 */
	private boolean confirmFiscalPrint() throws ShiftException
	{
		if (this.canAutoAddProducts() == true)
		{
			return true;
		}
		int zNumber = 0;
		Company nabywca = null;

		String IdSprzedawcy = "";

		int pos = 0;

		// numer ostatniego raportu Z
		try
		{
			zNumber = MainApplication.getCardPrinter().getFiscalPrinter()
					.getInfo().getLastZReportNumber();
		} catch (Exception e)
		{
			MainApplication.getLogger().log(java.util.logging.Level.WARNING,
					e.getMessage());
		}

		try
		{
			IdSprzedawcy = MainApplication.getCardPrinter().getFiscalPrinter()
					.getInfo().getUniqueId();
		} catch (ReceiptException ex)
		{
			MainApplication.getLogger().log(java.util.logging.Level.WARNING,
					ex.getMessage());
		}

		// kontrahent...
		try
		{
			nabywca = MainApplication.getDatabase()
					.getDiscounts().getPaymentInfo();
		} catch (ShiftException ex)
		{
			MainApplication.getLogger().log(java.util.logging.Level.SEVERE,
					ex.getMessage());
		}

		boolean approved = false;
		INumber value = markModified().getTotalAmount();
		TransactionData operation = PaymentFactory
				.createOperation(CpdOperation.CPD_Sale,
						true,
						value,
						TNumbersFactory.ZERO,
						MainApplication.getCardPrinter()
								.getRegisterNumber(),
						pos,
						zNumber,
						IdSprzedawcy,
						nabywca,
						markModified().getFirstPaymentForm().getCode(), null,
						MainApplication.getProgramTitle(),
						MainApplication.getVersion(),
						MainApplication.getLicenseDate());
		try
		{
			DialogContent dialogContent = ApplicationContext
					.createCardPaymentDialog(session, operation);
			session.showTabDialog(dialogContent, true);
			approved = operation.isSuccessful();
		} catch (ServiceException7 ex)
		{
			ex.printStackTrace();
			MainApplication.getLogger().log(java.util.logging.Level.WARNING, ex.getMessage());
		}
		return approved;
	}

	/**
	 * A null item is ignored; when the document has a customer with a non-zero discount the new
	 * line gets that discount and is activated, while a zero discount leaves the line as it came.
	 */
	@Override
	protected void onProductAdded(DocumentItem item) throws DataException, DocumentException
	{
		if (item == null)
		{
			return;
		}
		if (getDocument().getCustomer() != null)
		{
			INumber discountValue = getDocument()
					.getCustomer().getDiscount();
			if (!discountValue.isZero())
			{
				item.setDiscount(discountValue);
				item.setActive(true);
			}
		}
	}

	/**
	 * The listId passed in is ignored; the level from priceTypeCombo, index plus one, is passed on
	 * instead, so index 2 inserts with level 3.
	 */
	@Override
	protected int insertRows(Integer listId)
	{
		return super.insertRows(Integer.valueOf(priceTypeCombo.getSelectedIndex() + 1));
	}

	@Override
	protected boolean isSpecialMode()
	{
		return false;
	}

	/**
	 * Follows the base class's showRetailColumn flag.
	 */
	@Override
	protected boolean isSpecialLayout()
	{
		return showRetailColumn;
	}

	/**
	 * True only when the form is not editable and lotMode is set.
	 */
	@Override
	protected boolean isDocumentOpen()
	{
		if (isEditableMode() || !lotMode)
		{
			return false;
		}
		return true;
	}

	/**
	 * Prints the invoice. While originalPending is true no question is asked and copy stays false;
	 * afterwards any answer but YES sets copy, and isCopy comes from
	 * DocumentFactory4.confirmDataChange on the cash and card calculators. The GraphicTemplateSize
	 * setting picks the template: "A4", also the default, uses InvoiceVat, "80mm" uses
	 * InvoiceVat80, and any other value InvoiceVat57 at 57 mm. Any failure shows its message to
	 * the user.
	 */
	@Override
	public void reloadDocument(EventQueueCallback waiter)
	{
		boolean copy = false;
		boolean isCopy = false;

		if (!originalPending)
		{

			if (session
					.askQuestion("Pytanie",
							"Czy chcesz wydrukować oryginalną fakturę? Jeśli nie zostanie wydrukowany duplikat faktury.") != YesNoOption.YES)
			{
				copy = true;
			}
			isCopy = DocumentFactory4.confirmDataChange(markModified()
					.getCalculatorCash(), markModified()
					.getCalculatorCard(), session);
		}
		try
		{
			String codePaperSize = MainApplication.getCurrentOperation()
					.readString("DocumentPrinter", "GraphicTemplateSize", "A4");
			PrintFormat3 vatInvoiceReportDocument=null;
			if(codePaperSize.equals("A4")){
				 vatInvoiceReportDocument = MainApplication.getAppListener()
							.loadOrCreateTemplate("InvoiceVat",
									parentModel.createPanel(PaperSize2.SizeA4));

			}
			else
			if(codePaperSize.equals("80mm")){
				vatInvoiceReportDocument = MainApplication.getAppListener().loadOrCreateTemplate("InvoiceVat80",
						parentModel.createPanel(PaperSize2.Size80mm));
			}
			else
				vatInvoiceReportDocument = MainApplication.getAppListener().loadOrCreateTemplate("InvoiceVat57",
						parentModel.createPanel(PaperSize2.Size57mm));
					
				markModified().printInvoice(originalPending, copy,parentModel.getTitle(),
						vatInvoiceReportDocument, waiter,ServiceMode.NORMAL ,isCopy);
			
			// originalPending is cleared only after printInvoice returns without an exception, so
			// a failed first print is still treated as the original next time.
			originalPending = false;
			refreshDocument();

		} catch (Exception ex)
		{
			session.showMessage("Błąd wydruku", ex.getMessage());
		}
	}

	/**
	 * Selects in paymentFormCombo the first kept payment method whose type is in the customer's
	 * set of payment forms. With no receiver, an empty set or no matching type the selection
	 * stays, and the raw set is searched with each method's PaymentFormType.
	 */
	private void selectPriceTypes() throws DocumentDataException
	{
		if (getDocument().getFirstView().isEmpty())
		{
			return;
		}
		Set priceTypes = getDocument()
				.getCustomer()
				.getPaymentForms();
		if (priceTypes.size() == 0)
		{
			return;
		}
		for (int i = 0; i < paymentMethods.length; i++)
		{
			if (priceTypes.contains(paymentMethods[i]
					.getType()))
			{
				paymentFormCombo.setSelectedIndex(i);
				break;
			}
		}
	}

	@Override
	public void refreshRows()
	{
		super.refreshRows();
		if (getDocument().getLineItems().getCurrentItem() != null)
		{
		}
	}
}
