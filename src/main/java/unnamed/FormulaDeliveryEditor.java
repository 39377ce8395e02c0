/*
 * Swing editor for a formula (recipe) document whose lines produce some goods and consume others.
 * The constructor wires quantity and lot listeners onto existing lines. createFooter builds the
 * issue-date spinner and the reference-document panel. updateState and bindDocument register
 * toolbar commands by name and map each name to an action. Saving runs validateBeforeSave, then
 * beforeSave, then saveAndNotify. The dateField created in createFooter is shared state read by
 * initializeView, getRootComponent, getDocumentDate and both save steps, so the footer must be
 * built before any of them runs.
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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pos72db.SettingKey;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Subclass of DeliveryVisualEditor that overrides its layout, editability, toolbar and save hooks
 * for formula documents; the lotMode, session, documentHolder and rowHeightBase members it uses
 * come from the base class.
 */
public class FormulaDeliveryEditor extends DeliveryVisualEditor {

	/**
	 * Created fresh on every createFooter call; it stays null until then, so every method that
	 * reads the date depends on the footer having been built first.
	 */
	DateSpinnerField dateField;
    /**
     * Holds the date panel on the east and the search panel on the west; createFooter returns a
     * PanelToggle rather than this panel, so the panel is reached through the field.
     */
    JPanel contentPanel;
	ItemSource parentWindow;
	
	/**
	 * Set only in the constructor, and true only when the inventory controller reports at least
	 * one device; for new documents it decides whether updateState adds the import button.
	 */
	private boolean inventoryImportEnabled;
	
	/* 
	 * Rodzaj pozycji, dla której w trybie partii ilość nie jest edytowalna.
	 */
	public static int referenceProductCount = 1;
	/**
	 * When true and the document is copied or transferred, addProductByCode and insertRows refuse
	 * to add lines.
	 */
	boolean templateApplied = false;
	/**
	 * Created in createTotalsBar as a read-only field showing the document's comment text.
	 */
	JTextField commentField = null;
	JPanel commentPanel = null;
	
	boolean modified = false;

	/** The document this editor shows, as handed to the constructor. */
	private final Checkable documentLines;

	/**
	 * Forwards most arguments to the base editor with fixed false flags, turns on zero-quantity
	 * lines, and in lot mode reconnects existing lines to fresh quantity and change handlers.
	 */
	FormulaDeliveryEditor(ItemSource parentWindow, PosWindow formFacade,
			DeliveryDocumentType documentType, FontSettings fontSettings,
			Checkable document, boolean isNew,
			ChoicePanel bottomPanel, EnabledCheck menuHandler,
			KeyBindingManager keysManager, String[] hiddenColumns,
			boolean interactive, LineSource rowSourceDto) {
		// The base constructor runs first, so lotMode and getDocument() are already set up when
		// the lot-mode block below reads them.
		super(formFacade, documentType, fontSettings, document, isNew, bottomPanel, menuHandler,
				false, false, false,
				keysManager, hiddenColumns, interactive, rowSourceDto, false);
		this.documentLines = document;

		inventoryImportEnabled = false;
		// Lets lines hold a zero quantity while they are being edited; validateBeforeSave still
		// rejects locked lines whose in and out values are both zero.
		allowZeroQuantity = true;
		
		this.parentWindow = parentWindow;
		
		
		/*
		 * Sprawdzamy czy jest skonfigurowany bufor dla inwentaryzatora.
		 */
		if ((MainApplication.getInventoryController()).getDevices().length > 0)
			inventoryImportEnabled = true;

		/*
		 * W trybie partii rejestrujemy własne obiekty obsługi zdarzeń
		 * i podpinamy do nich istniejące pozycje dokumentu.
		 */
		if (document.canEdit() == true && lotMode == true){

			// A single handler instance is shared by every existing line; attachListeners reuses
			// the document's handlers later and only creates new ones when none are set.
			DefaultQuantityHandler holder = new DefaultQuantityHandler(this);
			BatchQuantityHandler allocationHolder = new BatchQuantityHandler(this);

			// Registering both handlers on the document before the loop means applyQuantity below
			// goes to the BatchQuantityHandler just installed.
			getDocument().setLotHandler(holder);
			getDocument().setChangeListener(allocationHolder);

			for (int row=0; row < document.getLineItems().getCount(); row++) {
				DocumentItem item = null;
				try {
					item = document.getLineItems().getItem(row);
					// The editor is cleared before the out quantity is read, and that quantity is
					// then passed back through the change listener so the line's allocation is
					// rebuilt from it.
					document.getLineItems().getItem(row).getEditor().clear();
					INumber origQty = item.getOutQuantity();
					item.getEditor().setListener(holder);
					/* 
					 * To samo dla obsługi FIFO.
					 */ 
					getDocument().getChangeListener().applyQuantity(item, origQty);
					// Each reprocessed line is marked active again once its allocation has been
					// reapplied.
					item.setActive(true);
					
				} catch (DocumentException pollException) {
					pollException.printStackTrace();
				} catch (Exception exc){
					exc.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * This editor supplies no separate content component.
	 */
	@Override
	public Component getContentComponent(){
		return null;
	}
	
	/**
	 * Builds the footer: a left panel chosen by document state and a right panel holding the issue
	 * date. The date spinner field is stored for later reads.
	 */
	@Override
	protected ToolbarHost createFooter(boolean thisDocWritable) {

		JPanel searchPanel = new JPanel();

		// When the document carries lots, the first lot's number is shown as the referenced
		// document; otherwise a document-number picker appears only if the document has a print
		// template; if neither holds, the left panel stays empty.
		if (documentLines.getLots().length > 0) {

			/*
			 * Wyświetlamy numer dokumentu, którego dotyczy receptura.
			 */

			LotInfo computedLot= documentLines.getLots()[0];

			// Read-only and unfocusable, so keyboard navigation through the footer skips it.
			JTextField Id 	= createTextField(150);
			Id.setText(computedLot.getLotNumber());
			Id.setEditable(false);
			Id.setFocusable(false);

			JLabel compositionNumberLabel = new JLabel("Dotyczy dokumentu:");
			compositionNumberLabel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(),
					BorderFactory.createEmptyBorder(0, 0, 0, 10)));

			JButton findButton = new JButton("...");
			findButton.addActionListener(new DocumentLookupAction(this));
			// The button is 1.5 row heights wide and one row high; with rowHeightBase = 20 the
			// integer arithmetic gives 20 * 3 / 2 = 30, so 30 x 20.
			findButton.setPreferredSize(new Dimension(
					rowHeightBase * 3 / 2, rowHeightBase));
			findButton.setFocusable(false);

			searchPanel.add(compositionNumberLabel);
			searchPanel.add(Id);

			/*
			 * Przycisk wyboru tylko dla dokumentu typu 23.
			 */ 
			if (documentLines.getLots()[0].getLotQuantity() == 23)
			{
				// A blank label acts as a spacer before the lookup button; without the
				// lot-quantity match neither is added, so the lookup is unreachable.
				searchPanel.add(new JLabel (" "));
				searchPanel.add(findButton);
			}

			searchPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(),
					BorderFactory.createEmptyBorder(20, 10, 0, 0)));           

			// A left-aligned flow with zero gaps keeps the label, number and optional button tight
			// together.
			searchPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		} else if (getDocument().hasPrintTemplate()) {

			/*
			 * Pole numeru dokumentu z przyciskiem wyboru.
			 */

			searchPanel.setLayout(new SpringLayout());

			// This field is passed to DocumentNumberListener2, so the button's action reads or
			// fills this same field.
			JTextField documentNumberField = createTextField(200);

			JLabel documentNumberLabel = new JLabel(DeliveryMessages2.getInstance().getString(
					"ADeliveryVisualEditor.Numer_dokumentu") + ": ");


			JButton documentNumberButton = new JButton("...");
			documentNumberButton.setPreferredSize(new Dimension(rowHeightBase * 3 / 2, rowHeightBase));
			documentNumberButton.setFocusable(false);
			documentNumberButton.addActionListener(new DocumentNumberListener2(this, documentNumberField));

			searchPanel.add(documentNumberLabel);

			JPanel subPanel = new JPanel(new SpringLayout());
			subPanel.add(documentNumberField);
			subPanel.add(documentNumberButton);

			// One row of two cells: the number field and its button.
			SpringLayoutGrid
					.makeCompactGrid(subPanel, 1, 2, 1, 1, // w, h, initX, initY
							1, 1); // xPad, yPad

			searchPanel.add(subPanel);

			// The row count is derived from the child count; the panel holds the label and
			// subPanel, so 2 / 2 = 1 row of 2 columns.
			SpringLayoutGrid.makeCompactGrid(searchPanel, searchPanel
					.getComponentCount() / 2, 2, 10, 10, 10, 10);

		}

		JLabel documentDateLabel = new JLabel(DeliveryMessages2.getInstance().getString(
				"TVEFormulaDelivery.Data_wystawienia") + ": ");

		// A new spinner replaces any earlier one, so the date is reloaded from the document on
		// each footer build.
		dateField = new DateSpinnerField(session);
		dateField.setMode(DateFieldKind.Date);

		((JSpinner.DefaultEditor) dateField.getSpinner().getEditor()).getTextField().setBorder(BorderFactory.createCompoundBorder(null,
				BorderFactory.createLineBorder(Color.white,2)));

		// Focus highlighting and the white border are applied to the spinner's inner text field,
		// which is the component that actually takes focus.
		VisualElementsFactory.addFocusHighlight(((JSpinner.DefaultEditor) dateField
				.getSpinner().getEditor()).getTextField());

		// Starts from the document's issue date; beforeSave writes the spinner's value back to the
		// document.
		dateField.setDateValue(getDocument().getIssueDate());

		styleButton(dateField.getPickerButton());
		((JSpinner.DefaultEditor) dateField.getSpinner().getEditor()).getTextField().addKeyListener(
				new DateFieldKeyListener(this));

		JPanel dateSubPanel = new JPanel(new SpringLayout());
		JPanel dateComponentsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		dateComponentsPanel.add(documentDateLabel);
		dateComponentsPanel.add(dateField);
		dateSubPanel.add(dateComponentsPanel);
		// One cell with insets of 5 and 12 and padding of 5 and 10, placing the date block on the
		// right edge.
		SpringLayoutGrid.makeCompactGrid(dateSubPanel, 1, 1, 5, 12, 5, 10);

		/* 
		 * Panel główny zawierający zarówno panel daty jak i dotyczy.
		 */ 	

		contentPanel = new JPanel(new BorderLayout());
		contentPanel.add(dateSubPanel, BorderLayout.EAST);
		contentPanel.add(searchPanel, BorderLayout.WEST);

		/* 
		 * Jeżeli dokument jest tylko do odczytu to data nie jest edytowalna.
		 */ 
		if (thisDocWritable == false)
		{
			// Both the spinner and its picker button are disabled, so a read-only document's date
			// cannot be changed by typing or by picking.
			this.dateField.getSpinner().setEnabled(false);
			this.dateField.getPickerButton().setEnabled(false);
		}

		// The date text field is handed to the base class's leftListener so it is part of that
		// listener's handling.
		leftListener.onAdd(((JSpinner.DefaultEditor) this.dateField
				.getSpinner().getEditor()).getTextField());

		return new PanelToggle(this);
	}
	
	/**
	 * Intentionally empty, so resizing settings are neither applied nor saved for this editor.
	 */
	@Override
	public void setResizable2(boolean save){
		
	}
	
	/**
	 * Returns no secondary component for this editor.
	 */
	@Override
	public Component getComponent2(){
		return null;
	}

	/**
	 * Re-reads the issue date into the spinner; it throws if createFooter has not yet created
	 * dateField.
	 */
	@Override
	protected void initializeView(){
		dateField.setDateValue(getDocument().getIssueDate());
	}
	
	/**
	 * No column-specific cell renderer is supplied.
	 */
	@Override
	CellColorProvider createRenderer(DocumentColumn sp){
		return null;
	}
	
	/**
	 * The date text field is treated as the editor's root component, so this also needs
	 * createFooter to have run.
	 */
	@Override
	protected Component getRootComponent(){
		return ((JSpinner.DefaultEditor) dateField.getSpinner().getEditor()).getTextField();
		
	}
	
	/**
	 * Only the two quantity columns can ever be edited; every listed display column and every
	 * other column returns false.
	 */
	@Override
	protected boolean isCellEditable(int row, DocumentColumn column){
		switch (column) {
		case LP:
		case PRODUCTNAME:
		case VATRATE:
		case NETTOVALUE:
		case BRUTTOVALUE:
		case UNITNAME:
		case BARCODE:
		case PRICEBRUTTO:
		case PRICENETTO:
		case PRICENETTOPURCHASE:
			return false;

		case PRODUCTCOUNT:
			/*
			 * W trybie partii ilość nie jest edytowalna dla pozycji
			 * o rodzaju referenceProductCount.
			 */
			if (lotMode == true) { 
				// In lot mode the count cell locks when the line's pack size equals
				// referenceProductCount; with the default 1, a pack size of 1 gives false and 6
				// gives true.
				try {
					if (documentLines.getLineItems().getItem(row).getPackSize() == referenceProductCount)
						return false;
					else
						return true;

				} catch (Exception e){
					// If the line cannot be read, the cell is treated as editable.
					e.printStackTrace();
					return true;
				}
			} else
				return true;
		case ORIGINALPRODUCTCOUNT:
			return true;
		default:
			return false;
		}
	}
	
	/**
	 * Rebuilds the toolbar from scratch. Saved documents get print, close and optional lot and
	 * sub-formula entries; new ones get editing commands. Each registered command name must match
	 * a name in bindDocument.
	 */
	@Override
	protected void updateState(ChoicePanel buttons,
			boolean newDocument, KeyBindingManager keys, boolean contextMenus) {
		// Clearing first keeps key bindings from a previous state from stacking up.
		keys.clear();
		Key2 keyLOT = null;
		
		if (!newDocument) {
			if (contextMenus)
				buttons.addEntry("Menu", IconRegistry.MENU,
						"pierwsza", "Menu", "TenDokument");
			
			// Drukowanie.
			Key2 keyPrint = getKeyHn();
			keys.register(keyPrint, "Wydruk");
			// With hints on, the key label is prefixed to the caption; the same translated text is
			// reused as the tooltip.
			buttons.addEntry((isShowHints() ? (keyPrint.getLabel() + " ") : "")
					+ DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Wydruk_Dokumentu"),
					IconRegistry.PRINT, "Wydruk",
					DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Wydruk_Dokumentu"),
					"TenDokument");
			
			if (lotMode == true) {
				// Only lot-mode documents get the lot view entry.
				keyLOT = getKeyHz();
				keys.register(keyLOT, "LotView");
				buttons.addEntry((isShowHints() ? (keyLOT.getLabel() + " ") :
					"")+DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Partie"),
					IconRegistry.DETAILS, "LotView",
					DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Partie"), "TenDokument");
			}
			
			//jesli cos na dokumencie wygenerowalo podreceptury to dodanie przycisku do ich wyswietlenia
			boolean existsSubFormulas = false;
			// Any document-table entry whose lot quantity is 23 enables the sub-formula button;
			// showSubFormulaList uses the same test to build its list.
			for(LotInfo d: getDocument().getDocumentTable())
			{
				if(d.getLotQuantity() == 23)
				{
					existsSubFormulas = true;
					break;
				}
			}
			if(existsSubFormulas)
			{
				// Uses the same key getter as the lot view, so in lot mode both entries are
				// registered with a key from getKeyHz().
				keyLOT = getKeyHz();
				keys.register(keyLOT, "SubIngredientList");
				buttons.addEntry((isShowHints() ? (keyLOT.getLabel() + " ") : "")+"Podreceptury", IconRegistry.DETAILS, "SubIngredientList",
						"Podreceptury", "TenDokument");
			}
			
			// Zamknij
			Key2 keyCancel = getKeyC();
			// Saved documents close through the Zamknij command, while new ones cancel through
			// Anuluj further down.
			keys.register(keyCancel, "Zamknij");
			buttons.addEntry((isShowHints() ? (keyCancel.getLabel() + " ") : "") + DeliveryMessages2.getInstance().getString(
					"TVEExternalDelivery.Zamknij"), IconRegistry.CLOSE, "Zamknij",
					DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Zamknij"), "TenDokument");
		} else {
			if (contextMenus)
				buttons.addEntry("Menu", IconRegistry.MENU,
						"pierwsza", "Menu", "TenDokument");
			
			// Zapisz
			Key2 keyF10 = getKeyF();
			// Save, cancel, issue date, remove line, template and comment are always offered for
			// new documents; import and weight depend on configuration.
			keys.register(keyF10, "Zapis");
			buttons.addEntry((isShowHints() ? (keyF10.getLabel() + " ") : "")
					+ DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Zapis"),
					IconRegistry.SAVE, "Zapis", DeliveryMessages2
					.getInstance().getString("TVEExternalDelivery.Zapis"), "TenDokument");

			// Anuluj
			Key2 keyCancel = getKeyC();
			keys.register(keyCancel, "Anuluj");
			buttons.addEntry((isShowHints() ? (keyCancel.getLabel() + " ") : "") + DeliveryMessages2.getInstance().getString(
					"TVEExternalDelivery.Anuluj"), IconRegistry.CLOSE, "Anuluj",
					DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Anuluj"), "TenDokument");

			// Data wystawienia
			Key2 keyIssueDate = getKeyHe2();
			keys.register(keyIssueDate, "DataWystawienia");
			buttons.addEntry((isShowHints() ? (keyIssueDate.getLabel() + " ") : "")
					+ DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Data_Wystawienia"),
					IconRegistry.CALENDAR, "DataWystawienia",
					DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Data_Wystawienia"),
					"TenDokument");

			// Usun pozycje
			Key2 removeItem = getKeyHf();
			keys.register(removeItem, "UsunPozycje");
			buttons.addEntry((isShowHints() ? (removeItem.getLabel() + " ") : "")
					+ DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Usun_pozycje"),
					IconRegistry.DELETE, "UsunPozycje", DeliveryMessages2
					.getInstance().getString(
					"TVEExternalDelivery.Usun_pozycje"), "TenDokument");

			// Wzorce
			Key2 keyP = getKeyHm();
			keys.register(keyP, "WybierzWzorzec");
			buttons.addEntry((isShowHints() ? (keyP.getLabel() + " ") : "")
					+ DeliveryMessages2.getInstance().getString("TVEFormulaDelivery.Wybierz_wzorzec"),
					IconRegistry.TEMPLATE, "WybierzWzorzec",
					DeliveryMessages2.getInstance().getString("TVEFormulaDelivery.Wybierz_wzorzec"),
					"TenDokument");

			// Komentarz
			Key2 keyComment = getKeyHj();
			keys.register(keyComment, "AddDocComment");
			buttons.addEntry((isShowHints() ? (keyComment.getLabel() + " ") : "")
					+ DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Komentarz"),
					IconRegistry.DETAILS, "AddDocComment", DeliveryMessages2
					.getInstance().getString(
					"TVEExternalDelivery.Mozliwosc_dodania_komentarza_do_dokumentu"),
					"TenDokument");

			/*
			 * Import z inwentaryzatora.
			 */
			if (inventoryImportEnabled) {
				// skrot
				Key2 keyImportIW = getKeyHg();
				// Offered only when the constructor found at least one inventory device.
				keys.register(keyImportIW, "ImportFromInwentaryzator");

				buttons.addEntry((isShowHints() ? (keyImportIW.getLabel() + " ") : "")
						+ DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Import_z_inwentaryzatora"),
						DocumentIcons.inventoryImport, "ImportFromInwentaryzator", DeliveryMessages2.getInstance().getString(
								"TVEExternalDelivery.Import_z_inwentaryzatora"), "TenDokument");
			}
					
			/*
			 * Obsługa wagi, jeśli jest włączona.
			 */
			if(AppSettings.getMenuConfig().isWeightSupportOnDocuments() != false)
			{
				// skrot
				Key2 keyRemovePosition = getKeyHs();
				// Added only when the menu configuration enables weight support on documents.
				keys.register(keyRemovePosition, "Waga");
				buttons.addEntry((isShowHints() ? (keyRemovePosition.getLabel() + " ") : "") + DeliveryMessages2.getInstance().getString(
						"TVEExternalDelivery.Waga"), IconRegistry.SCALE, "Waga",
						DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Waga"), "TenDokument");
			}

		}
	}

	@Override
	protected void bindDocument(ChoicePanel handler) {
		// Each command name registered in updateState is mapped here to an action built with this
		// editor; a name without a mapping would leave its button with no handler.
		handler.register("Waga", new QuantityConfirmAction(this));
		handler.register("Zapis", new SaveAction(this));
		handler.register("Anuluj", new CancelNewDocumentAction2(this));
		handler.register("DataWystawienia", new FireActionsAction(this));
		handler.register("Wydruk", new PrintDocumentAction2(this));
		// Closing a saved document goes through SaveIfNotDirtyFormulaAction rather than a plain
		// close.
		handler.register("Zamknij", new SaveIfNotDirtyFormulaAction(this));

		handler.register("UsunPozycje", new RemoveItemsAction(this));
		handler.register("WybierzWzorzec", new AddFormulaItemAction(this));

		handler.register("ImportFromInwentaryzator",
				new SaveFormulaAction(this));
		
		handler.register("LotView", new ClearFormulaAction(this));	
		handler
		.register("AddDocComment",
				new RefreshFormulaHeaderAction(this));
		
		// Handles the sub-formula command, which updateState registers only when a document-table
		// entry matches the lot-quantity test.
		handler.register("SubIngredientList", new FormulaKeyAction(this));
		
	}
	
	@Override
	protected boolean validateBeforeSave() throws DocumentException, DataException {

		// The base checks run first, and any failure there ends validation before the
		// formula-specific checks.
		if (super.validateBeforeSave() == false)
			return false;

		/*
		 * Kazdy dokument musi miec co najmniej jedna pozycje przychodowa i
		 * jedna rozchodowa.
		 */

		if (dateField.getDateValue().compareDates(getEndOfClosedPeriod()) < 0){
			// The issue date may not fall before the end of the closed period.
			session.showWarning(DeliveryMessages2.getInstance().getString(
					"ADeliveryVisualEditor.Zla_data_wystawienia"), DeliveryMessages2.getInstance().getString(
							"ADeliveryVisualEditor.Data_wystawienia_nie_moze_byc_wczesniejsza_od_konca_okresu_zamknietego"));

			return false;
		}

		// Locked lines are sorted into production and consumption groups so the checks below can
		// count each side.
		ArrayList<DocumentItem> consumptionItems = new ArrayList<DocumentItem>();
		ArrayList<DocumentItem> productionItems = new ArrayList<DocumentItem>();

		try {
			for (int row = 0; row < documentLines.getLineItems().getCount(); row++) {
				if (documentLines.getLineItems().isLocked(row)) {

					// A line is production when getPrice() is positive, otherwise consumption when
					// getQuantity() is positive; for example, 0 and 2 makes it consumption, while
					// 0 and -1 matches no branch and is ignored.
					INumber qtyIn = documentLines.getLineItems().getItem(row).getPrice();
					INumber qtyOut = documentLines.getLineItems().getItem(row).getQuantity();

					if (qtyIn.isPositive()) {
						productionItems.add(documentLines.getLineItems().getItem(row));
					} else if (qtyOut.isPositive())
						consumptionItems.add(documentLines.getLineItems().getItem(row));
					else if (qtyIn.isZero() && qtyOut.isZero()) {
						// A locked line with both values zero stops the save at once.
						session.showError(DeliveryMessages2.getInstance().getString(
								"TVEFormulaDelivery.Blad_zapisu_dokumentu"), DeliveryMessages2.getInstance().getString(
										"TVEFormulaDelivery.Dokument_nie_moze_zawierac_pozycji_o_przychodzie_i_rozchodzie_rownym_zero"));
						return false;
					}
				}
			}

			// Production is checked first, so a document with no qualifying lines at all reports
			// the missing production side.
			if (productionItems.size() == 0) {
				session.showError(DeliveryMessages2.getInstance().getString(
						"TVEFormulaDelivery.Blad_zapisu_dokumentu"), DeliveryMessages2.getInstance().getString(
								"TVEFormulaDelivery.Dokument_nie_zawiera_zadnych_pozycji_przychodowych"));
				return false;
			} else if (consumptionItems.size() == 0) {
				session.showError(DeliveryMessages2.getInstance().getString(
						"TVEFormulaDelivery.Blad_zapisu_dokumentu"), DeliveryMessages2.getInstance().getString(
								"TVEFormulaDelivery.Dokument_nie_zawiera_zadnych_pozycji_rozchodowych"));
				return false;
			}
			
			/*
			 * Przy rozliczaniu partiami lub przez cenyfifo.exe dokument nie może
			 * mieć jednocześnie wielu pozycji przychodowych i rozchodowych.
			 */
			
			if((productionItems.size() > 1) && ((lotMode) || (MainApplication.getDatabase().getConfig().isCashless()))){
				// Applies when lots or the cashless setting are on and there is more than one
				// production line; for example, 2 production and 2 consumption lines give the
				// first message, and 2 and 1 give the second. One production line with many
				// consumption lines passes.
				if (consumptionItems.size() > 1){
					session.showWarning(DeliveryMessages2.getInstance().getString("TVEFormulaDelivery.Blad_zapisu_dokumentu"), 
							"Włączona obsługa rozliczeń bazy przez partie/cenyfifo.exe uniemożliwia wprowadzenie na recepturę jednocześnie wiele pozycji przychodowych " +
									"i rozchodowych.");
				}
				else {
					session.showWarning(DeliveryMessages2.getInstance().getString("TVEFormulaDelivery.Blad_zapisu_dokumentu"), 
							"Włączona obsługa rozliczeń bazy przez partie/cenyfifo.exe uniemożliwia wprowadzenie na recepturę jednocześnie wiele pozycji przychodowych.");
				}
				return false;
			}

			/*
			 * Sprawdzamy, czy towar z pozycji nie występuje po przeciwnej stronie
			 * na recepturze zapisanej po końcu okresu zamkniętego.
			 */
			if (MainApplication.getDatabase().getConfig().isCashless() == true) {
				// The closed-period end is read as a compact date string from configuration and
				// turned into the cutoff passed to the lookup below.
				String endOfClosedPeriodString = (MainApplication.getDatabase().getConfig()).getValue("_pcm",
						SettingKey.endOfCLosedPeriod.toString());
				CalendarDate endOfClosedPeriod = null;

				if (endOfClosedPeriodString != null) {
					endOfClosedPeriod = DateFactory.fromCompact(endOfClosedPeriodString);
					// setYear adds days (CalendarDate2.setYear), so the cutoff is the day after the stored
					// end of the closed period; when the setting is absent it falls back to 1 January 2000.
					endOfClosedPeriod.setYear(1);
				} else {
					endOfClosedPeriod = DateFactory.of(2000, 1, 1);
				}

				// For each locked line, the lookup is done with !isIn, so it searches the opposite
				// side; a non-null header means a later formula uses the same goods the other way
				// round, and the first such match stops the save.
				for (int row = 0; row < documentLines.getLineItems().getCount(); row++) {
					if (documentLines.getLineItems().isLocked(row)) {
						boolean isIn = documentLines.getLineItems().getItem(row).getInQuantity().isPositive();

						Value2 goodsId = documentLines.getLineItems().getItem(row).getEditor().getItemInfo().getProductId();
						FieldAccessor documentHeaderAccessor = MainApplication.getDatabase().getDiscounts()
								.getLineTotal(goodsId, endOfClosedPeriod, !isIn);

						if (documentHeaderAccessor != null) {
							// The document number from the found header is put into the error so
							// the user can locate the conflicting formula.
							String documentNumber = documentHeaderAccessor.getString("DocNr");
							String productName = documentLines.getLineItems().getItem(row).getEditor().getItemInfo().getName();

							if (isIn) {
								session.showError(DeliveryMessages2.getInstance().getString(
										"TVEFormulaDelivery.Blad_zapisu_dokumentu"),
										" Włączona obsługa rozliczeń bazy przez cenyFifo.exe uniemożliwa "
										+ "zapisanie pozycji przychodowej towaru ["
										+ productName
										
										+ "] ponieważ towar ten jest rozchodem na dokumencie receptury: ["+ documentNumber 
										+"] zapisanej po dacie końca okresu zamkniętego." );
								return false;
							}
							else{
								session.showError(DeliveryMessages2.getInstance().getString(
										"TVEFormulaDelivery.Blad_zapisu_dokumentu"),
										" Włączona obsługa rozliczeń bazy przez cenyFifo.exe uniemożliwa " 
										+ "zapisanie pozycji rozchodowej towaru ["
										+ productName
										
										+ "] ponieważ towar ten jest przychodem na dokumencie receptury: ["+ documentNumber 
										+"] zapisanej po dacie końca okresu zamkniętego." );
								return false;
							}
						}
					}
				}
			}
			/*
			 * Komentarz do dokumentu jest wymagany.
			 */
			if (allowBatchEdit == true){

				// An empty comment opens the comment picker through the AddDocComment button; if
				// the comment is still empty afterwards, saving stops.
				if (documentHolder.getCurrent().length() == 0){
					this.documentView.findButton("AddDocComment")
							.doClick();

					if(documentHolder.getCurrent().length() == 0)
					{
						session.showMessage(DeliveryMessages2.getInstance().getString(
							"TVEExternalDelivery.Blad"), DeliveryMessages2.getInstance().getString(
							"TVEExternalDelivery.Komentarz_do_dokumentu_musi_byc_wybrany"));
						return false;
					}
				}

			}


			// The yes/no confirmation comes last, so the user is asked only after every check has
			// passed, and answering no cancels the save.
			if (session
					.askQuestion(
							DeliveryMessages2.getInstance().getString("TVEDeliveryElementsFactory.Zapis_dokumentu"), DeliveryMessages2
							.getInstance().getString(
									"TVEDeliveryElementsFactory.Czy_na_pewno_chcesz_zapisac_dokument")) == YesNoOption
									.NO)
				return false;

			return true;

		} catch (Exception exc){
			// Any unexpected exception during validation is printed and treated as a failed
			// validation.
			exc.printStackTrace();
			return false;
		}
	}

	// Przepisuje komentarz do dokumentu przed zapisem.
	@Override
	protected void saveAndNotify() throws DocumentException, DataException {
		getDocument().setComment(documentHolder.getCurrent());
		super.saveAndNotify();
	}

	/**
	 * Copies the spinner date into the document, then in lot mode either copies lots between lines
	 * or allocates costs, and finally stores the comment.
	 */
	@Override
	protected void beforeSave() throws DocumentException, DataException {
		getDocument().setIssueDate(
				dateField.getDateValue());

		if (lotMode == true) {
			int rout;

			/*
			 * Czy partie zostały już przepisane z pozycji rozchodowej na przychodową.
			 */
			boolean preserveCosts = false;
			
			// The copy path is tried only when the line list reports mode 2; the loop keeps the
			// last production line and the last consumption line it finds.
			if(documentLines.getLineItems().getMode() == 2){

				DocumentItem outRow = null;
				DocumentItem inRow = null; 

				for (rout = 0; rout < documentLines.getLineItems().getCount(); rout ++){
					if (documentLines.getLineItems().getItem(rout).getInQuantity().isPositive()){
						inRow = documentLines.getLineItems().getItem(rout);
					}
					else if (documentLines.getLineItems().getItem(rout).getOutQuantity().isPositive()){
						outRow = documentLines.getLineItems().getItem(rout);
					}
				}

				/*
				 * Przy równych ilościach kopiujemy partie z pozycji rozchodowej
				 * na przychodową.
				 */
				if (inRow != null && outRow != null && inRow.getInQuantity().compareTo(outRow.getOutQuantity()) == 0){
					// Lots are read from the consumption line and written to the production line;
					// for example, in 5 and out 5 copies them, while in 5 and out 4 falls through
					// to cost allocation.
					copyLotsToLine(outRow, inRow);

					outRow.setActive(true);
					inRow.setActive(true);
					// Setting this flag makes the allocation step below be skipped, so the copied
					// lots are not overwritten.
					preserveCosts = true;
				}
			}

			if( preserveCosts == false ){

				ArrayList<DocumentItem> itemsWithLotOut = new ArrayList<DocumentItem>();
				ArrayList<DocumentItem> itemsWithLotIn = new ArrayList<DocumentItem>();


				// Locked lines are grouped with the same getPrice()/getQuantity() test as
				// validateBeforeSave before costs are spread from consumption lines to production
				// lines.
				for (rout =0; rout < documentLines.getLineItems().getCount(); rout ++){
					if (documentLines.getLineItems().isLocked(rout)){
						if (documentLines.getLineItems().getItem(rout).getPrice().isPositive()){
							itemsWithLotIn.add(documentLines.getLineItems().getItem(rout));
						} else if (documentLines.getLineItems().getItem(rout).getQuantity().isPositive()){
							itemsWithLotOut.add(documentLines.getLineItems().getItem(rout));
						}
					}
				}

				allocateCostsToRows(itemsWithLotOut, itemsWithLotIn);

			}
		}
		// The comment is written here as well as in saveAndNotify, so it is stored on the document
		// before the base save runs.
		getDocument().setComment(documentHolder.getCurrent());
	}
	
	/**
	 * Takes the lot list from the first argument, gives each entry that lot's full quantity and a
	 * new lot id, and stores the list on the second argument; a null or empty list leaves the
	 * target line unchanged.
	 */
	private void copyLotsToLine(DocumentItem toLine, DocumentItem fromLine) throws DataException{

		Lot2 allocatedLots[] = toLine.getTaxes();
		LotAllocation[] lots;

		if (allocatedLots != null && allocatedLots.length > 0){
			lots = new LotAllocation[allocatedLots.length];
			for (int lotIndex = 0; lotIndex < allocatedLots.length; lotIndex++){
				// Each allocation takes the full quantity of its lot and gets a new lot id.
				lots[lotIndex] = new LotAllocation(allocatedLots[lotIndex], allocatedLots[lotIndex].getQuantity());
				lots[lotIndex].renewLotId();
			}
			
			fromLine.setTaxes(lots);
		}
		
	}
	
	/**
	 * Adds a line by code unless the template restriction applies or a line with the same code
	 * already exists; in either of those cases it warns and adds nothing.
	 */
	@Override
	protected void addProductByCode(String code, INumber count)
	throws TypedMessageException, DocumentException, MessageException, ShiftException, ProductLookupException, ProductSaveException, CategoryException, ProductException, DataException, BarcodeException, ConfigException3, AmbiguousCodeException, DataAccessException {
		/*
		 * Dla dokumentu utworzonego z wzorca nie może być dodawania
		 * pozycji.
		 */
		if ((templateApplied == true)
				&& (getDocument().isCopied() || getDocument().isTransferred()
						)) {
			session
			.showWarning(
					"",
					DeliveryMessages2.getInstance().getString("TVEFormulaDelivery.Po_wybraniu_wzorca_nie_jest_mozliwe_dodanie_nowej_pozycji"));
			return;
		}

		/*
		 * Na dokumencie nie może być dwóch takich samych pozycji.
		 */
		if (hasRowWithCode(code) ) {
			// Duplicate codes are rejected, so each product appears on at most one line.
			AppSettings.getAppSettings().showError(DeliveryMessages2.getInstance().getString(
					"TVEZwrotDostawyWewnetrznej.Blad"), DeliveryMessages2.getInstance().getString(
							"TVEZwrotDostawyWewnetrznej.Pozycja_jest_na_dokumencie"));
			return;
		}

		// Delegates to the base barcode add with fixed flags.
		addProductByBarcode(code, count, true, 0, false,
				false, false);

	}
	
	/**
	 * Inserts one line through the base class, ignoring the requested count, then seeds its prices
	 * from the base prices. Returns -1 when the template restriction blocks insertion.
	 */
	@Override
	protected int insertRows(Integer count) {
		/*
		 * Dla dokumentu utworzonego z wzorca nie może być dodawania pozycji.
		 */
		if (templateApplied == true
				&& (getDocument().isCopied() || getDocument().isTransferred()
						)) {
			session
			.showWarning(
					"",
					DeliveryMessages2.getInstance().getString("TVEFormulaDelivery.Po_wybraniu_wzorca_nie_jest_mozliwe_dodanie_nowej_pozycji"));
			return -1;
		}


		// A null count is passed to the base method; a negative result means no line was created,
		// and the price setup below is skipped.
		int utworzonyvrow = super.insertRows(null);
		if (utworzonyvrow >= 0)
		{
			try {
				DocumentItem utworzone = (documentLines.getLineItems()).getItem(utworzonyvrow);
				// The new line's net and gross prices start from its base net and base gross
				// prices.
				INumber newQty = utworzone.getBaseNetPrice();
				utworzone.setNetPrice(newQty);
				utworzone.setGrossPrice(utworzone.getBaseGrossPrice());
				utworzone.setActive(true); 
			} catch (DataException docex)
			{
				// A failure while setting prices is printed, but the row index is still returned.
				docex.printStackTrace();
			} catch (TypedMessageException typexc)
			{
				typexc.printStackTrace();
			}
		}

		return utworzonyvrow;

	}		
	
	/**
	 * Builds a read-only comment row; the returned FormulaPanelHolder receives this editor, while
	 * the fields built here are left for other code to read.
	 */
	@Override
	protected ToolbarHost createTotalsBar(boolean thisDocWritable) {

		this.commentField = createTextField(100);

		commentField.setEditable(false);
		commentField.setText(getDocument().getCommentText());

		commentPanel = new JPanel(new SpringLayout());

		commentPanel.add(createLabel(DeliveryMessages2.getInstance().getString(
		"TVEExternalDelivery.Komentarz")
		+ ":"));
		commentPanel.add(commentField);
		SpringLayoutGrid.makeCompactGrid(commentPanel, 1, 2, 5, 5, 5, 5);

		return new FormulaPanelHolder(this);
	}
	
	/**
	 * The document date comes from the spinner, not from the stored document, so it reflects
	 * unsaved edits.
	 */
	@Override
	public CalendarDate getDocumentDate() {
		return dateField.getDateValue();
	}
	
	/**
	 * Returns an empty footer panel; the grid call uses 0 rows and 0 columns with a 39-pixel
	 * vertical offset.
	 */
	@Override
	protected ToolbarHost createFooterSummary() {
		JPanel footerPanel = new JPanel();
		footerPanel.setLayout(new SpringLayout());
		SpringLayoutGrid.makeCompactGrid(footerPanel, 0, 0,
				0, 39, 0, 0);
		return new PanelHolder(this, footerPanel);
	}
	
	/**
	 * Reports the document as open only when the editor is not in editable mode and lot mode is
	 * on.
	 */
	@Override
	protected boolean isDocumentOpen() {

		// The document counts as open only when not in editable mode and in lot mode.
		if (isEditableMode() == false &&
				lotMode == true)
			return true;
		else
			return false;
	}
	
	/**
	 * Follows the base class's showRetailColumn flag.
	 */
	@Override
	protected boolean isSpecialLayout() {
        return showRetailColumn;
	}
	
	/**
	 * True when countPositiveRows(true, -1) returns zero.
	 */
	@Override
	protected boolean isSingleLot() {
		if (countPositiveRows(true,
				-1) == 0)
			return true;
		else
			return false;
	}
	
	/**
	 * Connects a line to the document's shared handler, creating one when none is set:
	 * AllocationQuantityHandler in lot mode, SimpleQuantityHandler otherwise. In lot mode it also
	 * makes sure a change listener exists.
	 */
	@Override
	protected void attachListeners(DocumentItem row) throws DocumentException {

		LotHandler mainHandler = getDocument().getLotHandler();
		if (lotMode == true) {

			if (mainHandler == null)
				mainHandler = new AllocationQuantityHandler(
						this);

			row.getEditor().setListener(mainHandler);

			if (getDocument().getChangeListener() == null)
				getDocument().setChangeListener(new FifoAllocationHandler(
						this));
		} else {
			if (mainHandler == null)
				mainHandler = new SimpleQuantityHandler(this);

			row.getEditor().setListener(mainHandler);
		}

		// The first handler created is stored on the document, so later lines reuse it instead of
		// each getting its own.
		if (getDocument().getLotHandler() == null)
			getDocument().setLotHandler(mainHandler);
	}
	
	/**
	 * Adds the composition's own product with the given count, then one line per component with
	 * count multiplied by that component's value; for example, count 3 with a component value of
	 * 0.5 gives 1.5. Each line gets listeners, stock-based prices and is then activated.
	 */
	void distributeByComposition(INumber count, ItemLine composition) throws TypedMessageException,
	DocumentException, MessageException, ShiftException, ProductException, DataException {

		DocumentItem row = documentLines.getLineItems().getItemAt(10);
		attachListeners(row);
		row.getEditor().addProductQuantity(composition.getId(),
				TNumbersFactory.ONE.multiply(count));
		getStockQuantity(row);
		row.setActive(true);

		for (int i =0; i < composition.getLineCount(); i++){
			INumber qty = null;
			qty = count.multiply(composition.getValueAt(i));

			row = documentLines.getLineItems().getItemAt(10);
			attachListeners(row);
			row.getEditor().addProductQuantity(composition.getIdAt(i), qty);
			getStockQuantity(row);
			row.setActive(true);
		}
	}
	
	/**
	 * Despite its name, returns nothing; it sets the line's net price from the product's minimum
	 * stock and its gross price from its stock, each rounded with round(2).
	 */
	private void getStockQuantity(DocumentItem row) throws TypedMessageException, DocumentException {
		 ItemInfo toInfo = row.getEditor().getItemInfo();
		
		 row.setNetPrice((toInfo.getMinStock()).round(2));
		 row.setGrossPrice((toInfo.getStock()).round(2));
	}
	
	/**
	 * Collects document-table entries whose lot quantity is 23 and opens a selection dialog over
	 * them.
	 */
	protected void showSubFormulaList() {

		/*
		 * Zbieramy dokumenty podreceptur (typ 23) i otwieramy okno ich listy.
		 */

		ArrayList<LotInfo> subFormulas = new ArrayList<LotInfo>();
		for(int i = 0; i < getDocument().getDocumentTable().length; i++)
		{
			LotInfo rec = getDocument().getDocumentTable()[i];
			if(rec.getLotQuantity() == 23)
			{
				subFormulas.add(rec);
			}
		}

		
		LotInfo[] sths = new LotInfo[subFormulas.size()];
		// The filtered list becomes an array for CommentCallback, which receives both this editor
		// and the entries.
		sths = subFormulas.toArray(sths);

		CommentCallback callback = new CommentCallback(this, sths);

		try {

			// The comment items are reloaded before the dialog opens; the dialog starts at
			// currentCommentRow + 1, and currentCommentRow is selected again afterwards.
			commentRecord = documentHolder.getItems();
			WindowHandle fh = ApplicationContext.getInstance().createSelectionDialog(session, callback,
					currentCommentRow + 1);

			session.showTab(fh, true);
			documentHolder.select(currentCommentRow);

		} catch (Exception exc) {
			exc.printStackTrace();
			// Any failure shows an error built from the comment-change message plus the
			// exception's localized text.
			session.showError(DeliveryMessages2.getInstance().getString(
			"ADeliveryVisualEditor.Blad"), DeliveryMessages2.getInstance().getString(
			"ADeliveryVisualEditor.Nie_mozna_zmienic_komentarza_dokumentu")
			+ exc.getLocalizedMessage());
		}
	}
	
	/**
	 * Otwiera podgląd dokumentu receptury dla podanego identyfikatora.
	 * @param fId
	 */
	void hasProductInDocument(Value2 fId ){

		try {

			// Loads the stock record for the given id and builds a FORMULA document from it.
			Checkable document = DocumentFactory2.createDocumentFromQueryRetail(((DocumentService) MainApplication.getDatabase()).getStockRecord(fId),
					(DocumentService) MainApplication.getDatabase(), MainApplication.getLogger(), MainApplication.getDisplayManager(), DocumentType7.FORMULA);

			// Wraps the loaded document in a transfer view with no parent, no extra columns and
			// false flags, then shows it in the main window.
			AbstractDocumentForm document2 =  DocumentViewFactory.createTransferView(null,
					ApplicationContext.getMainWindow(), document, false,
					new String[0], false);

			ApplicationContext.getMainWindow().showForm(document2, true);

		} catch (Exception exc){
			// Failures are only printed; the caller gets no signal that the preview did not open.
			exc.printStackTrace();
		}


	}
}
