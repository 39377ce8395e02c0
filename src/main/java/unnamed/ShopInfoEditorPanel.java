/*
 * Edits a shop's or company's details, held in a CompanyEditor, inside a host PanelView. The
 * constructor marks the editor as shop or company, builds text fields from its current values with
 * document listeners and turns a lone stored bank account into the first list entry. addListener
 * lays everything out as a two-column label/value grid above save and cancel buttons, builds the
 * region fields and the account table, then applies the editable flag. refresh pushes the key
 * bindings and close pops them; saving or cancelling closes the host and drops the editor.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

public class ShopInfoEditorPanel
implements WindowHandle
{
	/**
	 * Set by addListener; a save or cancel sets this and shopInfo back to null.
	 */
	PanelView host = null;
	CompanyEditor shopInfo = null;
	private KeyboardButton saveButton = null;
	private KeyboardButton cancelButton = null;
	Key2 saveKey = null;
	Key2 cancelKey = null;
	private Key2 confirmKey = null;
	private Key2 dismissKey = null;
	JTextField streetField = null;
	private JTextField postalCodeField = null;
	private JTextField cityField = null;
	/**
	 * Stays null unless showShopNumber and isShop are both true, since addListener creates it only
	 * then; saveShopInfo and setFieldsEditable check for null.
	 */
	private JTextField shopNumberField = null;
	private JTextField phoneField = null;
	private JTextField nipField = null;
	/**
	 * initFields fills these two from the editor's bank name and its single bank account number.
	 */
	private JTextField addressLine1Field = null;
	private JTextField addressLine2Field = null;
	private JTextField houseNumberField = null;
	private JTextField apartmentNumberField = null;
	private JTextField postOfficeField = null;
	/**
	 * countyField, communeField and voivodeshipCombo are created by createRegionPanel during
	 * addListener, not by initFields, so they are null before that call.
	 */
	private JTextField countyField = null;
	private JTextField communeField = null;
	private JComboBox voivodeshipCombo = null;
	private JTextField bdoNumberField = null;
	private JTextArea nameArea;
	JTable accountsTable = null;
	
	private boolean showShopNumber;
	boolean isShop;
	/**
	 * Taken from the main window's read-only flag at construction; decides whether the save and
	 * account buttons are shown and whether the fields accept input.
	 */
	private boolean editable = false;
	private ReceiptKeyBindings bindings;
	final PosWindow uiFactory;
	protected KeyboardButton addAccountButton = null;
	protected KeyboardButton editAccountButton = null;
	protected KeyboardButton deleteAccountButton = null;
	private JPanel bankAccountsPanel;
	protected final FocusListener focusListener = new NoopFocusListener( this );
	
	/**
	 * Needs a non-null shopInfo, which is used at once; the four keys are only read later, in
	 * addListener and refresh.
	 */
	public ShopInfoEditorPanel(PosWindow uiFactory, CompanyEditor shopInfo, Key2 saveKey, Key2 cancelKey,
			Key2 confirmKey, Key2 dismissKey, boolean showShopNumber, boolean isShop) {
	
		this.shopInfo = shopInfo;
		this.saveKey = saveKey;
		this.cancelKey = cancelKey;
		this.confirmKey = confirmKey;
		this.dismissKey = dismissKey;
		this.uiFactory = uiFactory;
		this.showShopNumber = showShopNumber;
		this.isShop = isShop;
		// The shop flag goes to the editor before initFields reads any value from it.
		this.shopInfo.setShop(isShop);
		initFields();
		editable = !ApplicationContext.getMainWindow().isReadOnly();
	}

	/**
	 * The argument is ignored: pending edits are cancelled in the editor first, then the host is
	 * closed, both references are dropped and the key bindings are popped.
	 */
	@Override
	public void setModal(boolean modalResult) throws ProcessingException {
		shopInfo.cancelEdit();
		if (host != null)
			host.close();
		shopInfo = null;
		host = null;
		close();
	}

	/**
	 * Validates and stores the edited data, then closes like setModal but without cancelling
	 * edits. A failure shows an error and returns early, leaving the window open and the editor
	 * attached.
	 */
	final void saveShopInfo() {
		// The check reads the name held by the editor rather than the text area; a name of only
		// spaces counts as empty.
		if (shopInfo.getName().trim().length() == 0) {
			uiFactory.showError(NonFoodMessages.getInstance()
					.getString("TVEShopInfoEditor.Blad"), NonFoodMessages
					.getInstance().getString(
							"TVEShopInfoEditor.Wprowadz_nazwe_sklepu"));
			return;
		}
		try {
			// The shop number is parsed only when its field exists; text that is not an integer,
			// such as "12a" or an empty field, throws before setNumber, so the stored number keeps
			// its old value.
			if (shopNumberField != null)
				try {
					shopInfo.setNumber(new Integer(shopNumberField.getText())
							.intValue());
				} catch (Throwable th) {
				}
			// The combo was filled in selector order, so its selected index maps straight back.
			shopInfo.getVoivodeshipChoices().setIndex(
					voivodeshipCombo.getSelectedIndex());
			shopInfo.save();
		} catch (RecordException2 e) {
			uiFactory.showError(NonFoodMessages.getInstance().getString(
					"TVEShopInfoEditor.Blad"), e.getMessage());
			return;
		}

		// Reached only after a successful save; close pops the bindings that refresh pushed.
		if (host != null)
			host.close();
		shopInfo = null;
		host = null;
		close();
	}

	/**
	 * One row holding the street field, then labelled house and apartment number fields; all three
	 * must already exist from initFields.
	 */
	private JPanel createAddressPanel() {
		JPanel result = new JPanel(new SpringLayout());
		JLabel lbl = new JLabel(NonFoodMessages.getInstance().getString(
				"TVEShopInfoEditor.NrDomu"), JLabel.RIGHT);
		lbl.setFont(ApplicationContext.getBaseFont());
		JLabel lbl2 = new JLabel(NonFoodMessages.getInstance().getString(
				"TVEShopInfoEditor.NrLokalu"), JLabel.RIGHT);
		lbl2.setFont(ApplicationContext.getBaseFont());
		result.add(streetField);
		result.add(lbl);
		result.add(houseNumberField);
		result.add(lbl2);
		result.add(apartmentNumberField);
		SpringLayoutGrid.makeCompactGrid(result, 1, result.getComponentCount(),
				0, 0, 1, 0);
		return result;
	}

	/**
	 * Builds the voivodeship combo and the county and commune fields from the editor's current
	 * values; a RecordException2 raised while reading them propagates to addListener, which wraps
	 * it.
	 */
	private JPanel createRegionPanel() throws RecordException2 {
		JPanel result = new JPanel(new SpringLayout());
		voivodeshipCombo = new JComboBox();
		IndexedSelector selector = shopInfo.getVoivodeshipChoices();
		// Items are added in source order, so combo index i is selector index i.
		for (int i = 0; i < selector.getSource().count(); i++)
			voivodeshipCombo.addItem(selector.getSource().getValue(i));
		voivodeshipCombo.setSelectedIndex(selector.getIndex());
		
		JLabel label01 = new JLabel(NonFoodMessages.getInstance().getString(
				"TVEShopInfoEditor.Powiat"), JLabel.RIGHT);
		label01.setFont(ApplicationContext.getBaseFont());
		countyField = new JTextField(10);
		countyField.setFont(ApplicationContext.getHeaderFont());
		countyField.setText(shopInfo.getCounty());
		countyField.getDocument().addDocumentListener(new CountyDocumentListener( this ));
		JLabel label02 = new JLabel(NonFoodMessages.getInstance().getString(
				"TVEShopInfoEditor.Gmina"), JLabel.RIGHT);
		label02.setFont(ApplicationContext.getBaseFont());
		communeField = new JTextField(10);
		communeField.setFont(ApplicationContext.getHeaderFont());
		communeField.setText(shopInfo.getCommune());
		communeField.getDocument().addDocumentListener(new CommuneDocumentListener( this ));
		
		result.add(voivodeshipCombo);
		result.add(label01);
		result.add(countyField);
		result.add(label02);
		result.add(communeField);
		SpringLayoutGrid.makeCompactGrid(result, 1, result.getComponentCount(),
				0, 0, 1, 0);
		return result;
	}

	/**
	 * One row: postal code, then labelled post office and city fields.
	 */
	private JPanel createPostPanel() {
		JPanel result = new JPanel(new SpringLayout());
		result.add(postalCodeField);
		JLabel lbl = new JLabel(NonFoodMessages.getInstance().getString(
				"TVEShopInfoEditor.Poczta"), JLabel.RIGHT);
		lbl.setFont(ApplicationContext.getBaseFont());
		result.add(lbl);
		result.add(postOfficeField);
		JLabel lbl2 = new JLabel(NonFoodMessages.getInstance().getString(
				"TVEShopInfoEditor.Miasto"), JLabel.RIGHT);
		lbl2.setFont(ApplicationContext.getBaseFont());
		result.add(lbl2);
		result.add(cityField);
		SpringLayoutGrid.makeCompactGrid(result, 1, result.getComponentCount(),
				0, 0, 1, 0);
		return result;
	}

	/**
	 * Builds the whole window into the host container and sets its title; the bindings object is
	 * recreated here and the buttons register their keys in it before refresh pushes it.
	 */
	@Override
	public void addListener(PanelView h) throws ProcessingException {
		bindings = new ReceiptKeyBindings();
		host = h;
		host.getContainer().setLayout(new BorderLayout());
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		// The save button and its key are set up in every case, but the button is placed only when
		// editable.
		saveButton = uiFactory.createButton(IconRegistry.SAVE, IconPosition.ICON_ON_LEFT);
		saveButton.bindKeys(saveKey.getKeyCode(), bindings, saveKey.getLabel());
		saveButton.setText(NonFoodMessages.getInstance().getString(
				"TVEShopInfoEditor.Zapisz"));
		saveButton.addActionListener(new RefreshActionListener6( this ));
		if (editable)
			buttonPanel.add(saveButton);
		cancelButton = uiFactory.createButton(IconRegistry.EXIT, IconPosition.ICON_ON_LEFT);
		cancelButton.bindKeys(cancelKey.getKeyCode(), bindings, cancelKey.getLabel());
		cancelButton.setText(NonFoodMessages.getInstance().getString(
				"TVEShopInfoEditor.Anuluj"));
		cancelButton.addActionListener(new CloseActionListener5( this ));
		buttonPanel.add(cancelButton);
		host.getContainer().add(buttonPanel, BorderLayout.SOUTH);

		// Components are added in label/value pairs so the grid below can split them into two
		// columns.
		JPanel mainPanel = new JPanel(new SpringLayout());
		JLabel lbl1 = new JLabel(NonFoodMessages.getInstance().getString(
				"TVEShopInfoEditor.Nazwa"), JLabel.RIGHT);
		lbl1.setFont(ApplicationContext.getBaseFont());
		mainPanel.add(lbl1);
		JScrollPane nameScroll = new JScrollPane(nameArea);
		nameScroll
				.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		mainPanel.add(nameScroll);
		JLabel lbl2 = new JLabel(NonFoodMessages.getInstance().getString(
				"TVEShopInfoEditor.Ulica"), JLabel.RIGHT);
		lbl2.setFont(ApplicationContext.getBaseFont());
		mainPanel.add(lbl2);
		mainPanel.add(createAddressPanel());
		JLabel lbl3 = new JLabel(NonFoodMessages.getInstance().getString(
				"TVEShopInfoEditor.Kod_pocztowy"), JLabel.RIGHT);
		lbl3.setFont(ApplicationContext.getBaseFont());
		mainPanel.add(lbl3);
		mainPanel.add(createPostPanel());
		// Any failure while building the region row, checked or not, is rethrown as a
		// ProcessingException with the same message and cause.
		try {
			JLabel lbl4 = new JLabel(NonFoodMessages.getInstance().getString(
					"TVEShopInfoEditor.Wojewodztwo"), JLabel.RIGHT);
			lbl4.setFont(ApplicationContext.getBaseFont());
			mainPanel.add(lbl4);
			mainPanel.add(createRegionPanel());
		} catch (Throwable th) {
			throw new ProcessingException(th.getMessage(), th);
		}
		JLabel lbl5 = new JLabel(NonFoodMessages.getInstance().getString(
				"TVEShopInfoEditor.Nr_telefonu"), JLabel.RIGHT);
		lbl5.setFont(ApplicationContext.getBaseFont());
		mainPanel.add(lbl5);
		mainPanel.add(phoneField);
		JLabel lbl6 = new JLabel(NonFoodMessages.getInstance().getString(
				"TVEShopInfoEditor.NIP"), JLabel.RIGHT);
		lbl6.setFont(ApplicationContext.getBaseFont());
		mainPanel.add(lbl6);
		mainPanel.add(nipField);
		JLabel lbl7 = new JLabel("Numer BDO:", JLabel.RIGHT);
		lbl7.setFont(ApplicationContext.getBaseFont());
		mainPanel.add(lbl7);
		mainPanel.add(bdoNumberField);
		// The shop number row appears only for shops with showShopNumber set, and this is the only
		// place shopNumberField is created.
		if (showShopNumber && isShop) {
			JLabel lbl8 = new JLabel(NonFoodMessages.getInstance().getString(
					"TVEShopInfoEditor.Nr_Sklepu"), JLabel.RIGHT);
			lbl8.setFont(ApplicationContext.getBaseFont());
			mainPanel.add(lbl8);
			shopNumberField = new JTextField(10);
			shopNumberField.setFont(ApplicationContext.getHeaderFont());
			shopNumberField.setText(new Integer(shopInfo.getNumber()).toString());
			mainPanel.add(shopNumberField);
		}
		JLabel lbl9 = new JLabel(NonFoodMessages.getInstance().getString(
				"TVEShopInfoEditor.Konta_bankowe"), JLabel.RIGHT);
		lbl9.setFont(ApplicationContext.getBaseFont());
		// When editable, the account buttons take the label cell of the last row; otherwise the
		// plain label does.
		if (editable)
			mainPanel.add(createAccountButtonPanel());
		else
			mainPanel.add(lbl9);
		mainPanel.add(createAccountsPanel());

		// Rows are the component count halved: 16 components give 8 rows, or 18 give 9 with the
		// shop number row; an odd count would leave the last component out.
		SpringLayoutGrid.makeCompactGrid(mainPanel,
				mainPanel.getComponentCount() / 2, 2, 10, 10, 10, 10);
		host.getContainer().add(mainPanel, BorderLayout.CENTER);
		if (isShop)
			host.setTitle(NonFoodMessages.getInstance().getString(
					"TVEShopInfoEditor.Dane_sklepu"));
		else
			host.setTitle(NonFoodMessages.getInstance().getString(
					"TVEShopInfoEditor.Dane_firmy"));
		// Must come after the region panel is built, since it sets countyField, communeField and
		// voivodeshipCombo.
		setFieldsEditable();
	}

	/**
	 * Three buttons of width 140 with the ADD, EDIT and DELETE icons, stacked in a 3 by 1 grid;
	 * each click goes to its own listener holding this panel.
	 */
	private JPanel createAccountButtonPanel() {
		addAccountButton = uiFactory.createButtonForSize(IconRegistry.ADD,
				IconPosition.ICON_ON_LEFT, 140);
		addAccountButton.addActionListener(new AddAccountListener( this ));
		editAccountButton = uiFactory.createButtonForSize(IconRegistry.EDIT,
				IconPosition.ICON_ON_LEFT, 140);
		editAccountButton.addActionListener(new EditAccountListener( this ));
		deleteAccountButton = uiFactory.createButtonForSize(IconRegistry.DELETE,
				IconPosition.ICON_ON_LEFT, 140);
		deleteAccountButton.addActionListener(new DeleteAccountListener( this ));
		bankAccountsPanel = new JPanel(new SpringLayout());
		bankAccountsPanel.add(addAccountButton);
		bankAccountsPanel.add(editAccountButton);
		bankAccountsPanel.add(deleteAccountButton);
		bankAccountsPanel.setAlignmentX(JComponent.RIGHT_ALIGNMENT);
		// Empty border: 10 above and below, 50 on the left, none on the right.
		bankAccountsPanel.setBorder(BorderFactory.createEmptyBorder(10, 50, 10,
				0));
		SpringLayoutGrid.makeCompactGrid(bankAccountsPanel, 3, 1, 1, 1, 1, 1);
		return bankAccountsPanel;
	}

	/**
	 * Table over the editor's bank accounts; the code assumes the model has at least four columns,
	 * since it configures indices 0 to 3.
	 */
	private JScrollPane createAccountsPanel() {
		accountsTable = new JTable(new BankAccountTableModel(shopInfo));
		accountsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		accountsTable.setPreferredScrollableViewportSize(new Dimension(500, 75));
		accountsTable.setFont(ApplicationContext.getHeaderFont());
		accountsTable.getTableHeader().setFont(
				ApplicationContext.getHeaderFont());
		// Only the first column gets the custom renderer; the others keep the table's default.
		accountsTable.getColumnModel().getColumn(0)
				.setCellRenderer(
						new QueueTableCellRenderer(javax.swing.SwingConstants.LEFT));
		accountsTable.getTableHeader().setReorderingAllowed(false);
		// Preferred widths 150 + 80 + 100 + 50 = 380, inside a viewport asking for 500 by 75.
		accountsTable.getColumnModel().getColumn(0).setPreferredWidth(150);
		accountsTable.getColumnModel().getColumn(1).setPreferredWidth(80);
		accountsTable.getColumnModel().getColumn(2).setPreferredWidth(100);
		accountsTable.getColumnModel().getColumn(3).setPreferredWidth(50);

		// Each column gets a separate text-field editor, all reporting focus to the shared
		// focusListener.
		DefaultCellEditor editor = new DefaultCellEditor(new JTextField());
		accountsTable.getColumnModel().getColumn(0).setCellEditor(editor);
		(editor.getComponent()).addFocusListener(focusListener);
		editor = new DefaultCellEditor(new JTextField());
		accountsTable.getColumnModel().getColumn(1).setCellEditor(editor);
		(editor.getComponent()).addFocusListener(focusListener);
		editor = new DefaultCellEditor(new JTextField());
		accountsTable.getColumnModel().getColumn(2).setCellEditor(editor);
		(editor.getComponent()).addFocusListener(focusListener);
		editor = new DefaultCellEditor(new JTextField());
		accountsTable.getColumnModel().getColumn(3).setCellEditor(editor);
		(editor.getComponent()).addFocusListener(focusListener);
		accountsTable.addFocusListener( new RefreshFocusListener(this));
		JScrollPane accountsPanel = new JScrollPane(accountsTable);
		accountsPanel.getViewport().setBackground(Color.WHITE);
		return accountsPanel;
	}

	/**
	 * Creates the text fields and the name area from the editor's values, each with its own
	 * document listener holding this panel; it must run before addListener, which places these
	 * fields.
	 */
	public void initFields() {
		apartmentNumberField = new JTextField(10);
		apartmentNumberField.setFont(ApplicationContext.getHeaderFont());
		apartmentNumberField.setText(shopInfo.getApartment());
		apartmentNumberField.getDocument().addDocumentListener( new ApartmentDocumentListener(this));
		streetField = new JTextField(10);
		streetField.setFont(ApplicationContext.getHeaderFont());
		streetField.setText(shopInfo.getStreet());
		streetField.getDocument().addDocumentListener(new StreetDocumentListener( this ));
		houseNumberField = new JTextField(10);
		houseNumberField.setFont(ApplicationContext.getHeaderFont());
		houseNumberField.setText(shopInfo.getHouse());
		houseNumberField.getDocument().addDocumentListener( new HouseDocumentListener(this));
		postalCodeField = new JTextField(10);
		postalCodeField.setFont(ApplicationContext.getHeaderFont());
		postalCodeField.setText(shopInfo.getZipCode());
		postalCodeField.getDocument().addDocumentListener(new ZipCodeDocumentListener( this));
		postOfficeField = new JTextField(10);
		postOfficeField.setFont(ApplicationContext.getHeaderFont());
		postOfficeField.setText(shopInfo.getPostOffice());
		postOfficeField.getDocument().addDocumentListener( new PostOfficeDocumentListener(this) );
		cityField = new JTextField(10);
		cityField.setFont(ApplicationContext.getHeaderFont());
		cityField.setText(shopInfo.getCity());
		cityField.getDocument().addDocumentListener(new CityDocumentListener( this ));
		phoneField = new JTextField(10);
		phoneField.setFont(ApplicationContext.getHeaderFont());
		phoneField.setText(shopInfo.getPhoneNumber());
		phoneField.getDocument().addDocumentListener(new PhoneDocumentListener( this ));
		nipField = new JTextField(10);
		nipField.setFont(ApplicationContext.getHeaderFont());
		nipField.setText(shopInfo.getNip());
		nipField.getDocument().addDocumentListener(new NipDocumentListener( this));
		addressLine1Field = new JTextField(10);
		addressLine1Field.setFont(ApplicationContext.getHeaderFont());
		addressLine1Field.setText(shopInfo.getBankName());
		addressLine1Field.getDocument().addDocumentListener(new BankNameDocumentListener( this));
		addressLine2Field = new JTextField(10);
		addressLine2Field.setFont(ApplicationContext.getHeaderFont());
		addressLine2Field.setText(shopInfo.getBankAccount());
		addressLine2Field.getDocument().addDocumentListener( new BankAccountDocumentListener(this));
		// Name area of 5 rows by 40 columns; Tab in it moves focus on through TabKeyListener.
		nameArea = new JTextArea(5, 40);
		nameArea.setFont(ApplicationContext.getHeaderFont());
		nameArea.setText(shopInfo.getName());
		nameArea.getDocument().addDocumentListener(new ShopNameDocumentListener( this));
		nameArea.addKeyListener(new TabKeyListener( this));
		// The BDO field has no document listener and setFieldsEditable never makes it editable, so
		// it only displays the value.
		bdoNumberField = new JTextField(10);
		bdoNumberField.setFont(ApplicationContext.getHeaderFont());
		bdoNumberField.setText(shopInfo.getBdo());
		// Turn a single stored bank account into the first entry of the account list
		if ((shopInfo.getBankAccountCount() == 0)
				&& (shopInfo.getBankAccount().trim().length() > 0)) {
			BankAccount4 ba = new BankAccount4();
			ba.setAccountNumber(shopInfo.getBankAccount());
			// A blank bank name is replaced by a single space, as is the account label.
			if (shopInfo.getBankName().trim().length() > 0)
				ba.setBankName(shopInfo.getBankName());
			else
				ba.setBankName(" ");
			ba.setAccountLabel(" ");
			// The migrated account gets id 1 and is flagged as the default.
			ba.setId(1);
			ba.setDefaultFlag(1);
			shopInfo.addBankAccount(ba);
		}
	}

	public void setFieldsEditable() {
		nameArea.setEditable(editable);
		streetField.setEditable(editable);
		postalCodeField.setEditable(editable);
		cityField.setEditable(editable);
		if (shopNumberField != null)
			shopNumberField.setEditable(editable);
		phoneField.setEditable(editable);
		nipField.setEditable(editable);
		addressLine1Field.setEditable(editable);
		addressLine2Field.setEditable(editable);
		houseNumberField.setEditable(editable);
		apartmentNumberField.setEditable(editable);
		postOfficeField.setEditable(editable);
		communeField.setEditable(editable);
		countyField.setEditable(editable);
		voivodeshipCombo.setEnabled(editable);
		bdoNumberField.setEditable(false);
	}

	@Override
	public boolean isEnabled2() {
		return false;
	}

	@Override
	public void setResizable2(boolean resizable) {
	}

	@Override
	public Component getComponent2() {
		return null;
	}

	@Override
	public Component getContentComponent() throws ProcessingException {
		throw new ProcessingException("");
	}

	@Override
	public boolean isVisibleOnScreen() {
		return true;
	}

	@Override
	public boolean isActive() {
		return false;
	}

	@Override
	public Dimension getSize2() {
		return null;
	}

	@Override
	public Point getLocation() {
		return null;
	}

	@Override
	public void refresh() {
		// Adds the confirm and dismiss keys, handled by EditRowKeyListener and
		// DeleteRowKeyListener, to the bindings on each call and then pushes them; close pops them
		// once.
		if (bindings != null) {
			bindings.addBindings(confirmKey.getKeyCode(), new EditRowKeyListener( this));
			bindings.addBindings(dismissKey.getKeyCode(), new DeleteRowKeyListener( this));
			MainApplication.getKeypad().pushBindings(bindings);
		}
	}

	/**
	 * Both this and notifyHostSecondary call a host getter and discard its result; host must be
	 * set, so they work only between addListener and the end of a save or cancel.
	 */
	final void notifyHostPrimary() {
		host.getBodyComponent();
	}

	final void notifyHostSecondary() {
		host.getHeaderComponent();
	}

	@Override
	public void close() {
		// Pops the bindings pushed by refresh; setModal and a successful save also end here.
		MainApplication.getKeypad().popBindings();
	}
}
