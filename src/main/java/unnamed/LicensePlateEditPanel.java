/*
 * Builds the dialog that adds or edits one license plate and its assigned card. The constructor
 * turns qualifying RecordSet columns into combo options. addListener fills the given PanelView
 * with the plate field and card combo, an optional document view, and save and cancel buttons
 * bound to the keys from the settings. An existing entry is loaded from the LineItemList at
 * recordIndex. Save goes to LicensePlateSaveListener and cancel to ConfirmCloseListener. refresh
 * installs the bindings as the keyboard dispatcher, and setModal closes the window.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

class LicensePlateEditPanel implements WindowHandle {
	
	PosWindow factory = null;
	/**
	 * Key bindings created in addListener; both buttons bind their keys into it, so it must exist
	 * before they are built.
	 */
	private ReceiptKeyBindings query = null;
	private PanelView window = null;
	private KeyNavigable dataSource = null;

	protected pl.com.galnolix.keyboard.Key2 saveKey = null;
	protected pl.com.galnolix.keyboard.Key2 cancelKey = null;
	
	protected CustomerPanelSettings settings = null;
	
	//Editor Components
	JTextField plateField = new JTextField(15);
	JComboBox cardCombo = new JComboBox();
	/**
	 * Holds ComboItemEntry objects in the same order as the combo items, so combo index i matches
	 * entry i. Entry 0 is the no-assignment choice with id -1.
	 */
	ArrayList options = new ArrayList();
	boolean isNew = false;
	
	//Container
	RecordSet source = null;
	LineItemList items = null;
	/**
	 * Read only when isNew is false; -1 marks no record.
	 */
	int recordIndex = -1;
	
	LicensePlateEditPanel(
		PosWindow factory, 
		CustomerPanelSettings settings,
		RecordSet source,
		LineItemList items,
		boolean isNew,
		int recordIndex
	) {
		this.factory = factory;
		this.settings = settings;
		// Both keys are copied once here, so settings must be non-null when the panel is
		// constructed.
		this.saveKey = this.settings.getOkKeyMap();
		this.cancelKey = this.settings.getCancelKeyMap();
		this.source = source;
		this.items = items;
		this.isNew = isNew;
		this.recordIndex = recordIndex;
		
		this.options.add(new ComboItemEntry(this, -1,
		MessageBundle6.getInstance().getString(
		"TVECustomerLicensePlate.Brak_przypisania")
		));
		
		// A column becomes an option only if it is not a formula, not editable and not available;
		// it is keyed by its index and labeled with its formatted value.
		for (int i = 0; i < this.source.getColumnTotal(); i++) {
			try {
				if (this.source.isFormula(i)) {
					continue;
				}
				if (this.source.canEdit(i)) {
					continue;
				}
				if (this.source.isAvailable(i)) {
					continue;
				}
				
				this.options.add(new ComboItemEntry(this, i, this.source.getFormattedValue(i)));
			}
			catch (Exception e) {
				// A column whose checks throw is printed and left out, and the loop moves on to
				// the next one.
				e.printStackTrace();
			}
		}
	}

	@Override
	public void addListener(PanelView window) throws ApplicationException {
		try {
			// The plate field is passed as the content component of the document view; a failure
			// here leaves query and window unset.
			this.dataSource = this.factory.createDocumentView(null, this.getContentComponent(), false, false, false);
		}
		catch (Exception e) {
			throw new ApplicationException(e.getMessage(), e);
		}

		// Built after dataSource because, when a card is required, the bindings wrap that view.
		if (this.settings.isCardRequired()) {
			this.query = new ReceiptKeyBindings(this.dataSource);
		}
		else {
			this.query = new ReceiptKeyBindings();
		}
		// Stored only after the view succeeds, so an early failure leaves window null and setModal
		// then skips closing it.
		this.window = window;
		this.window.getContainer().setLayout(new BorderLayout());

		//Set header text.
		if (this.isNew) {
			this.window.setTitle(
				MessageBundle6.getInstance().getString(
				"TVECustomerLicensePlate.Nowy_numer_rejestracyjny")
			);
		}
		else {
			this.window.setTitle(
				MessageBundle6.getInstance().getString(
				"TVECustomerLicensePlate.Edycja_numeru_rejestracyjnego")
			);
		}
		
		//Build plate registration card panel.
		JPanel utilPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		utilPanel.add(this.buildPlatePanel());
		this.window.getContainer().add(utilPanel, BorderLayout.NORTH);
		
		//Build auxiliary keyboard.
		if (this.settings.isCardRequired()) {
			// The document view fills the center only when a card is required; the empty side
			// panels frame it.
			this.window.getContainer().add(this.dataSource.getComponent(), BorderLayout.CENTER);
			this.window.getContainer().add(new JPanel(), BorderLayout.EAST);
			this.window.getContainer().add(new JPanel(), BorderLayout.WEST);
		}
		
		//Build save and cancel buttons.
		JPanel localControls = new JPanel(new FlowLayout(FlowLayout.CENTER));
		localControls.add(this.buildSaveButton());
		localControls.add(this.buildCancelButton());
		this.window.getContainer().add(localControls, BorderLayout.SOUTH);
	}
	
	//Component construction
	private JPanel buildPlatePanel() {
		// Stays null for a new entry, so no option is matched and the combo keeps its first item,
		// the no-assignment entry, selected.
		String cardName = null;

		if (!this.isNew) {
			try {
				// On a CustomerException the stack trace is printed and the plate field stays
				// empty.
				String plateString = this.items.getPlateNumber(recordIndex);
				cardName = this.items.getCardName(this.recordIndex);
				this.plateField.setText(plateString);
			}
			catch (CustomerException e) {
				e.printStackTrace();
			}
		}

		for (int i = 0; i < this.options.size(); i++) {
			this.cardCombo.addItem(((ComboItemEntry)this.options.get(i)).text);

			// Matching is by display text, ignoring case; if several options match, the last one
			// stays selected.
			if (cardName != null && 
				cardName.equalsIgnoreCase(((ComboItemEntry)this.options.get(i)).text)) 
			{
				this.cardCombo.setSelectedIndex(i);
			}
		}
		
		// A size of 1 means only the no-assignment entry exists, so there is nothing to choose.
		if (this.options.size() == 1) {
			this.cardCombo.setEnabled(false);
		}
		
		JPanel platePanel = new JPanel(new SpringLayout());
		platePanel.add(new JLabel(
			MessageBundle6.getInstance().getString(
			"TVECustomerLicensePlate.Numer_rejestracyjny")
		));
		platePanel.add(this.plateField);
		
		platePanel.add(new JLabel(
			MessageBundle6.getInstance().getString(
			"TVECustomerLicensePlate.Przypisana_karta")
		));
		platePanel.add(this.cardCombo);
		
		// With four components both counts evaluate to 2, giving a 2 by 2 grid. Adding a row
		// breaks this: six components would give 3 by 3, which needs nine.
		SpringLayoutGrid.makeCompactGrid(
			platePanel, 
			platePanel.getComponentCount()/2, platePanel.getComponentCount()/2,
			10, 5,
			5, 5
		);

		return platePanel;
	}
	
	private KeyboardButton buildSaveButton() {
		KeyboardButton saveButton = this.factory.createButton(
			this.settings.getBorderStyle(),
			IconPosition.ICON_ON_LEFT
		);
		// Binds the save key taken from the settings at construction into query, so addListener
		// must have built query first.
		saveButton.bindKeys(this.saveKey.getDefinitions(), this.query, this.saveKey.getLabel());
        saveButton.setText(MessageBundle6.getInstance().getString("TVECustomer.Zapisz"));
        saveButton.addActionListener(new LicensePlateSaveListener(this));
		
		return saveButton;
	}
	
	private KeyboardButton buildCancelButton() {
		KeyboardButton cancelButton = this.factory.createButton(
			this.settings.getTitleStyle(),
			IconPosition.ICON_ON_LEFT
		);
		// Cancel uses the cancel key from the settings and closes through ConfirmCloseListener
		// instead of saving.
		cancelButton.bindKeys(this.cancelKey.getDefinitions(), this.query, this.cancelKey.getLabel());
        cancelButton.setText(MessageBundle6.getInstance().getString("TVECustomer.Anuluj"));
		cancelButton.addActionListener(new ConfirmCloseListener(this));
		
		return cancelButton;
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
	public Component getComponent2() {
		return null;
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
	public boolean isEnabled2() {
		return false;
	}

	@Override
	public Component getContentComponent() {
		// The plate field doubles as the content component handed to the document view in
		// addListener.
		return this.plateField;
	}

	@Override
	public void refresh() {
		this.factory.getKeyboard().setDispatcher(this.query);
	}

	/**
	 * Does nothing, so ending this dialog through setModal leaves the keyboard untouched.
	 */
	@Override
	public void close() {
		
	}

	@Override
	public void setResizable2(final boolean resizable) {
		
	}

	@Override
	public void setModal(boolean modal) throws ProcessingException {
		// The modal flag is ignored. The window is closed once and the reference cleared, so
		// repeated calls only reach close().
		if (this.window != null) {
			this.window.close();
		}
		this.window = null;
		this.close();
	}	
}
