/*
 * Builds and runs a dialog listing a customer's consent records. Each record gets one bordered row
 * with a description, a text, a toggle button with a checkbox, and a status label. addListener
 * receives the PanelView and builds everything in order. rowsByKey links each record to its row by
 * value id and count, and updateRowStates and saveDecisions find rows through the same key. The
 * confirmMode flag switches both the data source (the customer's records or the items array) and
 * the controls: in confirm mode the rows are editable and OK saves; otherwise the rows are
 * read-only and the change and print buttons show.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SpringLayout;

/**
 * Klasa obsługująca okno z listą zgód klienta.
 */
public class ConsentDialog implements WindowHandle {
//-----------------------------------------------------------------------------------
	private final PosWindow	host;						// punkt obsługi interakcji
	/**
	 * The four buttons stay null until createButtons runs inside addListener; updateButtons
	 * removes them and re-adds them in an order that depends on the mode.
	 */
	private KeyboardButton		cancelButton	= null;
	private KeyboardButton		okButton		= null;
	private KeyboardButton		printButton		= null;
	private KeyboardButton		changeButton	= null;
	private PanelView			dialog;			// klasa obsługi okna
	private ReceiptKeyBindings	buttonLayout;
	private boolean				allowEditing	= true;
	/**
	 * When true, getItems returns the items array instead of the customer's records, and row
	 * controls are enabled if allowEditing is also true.
	 */
	boolean						confirmMode		= false; 
	private JPanel				buttonPanel		= new JPanel(new FlowLayout());
	/**
	 * Maps rowKey(record), for example "12;1", to its ConsentRow; buildRows clears and refills it.
	 */
	private HashMap				rowsByKey		= new HashMap();
	private CustomerPanelSettings settings			= null;
	CustomerInfo				customer;
	private JPanel				listPanel		= new JPanel(new SpringLayout());
	/**
	 * Records shown in confirm mode and written back by saveDecisions; it must be non-null before
	 * confirmMode is set or saveDecisions runs, because both read items.length.
	 */
	CustomerRecord[]			items = null;
	/**
	 * Optional; when null, updateButtons never adds the print button.
	 */
	private DocumentSender		printer			= null;
//-----------------------------------------------------------------------------------
	public ConsentDialog(CustomerPanelSettings settings, PosWindow host, CustomerInfo customer, boolean allowEditing, DocumentSender printer) {
		this.settings		= settings;
		this.host			= host;
		this.customer		= customer;
		this.allowEditing	= allowEditing;
		this.printer = printer;
	}
//-----------------------------------------------------------------------------------
	public Component getContentComponent() {
		return cancelButton;
	}
//-----------------------------------------------------------------------------------
	public Dimension getSize2() {
		return null;
	}
//-----------------------------------------------------------------------------------
	public boolean isVisibleOnScreen() {
		return true;
	}
//-----------------------------------------------------------------------------------
	public boolean isActive() {
		return false;
	}
//-----------------------------------------------------------------------------------
	public Point getLocation() {
		return null;
	}
	//--------------------------------------------------------------------------
	public void addListener(PanelView dialog) throws ApplicationException {
		try {
			this.dialog = dialog;
			this.dialog.setTitle("Wykaz zgód klienta");
			buttonLayout	= new ReceiptKeyBindings();
			//----------------------------------------------
			JPanel panel	= new JPanel(new FlowLayout(FlowLayout.LEFT));
			panel.add(new JLabel("Wykaz zgód klienta"));
			//----------------------------------------------
			buildRows();					// buduje tabelę
			// Must follow buildRows, because it looks rows up in the rowsByKey map that buildRows
			// fills.
			updateRowStates();				// uaktualnia stan akceptacji wierszy
			// createButtons must come before updateButtons, which removes and re-adds these exact
			// button objects and calls dialog.relayout, so dialog must already be set.
			createButtons();
			updateButtons();
			//----------------------------------------------
			this.dialog.getContainer().setLayout(new BorderLayout());
			this.dialog.getContainer().add(panel,		"North");
			this.dialog.getContainer().add(listPanel,	"Center");
			this.dialog.getContainer().add(buttonPanel,	"South");
		}
		catch (Exception ex) {
			// Any failure, including a RuntimeException, is rewrapped with only its message; the
			// cause and stack trace are not kept.
			throw new ApplicationException(ex.getMessage());
		}
	}
//-----------------------------------------------------------------------------------
	final void buildRows() {

		// Clearing both first lets buildRows run again without duplicate rows or stale keys.
		rowsByKey.clear();
		listPanel.removeAll();
		
		// tworzy wiersze tabelki
		CustomerRecord[] items = getItems();
		for(int index = 0; index < items.length; ++index)
			listPanel.add(createRow(items[index]));

		// N rows by one column, one row per record; an empty record array gives a grid of zero
		// rows.
		SpringLayoutGrid.makeCompactGrid(
			listPanel, listPanel.getComponentCount(), 1,
			10, 10,		// inicjalne pozycje X,Y
			0,  0);		// padding X,Y
	}
//-----------------------------------------------------------------------------------
	private CustomerRecord[] getItems() {
		// Outside confirm mode the rows come live from the customer's item group; in confirm mode
		// they come from the items field.
		if(!confirmMode)
			return customer.getItemGroup().getRecords();
		return items;
	}
//-----------------------------------------------------------------------------------
	final void updateRowStates() {

		CustomerRecord[] items = getItems();
		for(int index = 0; index < items.length; ++index) {
			CustomerRecord record	= items[index];
			// The key includes the count, so a row is found only if the record's count is
			// unchanged since buildRows. If two records share an id and a count, the map holds
			// only the row built last.
			ConsentRow row		= (ConsentRow)rowsByKey.get(rowKey(record));
			if(!confirmMode) {
				// Counts map to status as follows: -1 sets a fixed text with no label, 1 sets an
				// acceptance text plus the record label and ticks the box, and 0 sets a refusal
				// text plus the label. Any other count leaves the label empty and the box
				// unticked.
				if(record.getCount() == -1) {
					row.statusLabel.setText("Nie było");
				}
				else if(record.getCount() == 1) {
					row.statusLabel.setText("Akceptacja " + record.getLabel());
					row.checkBox.setSelected(true);
				}
				else if(record.getCount() == 0) {
					row.statusLabel.setText("Odmowa " + record.getLabel());
				}
			}
			else {
				// In confirm mode only the checkbox is preset; the status labels stay empty.
				if(record.getCount() == 1)
					row.checkBox.setSelected(true);
			}
		}
	}
//-----------------------------------------------------------------------------------
	private JPanel createRow(CustomerRecord valueUH) {
		// nagłówek
		JLabel headerLabel	= new JLabel(valueUH.getDescription());
		headerLabel.setBorder(BorderFactory.createEmptyBorder(
			3,			// top
			3,		// left
			0,			// bottom
			0));		// right
		// opis akceptacji
		JTextArea acceptTextArea	= new JTextArea(valueUH.getName());
		acceptTextArea.setBorder(BorderFactory.createEmptyBorder(
			3,			// top
			3,		// left
			3,			// bottom
			3));		// right
		// Matching the label background makes the text area look like a multi-line label.
		acceptTextArea.setBackground(headerLabel.getBackground());
		// Keeps the text black if the area is ever disabled.
		acceptTextArea.setDisabledTextColor(Color.BLACK);
		// panel kontrolek
		JPanel controlsPanel	= new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		controlsPanel.setBorder(BorderFactory.createEmptyBorder(
			3,			// top
			3,		// left
			3,			// bottom
			3));		// right
		// przycisk zatwierdzający akceptację
		JCheckBox acceptCheckBox	= new JCheckBox();
		KeyboardButton acceptButton	= host.createButton(null, IconPosition.ICON_ON_LEFT);
		// Records whose isActive is true get a required marker in the button text.
		acceptButton.setText(valueUH.isActive() ? "Zgoda [wymagana]" : "Zgoda");
		// Pressing the button toggles the adjacent checkbox through CheckBoxToggleListener2.
		acceptButton.addActionListener(new CheckBoxToggleListener2(this, acceptCheckBox));
		controlsPanel.add(acceptButton);
		controlsPanel.add(acceptCheckBox);
		// etykieta statusu
		JLabel statusLabel	= new JLabel();
		statusLabel.setBorder(BorderFactory.createEmptyBorder(
			0,			// top
			10,		// left
			0,			// bottom
			0));		// right
		controlsPanel.add(statusLabel);
		// wiersz tabeli
		JPanel rowPanel	= new JPanel(new BorderLayout());
		// The outer empty border leaves 5 px below and to the right of each row; the inner blue
		// line frames it.
		rowPanel.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createEmptyBorder(
				0,	// top
				0,	// left
				5,	// bottom
				5)	// right
			,
			BorderFactory.createLineBorder(Color.BLUE)
		));
		rowPanel.add(headerLabel,		"North");
		rowPanel.add(acceptTextArea,	"Center");
		rowPanel.add(controlsPanel,		"South");

		// Each row sits in its own one-cell SpringLayout panel, and that wrapper is what the list
		// grid receives.
		JPanel topPanel	= new JPanel(new SpringLayout());
		topPanel.add(rowPanel);
		SpringLayoutGrid.makeCompactGrid(
			topPanel, topPanel.getComponentCount(), 1,
			0, 0,		// inicjalne pozycje X,Y
			0,  0);		// padding X,Y
		// wstawia wiersz do kolekcji
		rowsByKey.put(rowKey(valueUH), new ConsentRow(this, acceptButton, acceptCheckBox, acceptTextArea, statusLabel));
		return topPanel;
	}
//-----------------------------------------------------------------------------------
	private String rowKey(CustomerRecord valueUH) {
		// Example: value id "42" with count 1 gives "42;1". Once saveDecisions changes a count,
		// the old key no longer matches that record.
		return String.valueOf(valueUH.getValueId().asString()) + ";" + valueUH.getCount(); 
	}
//-----------------------------------------------------------------------------------
	final void updateButtons() {
		//----------- usuwa wszystkie przyciski ----------
		buttonPanel.remove(okButton);
		// All four buttons are removed first (removing a component that is not present changes
		// nothing), so each call rebuilds the bar from scratch.
		buttonPanel.remove(printButton);
		buttonPanel.remove(cancelButton);
		buttonPanel.remove(changeButton);
		//----------------------------------------------
		if(allowEditing) {
			// Resulting bar: editing in confirm mode gives OK then Cancel; editing outside confirm
			// mode gives Change, then Print if a printer is set, then Cancel; no editing gives
			// Cancel alone.
			if(confirmMode)
				buttonPanel.add(okButton);
			else {
				buttonPanel.add(changeButton);
				if(printer != null)
					buttonPanel.add(printButton);
			}
		}

		// Cancel is added last in every mode, so it is always the rightmost button.
		buttonPanel.add(cancelButton);

		Iterator rows = rowsByKey.values().iterator();
		while(rows.hasNext()) {
			ConsentRow row		= (ConsentRow)rows.next();
			// Row controls take input only when editing is allowed and confirm mode is on; the
			// text areas are read-only in every mode.
			row.button.setEnabled(allowEditing && confirmMode);
			row.checkBox.setEnabled(allowEditing && confirmMode);
			row.textArea.setEditable(false);
			row.textArea.setEditable(false);
		}
		// Needed after changing the panel's children so the new button set is laid out.
		dialog.relayout();
	}
	//--------------------------------------------------------------------------
	private void createButtons() {

		// przycisk zmiany ----------------------------------
		changeButton	= host.createButton(settings.getBorderStyle(), IconPosition.ICON_ON_LEFT);
		changeButton.setText("Zmiana decyzji");
		// Unlike OK, Print and Cancel, this button gets no key binding in buttonLayout.
		changeButton.addActionListener(new CustomerSaveListener(this));

		// przyski akceptacji -------------------------------
		okButton	= host.createButton(settings.getBorderStyle(), IconPosition.ICON_ON_LEFT);
		okButton.setText("OK");
		okButton.bindKeys(settings.getOkKeyMap().getKeyCode(), buttonLayout, settings.getOkKeyMap().getKeyName());
		okButton.addActionListener(new RefreshListener10(this));
		// przyski wydruku decyzji --------------------------
		printButton	= host.createButton(settings.getBorderStyle(), IconPosition.ICON_ON_LEFT);
		printButton.setText("Wydruk");
		// Print binds the same OK key map as the OK button; updateButtons never shows both at
		// once.
		printButton.bindKeys(settings.getOkKeyMap().getKeyCode(), buttonLayout, settings.getOkKeyMap().getKeyName());
		printButton.addActionListener(new ClearListener(this));
		// przycisk anulowania -----------------------------
		cancelButton	= host.createButton(settings.getTitleStyle(), IconPosition.ICON_ON_LEFT);
		cancelButton.setText("Anuluj");
		cancelButton.bindKeys(settings.getCancelKeyMap().getKeyCode(), buttonLayout, settings.getCancelKeyMap().getKeyName());
		cancelButton.addActionListener(new CloseListener22(this));
	}
//-----------------------------------------------------------------------------------
	protected void saveDecisions() {
		try {
			// Each row key is computed from the item's current count before setCount runs, because
			// Java evaluates the argument first, so the lookup matches the key built in createRow.
			// Example: item "5;0" with its box ticked gets count 1 and is afterwards keyed "5;1".
			for(int i = 0; i < items.length; ++i) {
				CustomerRecord item = items[i]; 
				item.setCount(((ConsentRow)rowsByKey.get(rowKey(item))).checkBox.isSelected() ? 1 : 0);
			}
			// Writing the array back replaces what getItems returns outside confirm mode.
			customer.getItemGroup().setRecords(items);
		}
		catch(Exception ex) {
			host.showError("Błąd przy zatwierzaniu zgód klienta", "Błąd przy zatwierzaniu zgód klienta");
		}
		// Closes whether saving succeeded or failed; the error dialog is the only sign of a
		// failure.
		setModal(false);
	}
//------------------------------------------------------------------------------------
	protected void printDecisions() {
		try {
			// Builds the printable source from the customer and printer.getResult(), then sends it
			// through the same printer. Any failure shows an error and leaves the dialog open.
			ReceiptInfoAdapter receipt = new ReceiptInfoAdapter(customer);
			ConsentFormFieldSource source = new ConsentFormFieldSource(receipt, printer.getResult());
			printer.send(source);
		}
		catch(Exception ex) {
			host.showError("Błąd przy wydruku zgód klienta", "Błąd przy wydruku zgód klienta");
		}
	}
//-----------------------------------------------------------------------------------
	// Rejestruje obsługę klawiszy okna
	public void refresh() {
		// buttonLayout is set only in addListener, so calling refresh earlier does nothing.
		if(buttonLayout != null)
			host.getKeyboard().setDispatcher(buttonLayout);
	}
//-----------------------------------------------------------------------------------
	public void close() {
		// Only resets the host keyboard; closeDialog does not call this method itself.
		host.getKeyboard().reset();
	}
//-----------------------------------------------------------------------------------
	public void setModal(boolean status) {
		// The status argument is ignored; any call closes the dialog.
		closeDialog();
	}
	//--------------------------------------------------------------------------
	private void closeDialog() {
		// The null check and reset make repeated closes close the dialog only once.
		if(dialog != null) {
			dialog.close();
			dialog	= null;
		}
	}
//-----------------------------------------------------------------------------------
	public void setResizable2(boolean status) {
	}
//--------------------------------------------------------------------------
	public boolean isEnabled2() {
		return false;
	}
	//-----------------------------------------------------------------------------------	
	public Component getComponent2() {
		return null;
	}
//-----------------------------------------------------------------------------------	
}
