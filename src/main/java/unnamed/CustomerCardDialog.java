/*
 * Shows a customer's cards in a single-selection table and records the one the operator picks.
 * addListener fills the PanelView with a header, the table and a button panel. Enter on the table
 * and the save button both call selectCard with the selected row; selectCard validates the row
 * through the RowValidator, stores the card value and closes. Cancel closes without touching
 * selectedCard, so after a cancel on a fresh dialog getSelectedCard returns null. Every close
 * resets the host keyboard.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.keyboard.KeyDispatcher;

// Okno wyboru karty klienta
public class CustomerCardDialog implements WindowHandle {
//-----------------------------------------------------------------------------------
	private Key2	cancelKeys				= null;
	/**
	 * Both key maps are read once in the constructor and later passed to bindKeys for the save and
	 * cancel buttons.
	 */
	private Key2	okKeys					= null;
	private PosWindow		dialogHost		= null;
	/**
	 * Package-visible so CardSelectAction can read the selected row.
	 */
	JTable	table							= null;
	private CustomerPanelSettings 	settings	= null;
	private PanelView						dialog			= null;
	private CustomerInfo					customer		= null;
	/**
	 * Collects the OK and Cancel key bindings made in createButtonPanel.
	 */
	private KeyDispatcher					buttonLayout	= null;
	/**
	 * Stays null until selectCard gets past validation; a later pick overwrites it.
	 */
	private Value2							selectedCard	= null;
	private RowValidator					cardService		= null;
//-----------------------------------------------------------------------------------
	public CustomerCardDialog(PosWindow dialogHost, CustomerPanelSettings settings, CustomerInfo customer, RowValidator cardService) {

		buttonLayout	= new ReceiptKeyBindings();

		this.settings		= settings;
		this.customer		= customer;
		this.dialogHost		= dialogHost;

		// settings must be non-null here, since both key maps are read from it at once.
		cancelKeys	= settings.getCancelKeyMap();
		okKeys		= settings.getOkKeyMap();

		this.cardService = cardService;
	}
//-----------------------------------------------------------------------------------
	public Component getContentComponent() {
		return null;
	}
	//--------------------------------------------------------------------------
	public Dimension getSize2() {
		// Fixed 650×250 size; the table's viewport asks for 500×75 of that space.
		return new Dimension(650,250);
	}
	//--------------------------------------------------------------------------
	public boolean isVisibleOnScreen() {
		return true;
	}
	//--------------------------------------------------------------------------
	public Point getLocation() {
		return null;
	}
	//--------------------------------------------------------------------------
	public boolean isActive() {
		return false;
	}
	//--------------------------------------------------------------------------
	public boolean isEnabled2() {
		return false;
	}
	//--------------------------------------------------------------------------
	public Component getComponent2() {
		return null;
	}
	//--------------------------------------------------------------------------
	public void addListener(PanelView dialog) {
		this.dialog = dialog;
		// The title is the localized prefix, then the customer name, then a closing bracket.
		this.dialog.setTitle(MessageBundle6.getInstance().getString("TVECustomerCardListChooser.Wybierz_odpowiednia_karte_dla_klienta") + customer.getName() + "]");
		this.dialog.getContainer().setLayout(new BorderLayout());
		this.dialog.getContainer().add("North",	createHeaderPanel());
		this.dialog.getContainer().add("Center",	createTablePanel());
		this.dialog.getContainer().add("South",	createButtonPanel());
	}
	//--------------------------------------------------------------------------
	private JPanel createHeaderPanel() {
		JPanel panel	= new JPanel(new FlowLayout(FlowLayout.LEFT, 13, 0));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
		panel.add(new JLabel(MessageBundle6.getInstance().getString("TVECustomerCardListChooser.Klient_posiada_wiele_kart_wybierz_odpowiednia_karte")));
		return panel;
	}
	//--------------------------------------------------------------------------
	private JPanel createTablePanel() {

		// The model is built from the customer's records; the column setup below calls
		// getColumn(4), so the model must have at least five columns.
		table = new JTable(DocumentFactory4.createExport(customer.getRecords()));
		table.addMouseListener(new CardTableMouseListener(this));
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setPreferredScrollableViewportSize(new Dimension(500, 75));
		table.setFont(settings.getTableFont());
		table.getTableHeader().setFont(settings.getTableFont());
		table.getTableHeader().setReorderingAllowed(false);
		// Only the first column gets the left-aligned renderer; the widths 150, 80, 80, 80 and 50
		// add up to 440 px.
		table.getColumnModel().getColumn(0).setCellRenderer(new QueueTableCellRenderer(SwingConstants.LEFT));
		table.getColumnModel().getColumn(0).setPreferredWidth(150);
		table.getColumnModel().getColumn(1).setPreferredWidth(80);
		table.getColumnModel().getColumn(2).setPreferredWidth(80);
		table.getColumnModel().getColumn(3).setPreferredWidth(80);
		table.getColumnModel().getColumn(4).setPreferredWidth(50);
		// Preselects the first row so Enter or Save works without a click.
		table.getSelectionModel().setSelectionInterval(0, 0);
		// Overrides JTable's default Enter action, which moves to the next row, in the map used
		// while the table or a child has focus; Enter now picks the card.
		table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0), "ENTER");
		table.getActionMap().put("ENTER", new CardSelectAction(this));

		JScrollPane tableScrollPane = new JScrollPane(table);
		tableScrollPane.getViewport().setBackground(Color.white);
		JPanel panel	= new JPanel(new SpringLayout());
		panel.add(tableScrollPane);
		// One-cell grid with 10 px margins around the scroll pane.
		SpringLayoutGrid.makeCompactGrid(panel, 1, 1, 10, 10, 10, 10);
		return panel;
	}
	//--------------------------------------------------------------------------
    public JPanel createButtonPanel() {
    	JPanel buttonsPanel	= new JPanel(new FlowLayout(FlowLayout.CENTER));

		KeyboardButton saveButton	= dialogHost.createButton(settings.getBorderStyle(), IconPosition.ICON_ON_LEFT);
		// The OK key map is bound through buttonLayout, so that key acts like pressing Save.
		saveButton.bindKeys(okKeys.getKeyCode(), buttonLayout, okKeys.getKeyName());
		saveButton.setText(MessageBundle6.getInstance().getString("TVECustomer.Zapisz"));
		saveButton.addActionListener(new CardSelectAction(this));

		KeyboardButton cancelButton	= dialogHost.createButton(settings.getTitleStyle(), IconPosition.ICON_ON_LEFT);
		// The cancel key map goes into the same buttonLayout as OK.
		cancelButton.bindKeys(cancelKeys.getKeyCode(), buttonLayout, cancelKeys.getKeyName());
		cancelButton.setText(MessageBundle6.getInstance().getString("TVECustomer.Anuluj"));
		cancelButton.addActionListener(new CardCancelAction(this));

		buttonsPanel.add(saveButton);
		buttonsPanel.add(cancelButton);
		return buttonsPanel;
	}
	//--------------------------------------------------------------------------
	void selectCard(int index) {
		try {
			// A false result leaves the dialog open with no message; a ValidityException shows its
			// detail and message; any other exception is only printed. In all three cases
			// selectedCard is unchanged and the dialog stays open.
			if(!cardService.validateRow(customer.getRecords(), index))
				return;
		}
		catch (ValidityException ex) {
			dialogHost.showError(ex.getDetail(), ex.getMessage());
			return;
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return;
		}

		try {
			// If reading the card value fails, the error is printed and the dialog still closes,
			// so the caller sees the previous selectedCard (null on a first pick).
			selectedCard = customer.getRecords().getCellColor(index);
		}
		catch (CustomerException ex) {
			ex.printStackTrace();
		}
		try {
			setModal(false);
		}
		catch (ApplicationException ex) {
			ex.printStackTrace();
		}
	}
	//--------------------------------------------------------------------------
	Value2 getSelectedCard() {
		// Meant to be read after the dialog closes; null when no card value was ever stored.
		return selectedCard;
	}
	//--------------------------------------------------------------------------
	public void refresh() {
	}
	//--------------------------------------------------------------------------
	public void close() {
		// Resets the host keyboard; setModal calls this on every close.
		dialogHost.getKeyboard().reset();
	}
	//--------------------------------------------------------------------------
	public void setResizable2(boolean resize) {
	}
	//--------------------------------------------------------------------------
	public void setModal(boolean status) throws ApplicationException {
		// status is ignored. The dialog reference is cleared even if it is already null, and
		// close() runs on every call, so a second call only resets the keyboard again.
		if(dialog != null)
			dialog.close();
		dialog	= null;
		close();
	}
	//--------------------------------------------------------------------------
}
