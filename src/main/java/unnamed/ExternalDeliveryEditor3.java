/*
 * Swing editor for a packaging turnover document linked to a delivery, built on
 * DeliveryVisualEditor. The constructor can load a stored delivery through hasProductInDocument
 * and copy its lines in. createFooter then builds the supplier, NIP, turnover type, linked
 * delivery and issue date fields that later methods read, so it must run before initializeView,
 * getDocumentDate, beforeSave or saveComment. updateState and bindDocument share string command
 * names that tie toolbar keys to action objects. saveComment picks a customer and loads contract
 * prices, insertRows applies those prices to newly added lines, and validateBeforeSave decides
 * whether a save goes ahead.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;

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
import javax.swing.event.TableModelEvent;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.ApplicationSettingsException;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;

public class ExternalDeliveryEditor3 extends DeliveryVisualEditor {
	
	/**
	 * Holds the issue date being edited. getDocumentDate reads it directly, and beforeSave copies
	 * it into the document; it is null until createFooter has run.
	 */
	DateSpinnerField dateChooser;
	private JPanel datePanel;
	private JPanel northPanel;
	JPanel contentPanel;
	private JTextField shortNameField;
	/**
	 * Displays the customer's getNip value. It is read-only and not focusable, and saveComment
	 * refreshes it after a customer is chosen.
	 */
	JTextField numberField;
	JTextField deliveryDocumentField;
	JTextArea supplierArea;
	JButton supplierButton;
	JButton deliveryDocumentButton;
	JComboBox turnoverTypeCombo;
	/**
	 * Serials read from the document's stock checker in saveComment. insertRows shows them in a
	 * pick table when they are non-empty and otherwise falls back to the superclass; a read
	 * failure resets the field to null.
	 */
	SerialInfo[] items;
	/**
	 * Toolbar choice: when true, updateState ignores isEdited and offers either print/close or
	 * close/accept, depending on printEnabled.
	 */
	boolean newDocument = false;
	/**
	 * Only consulted inside the newDocument branch of updateState. When true it yields print,
	 * close and the optional scale entry; when false it yields close and accept.
	 */
	boolean printEnabled = false;
	/**
	 * Assigned at the end of the constructor from the inventory device count. It decides whether
	 * edit mode offers the ImportFromInwentaryzator entry.
	 */
	private boolean inventoryAvailable = false;
		
	/**
	 * The superclass is built first, then the optional source document is loaded. A DbException or
	 * DataException from that load is shown through dialogHost and printed, and construction still
	 * completes, so the editor opens without the copied lines.
	 */
	ExternalDeliveryEditor3(PosWindow dialogHost, 
			DeliveryDocumentType parentModel, 
			FontSettings settings, 
			DeliveryDocument document, 
			boolean isEdited, 
			ChoicePanel actionRegistry, 
			EnabledCheck enabledCheck, 
			KeyBindingManager selReg, 
			Value2 documentId, 
			boolean newDocument, 
			LineSource mainController) {
		super(dialogHost, parentModel, settings, document, isEdited, actionRegistry, enabledCheck, false, true, true, selReg, new String[] {}, false, mainController, false);
		// Assigned after super(), because the field initializer to false runs only once the
		// superclass constructor returns and would otherwise overwrite the value.
		this.newDocument = newDocument;
		try {
			if(documentId != null) {
				hasProductInDocument(documentId);
			}
		} catch (DbException r) {
			dialogHost.showMessage(Messages2.getInstance().getString("ADeliveryVisualEditor.Blad"), Messages2.getInstance().getString("TVEObrotOpakowaniami.Nie_mozna_utworzyc_dokumentu_powiazanego_z_numerem_dostawy"));
			r.printStackTrace();
		} catch (DataException d) {
			dialogHost.showMessage(Messages2.getInstance().getString("ADeliveryVisualEditor.Blad"), Messages2.getInstance().getString("TVEObrotOpakowaniami.Nie_mozna_utworzyc_dokumentu_powiazanego_z_dokumentem_dostawy"));
			d.printStackTrace();
		}
		// Any count above zero enables the import entry. For example, one connected device gives
		// true and none gives false.
		inventoryAvailable = MainApplication.getInventoryController().getDevices().length > 0;
	}
	
	@Override
	protected ToolbarHost createFooter(boolean isEdited) {
		JLabel supplierLabel = new JLabel(Messages2.getInstance().getString("TVEObrotOpakowaniami.Dostawca") + ": ");
		final JLabel nipLabel =  new JLabel(Messages2.getInstance().getString("TVEObrotOpakowaniami.NIP") + ":");
		final JLabel turnoverLabel =  new JLabel(Messages2.getInstance().getString("TVEObrotOpakowaniami.Rodzaj_dokumentu") + ":");
		
		final JPanel supplierPanel = new JPanel(new SpringLayout());
		supplierArea = createTextArea();
		// With no customer on the document, the name, short name and NIP fields start empty
		// instead of failing on a null customer.
		supplierArea.setText(getDocument().getCustomer() != null ? getDocument().getCustomer().getName() : "");
		supplierArea.setEditable(false);
		supplierArea.setFocusable(true);
		VisualElementsFactory.addFocusHighlight(supplierArea);
		shortNameField = createTextField(200);
		shortNameField.setText(getDocument().getCustomer() != null ? getDocument().getCustomer().getAbbrevName() : "");
		shortNameField.setEditable(false);
		shortNameField.setFocusable(false);
		deliveryDocumentField = createTextField(200);
		VisualElementsFactory.addFocusHighlight(deliveryDocumentField);
		// A lot with quantity 8 marks the linked source document. The number 8 matches the link
		// kind written by hasProductInDocument through addConnectedDocument(value, 8, ...). If several lots
		// match, the last one read wins. A failed load leaves the field empty and does not stop
		// the panel being built.
		for (LotInfo lot : getDocument().getLots()) {
			if(lot.getLotQuantity() == 8){
				try {
					Value2 lotId = lot.getLotId();
					FieldAccessor query = ((DocumentService) MainApplication.getDatabase()).loadDocument(lotId, null);
					DeliveryDocument external = DocumentFactory2.createDocumentFromQuery(query, (DocumentService) MainApplication.getDatabase(), MainApplication.getLogger(), MainApplication.getDisplayManager(), DocumentType7.INACTIVE_RECEIPT);
					deliveryDocumentField.setText(external.getDocNumber());
				} catch (DataException d) {
					d.printStackTrace();
				} catch (DbException r) {
					r.printStackTrace();
				}
			}
		}
		// Editable in every mode. Enter in this field goes to EnterKeyListener7, and the "..."
		// button goes to ExternalDeliveryButtonListener.
		deliveryDocumentField.setEditable(true);
		deliveryDocumentButton = new JButton("...");
		deliveryDocumentButton.addActionListener(new ExternalDeliveryButtonListener(this));
		deliveryDocumentField.addKeyListener(new EnterKeyListener7(this));
		// Index 0 is the entry keyed Obrot_z_dostawca, and index 1 is keyed Obrot_z_odbiorca.
		// saveComment and validateBeforeSave branch on whether index 0 is selected, so the order
		// of this array matters.
		final String[] comboPositions = new String[] {Messages2.getInstance().getString("TVEObrotOpakowaniami.Obrot_z_dostawca"), Messages2.getInstance().getString("TVEObrotOpakowaniami.Obrot_z_odbiorca")};
		turnoverTypeCombo = new JComboBox(comboPositions);
		turnoverTypeCombo.addActionListener(new PartyToggleListener(this, supplierLabel, supplierPanel));
		supplierButton = new JButton("...");
		supplierButton.addActionListener(new SaveActionListener2(this));
		// Every "..." button is 1.5 row heights wide and one row height tall. For example, h = 20
		// gives a 30 by 20 button, and the supplier scroll pane below is 200 by 35.
		final int h = super.rowHeightBase;
		supplierButton.setPreferredSize(new Dimension(3*h/2,h));
		supplierButton.setFocusable(false);
		
		JScrollPane supplierScrollPane = new JScrollPane(supplierArea);
		supplierScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// Vertical scrolling is disabled, so a long supplier name scrolls only horizontally within
		// a single row.
		supplierScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		supplierScrollPane.setPreferredSize(new Dimension(200,h+15));
		supplierScrollPane.setFocusable(true);
    	
		JPanel supplierPanel2 = new JPanel(new SpringLayout());
		supplierPanel2.add(supplierScrollPane);
		supplierPanel2.add(supplierButton);
		SpringLayoutGrid.makeCompactGrid(supplierPanel2,1, 2, 1, 1, 1, 1);
		final JTextField buyerArea2 = createTextField(200);
		final JLabel deliveryLabel = new JLabel(Messages2.getInstance().getString("ADeliveryVisualEditor.Numer_dokumentu") + ": ");
		
		JButton payerButton2 = new JButton("...");
		payerButton2.setPreferredSize(new Dimension(3*h/2,h));
		payerButton2.setFocusable(false);
		// Without a print template, the document number label, field and button are hidden. They
		// are also added to the grid only in the matching branch further down.
		if (!getDocument().hasPrintTemplate()) {
			payerButton2.setVisible(false);
			buyerArea2.setVisible(false);
			deliveryLabel.setVisible(false);
		}
		payerButton2.addActionListener(new DocumentNumberInputListener3(this, buyerArea2));
			
		numberField = createTextField(5);
		numberField.setText(getDocument().getCustomer() != null ? getDocument().getCustomer().getNip() : "");
		numberField.setEditable(false);
		numberField.setFocusable(false);
		supplierArea.addKeyListener(new EnterKeyHandler(this));
		deliveryDocumentButton.setPreferredSize(new Dimension(3*h/2,h));
		deliveryDocumentButton.setFocusable(false);
		final JPanel deliveryDocPanel = new JPanel(new SpringLayout());
		deliveryDocPanel.add(deliveryDocumentField);
		deliveryDocPanel.add(deliveryDocumentButton);
		SpringLayoutGrid.makeCompactGrid(deliveryDocPanel,1, 2, 1, 1, 1, 1);
		final JLabel deliveryDocLabel = new JLabel(Messages2.getInstance().getString("TVEZwrotDoDostawcy.Dostawa"));
		supplierPanel.add(supplierLabel);
		supplierPanel.add(supplierPanel2);
		supplierPanel.add(new JLabel(Messages2.getInstance().getString("TVEExternalDeliveryCorrection.NIP")));
		final JPanel supplierPanel3 = new JPanel(new SpringLayout());
		supplierPanel3.add(numberField);
		final JLabel shortNameLabel = new JLabel(Messages2.getInstance().getString("ADeliveryVisualEditor.Nazwa_skrocona"));
		shortNameLabel.setBorder(BorderFactory.createEmptyBorder(0, 7, 0, 5));
		supplierPanel3.add(shortNameLabel);
		supplierPanel3.add(shortNameField);
		SpringLayoutGrid.makeCompactGrid(supplierPanel3,1, 3, 1, 1, 1, 1);

		supplierPanel.add(supplierPanel3);
		supplierPanel.add(turnoverLabel);
		final JPanel docTypePanel = new JPanel(new SpringLayout());
		final JPanel comboPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0)); 
		comboPanel.add(turnoverTypeCombo);
		docTypePanel.add(comboPanel);
		final JPanel supplierPanel4 = new JPanel(new SpringLayout());
		supplierPanel4.add(deliveryDocLabel);
		supplierPanel4.add(deliveryDocPanel);
		SpringLayoutGrid.makeCompactGrid(supplierPanel4,1, 2, 0, 0, 0, 0);
		docTypePanel.add(supplierPanel4);
		SpringLayoutGrid.makeCompactGrid(docTypePanel,1, 2, 0, 0, 0, 0);
		supplierPanel.add(docTypePanel);
		
		if (getDocument().hasPrintTemplate()) {
			supplierPanel.add(deliveryLabel);
			final JPanel payerPanel2 = new JPanel(new SpringLayout());
			payerPanel2.add(buyerArea2);
			payerPanel2.add(payerButton2);
			SpringLayoutGrid.makeCompactGrid(payerPanel2,1, 2, 1, 1, 1, 1);
			supplierPanel.add(payerPanel2);
		}
		// supplierPanel is filled in label and control pairs, so half its component count is the
		// row count. Six components give 3 rows; with a print template there are eight components
		// and 4 rows. Any new row must add exactly two components.
		SpringLayoutGrid.makeCompactGrid(supplierPanel,supplierPanel.getComponentCount()/2, 2, 10, 5, 10, 10);

		JLabel dataWystawieniaLabel = new JLabel(Messages2.getInstance().getString("TVEExternalDelivery.Data_wystawienia") + ": ");
		// session comes from the superclass and must already be set when createFooter runs.
		dateChooser = new DateSpinnerField(session);
		dateChooser.setMode(DateFieldKind.Date);
		styleButton(dateChooser.getPickerButton());
		((JSpinner.DefaultEditor)dateChooser.getSpinner().getEditor()).getTextField().setBorder(
				BorderFactory.createCompoundBorder(null, BorderFactory.createLineBorder(Color.white, 2)));
		VisualElementsFactory.addFocusHighlight(((JSpinner.DefaultEditor)dateChooser.getSpinner().getEditor()).getTextField());
		// The spinner starts at the document's issue date; initializeView later sets it again from
		// the document.
		dateChooser.setDateValue(getDocument().getIssueDate());
		((JSpinner.DefaultEditor)dateChooser.getSpinner().getEditor()).getTextField().addKeyListener(new DateFieldKeyListener(this));
		// Spinner changes go to PriceChangeListener, and keys typed in the spinner's text field go
		// to DateFieldKeyListener.
		dateChooser.getSpinner().addChangeListener(new PriceChangeListener(this));
		
		VisualElementsFactory.addFocusHighlight(supplierButton);
		final JPanel dataWystawieniaPanel = new JPanel(new SpringLayout());
		final JPanel dateRowPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		dateRowPanel.add(dataWystawieniaLabel);
		dateRowPanel.add(dateChooser);
		dataWystawieniaPanel.add(dateRowPanel);
		SpringLayoutGrid.makeCompactGrid(dataWystawieniaPanel,1, 1, 5, 5, 5, 0);
		
		datePanel = new JPanel(new BorderLayout());
		datePanel.add(dataWystawieniaPanel, BorderLayout.EAST);
		datePanel.add(new JLabel(" "), BorderLayout.WEST);
		
		northPanel = new JPanel(new BorderLayout());
		northPanel.add(supplierPanel, BorderLayout.NORTH);

		contentPanel = new JPanel(new SpringLayout());
		contentPanel.add(datePanel);
		contentPanel.add(northPanel);
		// One column, with one row per child: the date panel on top and the supplier block beneath
		// it.
		SpringLayoutGrid.makeCompactGrid(contentPanel,contentPanel.getComponentCount(), 1, 0, 0, 0, 0);
		
		turnoverTypeCombo.setFocusable(true);
		
		// In read-only mode the supplier button, date spinner and picker are disabled and the
		// supplier area and combo lose focus. The combo itself is not disabled.
		if (!isEdited) {
			supplierButton.setEnabled(false);
			dateChooser.getSpinner().setEnabled(false);
			dateChooser.getPickerButton().setEnabled(false);
			supplierArea.setEditable(false);
			supplierArea.setFocusable(false);
			turnoverTypeCombo.setFocusable(false);
		}
		
		VisualElementsFactory.addFocusHighlight(((JSpinner.DefaultEditor)dateChooser.getSpinner().getEditor()).getTextField());
		VisualElementsFactory.addFocusHighlight(supplierArea);
		VisualElementsFactory.addFocusHighlight(turnoverTypeCombo);
		VisualElementsFactory.addFocusHighlight(deliveryDocumentField);
		
		return new EditablePanelController(this);
	}
	
	@Override
	public Component getContentComponent() {
		return null;
	}
	
	@Override
	public Component getComponent2() {
		return null;
	}
	
	@Override
	public void setResizable2(boolean resizable) {		
	}

	@Override
	protected boolean isCellEditable(int row, DocumentColumn columnKind) {
		switch (columnKind) {
			case PRODUCTCOUNT:
			case INCOME:
			case OUTFLOW:
				return true;
			case PRICENETTOPURCHASE:
			case PRICENETTO:
				if(showRetailPrices) {
					return true;
				}
				return false;
			default:
				return false;
		}
	}
	
	@Override
	protected void initializeView() {
		dateChooser.setDateValue(getDocument().getIssueDate());
	}

	@Override
	CellColorProvider createRenderer(DocumentColumn columnKind) {
		return null;
	}

	@Override
	protected Component getRootComponent() {
		return supplierArea;
	}

	/**
	 * The toolbar has three variants: a new document, editing an existing one, and read-only
	 * viewing. The command names registered here must match the keys used in bindDocument,
	 * or the key does nothing.
	 */
	@Override
	protected void updateState(ChoicePanel actionRegistry, boolean isEdited, KeyBindingManager selReg, boolean addMenuAction) {
			
		// Previous key bindings are dropped first, so keys from an earlier mode do not stay active
		// after a mode switch; actionRegistry is not cleared here.
		selReg.clear();
		 java.util.List<String> content = null;
		 java.util.List<String> buttons = null;
		 Key2 closeKey = null;	
		
		// The branch order means newDocument takes priority over isEdited. Read-only viewing
		// applies only when both are false.
		if (newDocument) {
			if (printEnabled) {
				if (addMenuAction) {
					// The Menu entry is added in every mode, but only when addMenuAction is true.
					actionRegistry.addEntry("Menu", IconRegistry.up24, "pierwsza", "Menu", "TenDokument");
				}
				final Key2 printKey = getKeyHn();
				selReg.register(printKey,"Wydruk");
				actionRegistry.addEntry((isShowHints() ? printKey.getLabel() + " ":"") + Messages2.getInstance().getString("TVEExternalDelivery.Wydruk_Dokumentu"), IconRegistry.printer, "Wydruk", Messages2.getInstance().getString("TVEExternalDelivery.Wydruk_Dokumentu"), "TenDokument");
				closeKey = getKeyC();
				selReg.register(closeKey, "Zamknij");
				actionRegistry.addEntry((isShowHints() ? closeKey.getLabel()+ " " :"") + Messages2.getInstance().getString("TVEExternalDelivery.Zamknij"), IconRegistry.closeIcon, "Zamknij", Messages2.getInstance().getString("TVEExternalDelivery.Zamknij"), "TenDokument");
				// The scale entry depends on a menu configuration flag and appears only in the new
				// document print variant.
				if(AppSettings.getMenuConfig().isWeightSupportOnDocuments()) {
					Key2 scaleKey = getKeyHs();
					selReg.register(scaleKey, "Waga");
					actionRegistry.addEntry((isShowHints() ? scaleKey.getLabel()+ " " :"") + Messages2.getInstance().getString("TVEExternalDelivery.Waga"), IconRegistry.scaleReading, "Waga", Messages2.getInstance().getString("TVEExternalDelivery.Waga"), "TenDokument");
				}
			} else {
				if (addMenuAction) {
					actionRegistry.addEntry("Menu", IconRegistry.up24, "pierwsza", "Menu", "TenDokument");
				}
				closeKey = getKeyC();
				selReg.register(closeKey, "Zamknij");
				actionRegistry.addEntry((isShowHints() ? closeKey.getLabel()+ " " :"") + Messages2.getInstance().getString("TVEExternalDelivery.Zamknij"), IconRegistry.closeIcon, "Zamknij", Messages2.getInstance().getString("TVEExternalDelivery.Zamknij"), "TenDokument");
				// Saving a new document is registered as Akceptuj, not Zapis, so it runs
				// AcceptDocumentAction rather than PackagingTurnoverSaveAction.
				Key2 saveKey = getKeyF();
				selReg.register(saveKey, "Akceptuj");
				actionRegistry.addEntry((isShowHints() ? saveKey.getLabel() + " ":"") + Messages2.getInstance().getString("TVEExternalDelivery.Zapis"), IconRegistry.saveIcon, "Akceptuj", Messages2.getInstance().getString("TVEExternalDelivery.Zapis"), "TenDokument");

			}
		} else if (isEdited) {
			if (addMenuAction) {
				actionRegistry.addEntry("Menu", IconRegistry.up24, "pierwsza", "Menu", "TenDokument");
			}
			// In edit mode the save key maps to Zapis and the close key maps to Anuluj, so closing
			// here goes to CancelNewDocumentAction5 instead of SaveIfChangedAction.
			Key2 saveKey = getKeyF();
			selReg.register(saveKey, "Zapis");
			actionRegistry.addEntry((isShowHints() ? saveKey.getLabel()+ " " :"") + Messages2.getInstance().getString("TVEExternalDelivery.Zapis"), IconRegistry.saveIcon, "Zapis", Messages2.getInstance().getString("TVEExternalDelivery.Zapis"), "TenDokument");
			closeKey = getKeyC();
			selReg.register(closeKey, "Anuluj");
			actionRegistry.addEntry((isShowHints() ? closeKey.getLabel()+ " " :"") + Messages2.getInstance().getString("TVEExternalDelivery.Anuluj"), IconRegistry.closeIcon, "Anuluj", Messages2.getInstance().getString("TVEExternalDelivery.Anuluj"), "TenDokument");
			Key2 dateKey = getKeyHe2();
			selReg.register(dateKey,"DataWystawienia");
			actionRegistry.addEntry((isShowHints() ? dateKey.getLabel() + " ":"") + Messages2.getInstance().getString("TVEExternalDelivery.Data_Wystawienia"), IconRegistry.closeCashierShift, "DataWystawienia", Messages2.getInstance().getString("TVEExternalDelivery.Data_Wystawienia"), "TenDokument");
			Key2 deleteKey = getKeyHf();
			selReg.register(deleteKey,"UsunPozycje");
			actionRegistry.addEntry((isShowHints() ? deleteKey.getLabel() + " ":"") + Messages2.getInstance().getString("TVEExternalDelivery.Usun_pozycje"), IconRegistry.removeLastItem, "UsunPozycje", Messages2.getInstance().getString("TVEExternalDelivery.Usun_pozycje"), "TenDokument");
			// Import from a connected device is offered only when the constructor found at least
			// one device. Import from a file, below, is always offered in edit mode.
			if(inventoryAvailable) {
				Key2 inventoryReaderKey = getKeyHg();
				selReg.register(inventoryReaderKey,"ImportFromInwentaryzator");
				actionRegistry.addEntry((isShowHints() ? inventoryReaderKey.getLabel() + " ":"") + Messages2.getInstance().getString("TVEExternalDelivery.Import_z_inwentaryzatora"), DocumentIcons.inventoryImport, "ImportFromInwentaryzator", Messages2.getInstance().getString("TVEExternalDelivery.Import_z_inwentaryzatora"), "TenDokument");
			}
			Key2 inventoryKey = getKeyHh();
			selReg.register(inventoryKey,"ImportFromInventoryFile");
			actionRegistry.addEntry((isShowHints() ? inventoryKey.getLabel() + " ":"") + Messages2.getInstance().getString("TVEReclamation.Import_z_pliku_inwentaryzatora"), DocumentIcons.inventoryImport, "ImportFromInventoryFile", Messages2.getInstance().getString("TVEReclamation.Import_z_pliku_inwentaryzatora"), "TenDokument");
		} else {
			if (addMenuAction) {
				actionRegistry.addEntry("Menu", IconRegistry.up24, "pierwsza", "Menu", "TenDokument");
			}
			final Key2 printKey = getKeyHn();
			selReg.register(printKey,"Wydruk");
			actionRegistry.addEntry((isShowHints() ? printKey.getLabel() + " ":"") + Messages2.getInstance().getString("TVEExternalDelivery.Wydruk_Dokumentu"), IconRegistry.printer, "Wydruk", Messages2.getInstance().getString("TVEExternalDelivery.Wydruk_Dokumentu"), "TenDokument");
			// EDI export is offered only for read-only viewing and only when hasVatRates is true.
			if (hasVatRates){
				Key2 ediKey = getKeyHw();
				selReg.register(ediKey, "EdiExport");
				actionRegistry.addEntry((isShowHints() ? ediKey.getLabel() + " ":"") + Messages2.getInstance().getString("TVEExternalDelivery.Wysli_przez_EDI"), IconRegistry.localParWriting, "EdiExport", Messages2.getInstance().getString("TVEExternalDelivery.Wyslij_przez_EDI"), "TenDokument");	
			}
			closeKey = getKeyC();
			selReg.register(closeKey, "Zamknij");
			actionRegistry.addEntry((isShowHints() ? closeKey.getLabel() + " ":"") + Messages2.getInstance().getString("TVEExternalDelivery.Zamknij"), IconRegistry.closeIcon, "Zamknij", Messages2.getInstance().getString("TVEExternalDelivery.Zamknij"), "TenDokument");
			
			
		}
	}

	@Override
	protected void bindDocument(ChoicePanel actionRegistry) {
		actionRegistry.register("Zapis", new PackagingTurnoverSaveAction(this));
		actionRegistry.register("Anuluj", new CancelNewDocumentAction5(this));
		actionRegistry.register("DataWystawienia", new ClickButtonAction(this));
		actionRegistry.register("Wydruk", new PrintOrderAction3(this));
		actionRegistry.register("Zamknij", new SaveIfChangedAction(this));
		actionRegistry.register("UsunPozycje", new OpenSelectedRowAction(this));
		actionRegistry.register("ImportFromInwentaryzator", new ReloadAction5(this));
		actionRegistry.register("ImportFromInventoryFile", new RefreshAction5(this));
		actionRegistry.register("EdiExport", new RecalculateAction3(this));
		actionRegistry.register("Akceptuj", new AcceptDocumentAction(this));
	}
	
	/**
	 * Opens a customer search whose list and filters depend on the turnover type, then refreshes
	 * the displayed customer and reloads serials, automatic prices and contracts for whatever
	 * customer the document holds once showTab returns.
	 */
	void saveComment() {
		DialogContent searchDialog = null;

		// Index 0 uses createFlagged and the supplier list title; any other index uses
		// createAllowed, the recipient list title and different screen flags.
		if (turnoverTypeCombo.getSelectedIndex() == 0) {
			CustomerScreenSettings screenSettings = ScreenFactory.createSettings(ApplicationContext.getSettings().isRetailMode(), false, false, false,false,false, true, MainApplication.isPetrolProduct());
			PrinterSettings2 printSettings = CustomerCheckFactory.createFlagged();
			searchDialog = AppSettings.getInstance().createSearchWindowCustom(session, getDocument().getFirstView(), Messages2.getInstance().getString("TVEObrotOpakowaniami.Lista_dostawcow"), screenSettings, printSettings);
		} else {
			CustomerScreenSettings screenSettings = ScreenFactory.createSettings(ApplicationContext.getSettings().isRetailMode(), false, true, false, true, false, false, MainApplication.isPetrolProduct());
			PrinterSettings2 printSettings = CustomerCheckFactory.createAllowed();
			searchDialog = AppSettings.getInstance().createSearchWindowCustom(session, getDocument().getFirstView(), Messages2.getInstance().getString("TVEObrotOpakowaniami.Lista_odbiorcow"), screenSettings, printSettings);
		}
		session.showTab(searchDialog, true);
		supplierArea.setText(getDocument().getCustomer() != null ? getDocument().getCustomer().getName() : "");
		numberField.setText(getDocument().getCustomer() != null ? getDocument().getCustomer().getNip() : "");
		shortNameField.setText(getDocument().getCustomer() != null ? getDocument().getCustomer().getAbbrevName() : "");
		StockChecker stockChecker = getDocument().getStockChecker();
		// With no stock checker, items keeps its previous value rather than being cleared.
		if (stockChecker != null) {
			try {
				items = stockChecker.getSerials();
			} catch (DataException d) {
				d.printStackTrace();
				items = null;
			}
		}
		// The flag passed in is true only for a non-empty serial array. When prices change, the
		// whole table is refreshed; for example, with 5 rows the event covers rows 0 to 4.
		if (getDocument().applyAutoPricing(items != null && items.length > 0)) { 
			session.showInfo(Messages2.getInstance().getString("TVEZamowienieZewnetrzne.Zmienione_zostaly_ceny_na_dokumencie"), Messages2.getInstance().getString("TVEZamowienieZewnetrzne.Zmienione_zostaly_ceny_na_dokumencie_by_spelnialy_warunki_kontraktow"));
			dataModel.refreshRows();
			dataModel.fireTableChanged(new TableModelEvent(dataModel, 0, dataModel.getRowCount() - 1, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
		}
		try {
			if(getDocument().getCustomer() != null) {
				// Loads the customer's contracts as of now. insertRows reads purchase prices from
				// them, so lines added before a customer is chosen are not priced from contracts.
				contracts.load(getDocument().getCustomer().getId(), DateFactory.now());
			}
		} catch (ProcessingException e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * Returns early, doing nothing, when the privilege check fails. Otherwise it clears the parent
	 * document and opens a list of type 1001 documents whose picker reports back to this editor.
	 */
	void isLotTypeDocument() {
		if (!ApplicationContext.getMainWindow().checkPrivilege(pl.com.galnolix.pcpos7.application.main.PrivilegeController.externalDeliveryList, Messages2.getInstance().getString("TVEObrotOpakowaniami.Odczyt_dostawy_zewnetrzenej"))) {
			return;
		}
		try {
			setParentDocument(null);
			final DocumentListBase filter = new DocumentListBase(new int[] {1001}, null);
			final DeliveryDocumentPicker picker = new DeliveryDocumentPicker(this, filter);

			final int type = 1001;
			final ArrayList columns = MiniMarketFunctions.loadColumns("" + type, false, null);
			final ColumnsEditorPanel configDialog = MiniMarketFunctions.buildColumnConfig(session, columns, type, false);

			final ColumnTable model = new ColumnTable(columns);
			final DocumentListPanel2 dialog = AppSettings.getInstance().createReceiptPanel(session, picker, null, false, configDialog, model, null, null, null);
			session.showTab(dialog, true);

			// Runs after showTab returns, so column changes made while the list was open are
			// stored under the key "1001".
			MiniMarketFunctions.saveColumnConfiguration(configDialog, columns, "" + type);
		} catch (DataException2 | DataException ex) {
			session.showError(Messages2.getInstance().getString("ADeliveryVisualEditor.Blad"), ex.getMessage(), ex);
		} catch (ApplicationSettingsException ex) {
			session.showError(Messages2.getInstance().getString("ADeliveryVisualEditor.Blad"), ex.getMessage(), ex);
		}
	}
	
	@Override
	protected int insertRows(Integer position) {
		if (items == null || items.length == 0) {
			return super.insertRows(null);
		}
		final ItemTableModel2 model = new ItemTableModel2(this, items);
		final RecipientSelectionHandler selectionHandler = new RecipientSelectionHandler(this);
		final int availableRows = getDocument().getLineItems().getCount();
		final WindowHandle dialog = VisualElementsFactory.createTableView(model, selectionHandler, session, true);
		session.showTab(dialog, true);
		try {
			if(getDocument().getCustomer() != null){
				// Only rows appended while the table was open are touched. For example, with 3
				// rows before and 5 after, rows 3 and 4 get setWeight with the contract price and
				// are set active.
				for (int i = availableRows; i < getDocument().getLineItems().getCount(); i++) {
					DocumentItem item = getDocument().getLineItems().getItem(i);
					Value2 productId = item.getEditor().getItemInfo().getProductId();
					INumber amount = contracts.getPurchasePrice(productId);
					item.setWeight(amount);
					item.setActive(true);
				}
			}
		} catch (DataException d) {
			d.printStackTrace();
		} catch (TypedMessageException t) {
			t.printStackTrace();
		}
		if (availableRows < getDocument().getLineItems().getCount()) {
			return availableRows;
		}
		return -1;
	}	

	/**
	 * Copies the lines of the stored delivery into a price model. Records the link with kind 8 and
	 * the source number, then replaces the document content with the loaded one. Database read
	 * errors inside are shown as messages. DbException and DataException propagate to the
	 * caller.
	 */
	public void hasProductInDocument(Value2 value) throws DbException, DataException {
		// The loaded document is read as an INACTIVE_RECEIPT, and each line's product, quantity
		// and price are copied in order. Only DataException2 is caught here; in that case the link
		// is not recorded and the document content is not replaced.
		try {
			FieldAccessor query = ((DocumentService) MainApplication.getDatabase()).loadDocument(value, null);
			DeliveryDocument external = DocumentFactory2.createDocumentFromQuery(query, (DocumentService) MainApplication.getDatabase(), MainApplication.getLogger(), MainApplication.getDisplayManager(), DocumentType7.INACTIVE_RECEIPT);
			PriceItemTableModel model = new PriceItemTableModel(this);
			
			for (int i = 0; i < external.getLineItems().getCount(); i++) {
				model.addRow(external.getLineItems().getProduct(i), external.getLineItems().getQuantity(i), external.getLineItems().getPrice(i));
			}
			
			// The parent document is set only when getMainId is positive. Otherwise any existing
			// parent is left as it was.
			if (model.getMainId() > 0) {
				setParentDocument(model);
			}
			getDocument().addConnectedDocument(value, 8, query.getString("DocNumber"));
			getDocument().replaceDocument(external.getSavedDocument());
		} catch (DataException2 ex) {
			session.showMessage(Messages2.getInstance().getString("TVEObrotOpakowaniami.Blad_podczas_odczytu_dokumentu_z_bazy"), ex.getMessage());
			ex.printStackTrace();
		}
	}

	@Override
	protected void addProductByCode(String code, INumber amount) throws TypedMessageException, DataException, ConfigException3, ShiftException, ProductLookupException, AmbiguousCodeException, DataAccessException, ProductException, MessageException, ProductSaveException, CategoryException {
		addProductByBarcode(code, amount, false, 0, true, true, false);
	}

	@Override
	protected ToolbarHost createTotalsBar(boolean hasAdditionalRights) {
		return null;
	}

	@Override
	public CalendarDate getDocumentDate() {
		return dateChooser.getDateValue();
	}

	@Override
	protected boolean isSpecialMode() {
		return showRetailColumn;
	}

	@Override
	protected boolean isSpecialLayout() {
		return false;
	}

	@Override
	protected void beforeSave(){
		getDocument().setIssueDate(dateChooser.getDateValue());
	}
	
	@Override
	protected boolean validateBeforeSave() throws DataException {
		if (!super.validateBeforeSave())
			return false;
		// A negative comparison means the issue date is earlier than the end of the closed period.
		// For example, an issue date one day before that end is rejected.
		if (getDocument().getIssueDate().compareDates(getEndOfClosedPeriod()) < 0) {
			session.showWarning(Messages2.getInstance().getString("ADeliveryVisualEditor.Zla_data_wystawienia"), Messages2.getInstance().getString("ADeliveryVisualEditor.Data_wystawienia_nie_moze_byc_wczesniejsza_od_konca_okresu_zamknietego"));
			return false;
		}
		if(getDocument().getCustomer().isBlocked()) {
			session.showMessage("Nie można zapisać dokumentu", "Wybrany kontrahent ma włączoną całkowitą blokadę sprzedaży.");
			return false;
		}
		try {
			RegistrationStatus taxStatus = getDocument().getCustomer().getRegistrationStatus();
			// Only the two registered statuses skip this check. For any other status, a
			// RiskLevel.YES config value blocks the save: getExport is checked for index 0 and
			// getSync for every other index.
			if (taxStatus != RegistrationStatus.ZarejestrowanyJakoCzynny && taxStatus != RegistrationStatus.ZarejestrowanyJakoZwolniony) {
				if(turnoverTypeCombo.getSelectedIndex() == 0) {
					if(MainApplication.getDatabase().getConfig().getExport() == RiskLevel.YES) {
						session.showMessage("Nie można zapisać dokumentu", "Wybrany kontrahent nie jest czynnym podatnikiem VAT.");
						return false;
					}
				} else {
					if(MainApplication.getDatabase().getConfig().getSync() == RiskLevel.YES) {
						session.showMessage("Nie można zapisać dokumentu", "Wybrany kontrahent nie jest czynnym podatnikiem VAT.");
						return false;
					}
				}
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
		YesNoOption answer = session.askQuestion(Messages2.getInstance().getString("TVEDeliveryElementsFactory.Zapis_dokumentu"), Messages2.getInstance().getString("TVEDeliveryElementsFactory.Czy_na_pewno_chcesz_zapisac_dokument"));
		// Only an explicit NO cancels the save; any other answer lets it continue.
		if(answer == YesNoOption.NO) {
			return false;
		}
		return true;
	}
	
	@Override
	protected void saveAndNotify() throws DataException {
		super.saveAndNotify();
	}
	

	/**
	 * Accepts the edited packaging turnover document by saving it, as AcceptDocumentTask saves an
	 * accepted internal order; a failed save is reported as a DocumentException.
	 */
	final DocumentAcceptor acceptor = new DocumentAcceptor();

	/**
	 * Inner class, so getNumber and accept act on the editor's current document at call time
	 * rather than on a copy taken when the field was created.
	 */
	class DocumentAcceptor {
		String getNumber() {
			return getDocument().getDocNumber();
		}

		void accept() throws DocumentException {
			try {
				getDocument().save();
			} catch (DataException ex) {
				// The DataException's message and the exception itself are passed on to the new
				// DocumentException.
				throw new DocumentException(ex.getMessage(), ex);
			}
		}
	}
}
