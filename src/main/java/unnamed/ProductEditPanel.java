/*
 * Builds and runs a Swing form that edits one Sale product in place. The constructor only stores
 * collaborators and creates the numeric price fields. addListener lays out every field, combo,
 * table and tab from the product's current values, and refresh pushes this panel's key bindings
 * onto the owner's keyboard stack. Saving goes through checkBarcodeUnique, then optionally
 * logChanges, which diffs the form against the still unmodified product; it then copies every
 * field into the product, asks for confirmation and calls product.save(). Cancelling through
 * setModal rolls the product back. Both paths close the host view, set product to null and pop the
 * key bindings.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.text.NumberFormatter;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * As a WindowHandle, the panel is driven by its host: addListener receives the PanelView to fill,
 * refresh installs the keys and close removes them. getSize2, getContentComponent and the
 * remaining interface members return constants or throw.
 */
public class ProductEditPanel implements WindowHandle {
	/**
	 * Stays null unless addListener finds product.hasExternalId() and builds the external id
	 * panel; logChanges and save both check it for null before reading it.
	 */
	protected JTextField externalIdField = null;
	JPanel descriptionPanel = null;
	/**
	 * Points at the description area currently in use. buildDescriptionPanel sets it to
	 * descriptionArea1, and setFieldsEnabled dereferences it without a check, so the description
	 * panel must be built first.
	 */
	protected JTextArea  activeDescriptionArea = null;
	/**
	 * Five areas, one for each of the product's description numbers 1 to 5. They are created
	 * eagerly so setFieldsEnabled and save can use them without null checks, but only the first is
	 * placed in descriptionPanel when the tab is built.
	 */
	protected JTextArea  descriptionArea1 = new JTextArea();
	protected JTextArea  descriptionArea2 = new JTextArea();
	protected JTextArea  descriptionArea3 = new JTextArea();
	protected JTextArea  descriptionArea4 = new JTextArea();
	protected JTextArea  descriptionArea5 = new JTextArea();
	/**
	 * Holds the gastro attributes as one line per entry; buildGastroPanel joins them into this
	 * text and getDescriptionLines splits them back out.
	 */
	protected JTextArea  gastronomicArea = new JTextArea();
	protected ScreenStyles dataModel = null;
	protected UiConfiguration settings = null;
	/**
	 * Key used by refresh for its FocusNavigationKeyHandler2 binding.
	 */
	private pl.com.galnolix.keyboard.Key2 keyboardAttributes = null;
	pl.com.galnolix.keyboard.Key2 keyboardName = null;
	/**
	 * Key definitions copied from settings in the constructor. In addListener, keyboardPriceMin
	 * goes to cancel, keyboardPriceList and keyboardPackaging go to the packaging add and remove
	 * buttons, and keyboardPriceNet, keyboardPriceGross and keyboardPriceRebate go to the code
	 * add, edit and remove buttons. refresh binds keyboardPriceSell to a KeyDoClickHandler.
	 */
	protected pl.com.galnolix.keyboard.Key2 keyboardPriceMin = null;
	protected pl.com.galnolix.keyboard.Key2 keyboardPriceSell = null;
	protected pl.com.galnolix.keyboard.Key2 keyboardPriceList = null;
	protected pl.com.galnolix.keyboard.Key2 keyboardPriceNet = null;
	protected pl.com.galnolix.keyboard.Key2 keyboardPriceGross = null;
	protected pl.com.galnolix.keyboard.Key2 keyboardPriceRebate = null;
	protected pl.com.galnolix.keyboard.Key2 keyboardPackaging = null;
	/**
	 * These two keys are bound to the attribute add and remove buttons, not to the code table
	 * buttons.
	 */
	protected pl.com.galnolix.keyboard.Key2 keyboardCodeAdd = null;
	protected pl.com.galnolix.keyboard.Key2 keyboardCodeRemove = null;
	/**
	 * Host view supplied to addListener; save and setModal close it and then set it to null.
	 */
	protected PanelView viewHost = null;
	/**
	 * The product being edited: its getters seed the form and its setters receive the edits. It
	 * becomes null after a successful save or a confirmed cancel, so any later call that reads it
	 * would throw.
	 */
	protected Sale product = null;
	protected JTextField nameField = new JTextField(10);
	protected JTextField shortNameField = new JTextField(10);
	/**
	 * Numeric fields created in the constructor by owner.createNumericField. Both logChanges and
	 * save read their values as text and pass that text to TNumbersFactory.createNumber.
	 */
	protected NumericField2 minSalePriceField = null;
	protected NumericField2 firstPriceField = null;
	protected NumericField2 secondPriceField = null;
	protected NumericField2 thirdPriceField = null;
	protected NumericField2 fourthPriceField = null;
	protected NumericField2 recordedPriceField = null;
	protected NumericField2 discountField = null;
	protected JTextField cnCodeField = new JTextField(20);
	/**
	 * The box at index i stands for kitchen printer number i + 1, so printers 1 to 10 can be
	 * shown. The array is replaced in the constructor and again in addListener, and only
	 * addListener fills it with boxes, so any loop over it needs addListener to have run.
	 */
	protected JCheckBox[] kitchenPrinterBoxes = new JCheckBox[10];
	protected JTextField pkwiuField = new JTextField(5);
	protected JTextField articleField = new JTextField(5);
	protected JComboBox statusCombo = null;
	protected JComboBox vatCombo = null;
	protected JComboBox unitCombo = null;
	protected JComboBox assortmentCombo = null;
	protected KeyboardButton saveButton = null;
	protected KeyboardButton cancelButton = null;
	protected KeyboardButton removePackagingButton = null;
	protected KeyboardButton addPackagingButton = null;
	protected KeyboardButton removeAttributeButton = null;
	protected KeyboardButton addAttributeButton = null;
	protected KeyboardButton addCodeButton = null;
	protected KeyboardButton editCodeButton = null;
	protected KeyboardButton removeCodeButton = null;
	protected JCheckBox exciseBox = null;
	protected JCheckBox weighedBox = null;
	protected JCheckBox splitPaymentBox = null;
	protected JTable codeTable = null;
	protected JTable attributeTable = null;
	protected JTabbedPane tabbedPane = null;
	protected JComboBox categoryCombo = null;
	protected JComboBox subcategoryCombo = null;
	protected JComboBox priceStatusCombo = null;
	protected JComboBox supplierStatusCombo = null;
	protected JComboBox gtuCombo = null;
	protected JTextField packagingField = new JTextField(30);
	/**
	 * False only while loadSubcategories is refilling subcategoryCombo, and true the rest of the
	 * time.
	 */
	protected boolean updatingCombos = true;
	/**
	 * Captions for the four price fields. loadLabels fills them from settings before addListener
	 * builds the price labels.
	 */
	protected String priceLabel1 = "";
	protected String priceLabel2 = "";
	protected String priceLabel3 = "";
	protected String priceLabel4 = "";
	protected PosWindow owner = null;
	protected ReceiptKeyBindings keyBindings;
	/**
	 * When false, the recorded price row is not shown, is not compared in logChanges and is not
	 * written back in save.
	 */
	boolean showRecordedPrice;
	/**
	 * When true, the code table model is expected to have columns 3 and 4, which addListener sizes
	 * and renders.
	 */
	protected boolean extendedCodes;
	/**
	 * Only passed on to the packaging list panel that editPackaging opens.
	 */
	private boolean readOnlyMode;

	/**
	 * Only stores collaborators and creates the numeric fields. No Swing layout is built until
	 * addListener, so the check boxes, combos, tables and buttons stay null until then.
	 */
	protected ProductEditPanel(PosWindow owner, boolean extendedCodes, Sale product,
			UiConfiguration settings, BarcodeReader parentCallback, ScreenStyles dataModel, boolean showRecordedPrice,
			boolean readOnlyMode, MonitoringBuilder changeLog, boolean logChanges, boolean editable) {
		
		this.editable = editable;
		
		this.changeLog = changeLog;
		
		this.owner = owner;
		this.dataModel = dataModel;
		this.product = product;
		this.keyboardName = settings.getKeyboardName();
		this.keyboardPriceMin = settings.getPanelText();
		this.keyboardPriceSell = settings.getPanelIcon();
		this.keyboardPriceList = settings.getKeyboardPriceList();
		this.keyboardPackaging = settings.getKeyboardPackaging();
		this.keyboardPriceNet = settings.getPanelDisabled();
		this.keyboardPriceGross = settings.getPanelHighlight();
		this.keyboardPriceRebate = settings.getPanelFocus();
		this.settings = settings;
		this.parentCallback = parentCallback;
		
		this.logChanges = logChanges;

		keyboardAttributes = settings.getKeyboardAttributes();

		minSalePriceField = owner.createNumericField(2,10);
		firstPriceField = owner.createNumericField(2,10);
		secondPriceField = owner.createNumericField(2,10);
		thirdPriceField = owner.createNumericField(2,10);
		fourthPriceField = owner.createNumericField(2,10);
		recordedPriceField = owner.createNumericField(2,10);
		discountField = owner.createNumericField(2,10);
		// Ten empty slots; the boxes themselves are created in addListener.
		kitchenPrinterBoxes = new JCheckBox[10];

		keyboardCodeAdd = settings.getKeyboardCodeAdd();
		keyboardCodeRemove = settings.getKeyboardCodeRemove();
		
		this.extendedCodes = extendedCodes;
		
		this.showRecordedPrice = showRecordedPrice;
		
		this.readOnlyMode = readOnlyMode;
	}

	/**
	 * Fills subcategoryCombo with the format values of the category at categoryIdx and then
	 * selects that category's stored index. An index below zero, or at or past the category count,
	 * returns without touching the combo. addListener calls this with the table's selected row,
	 * which is -1 when no row is selected, so the combo starts out empty.
	 */
	protected void loadSubcategories(int categoryIdx) {
		if(categoryIdx < 0 || categoryIdx >= product.getAttributes().getCategoryCount()) return;

		int subcatCount = product.getAttributes().selectCategory(categoryIdx).getFormats().getValueCount();
		// The flag is lowered for the whole refill, so removeAllItems, every addItem and the final
		// setSelectedIndex all run with it down; it is raised again only after the selection is
		// made.
		updatingCombos = false;
		subcategoryCombo.removeAllItems();

		for(int j = 0; j < subcatCount; j++) {
			// A value that cannot be read is printed and skipped. The combo can then hold fewer
			// items than subcatCount, and the index selected afterwards refers to that shorter
			// list.
			try {
				subcategoryCombo.addItem( product.getAttributes().selectCategory(categoryIdx).getFormats().getValue(j) );
			}
			catch(BarcodeUiException ks) {
				ks.printStackTrace();
			}
		}
		// JComboBox.setSelectedIndex throws IllegalArgumentException for any index outside -1 to
		// item count minus one, so the category's stored index must fit the list built above.
		subcategoryCombo.setSelectedIndex( product.getAttributes().selectCategory(categoryIdx).getIndex() );
		updatingCombos = true;
	}

	/**
	 * Barcode reader passed through to the packaging list panel in editPackaging.
	 */
	BarcodeReader parentCallback = null;
	
	/**
	 * Receives the change record built by logChanges; when it is null, logChanges returns at once.
	 */
	private MonitoringBuilder changeLog = null;

	/**
	 * Read by save to decide whether logChanges runs at all.
	 */
	private boolean logChanges = false;

	/**
	 * Builds a FieldList of old and new values by comparing each form control with the product's
	 * current value, then adds a single edit record for the product. It must run before save
	 * copies the form into the product; afterwards every comparison would find equal values. Texts
	 * are compared with equals, numbers with compareTo, and booleans are logged as their
	 * String.valueOf text.
	 */
	private void logChanges() {
		if (changeLog == null)
			return;

		FieldList ch_list = new FieldList();
			
		if (!product.getName().equals(nameField.getText()))
			ch_list.addText
				(product.getName(),
				 nameField.getText(),
				 ChangeTypeRegistry.changeName);
		
		if (!product.getShortName().equals(shortNameField.getText()))
			ch_list.addChange
				(product.getShortName(),
				 shortNameField.getText(),
				 ChangeTypeRegistry.changeShortName);
		
		// Prices are read with the same flag value, true, that save passes to the matching setter,
		// so each comparison is against the value save is about to replace.
		if (product.getMinSalePrice(true).compareTo(TNumbersFactory.createNumber(minSalePriceField.getText())) != 0)
			ch_list.addNumber
				(product.getMinSalePrice(true),
				 TNumbersFactory.createNumber(minSalePriceField.getText()),
				 ChangeTypeRegistry.changeMinPrice);
		
		if (product.getPrice(true).compareTo(TNumbersFactory.createNumber(firstPriceField.getText())) != 0)
			ch_list.addNumber
				(product.getPrice(true),
				 TNumbersFactory.createNumber(firstPriceField.getText()),
				 ChangeTypeRegistry.changePrice1);
		
		if (product.getPrice2(true).compareTo(TNumbersFactory.createNumber(secondPriceField.getText())) != 0)
			ch_list.addNumber
				(product.getPrice2(true),
				 TNumbersFactory.createNumber(secondPriceField.getText()),
				 ChangeTypeRegistry.changePrice2);
		
		if (product.getPrice3(true).compareTo(TNumbersFactory.createNumber(thirdPriceField.getText())) != 0)
			ch_list.addNumber
				(product.getPrice3(true),
				 TNumbersFactory.createNumber(thirdPriceField.getText()),
				 ChangeTypeRegistry.changePrice3);
	
		
		if (product.getPrice4(true).compareTo(TNumbersFactory.createNumber(fourthPriceField.getText())) != 0)
			ch_list.addNumber
				(product.getPrice4(true),
				 TNumbersFactory.createNumber(fourthPriceField.getText()),
				 ChangeTypeRegistry.changePrice4);

		
		// Compared only when the recorded price row is shown, which matches save writing it only
		// then; the false argument also matches setRecordedPrice in save.
		if(showRecordedPrice) {
			if (product.getRecordedPrice(false).compareTo( TNumbersFactory.createNumber(recordedPriceField.getText())) != 0)
				ch_list.addNumber
					(product.getRecordedPrice(false),
					 TNumbersFactory.createNumber(recordedPriceField.getText()),
					 ChangeTypeRegistry.changeDefaultPurchasePrice);
		}
		
		if (product.getAdditionalDiscount().compareTo(TNumbersFactory.createNumber(discountField.getText())) != 0)
			ch_list.addNumber
				(product.getAdditionalDiscount(),
				 TNumbersFactory.createNumber(discountField.getText()),
				 ChangeTypeRegistry.changeAdditionalDiscount);

		
		// Both sides become comma lists: kdl is built from the product's printer array in its
		// stored order, and kdl2 from the ticked boxes in ascending order. For stored printers {2,
		// 5} with boxes 2 and 5 ticked, both give "2,5" and nothing is logged. A stored order of
		// {5, 2} gives "5,2" against "2,5", which is logged as a change.
		String kdl = "";
		String kdl2 = "";

		for (int i=0; i<product.getKitchenPrinters().length; i++) {
			if(i>0) kdl = kdl+",";

			kdl =kdl + product.getKitchenPrinters()[i];
		}
			
		for (int i=0; i<kitchenPrinterBoxes.length; i++) {
			if (kitchenPrinterBoxes[i].isSelected()) {
				if(kdl2.length()>0) kdl2 = kdl2+",";

				kdl2 = kdl2+Integer.toString(i+1);
			}
		}
		
		if (!kdl.equalsIgnoreCase(kdl2))
			ch_list.addText
				(kdl, kdl2,
				 ChangeTypeRegistry.changeKitchenPrinter);

		
		if (!product.getPkwiu().equals(pkwiuField.getText()))
			ch_list.addChange 
				(product.getPkwiu(),
				 pkwiuField.getText(),
				 ChangeTypeRegistry.changePkwiu);
		
		
		if (product.isExcise() != exciseBox.isSelected())
			ch_list.addChange
				(String.valueOf(product.isExcise()),
				 String.valueOf(exciseBox.isSelected()),
				 ChangeTypeRegistry.changeExciseType);

		
		// Compared only when the external id panel exists.
		if (externalIdField!=null && !product.getExternalId().equals(externalIdField.getText()))
			ch_list.addChange
				(product.getExternalId(),
				 externalIdField.getText(),
				 ChangeTypeRegistry.changeExternalId);
		
		
		// Each of the five description numbers is compared on its own, but all five are logged
		// under the same change type.
		if (!product.getDescription(1).equals(descriptionArea1.getText()))
			ch_list.addChange 
				(product.getDescription(1),
				 descriptionArea1.getText(),
				 ChangeTypeRegistry.changeDescription);
		
		if (!product.getDescription(2).equals(descriptionArea2.getText()))
			ch_list.addChange 
				(product.getDescription(2),
				 descriptionArea2.getText(),
				 ChangeTypeRegistry.changeDescription);

		if (!product.getDescription(3).equals(descriptionArea3.getText()))
			ch_list.addChange 
				(product.getDescription(3),
				 descriptionArea3.getText(),
				 ChangeTypeRegistry.changeDescription);

		if (!product.getDescription(4).equals(descriptionArea4.getText()))
			ch_list.addChange 
				(product.getDescription(4),
				 descriptionArea4.getText(),
				 ChangeTypeRegistry.changeDescription);

		if (!product.getDescription(5).equals(descriptionArea5.getText()))
			ch_list.addChange 
				(product.getDescription(5),
				 descriptionArea5.getText(),
				 ChangeTypeRegistry.changeDescription);
		
		// Gastro lines are compared only when both arrays have the same length. Because of the
		// break, only the first differing line is logged, and a change in the number of lines adds
		// no entry at all.
		String[] desc = product.getGastroAttributes();
		String[] desc2 = getDescriptionLines();
		
		if (desc.length == desc2.length){
			for (int i = 0; i < desc.length; i++){
				if (!desc[i].equals(desc2[i])){
					ch_list.addText
						(desc[i], 
						 desc2[i],
						 ChangeTypeRegistry.changeGastroComment);
					
					break;
				}
			}
		}
		
		// ch_list is passed on without any emptiness check, so a record is added even when no
		// field differed.
		changeLog.addChangeRecord
			(ModuleRegistry.undefinedModule, 
			 product.getId(),
			 TableNameRegistry.productTable, 
			 OperationTypeRegistry.editProduct, 
			 product.getName(),
			 ch_list);
	}
	
	/**
	 * Splits the gastro text on line feeds, with or without a preceding carriage return, so both the
	 * separator buildGastroPanel uses and typed lines are handled. An empty area gives an empty
	 * array, not one empty line.
	 */
	private String[] getDescriptionLines() {
		String gastro_desc = "";
		String[] lines = new String[0];
		
		gastro_desc = gastronomicArea.getText();
		
		if (gastro_desc.length() != 0)
			lines = gastro_desc.split("\r?\n"); 

		return lines;
	}
	
	/**
	 * Returns true when the save may go on. It refuses a product with no barcode and lets through
	 * a product whose barcode check is skipped. Otherwise it asks the product for supplier barcode
	 * conflicts. A conflict opens a BarcodeConflictPanel in a tab and returns false. A
	 * DataExchangeException lets the user choose to save anyway, while a query or category error
	 * shows a message and returns false.
	 */
	private boolean checkBarcodeUnique() {
		// An empty barcode list blocks the save before the skip flag is even consulted.
		if(product.getCodeData().getBarcodeList().size() == 0) {
			owner.showMessage(ProductMessages.getInstance().getString("TVEProduct.Brak_kodu_kreskowego"), ProductMessages.getInstance().getString("TVEProduct.Do_zapisania_kodu_towaru_wymagany_jest_kod_kreskowy"));
			return false;
		}

		try {
			if(product.isBarcodeCheckSkipped())
				return true;

			List barcodeList = new ArrayList();
			List supBarcodeList = new ArrayList();

			if(barcodeList.size() == 0)
				supBarcodeList = product.getSupplierBarcodeConflicts();

			if(barcodeList.size() == 0 && supBarcodeList.size() == 0)
				return true;

			BarcodeConflictPanel panel = null;

			if(barcodeList.size() > 0) {
				panel = new BarcodeConflictPanel(owner, barcodeList, settings, false);
			} else if(supBarcodeList.size() > 0) {
				panel = new BarcodeConflictPanel(owner, supBarcodeList, settings, true);
			}

			// Returning false here stops save. A new save runs this whole check again.
			owner.showTab(panel, true);
			return false;
		}
		catch(DataExchangeException ex) {
			// A failed connection is the only error that still allows a save, and only after an
			// explicit YES. That choice is logged as a warning naming the product and, when it has
			// one, its id.
			ex.printStackTrace();
			YesNoOption option = owner.askQuestion("Brak połączenia z bazą centrali", "Brak połączenia z bazą centrali. Sprawdzenie unikalności kodu aktualnie nie jest jest możliwe. Czy chcesz kontynuować zapis towaru ?");
			if(option == YesNoOption.YES) {
				String pidString = "";
				// A product with a null id gets no id part in the log text.
				if(!product.getId().isNull())
					pidString = ", productId: " + product.getId().toString();
				owner.getLogger().log(
						Level.WARNING, 
						"Brak połączenia z bazą centrali. Sprawdzenie unikalności kodu aktualnie nie jest jest możliwe. Użytkownik kontynuuje zapis towaru: " + product.getName() + pidString);
				
				return true;
			}
			return false;
		}
		catch(ProductQueryException | CategoryException ex) {
			ex.printStackTrace();
			owner.showMessage(ProductMessages.getInstance().getString("TVEProduct.Blad"), String.valueOf(ex.getMessage()));
			return false;
		}
	}

	/**
	 * Runs the barcode check, logs the differences, copies every form value into the product, then
	 * asks for confirmation before product.save(). The copy happens before the question, so any
	 * answer other than YES returns with the product object already holding the edited values but
	 * unsaved. A ProductSaveException is logged at SEVERE, shown to the user, and also returns
	 * without closing. Only a successful save closes the host view and pops the key bindings.
	 */
	protected void save() {
		if(!checkBarcodeUnique())
			return;
		
		// Has to come before the setters below, because logChanges compares the form with the
		// values the product still holds.
		if (logChanges)
			logChanges();
		
		product.setName(nameField.getText());
		product.setShortName(shortNameField.getText());

		product.setMinSalePrice(TNumbersFactory.createNumber(minSalePriceField.getText()), true);
		product.setPrice(TNumbersFactory.createNumber(firstPriceField.getText()), true);
		product.setPrice2(TNumbersFactory.createNumber(secondPriceField.getText()), true);
		product.setPrice3(TNumbersFactory.createNumber(thirdPriceField.getText()), true);
		product.setPrice4(TNumbersFactory.createNumber(fourthPriceField.getText()), true);

		if(showRecordedPrice) {
			product.setRecordedPrice(TNumbersFactory.createNumber(recordedPriceField.getText()), false);
		}

		product.setAdditionalDiscount(TNumbersFactory.createNumber(discountField.getText()));

		// Two passes over the boxes: the first counts the ticks to size the array, and the second
		// fills it with printer numbers. With the boxes at index 1 and 4 ticked, count is 2 and
		// kdl becomes {2, 5}; with none ticked it is an empty array.
		int count = 0;

		for (int i=0; i<kitchenPrinterBoxes.length; i++) {
			if (kitchenPrinterBoxes[i].isSelected()) {
				count++;
			}
		}
		
		int kdl[] = new int[count];
		int j = 0;

		for (int i=0; i<kitchenPrinterBoxes.length; i++) {
			if (kitchenPrinterBoxes[i].isSelected()) {
				kdl[j++] = i+1;
			}
		}

		// The CN code and the weighed flag are written here but have no matching entry in
		// logChanges.
		product.setCnCode(cnCodeField.getText());
		product.setKitchenPrinters(kdl);
		product.setPkwiu(pkwiuField.getText());
		product.setExcise(exciseBox.isSelected());
		product.setWeighed(weighedBox.isSelected());
		
		if (externalIdField!=null) {
			product.setExternalId(externalIdField.getText());
		}
		
		product.setDescription(1, descriptionArea1.getText());
		product.setDescription(2, descriptionArea2.getText());
		product.setDescription(3, descriptionArea3.getText());
		product.setDescription(4, descriptionArea4.getText());
		product.setDescription(5, descriptionArea5.getText());
		// The gastro text is split back into lines by the same helper that logChanges used for its
		// comparison.
		product.setGastroAttributes(getDescriptionLines());
		
		
		YesNoOption option = owner.askQuestion( ProductMessages.getInstance().getString( "TVEProduct.Pytanie" ), ProductMessages.getInstance().getString( "TVEProduct.Czy_potwierdzasz_wprowadzone_zmiany" ) );
		if(option != YesNoOption.YES) {
			return;
		}

		try {
			product.save();		
		}
		catch( ProductSaveException ex ) {
			owner.getLogger().log(Level.SEVERE, "", ex);
			owner.showError( ProductMessages.getInstance().getString("TVEProduct.Blad"), ex.getMessage(), ex);

			return;
		}

		// Clean-up order: close the host view, drop both references, then call close(), which pops
		// the key bindings that refresh pushed.
		if(viewHost != null)
			viewHost.close();

		product = null;
		viewHost = null;
		close(); 
	}

	/**
	 * Acts as the cancel path and ignores its boolean. After a YES it rolls back the product's
	 * changes, closes the host view and pops the key bindings; any other answer leaves everything
	 * as it is.
	 */
	@Override
	public void setModal(boolean b) throws ProcessingException {
		YesNoOption option = owner.askQuestion(ProductMessages.getInstance().getString("TVEProduct.Pytanie"), ProductMessages.getInstance().getString("TVEProduct.Czy_rezygnujesz_z_wprowadzonych_zmian"));
		if(option != YesNoOption.YES)
			return;
		product.rollbackChanges();

		if(viewHost != null) {
			viewHost.close();
		}
		product = null;
		viewHost = null;
		close();
	}

	/**
	 * Opens a product list panel over the product's packaging in a tab. Once showTab returns, it
	 * refreshes packagingField from the packaging: the receipt name when packaging is set, blank
	 * when it is empty. readOnlyMode is passed on to that panel, and its last argument is null.
	 */
	protected void editPackaging() {
		TveProductListPanel list = new TveProductListPanel(owner, product.getPackaging(), true, settings, parentCallback, dataModel, showRecordedPrice, readOnlyMode, null);
		owner.showTab(list, true);

		if(!product.getPackaging().isEmpty())
			packagingField.setText(product.getPackaging().getReceipt().getName());
		else
			packagingField.setText("");
	}

	/**
	 * Asks for confirmation with the packaging name from the field appended to the question. It
	 * then clears the packaging and blanks the field only if the packaging reports itself empty
	 * afterwards.
	 */
	protected void deletePackaging() {
		String message = ProductMessages.getInstance().getString("TVEProduct.Czy_na_pewno_usunac_opakowanie") + packagingField.getText() + " ?";
		YesNoOption option = owner.askQuestion(ProductMessages.getInstance().getString("TVEProduct.Pytanie"), message);
		if(option != YesNoOption.YES)
			return;

		product.getPackaging().clear();
		if(product.getPackaging().isEmpty()) packagingField.setText("");
	}

	/**
	 * Shows a category list panel built on the product's attribute list provider. When showTab
	 * returns, it revalidates and repaints the attribute table so the table reads the attributes
	 * afresh.
	 */
	protected void addAttributeValue() {
		CategoryListPanel list = new CategoryListPanel(owner, product.getAttributes().getListProvider(), dataModel);
		owner.showTab(list, true);
		attributeTable.revalidate();
		attributeTable.repaint();
	}

	/**
	 * row is an index into the product's attribute categories, supplied by the caller. That
	 * category's name goes into the confirmation text, and deleteCategory removes the category. A
	 * ProductSaveException thrown while reading the name or deleting is shown as an error.
	 */
	protected void removeAttributeValue(int row) {
		try {
			String message = ProductMessages.getInstance().getString("TVEProduct.Czy_na_pewno_usunac_wartosc") + product.getAttributes().getCategoryName(row) + " ?";
			YesNoOption option = owner.askQuestion(ProductMessages.getInstance().getString("TVEProduct.Pytanie"), message);
			if(option != YesNoOption.YES)
				return;

			product.getAttributes().deleteCategory(row);
			attributeTable.revalidate();
			attributeTable.repaint();
		}
		catch(ProductSaveException ex) {
			owner.showError(ProductMessages.getInstance().getString("TVEProduct.Blad"), ex.getMessage(), ex);
		}
	}

	/**
	 * Starts from 1024x768, clamps each side to the screen, then subtracts a 32 by 24 margin. A
	 * 1280x720 screen clamps the height to 720 and returns 992x696; an 800x600 screen returns
	 * 768x576. Callers have to handle the ProcessingException thrown when neither side was
	 * clamped.
	 */
	@Override
	public Dimension getSize2() throws ProcessingException {
		boolean fit = true;
		Dimension screenSize = owner.getScreenSize();
		int width = 1024;
		int height = 768;
		if(width > screenSize.width) {
			width = screenSize.width;
			fit = false;
		}
		if(height > screenSize.height) {
			height = screenSize.height;
			fit = false;
		}

		width = width - 32;
		height = height - 24;
		// a size is only returned when the screen is smaller than 1024x768
		if(fit) {
			throw new ProcessingException("");
		}
		return new Dimension(width, height);
	}

	@Override
	public boolean isVisibleOnScreen() {
		return true;
	}

	@Override
	public boolean isActive() {
		return true;
	}

	@Override
	public Point getLocation() {
		return null;
	}

	/**
	 * Has to run before addListener creates the price labels, which read these four strings for
	 * their captions.
	 */
	protected void loadLabels() { 
		priceLabel1 = settings.getTitle();
		priceLabel2 = settings.getSubtitle();
		priceLabel3 = settings.getFooter();
		priceLabel4 = settings.getHint();
	}
	
	/**
	 * Builds a one-row label and field grid (two components divided by 2) showing value. It
	 * assigns the new field to externalIdField, which is what makes logChanges and save include
	 * the external id. The field is created non-editable.
	 */
	protected JPanel buildExternalIdPanel(String value) {
		JLabel label = new JLabel(ProductMessages.getInstance().getString("TVEProduct.Zewnetrzny_identyfikator"));
		
		JPanel base = new JPanel(new SpringLayout());
		
		externalIdField = new JTextField(10);		
		label.setFont(settings.getSecondaryFont() );
		
		externalIdField.setFont( settings.getMonoFont()  );
		externalIdField.setText(value);
		externalIdField.setEditable(false);
		
		base.add(label);
		base.add(externalIdField);
		
		 base.setBorder(BorderFactory.createTitledBorder(""));
		SpringLayoutGrid.makeCompactGrid(
						base, 
						base.getComponentCount()/2,
						2, 
						10, 10, 
						10, 10);
		
		return base; 
	}

	/**
	 * Loads all five description areas from the product but places only the first. Each of the
	 * five grouped radio buttons passes its number, 1 to 5, to a TabSwitchListener. The method
	 * also sets activeDescriptionArea to the first area, which setFieldsEnabled later relies on.
	 */
	private JPanel buildDescriptionPanel() {
		JPanel base = new JPanel(new BorderLayout());

		descriptionPanel = new JPanel(new BorderLayout());

		descriptionArea1.setText(product.getDescription(1));
		descriptionPanel.add(descriptionArea1, BorderLayout.CENTER);

		activeDescriptionArea = descriptionArea1;
		base.add(descriptionPanel, BorderLayout.CENTER);

		descriptionArea2.setText(product.getDescription(2));

		descriptionArea3.setText(product.getDescription(3));

		descriptionArea4.setText(product.getDescription(4));

		descriptionArea5.setText(product.getDescription(5));

		JRadioButton button1 = new JRadioButton(ProductMessages.getInstance().getString("TVEProductList.Opis_1"));
		button1.addActionListener(new TabSwitchListener(this, 1));
		JRadioButton button2 = new JRadioButton(ProductMessages.getInstance().getString("TVEProductList.Opis_2"));
		button2.addActionListener(new TabSwitchListener(this, 2));
		JRadioButton button3 = new JRadioButton(ProductMessages.getInstance().getString("TVEProductList.Opis_3"));
		button3.addActionListener(new TabSwitchListener(this, 3));
		JRadioButton button4 = new JRadioButton(ProductMessages.getInstance().getString("TVEProductList.Opis_4"));
		button4.addActionListener(new TabSwitchListener(this, 4));
		JRadioButton button5 = new JRadioButton(ProductMessages.getInstance().getString("TVEProductList.Opis_5"));
		button5.addActionListener(new TabSwitchListener(this, 5));

		// The ButtonGroup allows at most one of the five to be selected. The first starts selected
		// to match the area that is shown.
		ButtonGroup group = new ButtonGroup();
		group.add(button1);
		group.add(button2);
		group.add(button3);
		group.add(button4);
		group.add(button5);

		button1.setSelected(true);

		JPanel panel = new JPanel(new SpringLayout());
		panel.add(button1);
		panel.add(button2);
		panel.add(button3);
		panel.add(button4);
		panel.add(button5);

		SpringLayoutGrid.makeCompactGrid(panel, panel.getComponentCount(), 1, 10, 10, 10, 10);
		base.add(panel, BorderLayout.WEST);

		return base;
	}

	/**
	 * Joins the gastro attributes with the platform line separator and adds no trailing separator.
	 * For {"a", "b"} on a system using \r\n, the text is "a\r\nb", which getDescriptionLines
	 * splits back into the same two lines. An empty array gives an empty area.
	 */
	private JPanel buildGastroPanel() {
		JPanel base = new JPanel(new BorderLayout());		

		String[] desc = product.getGastroAttributes();
		String lineSeparator = System.getProperty("line.separator");
		String desc2 = "";
		
		for (int i=0; i<desc.length; i++) {
			if (i>0)
				desc2+=lineSeparator;
			
			desc2+=desc[i];
		}
		
		gastronomicArea.setText(desc2);
		base.add(gastronomicArea, BorderLayout.CENTER);
		
		return base;
	}
	
	/**
	 * Shows the product's supplier status as a disabled combo of four fixed entries, so it can
	 * only be viewed here. The status must be from -1 to 3, because JComboBox throws
	 * IllegalArgumentException for an index outside that range.
	 */
	private JPanel buildSupplierPanel() {
		JPanel base = new JPanel(new FlowLayout());
		String[] descriptions = new String[] {"nie ustawiono","rekomendowany","obowiązkowy","wyprzedaż"};
		supplierStatusCombo = new JComboBox(descriptions);
		supplierStatusCombo.setSelectedIndex(product.getSupplierStatus());
		supplierStatusCombo.setEnabled(false);
		base.add(new JLabel("Status do zamówień:", SwingConstants.LEFT));
		base.add(supplierStatusCombo);
		
		return base;
	}
	
	/**
	 * Builds the whole form into the container of callback: buttons in the south, product fields
	 * and flags in the centre, and five tabs below them. keyBindings is created first because each
	 * bindKeys call adds to it. loadLabels runs before the price captions are made.
	 * setFieldsEnabled runs last because it reaches into nearly every component created here,
	 * including activeDescriptionArea, which buildDescriptionPanel sets.
	 */
	@Override public void addListener(PanelView callback) throws ProcessingException
	{
	  keyBindings = new ReceiptKeyBindings();
    loadLabels();

    viewHost = callback;
    viewHost.getContainer().setLayout(new BorderLayout());

    JPanel baseButtons = new JPanel(new FlowLayout(FlowLayout.CENTER));

    // The save button gets no bindKeys call, while cancel is bound to keyboardPriceMin.
    saveButton = owner.createButton( settings.getSubtitleStyle(), IconPosition.ICON_ON_LEFT);
    saveButton.setText( ProductMessages.getInstance().getString( "TVEProduct.Zapisz" ) );
    saveButton.addActionListener( new ActionDelegateG( this ) );
    baseButtons.add(saveButton);

    cancelButton = owner.createButton( settings.getTitleStyle(), IconPosition.ICON_ON_LEFT);
    cancelButton.bindKeys(keyboardPriceMin.getKeyCode(), keyBindings, keyboardPriceMin.getDescription());
    cancelButton.setText( ProductMessages.getInstance().getString( "TVEProduct.Anuluj" ) );
    cancelButton.addActionListener( new CloseActionListener8( this ) );
    baseButtons.add(cancelButton);

    viewHost.getContainer().add(baseButtons, BorderLayout.SOUTH);

    SpringLayout layout = new SpringLayout();
    JPanel base1 = new JPanel(layout);

    JLabel nameLabel = new JLabel(ProductMessages.getInstance().getString("TVEProduct.Nazwa") + ":", SwingConstants.LEFT);
    nameLabel.setFont( settings.getSecondaryFont() );
    nameField.setFont(settings.getMonoFont());
    nameField.setText(product.getName());

    JLabel shortNameLabel = new JLabel(ProductMessages.getInstance().getString("TVEProduct.Nazwa_skrocona") + ":", SwingConstants.LEFT);
    shortNameLabel.setFont( settings.getSecondaryFont() );
    shortNameField.setFont(settings.getMonoFont());
    shortNameField.setText(product.getShortName());
    
    JLabel pkwiuLabel = new JLabel( ProductMessages.getInstance().getString( "TVEProduct.PKWiU" ), SwingConstants.LEFT);
	pkwiuLabel.setFont( settings.getSecondaryFont() );
    pkwiuField.setFont( settings.getMonoFont() );
    pkwiuField.setText( product.getPkwiu() );

    DecimalFormatSymbols symbols = new DecimalFormatSymbols();
    symbols.setDecimalSeparator('.');
    NumberFormatter purchasePriceFormatter = new NumberFormatter(new DecimalFormat("0.00", symbols));
    purchasePriceFormatter.setAllowsInvalid(false);

    DecimalFormatSymbols symbols1 = new DecimalFormatSymbols();
    symbols1.setDecimalSeparator('.');
    NumberFormatter salePriceFormatter = new NumberFormatter(new DecimalFormat("0.00", symbols1));
    salePriceFormatter.setAllowsInvalid(false);

    DecimalFormatSymbols symbols2 = new DecimalFormatSymbols();
    symbols2.setDecimalSeparator('.');
    NumberFormatter addPriceFormatter = new NumberFormatter(new DecimalFormat("0.00", symbols2));
    addPriceFormatter.setAllowsInvalid(false);

    DecimalFormatSymbols symbols3 = new DecimalFormatSymbols();
    symbols3.setDecimalSeparator('.');
    NumberFormatter minSalePriceFormatter = new NumberFormatter(new DecimalFormat("0.00", symbols3));
    minSalePriceFormatter.setAllowsInvalid(false);

    // Each price field is filled from the product's value formatted with the pattern 0.00,
    // right-aligned and made editable. setFieldsEnabled may turn editing off again at the end of
    // addListener.
    JLabel priceLabel4i = new JLabel(priceLabel4 + ": ", SwingConstants.LEFT);
		priceLabel4i.setFont( settings.getSecondaryFont() );
		fourthPriceField.setFont(settings.getMonoFont());
		fourthPriceField.setText(product.getPrice4(true).toStringFormatted("0.00"));
		fourthPriceField.setHorizontalAlignment(SwingConstants.RIGHT);
		fourthPriceField.setEditable(true);
		fourthPriceField.setFocusable(true);

    JLabel priceLabel3i = new JLabel(priceLabel3 + ": ", SwingConstants.LEFT);
		priceLabel3i.setFont( settings.getSecondaryFont() );
		thirdPriceField.setFont(settings.getMonoFont());
		thirdPriceField.setText(product.getPrice3(true).toStringFormatted("0.00"));
		thirdPriceField.setHorizontalAlignment(SwingConstants.RIGHT);
		thirdPriceField.setEditable(true);
		thirdPriceField.setFocusable(true);

    JLabel priceLabel2i = new JLabel(priceLabel2 + ": ", SwingConstants.LEFT);
		priceLabel2i.setFont( settings.getSecondaryFont() );
		secondPriceField.setFont(settings.getMonoFont());
		secondPriceField.setText(product.getPrice2(true).toStringFormatted("0.00"));
		secondPriceField.setHorizontalAlignment(SwingConstants.RIGHT);
		secondPriceField.setEditable(true);
		secondPriceField.setFocusable(true);

    JLabel priceLabel1i = new JLabel(priceLabel1 + ": ", SwingConstants.LEFT);
		priceLabel1i.setFont( settings.getSecondaryFont() );
		firstPriceField.setFont(settings.getMonoFont());
		firstPriceField.setText(product.getPrice(true).toStringFormatted("0.00"));
		firstPriceField.setHorizontalAlignment(SwingConstants.RIGHT);
		firstPriceField.setVerifyInputWhenFocusTarget(true);
		firstPriceField.setEditable(true);
		firstPriceField.setFocusable(true);

    JLabel minSalePriceLabel = new JLabel(ProductMessages.getInstance().getString("TVEProduct.Cena_sprzedazy_min") + ": ", SwingConstants.LEFT);
		minSalePriceLabel.setFont( settings.getSecondaryFont() );
		minSalePriceField.setFont(settings.getMonoFont());
		minSalePriceField.setText(product.getMinSalePrice(true).toStringFormatted("0.00"));
		minSalePriceField.setHorizontalAlignment(SwingConstants.RIGHT);
		minSalePriceField.setVerifyInputWhenFocusTarget(true);
		minSalePriceField.setEditable(true);
		minSalePriceField.setFocusable(true);

    JLabel recordedPriceLabel = new JLabel(ProductMessages.getInstance().getString("TVEProduct.Cena_ewidencyjna") + ": ", SwingConstants.LEFT);
		recordedPriceLabel.setFont( settings.getSecondaryFont() );
		recordedPriceField.setFont(settings.getMonoFont());
		// The recorded price is read with false, the same flag save and logChanges use for it.
		recordedPriceField.setText(product.getRecordedPrice(false).toStringFormatted("0.00"));
        recordedPriceField.setHorizontalAlignment(SwingConstants.RIGHT);
		recordedPriceField.setVerifyInputWhenFocusTarget(true);
		recordedPriceField.setEditable(true);
		recordedPriceField.setFocusable(true);

    JLabel discountLabel = new JLabel( ProductMessages.getInstance().getString( "TVEProduct.Dodatkowy_rabat" ), SwingConstants.LEFT);
		discountLabel.setFont( settings.getSecondaryFont() );
    discountField.setFont( settings.getMonoFont());
		discountField.setText( product.getAdditionalDiscount().toStringFormatted("0.00"));
		discountField.setHorizontalAlignment(SwingConstants.RIGHT);
		discountField.setEditable(true);
		discountField.setFocusable(true);

		JLabel cnCodeFieldLabel = new JLabel( ProductMessages.getInstance().getString( "TVEProduct.Kod_CN" ), SwingConstants.LEFT);
		cnCodeFieldLabel.setFont( settings.getSecondaryFont() );
		cnCodeField.setFont( settings.getMonoFont());
		cnCodeField.setText( product.getCnCode() );
		cnCodeField.setHorizontalAlignment(SwingConstants.LEFT);
		cnCodeField.setEditable(true);
		cnCodeField.setFocusable(true);
		
		JPanel basePkwiu = new JPanel(new SpringLayout());		
		basePkwiu.add(cnCodeFieldLabel);
		basePkwiu.add(cnCodeField);
		
		basePkwiu.add(discountLabel);
		basePkwiu.add(discountField);
		
		// Two rows of label and field: the CN code, then the additional discount.
		SpringLayoutGrid.makeCompactGrid(basePkwiu, 2, 2,
		        1, 1, 10, 10);

    
    JLabel kitchenPrinterLabelNumber = new JLabel(ProductMessages.getInstance().getString("TVEProduct.Nr_drukarki_w_kuchni"), SwingConstants.LEFT);
		kitchenPrinterLabelNumber.setFont( settings.getSecondaryFont() );

		JPanel kitchenPrinterPanelNumber = new JPanel(new SpringLayout());
		// A fresh array of ten boxes, labelled 1 to 10, replaces the empty one made in the
		// constructor.
		kitchenPrinterBoxes = new JCheckBox[10];
		for(int i = 0; i < 10; i++) {
			kitchenPrinterBoxes[i] = new JCheckBox(Integer.toString(i + 1));
			kitchenPrinterBoxes[i].setFont(settings.getMonoFont());
			kitchenPrinterBoxes[i].setEnabled(true);
			kitchenPrinterBoxes[i].setFocusable(true);
			kitchenPrinterPanelNumber.add(kitchenPrinterBoxes[i]);
		}
		// Stored printer numbers outside 1 to 10 are skipped, since the box at index i - 1 stands
		// for printer i. A stored printer 3, for example, ticks the box at index 2.
		int printerNumbers[] = product.getKitchenPrinters();
		for(int i=0; i<printerNumbers.length; i++) {
			if(printerNumbers[i] > 0 && printerNumbers[i] <= 10) {
				kitchenPrinterBoxes[printerNumbers[i]-1].setSelected(true);
			}
		}
		// The ten boxes are laid out as 2 rows of 5.
		SpringLayoutGrid.makeCompactGrid(kitchenPrinterPanelNumber, 2, 5,
		        1, 1, 10, 10);

		exciseBox = new JCheckBox();
		JLabel exciseLabel = new JLabel( ProductMessages.getInstance().getString( "TVEProduct.Czy_akcyzowy" ), SwingConstants.LEFT);
		exciseLabel.setFont( settings.getSecondaryFont() );
		exciseBox.setEnabled(true);
		exciseBox.setFocusable(true);
		exciseBox.setSelected(product.isExcise());
		
		weighedBox = new JCheckBox();
		JLabel weighedLabel = new JLabel( ProductMessages.getInstance().getString( "TVEProduct.Czy_danie_na_wage" ), SwingConstants.LEFT);
		weighedLabel.setFont( settings.getSecondaryFont() );
		weighedBox.setEnabled(true);
		weighedBox.setFocusable(true);
		weighedBox.setSelected(product.isWeighed());
		
		splitPaymentBox = new JCheckBox();
		JLabel splitPaymentLabel = new JLabel("Czy podzielona płatność", SwingConstants.LEFT);
		splitPaymentLabel.setFont(settings.getSecondaryFont());
		// The split payment box only displays the product's flag: it is disabled here, and
		// setFieldsEnabled keeps it disabled.
		splitPaymentBox.setEnabled(false);
		splitPaymentBox.setFocusable(false);
		splitPaymentBox.setSelected(product.isSplitPayment());

    JLabel priceStatusLabel = new JLabel(ProductMessages.getInstance().getString("TVEProduct.Status_ceny"), SwingConstants.LEFT);
		priceStatusLabel.setFont( settings.getSecondaryFont() );
    // Each combo below follows one pattern. It copies the names from the product's source list,
    // selects the product's stored index, adds the listener, and falls back to the first entry
    // when the stored index left nothing selected. Because the listener is attached between the
    // two selections, only the fallback selection is made with a listener in place.
    int price_status_length = product.getPriceStatuses().getSource().count();
    String[] price_status_names = new String[price_status_length];
    for(int i = 0; i < price_status_length; i++)
      price_status_names[i] = product.getPriceStatuses().getSource().getValue(i);
    priceStatusCombo = new JComboBox(price_status_names);
    priceStatusCombo.setSelectedIndex(product.getPriceStatuses().getIndex());
    priceStatusCombo.setFont( settings.getMonoFont()  );
		priceStatusCombo.addActionListener(new TypeComboListener(this));
		if(priceStatusCombo.getSelectedIndex() == -1 && price_status_length > 0) {
			priceStatusCombo.setSelectedIndex(0);
		}

    JPanel base2 = new JPanel(new SpringLayout());

    JLabel statusLabel = new JLabel(ProductMessages.getInstance().getString("TVEProduct.Status_produktu"), SwingConstants.LEFT);
		statusLabel.setFont( settings.getSecondaryFont() );
    int status_length = product.getStatuses().getSource().count();
    String[] status_names = new String[status_length];
    for(int i = 0; i < status_length; i++)
      status_names[i] = product.getStatuses().getSource().getValue(i);
    statusCombo = new JComboBox(status_names);
    statusCombo.setSelectedIndex(product.getStatuses().getIndex());
    statusCombo.setFont( settings.getMonoFont() );
		statusCombo.addActionListener(new GroupComboListener2(this));
		if(statusCombo.getSelectedIndex() == -1 && status_length > 0) {
			statusCombo.setSelectedIndex(0);
		}
		// statusLabel and statusCombo are added to base2 here and added again to baseCategories
		// later. Swing moves a component to its new parent, so they end up only in baseCategories.
		base2.add(statusLabel);
		base2.add(statusCombo);

    JLabel vatLabel = new JLabel(ProductMessages.getInstance().getString("TVEProduct.Stawka_Vat"), SwingConstants.LEFT);
		vatLabel.setFont( settings.getSecondaryFont() );
    // Reading a VAT name can fail. The error is rethrown as ProcessingException, which ends
    // addListener before the rest of the form is built.
    int vat_length = product.getVatRates().getList().getCount();
    String[] vat_names = new String[vat_length];
		try {
			for(int i = 0; i < vat_length; i++)
	      vat_names[i] = product.getVatRates().getList().getText(i);
		}
		catch(VatRateException vatEx) {
			throw new ProcessingException(vatEx.getMessage(), vatEx);
		}
    vatCombo = new JComboBox(vat_names);
    vatCombo.setSelectedIndex(product.getVatRates().getSelectedIndex());
    vatCombo.setFont( settings.getMonoFont() );
		vatCombo.addActionListener(new StatusComboListener(this));
		if((vatCombo.getSelectedIndex() == -1) & (vat_length > 0)) {
			vatCombo.setSelectedIndex(0);
		}

    JLabel unitLabel = new JLabel(ProductMessages.getInstance().getString("TVEProduct.Jednostka"), SwingConstants.LEFT);
		unitLabel.setFont( settings.getSecondaryFont() );
    // A unit name that cannot be read ends addListener the same way.
    int unit_length = product.getUnits().getModel().getCount();
    String[] unit_names = new String[unit_length];
		try {
			for(int i = 0; i < unit_length; i++)
		    unit_names[i] = product.getUnits().getModel().getName(i);
		}
		catch(VatRateValidationException unitEx) {
			throw new ProcessingException(unitEx.getMessage(), unitEx);
		}
    unitCombo = new JComboBox(unit_names);
    unitCombo.setSelectedIndex(product.getUnits().getSelectedIndex());
    unitCombo.setFont( settings.getMonoFont() );
		unitCombo.addActionListener(new SortComboListener(this));
		if((unitCombo.getSelectedIndex() == -1) & (unit_length > 0)) {
			unitCombo.setSelectedIndex(0);
		}

		JLabel gtuGroupLabel = new JLabel("Grupa GTU", SwingConstants.LEFT);
		gtuGroupLabel.setFont(settings.getSecondaryFont());
		int gtuLength = product.getGtuGroups().getSource().count();
		String[] gtuNames = new String[gtuLength];
		for(int i = 0; i < gtuLength; i++) {
			gtuNames[i] = product.getGtuGroups().getSource().getValue(i);
		}
		gtuCombo = new JComboBox(gtuNames);
		gtuCombo.setSelectedIndex(product.getGtuGroups().getIndex());
		gtuCombo.setFont(settings.getMonoFont());
		gtuCombo.addActionListener(new LevelComboListener(this));
		if(gtuCombo.getSelectedIndex() == -1 && gtuLength > 0) {
			gtuCombo.setSelectedIndex(0);
		}

    JLabel assortmentLabel = new JLabel(ProductMessages.getInstance().getString("TVEProduct.Asortyment"), SwingConstants.LEFT);
		assortmentLabel.setFont( settings.getSecondaryFont() );
    // createPrinter() is called once for the count and once more for every line. A line that
    // cannot be read becomes an empty entry instead of stopping the build.
    int assortment_length = product.getAssortments().createPrinter().getLineCount();
    String[] assortment_names = new String[assortment_length];
    for(int i = 0; i < assortment_length; i++) {
			try {
	      assortment_names[i] = product.getAssortments().createPrinter().getLine(i);
			}
			catch(CodeGroupException ex) {
				assortment_names[i] = "";
			}
		}
    assortmentCombo = new JComboBox(assortment_names);
    // Only the first selected assortment index is shown, so getSelectedIndices() must return at
    // least one element or the [0] lookup throws.
    assortmentCombo.setSelectedIndex(product.getAssortments().getSelectedIndices()[0]);
    assortmentCombo.setFont( settings.getMonoFont() );
		assortmentCombo.addActionListener(new ProductComboListener(this));
		if((assortmentCombo.getSelectedIndex() == -1) & (assortment_length > 0)) {
			assortmentCombo.setSelectedIndex(0);
		}
		JLabel packagingLabel = new JLabel( ProductMessages.getInstance().getString( "TVEProduct.Opakowanie" ), SwingConstants.LEFT);
		packagingLabel.setFont( settings.getSecondaryFont() );
		packagingField.setEditable( false );
    packagingField.setFont( settings.getMonoFont()  );
		// When the product has no packaging, the field keeps the empty text it got from its
		// initializer.
		if(!product.getPackaging().isEmpty()) packagingField.setText( product.getPackaging().getReceipt().getName() );
		addPackagingButton = owner.createButton( settings.getTotalStyle(), IconPosition.ICON_ON_LEFT);
		addPackagingButton.bindKeys(keyboardPriceList.getKeyCode(), keyBindings, keyboardPriceList.getDescription());
		addPackagingButton.setText( ProductMessages.getInstance().getString( "TVEProduct.Dodaj" ) );
		addPackagingButton.setFocusable(true);
		addPackagingButton.addActionListener(new ResetActionListener7(this));

    removePackagingButton = owner.createButton( settings.getSummaryStyle(), IconPosition.ICON_ON_LEFT);
		removePackagingButton.bindKeys(keyboardPackaging.getKeyCode(), keyBindings, keyboardPackaging.getDescription());
		removePackagingButton.setText( ProductMessages.getInstance().getString( "TVEProduct.Usun" ) );
		removePackagingButton.setFocusable(true);
		removePackagingButton.addActionListener(new ActionDelegateL( this ));

    JPanel base3 = new JPanel(new SpringLayout());
    // The code table's model is built from the product's barcode list. The column setup below
    // needs at least three columns, and five when extendedCodes is set.
    codeTable = new JTable(
				ComponentFactory4.createTableModel(
							product.getCodeData().getBarcodeList(),
							owner.getLogger() ) );
    codeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    codeTable.setPreferredScrollableViewportSize(new Dimension(520, 100));
    codeTable.setFont(settings.getTertiaryFont()  );
    codeTable.getTableHeader().setFont( settings.getTertiaryFont()  );
    JScrollPane scrollPaneCodeTable = new JScrollPane(codeTable);
		codeTable.getColumnModel().getColumn(1).setCellRenderer(new QueueTableCellRenderer(SwingConstants.RIGHT));
		codeTable.getColumnModel().getColumn(0).setCellRenderer(new QueueTableCellRenderer(SwingConstants.LEFT, 0, ProductMessages.getInstance().getString("TVEProduct.nowy_kod")));
		codeTable.getTableHeader().setReorderingAllowed(false);
		codeTable.getColumnModel().getColumn(0).setPreferredWidth(150);
	        codeTable.getColumnModel().getColumn(1).setPreferredWidth(30);
		codeTable.getColumnModel().getColumn(2).setPreferredWidth(30);
		if (extendedCodes) {
			codeTable.getColumnModel().getColumn(3).setPreferredWidth(150);
			codeTable.getColumnModel().getColumn(4).setPreferredWidth(30);
			codeTable.getColumnModel().getColumn(4).setCellRenderer(new QueueTableCellRenderer(SwingConstants.RIGHT));
		}
    codeTable.setFont( settings.getTertiaryFont()  );
    // Column 1 is edited through a plain right-aligned text field wrapped in a DefaultCellEditor.
    JTextField numericEditor = new JTextField();
    numericEditor.setHorizontalAlignment(JTextField.RIGHT);
    DefaultCellEditor cmsEditor = new DefaultCellEditor(numericEditor);
    codeTable.getColumnModel().getColumn(1).setCellEditor(cmsEditor);    
    codeTable.addFocusListener(new TableFocusListener5(this));

    addCodeButton = owner.createButton( settings.getLabelStyle(), IconPosition.ICON_ON_LEFT );
    addCodeButton.bindKeys(keyboardPriceNet.getKeyCode(), keyBindings, keyboardPriceNet.getDescription());
    addCodeButton.setText( ProductMessages.getInstance().getString( "TVEProduct.Dodaj" ) );
    addCodeButton.addActionListener(new AddItemListener4(this));

    editCodeButton = owner.createButton( settings.getValueStyle(), IconPosition.ICON_ON_LEFT);
    editCodeButton.bindKeys(keyboardPriceGross.getKeyCode(), keyBindings, keyboardPriceGross.getDescription());
    editCodeButton.setText( ProductMessages.getInstance().getString( "TVEProduct.Edytuj" ) );
    editCodeButton.addActionListener(new EditItemListener2(this));

    removeCodeButton = owner.createButton( settings.getHintStyle(), IconPosition.ICON_ON_LEFT );
    removeCodeButton.bindKeys(keyboardPriceRebate.getKeyCode(), keyBindings, keyboardPriceRebate.getDescription());
    removeCodeButton.setText( ProductMessages.getInstance().getString( "TVEProduct.Usun" ) );
    removeCodeButton.addActionListener(new DeleteCodeListener(this));

		scrollPaneCodeTable.getViewport().setBackground(Color.WHITE);

    JPanel codePanel = new JPanel(new SpringLayout());
    codePanel.add(addCodeButton);
    codePanel.add(editCodeButton);
    codePanel.add(removeCodeButton);

    // Add, edit and remove are stacked in one column beside the table.
    SpringLayoutGrid.makeCompactGrid(codePanel, 3, 1,
			        1, 1,
			        1, 1);

    JPanel base3a = new JPanel(new SpringLayout());
    base3a.add(scrollPaneCodeTable);
    base3a.add(codePanel);

    SpringLayoutGrid.makeCompactGrid(base3a, 1, 2,
			        10, 10,
			        10, 10);

    base3.add(base3a);
    SpringLayoutGrid.makeCompactGrid(base3, 1, 1,
			        10, 10,
			        10, 10);

    addAttributeButton = owner.createButton( settings.getLabelStyle(), IconPosition.ICON_ON_LEFT);
    addAttributeButton.bindKeys(keyboardCodeAdd.getKeyCode(), keyBindings, keyboardCodeAdd.getDescription());
    addAttributeButton.setText( ProductMessages.getInstance().getString( "TVEProduct.Dodaj" ) );
    addAttributeButton.addActionListener(new ActionDelegateM( this ));

    removeAttributeButton = owner.createButton( settings.getHintStyle(), IconPosition.ICON_ON_LEFT);
    removeAttributeButton.bindKeys(keyboardCodeRemove.getKeyCode(), keyBindings, keyboardCodeRemove.getDescription());
    removeAttributeButton.setText( ProductMessages.getInstance().getString( "TVEProduct.Usun" ) );
    removeAttributeButton.addActionListener(new RowSelectActionListener( this));

    JPanel attributeButtonPanel = new JPanel(new SpringLayout());
    attributeButtonPanel.add(addAttributeButton);
    attributeButtonPanel.add(removeAttributeButton);
		
    SpringLayoutGrid.makeCompactGrid(attributeButtonPanel, 2, 1,
			        1, 1,
			        1, 1);

    JPanel attributePanel = new JPanel(new SpringLayout());
    attributeTable = new JTable(new ProductTableModel11(this));
    attributeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    attributeTable.setPreferredScrollableViewportSize(new Dimension(200, 100));
    attributeTable.setFont(settings.getTertiaryFont()  );
    attributeTable.getTableHeader().setFont( settings.getTertiaryFont()  );
    JScrollPane scrollPaneAttributeTable = new JScrollPane(attributeTable);
    attributeTable.getTableHeader().setReorderingAllowed(false);
	        attributeTable.getColumnModel().getColumn(1).setCellRenderer(new QueueTableCellRenderer(SwingConstants.LEFT, 1, ProductMessages.getInstance().getString("TVEProduct.nowa_wartosc")));
    attributeTable.setRowHeight(20);

    // A category title that cannot be read becomes an empty entry, so the array stays aligned with
    // the store's indices.
    BarcodeFormatStore2 categories = product.getAttributes().getListProvider().getStore();
    int categories_length = categories.count();
    String[] category_names = new String[categories_length];
    for(int i = 0; i < categories_length; i++) {
			try {
	      category_names[i] = categories.getTitle(i);
			}
			catch(BarcodeUiException ks) {
				category_names[i] = "";
			}
		}
    JLabel categoryComboLabel= new JLabel(ProductMessages.getInstance().getString("TVEProduct.Kategorie") + ":", SwingConstants.LEFT);
		categoryComboLabel.setFont( settings.getSecondaryFont() );
    categoryCombo = new JComboBox(category_names);
    categoryCombo.setFont(settings.getQuaternaryFont());
    categoryCombo.addActionListener(new ComboActionListener(this));
    categoryCombo.setSelectedItem(product.getAttributes().getListProvider().getCount());

    subcategoryCombo = new JComboBox();
    subcategoryCombo.setFont(settings.getQuaternaryFont());
    // The subcategory combo also serves as the cell editor for column 1 of the attribute table.
    // loadSubcategories fills it before ValueComboListener is attached, so that first fill does
    // not reach the listener.
    attributeTable.getColumnModel().getColumn(1).setCellEditor(new ComboCellEditor(this, subcategoryCombo));
    loadSubcategories(attributeTable.getSelectedRow());
    subcategoryCombo.addActionListener(new ValueComboListener(this));

		scrollPaneAttributeTable.getViewport().setBackground(Color.WHITE);
    JPanel categoryPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		categoryPanel.add(categoryComboLabel);
		categoryPanel.add(categoryCombo);

    attributePanel.add(scrollPaneAttributeTable);
    attributePanel.add(attributeButtonPanel);

    SpringLayoutGrid.makeCompactGrid(attributePanel, 1, 2,
			        10, 10,
			        10, 10);

    // Tabs are added in a fixed order so the mnemonics line up: keys 1 to 5 select codes,
    // categories, description, gastro attributes and the panel from buildSupplierPanel.
    tabbedPane = new JTabbedPane();
    tabbedPane.setFont( settings.getSecondaryFont() );
    tabbedPane.addTab( ProductMessages.getInstance().getString( "TVEProduct.Kody" ), base3);
    tabbedPane.setMnemonicAt(0, KeyEvent.VK_1);
    tabbedPane.addTab( ProductMessages.getInstance().getString( "TVEProduct.Kategorie" ), attributePanel);
    tabbedPane.setMnemonicAt(1, KeyEvent.VK_2);
    tabbedPane.addTab( ProductMessages.getInstance().getString( "TVEProduct.Opis" ), buildDescriptionPanel());
    tabbedPane.setMnemonicAt(2, KeyEvent.VK_3);
    tabbedPane.addTab( ProductMessages.getInstance().getString( "TVEProduct.Atrybuty_Gastronomiczne" ), buildGastroPanel());
    tabbedPane.setMnemonicAt(3, KeyEvent.VK_4);
    tabbedPane.addTab("Dostawcy", buildSupplierPanel());
    tabbedPane.setMnemonicAt(4, KeyEvent.VK_5);


    JPanel packagingPanel = new JPanel(new SpringLayout());
    packagingPanel.add(packagingField);
    packagingPanel.add(addPackagingButton);
    packagingPanel.add(removePackagingButton);

    SpringLayoutGrid.makeCompactGrid(packagingPanel, 1, 3,
			        1, 1, 1, 1);

	// Rows are label and control pairs, so the row count is half the component count: 14
	// components give 7 rows without the recorded price, and 16 give 8 rows with it.
	JPanel basePrice = new JPanel(new SpringLayout());
	basePrice.add(nameLabel);
	basePrice.add(nameField);
	basePrice.add(priceLabel1i);
	basePrice.add(firstPriceField);
	basePrice.add(priceLabel2i);
	basePrice.add(secondPriceField);
	basePrice.add(priceLabel3i);
	basePrice.add(thirdPriceField);
	basePrice.add(priceLabel4i);
	basePrice.add(fourthPriceField);
	basePrice.add(minSalePriceLabel);
	basePrice.add(minSalePriceField);
		
	if(showRecordedPrice) {		
		basePrice.add(recordedPriceLabel);
		basePrice.add(recordedPriceField);
	}
	
	basePrice.add(pkwiuLabel);
	basePrice.add(pkwiuField);
	
	SpringLayoutGrid.makeCompactGrid(basePrice, basePrice.getComponentCount()/2, 2,
			        1, 1, 10, 5);

	// Seven label and control pairs, plus an article row when the product has an article, giving 7
	// or 8 rows.
	JPanel baseCategories = new JPanel(new SpringLayout());
	baseCategories.add(shortNameLabel);
	baseCategories.add(shortNameField);


	baseCategories.add(statusLabel);
	baseCategories.add(statusCombo);
	
	baseCategories.add(assortmentLabel);
	baseCategories.add(assortmentCombo);

	baseCategories.add(vatLabel);
	baseCategories.add(vatCombo);

	baseCategories.add(unitLabel);
	baseCategories.add(unitCombo);

	baseCategories.add(priceStatusLabel);
	baseCategories.add(priceStatusCombo);

	baseCategories.add(gtuGroupLabel);
	baseCategories.add(gtuCombo);

	// The article row appears only when the product has an article. setFieldsEnabled makes it
	// read-only in every case.
	if(product.getArticle() != null) {
		JLabel articleLabel = new JLabel("Artykuł");
		articleLabel.setFont(settings.getSecondaryFont());
		articleField.setFont(settings.getMonoFont());
		articleField.setText(product.getArticle().getText());
		baseCategories.add(articleLabel);
		baseCategories.add(articleField);
	}
	
	SpringLayoutGrid.makeCompactGrid(baseCategories, baseCategories.getComponentCount()/2, 2,
			        1, 1, 10, 5);

	JPanel basePriceCategories = new JPanel(new GridLayout(1, 2));
	basePriceCategories.add(basePrice);
	basePriceCategories.add(baseCategories);
				 		 
	// base3 is reused. The code panel it held is already in the first tab, which keeps that
	// reference, and the variable now names the kitchen printer row.
	base3 = new JPanel(new SpringLayout());
	base3.add(kitchenPrinterLabelNumber);
	base3.add(kitchenPrinterPanelNumber);
	base3.add(basePkwiu);

	SpringLayoutGrid.makeCompactGrid(base3, 1, base3.getComponentCount(),
			        1, 1, 
			        10, 10);

    base2.add(basePriceCategories);
    
    JPanel baseTax2 = new JPanel(new SpringLayout());
    baseTax2.add(packagingLabel);
    baseTax2.add(packagingPanel);
    
    SpringLayoutGrid.makeCompactGrid(baseTax2, 1, baseTax2.getComponentCount(),
	        1, 1, 
	        10, 10);
    
    base2.add(baseTax2);
    
    base2.add(base3);

    JPanel baseFlags = new JPanel(new SpringLayout());
    baseFlags.add(exciseLabel);
    baseFlags.add(exciseBox);
    baseFlags.add(weighedLabel);
    baseFlags.add(weighedBox);
    baseFlags.add(splitPaymentLabel);
    baseFlags.add(splitPaymentBox);
    
	SpringLayoutGrid.makeCompactGrid(baseFlags, 1 , baseFlags.getComponentCount(), 1, 1, 10, 10);
	base2.add(baseFlags);	

	// base2 ends with four rows in a single column: prices and categories, packaging, kitchen
	// printers with CN code and discount, then the flags.
	SpringLayoutGrid.makeCompactGrid(base2, base2.getComponentCount(), 1,
		        10, 10, 1, 1);

    JPanel productPanel = new JPanel(new BorderLayout());
    productPanel.add(base2, BorderLayout.CENTER);  
    // The external id panel, and with it externalIdField, exists only for products that have an
    // external id.
    if(product.hasExternalId()) {
    	productPanel.add(buildExternalIdPanel(product.getExternalId()), BorderLayout.SOUTH);
    }
    JPanel mainPanel = new JPanel(new BorderLayout());
    mainPanel.add(productPanel, BorderLayout.CENTER); 
    mainPanel.add(tabbedPane, BorderLayout.SOUTH);

    viewHost.getContainer().add(mainPanel, BorderLayout.CENTER);

    viewHost.setTitle(ProductMessages.getInstance().getString("TVEProduct.Produkt") + product.getName());
    
    // Applied last, once every control it touches exists.
    setFieldsEnabled(editable);
	}

	/**
	 * This panel provides no content component; every call throws.
	 */
	@Override public java.awt.Component getContentComponent() throws ProcessingException
	{
	  throw new ProcessingException("");
	}

	/**
	 * Adds two more bindings to keyBindings and pushes the whole set onto the owner's keyboard
	 * stack. Before addListener has created keyBindings, it does nothing. close pops one set, so
	 * each push here is matched by one close.
	 */
	@Override public void refresh()
	{
	  if(keyBindings != null)
	  {
      keyBindings.addBindings( keyboardAttributes.getKeyCode(), new FocusNavigationKeyHandler2( this ) );
      keyBindings.addBindings( keyboardPriceSell.getKeyCode(), new KeyDoClickHandler(this) );

		  this.owner.getKeyboard().pushBindings(keyBindings);
	  }
	}

	/**
	 * Pops the top binding set from the owner's keyboard, undoing one push made by refresh.
	 */
	@Override
	public void close() {
		this.owner.getKeyboard().popBindings();
	}

	@Override public void setResizable2(boolean resizable)
	{
	}
	
	@Override
	public boolean isEnabled2() {
		return false;
	}
	
	@Override
	public Component getComponent2() {
		return null;
	}

	/**
	 * Set from the constructor argument and applied by setFieldsEnabled at the end of addListener.
	 */
	private boolean editable = true;

	/**
	 * Switches the form between editing and viewing. The name fields and the four price fields use
	 * setEditable, so their text stays selectable, while most other controls use setEnabled. It
	 * has to run after addListener. The null checks cover buttons, combos and fields built there,
	 * but the kitchen printer slots, activeDescriptionArea and the description areas are used
	 * without checks, and the slots stay null until addListener fills them.
	 */
	private void setFieldsEnabled(boolean enabled) {
		if (saveButton !=null){
			saveButton.setEnabled(enabled);
		}

		if (nameField !=null){
			nameField.setEditable(enabled);
		}

		if (shortNameField !=null){
			shortNameField.setEditable(enabled);
		}

		if (firstPriceField !=null){
			firstPriceField.setEditable(enabled);
		}

		if (secondPriceField !=null){
			secondPriceField.setEditable(enabled); 
		}

		if (thirdPriceField !=null){
			thirdPriceField.setEditable(enabled); 
		}

		if (fourthPriceField !=null){
			fourthPriceField.setEditable(enabled); 
		}

		if (recordedPriceField !=null){
			recordedPriceField.setEnabled(enabled); 
		}

		if (minSalePriceField !=null){
			minSalePriceField.setEnabled(enabled); 
		}

		if (vatCombo !=null){
			vatCombo.setEnabled(enabled); 
		}

		if (statusCombo !=null){
			statusCombo.setEnabled(enabled); 
		}

		if (assortmentCombo !=null){
			assortmentCombo.setEnabled(enabled); 
		}

		if (unitCombo !=null){
			unitCombo.setEnabled(enabled); 
		}

		if (gtuCombo !=null){
			// The GTU group can be changed only when editing is allowed and the product's id is
			// null; in every other case the combo is disabled.
			if (enabled && product.getId().isNull()) {
				gtuCombo.setEnabled(true); 
			}
			else {
				gtuCombo.setEnabled(false);
			}
		}

		if (exciseBox !=null){
			exciseBox.setEnabled(enabled); 
		}

		if (weighedBox !=null){
			weighedBox.setEnabled(enabled); 
		}

		// Disabled whatever enabled is.
		if (splitPaymentBox !=null){
			splitPaymentBox.setEnabled(false); 
		}

		if (subcategoryCombo !=null){
			subcategoryCombo.setEnabled(enabled); 
		}

		if (categoryCombo !=null){
			categoryCombo.setEnabled(enabled); 
		}


		if (priceStatusCombo !=null){
			priceStatusCombo.setEnabled(enabled);  
		}


		if (pkwiuField !=null){
			pkwiuField.setEnabled(enabled);
		}

		if (addPackagingButton !=null){
			addPackagingButton.setEnabled(enabled);
		}
		if (removePackagingButton !=null){
			removePackagingButton.setEnabled(enabled);
		}

		if (kitchenPrinterBoxes != null){
			for (int i=0; i< kitchenPrinterBoxes.length; i++)
				kitchenPrinterBoxes[i].setEnabled(enabled);
		}

		if (discountField !=null){
			discountField.setEnabled(enabled);
		}

		if (addCodeButton !=null){
			addCodeButton.setEnabled(enabled);      
		}

		if (editCodeButton !=null){
			editCodeButton.setEnabled(enabled);
		}

		if (removeCodeButton !=null){
			removeCodeButton.setEnabled(enabled);
		}

		if (addAttributeButton !=null){
			addAttributeButton.setEnabled(enabled);
		}

		if (removeAttributeButton !=null){
			removeAttributeButton.setEnabled(enabled);
		}

		descriptionArea1.setEditable(enabled);
		descriptionArea2.setEditable(enabled);
		descriptionArea3.setEditable(enabled);
		descriptionArea4.setEditable(enabled);
		descriptionArea5.setEditable(enabled);
		gastronomicArea.setEditable(enabled);

		activeDescriptionArea.setEditable(enabled);

		// Always read-only, even when the rest of the form is editable.
		articleField.setEditable(false);
	}

}
