/*
 * A Swing editor for an outgoing delivery document, built on DeliveryVisualEditor. createFooter
 * builds the dates row and the recipient block: recipient, tax number, short name, sales-level
 * combo and an optional document number. createTotalsBar builds the comment row. updateState fills
 * the toolbar and key bindings for either edit mode or read-only mode, and bindDocument maps each
 * toolbar command string to a handler object. Saving runs through validateBeforeSave, beforeSave
 * and saveAndNotify, which check the document, copy the dates and price level into it and store
 * the comment. checkAvailableStock cuts requested quantities down to the available stock. The
 * widget fields are created in createFooter and createTotalsBar. initializeView, saveComment,
 * beforeSave and insertRows read them without null checks, so those builders must run first.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner.DefaultEditor;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpringLayout;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;
import pl.com.galnolix.utilities.numbers.INumber;

public class ExternalIssueEditor extends DeliveryVisualEditor {

	/**
	 * Spinner labelled with the issue ("wydania") date. It is loaded from
	 * getDocument().getDocumentDate(), and beforeSave writes its value back through
	 * setDeliveryDate.
	 */
	DateSpinnerField deliveryDate;
	
	/**
	 * Spinner for the date the document was made out. It is loaded from getIssueDate and saved
	 * through setIssueDate, and it is also what the getDocumentDate override returns.
	 */
	DateSpinnerField documentDate;

	/**
	 * Read-only tax number of the chosen customer. It is refreshed by saveComment after a new
	 * recipient is picked.
	 */
	private JTextField nipField;
	
	private JTextField shortNameField;
	
	
	/**
	 * Free-text recipient description, seeded from the customer description. It is editable only
	 * in edit mode and serves as the root component.
	 */
	JTextArea recipientArea;
	
	/**
	 * Price-level chooser: combo index i stands for document price level i + 1, so level 3 is
	 * index 2.
	 */
	JComboBox salesLevelCombo;
	
	private JPanel datesPanel;
	
	private JPanel recipientPanel;
	
	JPanel mainPanel;
	
	JButton recipientButton;
	

	/**
	 * Set once in the constructor. It decides whether updateState offers the
	 * ImportFromInwentaryzator entry.
	 */
	private boolean inventoryImportEnabled = false;

	
	JPanel commentPanel;
	
	/**
	 * Created read-only in createTotalsBar. Its text changes only through AddCommentAction, after
	 * the comment has been edited.
	 */
	JTextField commentField = null;
	
	/**
	 * Four labels in price-level order. The combo index plus one gives the level stored on the
	 * document, so the order must stay aligned with levels 1 to 4.
	 */
	private String salesLevelNames[] = {
		Messages.getInstance().getString("TVEWydanieZewnetrzne.Ceny_detaliczne"),
		Messages.getInstance().getString("TVEWydanieZewnetrzne.Ceny_hurtowe"),
		Messages.getInstance().getString("TVEWydanieZewnetrzne.Ceny_nocne"),
		Messages.getInstance().getString("TVEWydanieZewnetrzne.Ceny_dodatkowe"),
	};
	
	protected ExternalIssueEditor(BaseMainAppFrame main, DeliveryDocumentType type, FontSettings fontSettings, ReceiptState mode,
		boolean lotMode, ChoicePanel buttonPanel, EnabledCheck enabledCheck, KeyBindingManager kbManager, String[] actions, boolean hasMenu, LineSource lineSource) {

		// Delegates to the base editor with fixed flag values for the parameters this subclass
		// does not take from its caller.
		super(main, type, fontSettings, mode, lotMode, buttonPanel, enabledCheck, false, true, true, kbManager, actions, hasMenu, lineSource, false);

		// The inventory import entry is shown only when the inventory controller reports at least
		// one device.
		inventoryImportEnabled = MainApplication.getInventoryController().getDevices().length > 0;
	}

	/**
	 * Returns null for every column, so this editor supplies no color provider.
	 */
	@Override
	CellColorProvider createRenderer(DocumentColumn column) {
		return null;
	}

	@Override
	public CalendarDate getDocumentDate() {
		return documentDate.getDateValue();
	}


	@Override
	protected boolean isCellEditable(int row, DocumentColumn column) {

		switch( column ) {

			case PRODUCTCOUNT:
			case PERCENT:
				return true;

			case PRICEBRUTTO:
			case PRICENETTO:

				// When showRetailPrices is false, control falls through into default and the price
				// cell is reported as not editable.
				if( showRetailPrices )
					return true;

			default:
				return false;

		}

	}
	
	@Override
	protected void bindDocument(ChoicePanel choicePanel) {
		choicePanel.register("Waga",                   new QuantityAction(this) );
		choicePanel.register("Wydruk",                 new InternalIssueCreateAction(this) );
		choicePanel.register("Anuluj",                 new CancelNewDocumentAction6(this) );
		choicePanel.register("DataDostawy",            new SecondaryButtonAction(this) );
		choicePanel.register("DataWystawienia",        new PrimaryButtonAction(this) );
		choicePanel.register("Zamknij",                new CloseIfIdleHandlerB(this) );
		choicePanel.register("UsunPozycje",            new RowSelectionHandlerB(this) );
		choicePanel.register("Odbiorca",               new ReloadHandler(this) );
		choicePanel.register("ImportFromInwentaryzator", new EnableToggleHandler(this) );
		choicePanel.register("ImportFromInventoryFile",  new ImportInventoryAction(this) );
		choicePanel.register("EdiExport",              new EdiExportAction(this) );
		choicePanel.register("Zapis",                  new SaveAction3(this) );
		choicePanel.register("AddDocComment",          new AddCommentAction(this) );
		choicePanel.register("Edycja",                 new ExternalDeliveryToolbar(this, choicePanel) );
		choicePanel.register("LotView",                new RefreshAction8(this) );
	}

	@Override
	protected void updateState(ChoicePanel choicePanel, boolean editableMode, KeyBindingManager keyManager, boolean hasMenu) {

		// Clearing first drops the bindings of the previous mode, so for example the key from
		// getKeyC maps only to "Anuluj" in edit mode and only to "Zamknij" in read-only mode.
		keyManager.clear();

		Object constraints = null;
		Object otherAlignment = null;
		Object north = null;
		
		if( editableMode ) {
			
			if( hasMenu ) {
				// The Menu entry uses command "pierwsza" and gets no key binding.
				choicePanel.addEntry( "Menu",  IconRegistry.up24, "pierwsza", "Menu", "TenDokument");
			}
			
			
			// save
			Key2 zapisKey = getKeyF();
			keyManager.register(zapisKey, "Zapis");
			// Each entry label is prefixed with its key label when hints are shown, for example
			// "F2 " followed by the caption.
			choicePanel.addEntry( (isShowHints()?zapisKey.getLabel()+" ":"") + Messages.getInstance().getString("TVEExternalDelivery.Zapis"),  IconRegistry.save, "Zapis", Messages.getInstance().getString("TVEExternalDelivery.Zapis"), "TenDokument");

			// cancel
			Key2 cancelKey = getKeyC();
			keyManager.register(cancelKey, "Anuluj");
			choicePanel.addEntry( (isShowHints()?cancelKey.getLabel()+" ":"") + Messages.getInstance().getString("TVEExternalDelivery.Anuluj"),  IconRegistry.cancel, "Anuluj", Messages.getInstance().getString("TVEExternalDelivery.Anuluj"), "TenDokument");

			// delivery date
			Key2 dataDostawyKey = getKeyHd();
			keyManager.register(dataDostawyKey, "DataDostawy");
			choicePanel.addEntry((isShowHints()?dataDostawyKey.getLabel()+" ":"") + Messages.getInstance().getString("TVEInternalIssue.Data_Wydania"),  IconRegistry.closeCashierShift, "DataDostawy", Messages.getInstance().getString("TVEInternalIssue.Data_Wydania"), "TenDokument");
			
			// document date
			Key2 systemDateKey = getKeyHe2();
			keyManager.register(systemDateKey, "DataWystawienia");
			choicePanel.addEntry((isShowHints()?systemDateKey.getLabel()+" ":"") + Messages.getInstance().getString("TVEExternalDelivery.Data_Wystawienia"),  IconRegistry.closeCashierShift, "DataWystawienia", Messages.getInstance().getString("TVEExternalDelivery.Data_Wystawienia"), "TenDokument");

			// remove item
			Key2 removeKey = getKeyHf();
			keyManager.register(removeKey, "UsunPozycje");			
			choicePanel.addEntry( (isShowHints()?removeKey.getLabel()+" ":"") + Messages.getInstance().getString("TVEExternalDelivery.Usun_pozycje"),  IconRegistry.removeLastItem, "UsunPozycje", Messages.getInstance().getString("TVEExternalDelivery.Usun_pozycje"), "TenDokument");

			// recipient
			Key2 odbiorcaKey = getKeyHb();
			keyManager.register(odbiorcaKey, "Odbiorca");			
			choicePanel.addEntry( (isShowHints()?odbiorcaKey.getLabel()+" ":"") + Messages.getInstance().getString("TVEInternalIssue.Odbiorca"),  IconRegistry.loyaltyCardStatus, "Odbiorca", Messages.getInstance().getString("TVEExternalDelivery.Dostawca"), "TenDokument");
			
			// import from inventory
			if( inventoryImportEnabled ) {
				Key2 importFromInwentaryzatorKey = getKeyHg();
				keyManager.register(importFromInwentaryzatorKey, "ImportFromInwentaryzator");			
				choicePanel.addEntry( (isShowHints()?importFromInwentaryzatorKey.getLabel()+" ":"") + Messages.getInstance().getString("TVEExternalDelivery.Import_z_inwentaryzatora"),  DocumentIcons.inventoryImport, "ImportFromInwentaryzator", Messages.getInstance().getString("TVEExternalDelivery.Import_z_inwentaryzatora"), "TenDokument");
			}

			// import from file
			Key2 importFromFileKey = getKeyHh();
			keyManager.register(importFromFileKey, "ImportFromInventoryFile");			
			choicePanel.addEntry( (isShowHints()?importFromFileKey.getLabel()+" ":"") + Messages.getInstance().getString("TVEReclamation.Import_z_pliku_inwentaryzatora"),  DocumentIcons.inventoryImport, "ImportFromInventoryFile", Messages.getInstance().getString("TVEReclamation.Import_z_pliku_inwentaryzatora"), "TenDokument");

			// scale
			if( AppSettings.getMenuConfig().isWeightSupportOnDocuments() ) {
				Key2 wagaKey = getKeyHs();
				keyManager.register(wagaKey, "Waga");
				choicePanel.addEntry( (isShowHints()?wagaKey.getLabel()+" ":"") + Messages.getInstance().getString("TVEExternalDelivery.Waga"),  IconRegistry.scaleReading, "Waga", Messages.getInstance().getString("TVEExternalDelivery.Waga"), "TenDokument");
			}

			// comment
			Key2 commentKey = getKeyHj();
			keyManager.register(commentKey, "AddDocComment");
			choicePanel.addEntry( (isShowHints()?commentKey.getLabel()+" ":"") + Messages.getInstance().getString("TVEExternalDelivery.Komentarz"),  IconRegistry.newReceipt, "AddDocComment", Messages.getInstance().getString("TVEExternalDelivery.Mozliwosc_dodania_komentarza_do_dokumentu"), "TenDokument");						
			
		} else {

			// The read-only toolbar offers print, optional EDI export, edit, optional lot view and
			// close.
			if( hasMenu )
				choicePanel.addEntry( "Menu",  IconRegistry.up24, "pierwsza", "Menu", "TenDokument");
			
			Key2 printKey = getKeyHn();
			keyManager.register(printKey, "Wydruk");
			choicePanel.addEntry( (isShowHints()?printKey.getLabel()+" ":"") + Messages.getInstance().getString("TVEExternalDelivery.Wydruk_Dokumentu"),  IconRegistry.printer, "Wydruk", Messages.getInstance().getString("TVEExternalDelivery.Wydruk_Dokumentu"), "TenDokument");

			// EDI export is offered only when hasVatRates is set.
			if( hasVatRates ) {
				Key2 ediKey = getKeyHw();
				keyManager.register(ediKey, "EdiExport");
				choicePanel.addEntry( (isShowHints()?ediKey.getLabel()+" ":"") + Messages.getInstance().getString("TVEExternalDelivery.Wysli_przez_EDI"),  IconRegistry.localParWriting, "EdiExport", Messages.getInstance().getString("TVEExternalDelivery.Wyslij_przez_EDI"), "TenDokument");
			}

			// Edycja has no key binding, and its handler is given the choice panel itself.
			choicePanel.addEntry( Messages.getInstance().getString("TVEInternalOrder.Edycja"), IconRegistry.edit24, "Edycja", Messages.getInstance().getString("TVEInternalOrder.Edycja"), "TenDokument");

			if( lotMode ) {
				// The lot view entry appears only in lot mode, matching isDocumentOpen, which
				// returns true only for read-only lot mode.
				Key2 lotKey = getKeyHz();
				keyManager.register(lotKey, "LotView");
				choicePanel.addEntry( (isShowHints()?lotKey.getLabel()+" ":"") + Messages.getInstance().getString("ADeliveryVisualEditor.Partie"), IconRegistry.newReceipt, "LotView", Messages.getInstance().getString("ADeliveryVisualEditor.Partie"), "TenDokument");
			}

			Key2 closeKey = getKeyC();
			keyManager.register(closeKey, "Zamknij");
			choicePanel.addEntry( (isShowHints()?closeKey.getLabel()+" ":"") + Messages.getInstance().getString("TVEExternalDelivery.Zamknij"), IconRegistry.cancel, "Zamknij", Messages.getInstance().getString("TVEExternalDelivery.Zamknij"), "TenDokument");

		}
	}


	@Override
	protected ToolbarHost createTotalsBar(boolean editable) {
		
		// The comment is shown but never typed in here. The text comes from the document and is
		// changed only through the AddDocComment command.
		commentField = createTextField(100);
		commentField.setEditable(false);
		commentField.setText(getDocument().getCommentText());

		
		commentPanel = new JPanel( new SpringLayout() );
		commentPanel.add(createLabel(Messages.getInstance().getString("TVEWydanieZewnetrzne.Komentarz") + ":"));
		commentPanel.add(commentField);
	
		// A single row of two cells, label then field, with 5-pixel spacing.
		SpringLayoutGrid.makeCompactGrid(commentPanel, 1, 2, 5, 5, 5, 5);
		
		return new DeliveryPanelProvider(this);
	}
	

	@Override
	protected Component getRootComponent() {		
		// recipientArea is created in createFooter, so this returns null until that has run.
		return recipientArea;
	}

	
	@Override
	protected ToolbarHost createFooter(boolean editableMode) {

		// Builds the footer. The fields assigned here are later read by saveComment, beforeSave,
		// insertRows and initializeView.
		recipientArea = createTextArea();
		VisualElementsFactory.addFocusHighlight(recipientArea);
		// A document without a customer gets empty recipient, short name and tax number fields
		// instead of a null dereference.
		recipientArea.setText(getDocument().getCustomer() != null ? getDocument().getCustomer().getDescription() : "");
		recipientArea.setEditable(true);

		
		recipientButton = new JButton("...");
		// The "..." button opens the recipient selection through DeliverySubmitListener.
		recipientButton.addActionListener( new DeliverySubmitListener(this) );
		recipientButton.setPreferredSize(new Dimension(30, 20));
		recipientButton.setFocusable(false);

		shortNameField = createTextField(200);
		shortNameField.setText( getDocument().getCustomer() != null ? getDocument().getCustomer().getAbbrevName() : "");
		shortNameField.setEditable(false);
		shortNameField.setFocusable(false);
		
		JScrollPane recipientScrollPane = new JScrollPane(recipientArea);
		recipientScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		recipientScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		// The height follows rowHeightBase, with 15 pixels added for the horizontal scroll bar
		// that may appear.
		recipientScrollPane.setPreferredSize( new Dimension(200,rowHeightBase+15 ) );
		recipientScrollPane.setFocusable(true);

		JPanel recipientContentPanel = new JPanel( new SpringLayout() );
		recipientContentPanel.add(recipientScrollPane);
		recipientContentPanel.add(recipientButton);
		SpringLayoutGrid.makeCompactGrid(recipientContentPanel, 1, 2, 1, 1, 1, 1);

		JLabel recipientLabel = new JLabel(Messages.getInstance().getString("TVEInternalIssue.Odbiorca")+": ");
		JLabel nipLabel = new JLabel(Messages.getInstance().getString("TVEInternalIssue.NIP")+":");

		nipField = createTextField(5);
		nipField.setText(getDocument().getCustomer() != null ? getDocument().getCustomer().getNip() : "");
		nipField.setEditable(false);
		nipField.setFocusable(false);

		// Key presses in the recipient text go to EnterKeyListener8.
		recipientArea.addKeyListener( new EnterKeyListener8(this) );

		JTextField documentNumberField = createTextField(200);
		final JLabel documentNumberLabel = new JLabel(Messages.getInstance().getString("ADeliveryVisualEditor.Numer_dokumentu")+": ");
		
		JButton documentNumberButton = new JButton("...");
		// The width is 1.5 times the line height. For example, rowHeightBase = 20 gives a 30 × 20
		// button.
		documentNumberButton.setPreferredSize(new Dimension(rowHeightBase * 3 / 2, rowHeightBase) );
		documentNumberButton.setFocusable(false);
		// When the number format has no typed-in part, the document-number controls are hidden
		// here and are also not added to the grid further down.
		if( !getDocument().hasPrintTemplate() ){
			documentNumberButton.setVisible(false);
			documentNumberField.setVisible(false);
			documentNumberLabel.setVisible(false);
		}
		
		// The listener receives the number field so it can fill it in.
		documentNumberButton.addActionListener( new DocumentNumberListener6(this, documentNumberField) );
		
		JPanel documentNumberContentPanel = new JPanel( new SpringLayout() );
		documentNumberContentPanel.add(documentNumberField);
		documentNumberContentPanel.add(documentNumberButton);
		SpringLayoutGrid.makeCompactGrid(documentNumberContentPanel, 1, 2, 1, 1, 1, 1);

		salesLevelCombo = new JComboBox(salesLevelNames);		
		// A stored level of 2 selects index 1. With no stored level the combo keeps its default
		// first entry, which beforeSave then saves as level 1.
		if( getDocument().getPriceLevel() != null )
			salesLevelCombo.setSelectedIndex( getDocument().getPriceLevel() - 1);
		// The listener is attached after the initial selection, so loading the stored level does
		// not trigger it.
		salesLevelCombo.addActionListener( new StatusChangeListener(this) );
		final JLabel salesLevelLabel = new JLabel(Messages.getInstance().getString("TVEWydanieZewnetrzne.Poziom_sprzedazy") + ": ");

		// A two-column grid of label/value pairs: recipient, tax number plus short name, sales
		// level, and optionally document number.
		final JPanel businessPartnerContentPanel = new JPanel( new SpringLayout() );

		businessPartnerContentPanel.add(recipientLabel);
		businessPartnerContentPanel.add(recipientContentPanel);
		
		businessPartnerContentPanel.add(new JLabel(Messages.getInstance().getString("TVEExternalDeliveryCorrection.NIP")));
				
		JPanel linePanel = new JPanel( new SpringLayout() );
		// The tax number, short-name label and short-name field share one row of three cells
		// inside the tax-number value cell.
		linePanel.add(nipField);

		JLabel shortNameLabel = new JLabel(Messages.getInstance().getString("ADeliveryVisualEditor.Nazwa_skrocona"));
		shortNameLabel.setBorder(BorderFactory.createEmptyBorder(0, 7, 0, 5));
				
		linePanel.add(shortNameLabel);
		linePanel.add(shortNameField);

		SpringLayoutGrid.makeCompactGrid(linePanel, 1, 3, 1, 1,	1, 1);
		businessPartnerContentPanel.add(linePanel);

		businessPartnerContentPanel.add(salesLevelLabel);
		businessPartnerContentPanel.add(salesLevelCombo);

		if( getDocument().hasPrintTemplate() ) {
			businessPartnerContentPanel.add(documentNumberLabel);
			businessPartnerContentPanel.add(documentNumberContentPanel);
		}

		// Rows are counted from the pairs: 6 components give 3 rows, or 8 with the document number
		// giving 4.
		SpringLayoutGrid.makeCompactGrid(businessPartnerContentPanel, businessPartnerContentPanel.getComponentCount() / 2, 2, 10, 0, 10, 10);


		final JLabel documentDateLabel =  new JLabel(Messages.getInstance().getString("TVEInternalIssue.Data_wystawienia")+": ");				
		// The date-made-out spinner starts from the document's issue date.
		documentDate = new DateSpinnerField(session);
		documentDate.setMode(DateFieldKind.Date);
		documentDate.setDateValue( getDocument().getIssueDate() );
		styleButton(documentDate.getPickerButton());
		
		((DefaultEditor)documentDate.getSpinner().getEditor()).getTextField().setBorder(BorderFactory.createCompoundBorder(null, BorderFactory.createLineBorder(Color.white, 2)));
		// Focus highlighting and the key listener are attached to the spinner's inner text field,
		// since that is what receives focus and typing.
		VisualElementsFactory.addFocusHighlight(((DefaultEditor)documentDate.getSpinner().getEditor()).getTextField());
		((DefaultEditor)documentDate.getSpinner().getEditor()).getTextField().addKeyListener(new DocumentDateKeyListener(this));

		final JLabel deliveryDateLabel =  new JLabel(Messages.getInstance().getString("TVEInternalIssue.Data_wydania")+": ");		
		// The issue spinner starts from getDocument().getDocumentDate(), the same source
		// initializeView uses.
		deliveryDate = new DateSpinnerField(session);
		deliveryDate.setMode(DateFieldKind.Date);
		deliveryDate.setDateValue( getDocument().getDocumentDate() );
		styleButton(deliveryDate.getPickerButton());

		((DefaultEditor)deliveryDate.getSpinner().getEditor()).getTextField().setBorder(BorderFactory.createCompoundBorder(null, BorderFactory.createLineBorder(Color.white, 2)));
		VisualElementsFactory.addFocusHighlight(((DefaultEditor)deliveryDate.getSpinner().getEditor()).getTextField());
		((DefaultEditor)deliveryDate.getSpinner().getEditor()).getTextField().addKeyListener(new DeliveryDateKeyListener(this));

		final JPanel datesContentPanel = new JPanel( new SpringLayout() );
		JPanel datePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		datePanel.add(documentDateLabel);
		datePanel.add(documentDate);

		JPanel systemDatePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		systemDatePanel.add(deliveryDateLabel);
		systemDatePanel.add(deliveryDate);

		datesContentPanel.add(datePanel);
		
		datesContentPanel.add(systemDatePanel);

		SpringLayoutGrid.makeCompactGrid(datesContentPanel, 1, 2, 5, 5, 5, 5);
		// The dates grid sits on the east side so it lines up to the right, with a blank label
		// filling the west.
		datesPanel = new JPanel( new BorderLayout() );
		datesPanel.add(datesContentPanel, BorderLayout.EAST);
		datesPanel.add(new JLabel(" "), BorderLayout.WEST);

		recipientPanel = new JPanel(new BorderLayout());
		recipientPanel.add(businessPartnerContentPanel, BorderLayout.CENTER);
		
		mainPanel = new JPanel( new SpringLayout() );
		mainPanel.add(datesPanel);
		mainPanel.add(recipientPanel);
		
		// One column whose row count follows the children, so dates appear above the recipient
		// block.
		SpringLayoutGrid.makeCompactGrid(mainPanel, 
			mainPanel.getComponentCount(), 1, 
			0, 0, 
			0, 0);
		
		// In read-only mode the dates, recipient text, price level and recipient button are all
		// locked, but the toolbar is handled separately by updateState.
		if( !editableMode ) {

			documentDate.getSpinner().setEnabled(false);
			documentDate.getPickerButton().setEnabled(false);

			deliveryDate.getSpinner().setEnabled(false);
			deliveryDate.getPickerButton().setEnabled(false);

			recipientArea.setEditable(false);
			recipientArea.setFocusable(false);
			salesLevelCombo.setEnabled(false);
			salesLevelCombo.setEditable(false);
			
			recipientButton.setEnabled(false);
		} 
		
		// The two date text fields and the recipient area are registered with leftListener.
		leftListener.onAdd(((DefaultEditor)documentDate.getSpinner().getEditor()).getTextField());
		leftListener.onAdd(((DefaultEditor)deliveryDate.getSpinner().getEditor()).getTextField());
		leftListener.onAdd(recipientArea);

		return new ReclamationPanelControl(this);
	}

	@Override
	protected void initializeView() {
		// Reloads both spinners with the same document-to-field mapping used in createFooter.
		deliveryDate.setDateValue(getDocument().getDocumentDate());
		documentDate.setDateValue(getDocument().getIssueDate());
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

	void saveComment() {
		
		// In edit mode it always proceeds. In read-only mode it proceeds only when the main window
		// grants the changeCustomerOnWz privilege.
		if( !isEditableMode() && !ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.changeCustomerOnWz, "") )
			return;	
		

		WindowHandle dialog = null;

		PrinterSettings2 printerDef = CustomerCheckFactory.createRestricted();
		// Distribution mode 1 uses the plain search window with its own title. Any other mode uses
		// the filtered one.
		if(getDocument().getDistribution().getMode() != 1)
			dialog = AppSettings.getInstance().createSearchWindowFiltered(session, getDocument().getFirstView(), 
				printerDef, Messages.getInstance().getString("TVEWydanieZewnetrzne.Wykaz_odbiorcow"));
		else
			dialog = AppSettings.getInstance().createSearchWindowPlain(session, getDocument().getFirstView(), 
				printerDef, Messages.getInstance().getString("TVEInternalIssue.Lista_centrali"));		

		// The recipient is re-read only after showTab returns. The refresh below assumes the
		// dialog has already updated getDocument().getCustomer().
		session.showTab(dialog, true);

		// If no customer is set after the dialog closes, the fields keep their old text.
		if( getDocument().getCustomer() == null )
			return;

		recipientArea.setText(getDocument().getCustomer().getDescription());
		nipField.setText(getDocument().getCustomer().getNip());
		shortNameField.setText(getDocument().getCustomer().getAbbrevName());
		
		// Only in edit mode does a new recipient reset the price level and reload contracts, so a
		// read-only document keeps its saved level.
		if( isEditableMode() ) {
			
			// Default levels 1 to 4 map to indexes 0 to 3; any other value leaves the combo as it
			// was.
			switch( getDocument().getCustomer().getDefaultPriceLevel() ) {
			
				case 1:
					salesLevelCombo.setSelectedIndex(0);
					break;
				case 2:
					salesLevelCombo.setSelectedIndex(1);
					break;
				case 3:
					salesLevelCombo.setSelectedIndex(2);
					break;
				case 4:
					salesLevelCombo.setSelectedIndex(3);
					break;
			}

			try {

				// Contracts are loaded for the customer id as of the current moment. A
				// ProcessingException is printed and ignored, so the recipient change still
				// stands.
				contracts.load(getDocument().getCustomer().getId(), DateFactory.now());
				
			} catch (ProcessingException e) {
				e.printStackTrace();
			}
			
		}

	}


	@Override
	protected void beforeSave() throws DocumentException, DataException {
		// Copies the spinners and combo into the document: the issue spinner goes to the delivery
		// date and the other spinner to the issue date.
		getDocument().setDeliveryDate(deliveryDate.getDateValue());
		getDocument().setIssueDate(documentDate.getDateValue());

		// Converts the zero-based index back to a level, so index 1 is stored as level 2.
		getDocument().setPriceLevel(salesLevelCombo.getSelectedIndex() + 1);
	}

	@Override
	protected boolean validateBeforeSave() throws DocumentException, DataException {

		// Checks run in order: base validation, closed period, required comment, blocked customer,
		// VAT status, then confirmation. The first failure shows its message and returns false.
		if( !super.validateBeforeSave() )
			return false;
		
		// This compares the date stored on the document, not the override above, with the end of
		// the closed period. A date before that end is rejected.
		if(getDocument().getDocumentDate().compareDates(getEndOfClosedPeriod()) < 0 ){
			session.showMessage(Messages.getInstance().getString("ADeliveryVisualEditor.Zla_data_wystawienia"), Messages.getInstance().getString("ADeliveryVisualEditor.Data_wystawienia_nie_moze_byc_wczesniejsza_od_konca_okresu_zamknietego"));
			return false;
		}

		// When allowBatchEdit is set and the comment is empty, the AddDocComment button is clicked
		// to let the user enter one. Save is refused only if the comment is still empty
		// afterwards.
		if( allowBatchEdit && documentHolder.getCurrent().length() == 0 ) {
			documentView.findButton("AddDocComment").doClick();
			
			if(documentHolder.getCurrent().length() == 0) {
				session.showWarning(Messages.getInstance().getString("TVEWydanieZewnetrzne.Blad"),
					Messages.getInstance().getString("TVEWydanieZewnetrzne.Komentarz_do_dokumentu_musi_byc_wybrany"));
				return false;
			}
		}

		// A customer with a full sales block cannot receive the document.
		if( getDocument().getCustomer().isBlocked() ) {
			session.showInfo("Nie mo\u017cna zapisa\u0107 dokumentu", 
				"Wybrany odbiorca ma w\u0142\u0105czon\u0105 ca\u0142kowit\u0105 blokad\u0119 sprzeda\u017cy." );
			return false;
		}

		try {

			// The VAT status is enforced only when the database config sync value is
			// RiskLevel.YES. In that case only the two registered statuses pass. Any exception in
			// this check is printed and validation continues.
			RegistrationStatus taxStatus = getDocument().getCustomer().getRegistrationStatus();
			
			if( taxStatus != RegistrationStatus.ZarejestrowanyJakoCzynny && 
				taxStatus != RegistrationStatus.ZarejestrowanyJakoZwolniony && 
				MainApplication.getDatabase().getConfig().getSync() == RiskLevel.YES ) {
			
					session.showInfo( "Nie mo\u017cna zapisa\u0107 dokumentu",
							"Wybrany kontrahent nie jest czynnym podatnikiem VAT." );
					return false;
			}
			
		} catch( Exception ex ) {
			ex.printStackTrace();
		}
		
		// czy na pewno zapisać?

		YesNoOption reply = session.createDialog(Messages.getInstance().getString("TVEDeliveryElementsFactory.Zapis_dokumentu"),
			Messages.getInstance().getString("TVEDeliveryElementsFactory.Czy_na_pewno_chcesz_zapisac_dokument"));

		// Only an explicit NO aborts; any other reply lets the save go ahead.
		if( reply == YesNoOption.NO )
			return false;

		return true;
	}

	@Override
	protected void saveAndNotify() throws DocumentException, DataException {

		// The comment must be placed on the document before the base save so that it is stored
		// with it.
		getDocument().setComment(documentHolder.getCurrent());

		super.saveAndNotify();
		
		// After saving, invalid additional info disables the recipient button.
		if( getDocument().getAdditionalInfo() != null && !getDocument().getAdditionalInfo().isValid() ) {
			recipientButton.setEnabled(false);
		}
	}

	@Override
	protected void addProductByCode(String barcode, INumber quantity) throws TypedMessageException, DocumentException, MessageException, ShiftException, ProductLookupException, ProductSaveException, CategoryException, ProductException, BarcodeException, DataException, ConfigException3, AmbiguousCodeException, DataAccessException {

		// Adds by barcode with fixed flag values and 0 for the numeric argument.
		addProductByBarcode(barcode, quantity, true, 0, false, false, false);
	}

	@Override
	protected int insertRows(Integer salesLevel) {
		// The passed level is ignored; rows use the level selected in the combo, for example index
		// 0 gives level 1.
		return super.insertRows(salesLevelCombo.getSelectedIndex() + 1);
	}

	@Override
	protected boolean isSpecialMode() {
		return false;
	}

	@Override
	protected boolean isSpecialLayout() {
		return showRetailColumn;
	}

	@Override
	protected boolean isDocumentOpen() {
		if( isEditableMode() )
			return false;
		
		if( lotMode )
			return true;
		
		return false;
	}

	@Override
	protected INumber checkAvailableStock(DocumentItem documentItem, INumber count) throws DocumentException, ShiftException, ProductException {
		
		// The check is skipped while stock checking is off or a scan is in progress, returning the
		// requested count unchanged.
		if( !stockCheckEnabled || scanning )
			return count;
		
        
		Value2 itemId = documentItem.getEditor().getItemInfo().getProductId();
   	 
		// When the device accepts the requested amount, the count is returned as is. Otherwise the
		// quantity is cut down to what is in stock.
		if( !ReceiptRefundFactory.getSession().getDevice().trySetAmount(itemId, count) ) {
			
			INumber stockAvailable = ReceiptRefundFactory.getSession().getDevice().getAmount(itemId);
   		
			UnitName itemUnit = documentItem.getEditor().getItemInfo().getUnitInfo();
			
			INumber newQuantity = stockAvailable;
			
			//  sprawdzenie, czy wielokrotnosc dostepnego stanu jest zgodna z 
			// dokladnoscia jednostki rozliczeniowej

			if( !itemUnit.isMultipleOf(newQuantity) ) {

				// przyciecie na dokladnosc ilosci danej jednostki 			
				INumber[] qAndR = stockAvailable.divideAndRemainder(itemUnit.getStep()); 

				newQuantity = qAndR[0].multiply(itemUnit.getStep());			
			}

			// A reduced quantity of zero or less cannot be placed, so a ProductException reports
			// the available stock to four decimals.
			if(!newQuantity.isPositive()) 
				throw new ProductException(
					Messages.getInstance().getString("ADeliveryVisualEditor.Brak_wystarczajacej_ilosci_towaru_na_stanie_dostepny_stan2") +
					stockAvailable.toStringFormattedNoTrailingZeros(4) + " " + 
					Messages.getInstance().getString("ADeliveryVisualEditor.Z_uwzglednieniem_w_prowadzonych_ilosci"));

			// A positive reduced quantity is logged at SEVERE and replaces the requested count.
			session.getLogger().log(Level.SEVERE, "Stan towaru o productId=[" + itemId.toString() + 
				"] jest mniejszy od 1. Towar zostanie wprowadzony na dokument z ilo\u015bci\u0105 " + 
				newQuantity.toString());			
			
			count = newQuantity; 	
		}
		
		return count;	
	}
			
	
}
