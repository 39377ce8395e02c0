/*
 * Builds and runs the airline ticket dialog that edits an AirlineTicketEditor. The dialog has five
 * rows of label, text field and select button (airline, flight number, airport, status, boarding
 * pass) plus confirm and cancel buttons. addListener builds the widgets, refresh installs the key
 * bindings and the barcode filter, and close removes them. The lookup, barcode and button
 * listeners read and write the package-private fields directly. The flight number and boarding
 * pass are stored in the editor's company name and tax id, and a successful save or a cancel ends
 * with the editor reference dropped.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.keyboard.KeyDefinition;
import pl.com.galnolix.keyboard.KeyboardException;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

public class AirlineTicketPanel implements WindowHandle {

	/**
	 * Owning window, used to create buttons, show messages and open modal pickers.
	 */
	PosWindow context = null;
	/**
	 * Set in addListener and cleared to null by clearState. Listeners test it for null before use.
	 */
	PanelView dialog = null;
	private KeyboardButton okButton = null;
	private KeyboardButton cancelButton = null;
	/**
	 * Built in addListener. refresh installs it as the keypad dispatcher, so a refresh before
	 * addListener installs nothing.
	 */
	private ReceiptKeyBindings keyboardPanel;
	/**
	 * Set to null by clearState after a successful save or a cancel.
	 */
	AirlineTicketEditor ticket = null;

	/**
	 * Package-private because the lookup pickers reuse it as their cancel key.
	 */
	Key2 cancelKey = null;
	private Key2 okKey = null;

	private String title = "";
	private IconPosition buttonPosition = IconPosition.ICON_ON_TOP;

	/**
	 * Read from settings in the constructor and passed on to the pickers.
	 */
	boolean useKeyboard = false;
	/**
	 * These two fields hold free text; save copies them, trimmed, into the editor's company name
	 * and tax id.
	 */
	JTextField flightNumberField = null;
	JTextField boardingPassField = null;

	/**
	 * The Alt+L, Alt+O and Alt+S shortcuts are created in the constructor and bound to the three
	 * lookup buttons in addListener.
	 */
	private Key2 airlineKey = null;
	private Key2 airportKey = null;
	private Key2 statusKey = null;

	/**
	 * Created at the end of addListener. refresh adds it to the printer host as a filter, and
	 * close removes it.
	 */
	private AirlineBarcodeListener barcodeListener = null;

	JTextField airlineField = null;
	JTextField statusField = null;
	JTextField airportField = null;

	/**
	 * Only settings and shortcut keys are set up here; no widgets exist until addListener runs.
	 */
	public AirlineTicketPanel(AirlineTicketEditor customerObject, PosWindow owner, Key2 cancelKey, Key2 okKey, String title) throws KeyboardException {

		ticket = customerObject;
		this.cancelKey = cancelKey;
		this.okKey = okKey;
		context = owner;

		this.title = title;

		useKeyboard = ApplicationContext.getSettings().isKeyboardEnabled();

		buttonPosition = ApplicationContext.getSettings().isIconOnTop() ? IconPosition.ICON_ON_TOP : IconPosition.ICON_ON_LEFT;

		airlineKey = VirtualKeyRegistry.createKey("Btn_LiniaLotnicza", new KeyDefinition[] { VirtualKeyRegistry.parseCode("Alt+VK_L") },
		        NonFoodMessages.getInstance().getString("TVEAirlineTicket.Linia_lotnicza"), NonFoodMessages.getInstance().getString("TVEAirlineTicket.LINIALOTNICZA1"));
		airportKey = VirtualKeyRegistry.createKey("Btn_Lotnisko", new KeyDefinition[] { VirtualKeyRegistry.parseCode("Alt+VK_O") },
		        NonFoodMessages.getInstance().getString("TVEAirlineTicket.Lotnisko"), NonFoodMessages.getInstance().getString("TVEAirlineTicket.LOTNISKO1"));
		statusKey = VirtualKeyRegistry.createKey("Btn_Status", new KeyDefinition[] { VirtualKeyRegistry.parseCode("Alt+VK_S") }, NonFoodMessages.getInstance().getString("TVEAirlineTicket.Status"),
		        NonFoodMessages.getInstance().getString("TVEAirlineTicket.STATUS1"));

	}

	/**
	 * The window-handle queries are stubs: no size, component or location is reported, and the
	 * panel always claims to be visible, inactive and disabled.
	 */
	@Override
	public void setResizable2(boolean resizable) {
	}

	@Override
	public Dimension getSize2() {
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
	public Component getComponent2() {
		return null;
	}

	@Override
	public Point getLocation() {
		return null;
	}

	/**
	 * Checks that each of the three lookup fields shows exactly the text of its model's selected
	 * entry. Any mismatch is overwritten with the model text and a line is added to the message. A
	 * field whose model has no selection (index -1) is not checked, so free text there passes.
	 */
	private void validateFields() throws Exception {

		String msg = "";

		String exp = "";
		String cardholder = "";
		String cardname = "";

		if (ticket.getAirlineModel().getIndex() >= 0) {
			// set text
			String s = airlineField.getText();
			exp = ticket.getAirlineModel().getSource().getValue(ticket.getAirlineModel().getIndex());

			if (s.equals(exp) == false) {
				airlineField.setText(exp);
				msg += "Poprawiony został tekst w polu Linii lotniczej\n";
			}
		}
		if (ticket.getAirportModel().getIndex() >= 0) {
			// set text
			String s = airportField.getText();
			exp = ticket.getAirportModel().getSource().getValue(ticket.getAirportModel().getIndex());

			if (s.equals(exp) == false) {
				airportField.setText(exp);
				msg += "Poprawiony został tekst w polu Lotnisko docelowe\n";
			}
		}

		if (ticket.getPassengerTypeModel().getIndex() >= 0) {
			// set text
			String s = statusField.getText();
			exp = ticket.getPassengerTypeModel().getSource().getValue(ticket.getPassengerTypeModel().getIndex());

			if (s.equals(exp) == false) {
				statusField.setText(exp);
				msg += "Poprawiony został tekst w polu Status";
			}
		}

		// Throwing after the corrections stops save, so the operator sees the corrected values and
		// must confirm again.
		if (msg.trim().length() > 0)
			throw new Exception(msg);
	}

	/**
	 * Copies the two free-text fields into the editor, validates the lookup fields and then
	 * accepts the editor. An exception from either step is shown as a message and the dialog stays
	 * open; the trimmed values stay in the editor even then. Only a successful accept reaches
	 * clearState, which closes the dialog.
	 */
	final void save() {

		ticket.setCompanyName(flightNumberField.getText().trim());
		ticket.setTaxId(boardingPassField.getText().trim());

		try {
			validateFields();
			ticket.accept();
		}
		catch (Exception e) {
			context.showMessage(NonFoodMessages.getInstance().getString("TVEAirlineTicket.Blad"), e.getMessage());
			return;
		}

		clearState();
	}

	/**
	 * Builds the dialog content into the given view and must run before refresh so that the key
	 * bindings and barcode listener exist. Each row adds label, field and select button in that
	 * order to fill the grid made below.
	 */
	@Override
	public void addListener(PanelView panelView) {

		JPanel editPanel = new JPanel(new SpringLayout());

		dialog = panelView;
		dialog.getContainer().setLayout(new BorderLayout());

		// Created before any bindKeys call below, since those calls register shortcuts into it.
		keyboardPanel = new AirlineKeyboardPanel(this);

		panelView.setTitle(title);

		JLabel apxName = new JLabel(NonFoodMessages.getInstance().getString("TVEAirlineTicket.Linia_lotnicza2"));

		airlineField = new JTextField(20);
		airlineField.setEditable(true);
		// A model index of -1 means nothing is selected, so the field starts empty.
		if (ticket.getAirlineModel().getIndex() != -1)
			airlineField.setText(ticket.getAirlineModel().getSource().getValue(ticket.getAirlineModel().getIndex()));

		KeyboardButton btnAirline = context.createButton(IconRegistry.SELECT, buttonPosition);

		btnAirline.setText("");
		btnAirline.bindKeys(airlineKey.getKey(), keyboardPanel, airlineKey.getKeyModifiers());

		// The true flag makes every click open the airline picker instead of resolving the typed
		// code.
		btnAirline.addActionListener(new AirlineLookupListener(this, true));

		editPanel.add(apxName);
		editPanel.add(airlineField);
		editPanel.add(btnAirline);

		JLabel nipName = new JLabel(NonFoodMessages.getInstance().getString("TVEAirlineTicket.Numer_lotu"));
		flightNumberField = new JTextField(20);
		flightNumberField.setText(ticket.getCompanyName());

		KeyboardButton btnNextFlight = context.createButton(IconRegistry.SELECT, buttonPosition);
		btnNextFlight.setText("");
		btnNextFlight.addActionListener(new FlightNumberAction(this));

		editPanel.add(nipName);
		editPanel.add(flightNumberField);
		editPanel.add(btnNextFlight);

		JLabel atoName = new JLabel(NonFoodMessages.getInstance().getString("TVEAirlineTicket.Lotnisko_docelowe"));
		airportField = new JTextField(20);
		airportField.setEditable(true);
		if (ticket.getAirportModel().getIndex() != -1)
			airportField.setText(ticket.getAirportModel().getSource().getValue(ticket.getAirportModel().getIndex()));

		KeyboardButton btnAirport = context.createButton(IconRegistry.SELECT, buttonPosition);
		btnAirport.setText("");
		btnAirport.bindKeys(airportKey.getKey(), keyboardPanel, airportKey.getKeyModifiers());

		btnAirport.addActionListener(new AirportLookupAction(this, true));

		editPanel.add(atoName);
		editPanel.add(airportField);
		editPanel.add(btnAirport);

		JLabel phoneNumber = new JLabel(NonFoodMessages.getInstance().getString("TVEAirlineTicket.Status2"));
		statusField = new JTextField(20);
		statusField.setEditable(true);
		if (ticket.getPassengerTypeModel().getIndex() != -1)
			statusField.setText(ticket.getPassengerTypeModel().getSource().getValue(ticket.getPassengerTypeModel().getIndex()));

		KeyboardButton btnStatus = context.createButton(IconRegistry.SELECT, buttonPosition);
		btnStatus.setText("");
		btnStatus.bindKeys(statusKey.getKey(), keyboardPanel, statusKey.getKeyModifiers());

		btnStatus.addActionListener(new CustomerStatusAction(this));

		editPanel.add(phoneNumber);
		editPanel.add(statusField);
		editPanel.add(btnStatus);

		JLabel notesName = new JLabel(NonFoodMessages.getInstance().getString("TVEAirlineTicket.Numer_karty_pokladowej"));
		boardingPassField = new JTextField(20);
		boardingPassField.setText(ticket.getTaxId());

		KeyboardButton btnScanner = context.createButton(IconRegistry.SELECT, buttonPosition);
		btnScanner.setText("");
		btnScanner.addActionListener(new BoardingCardAction(this));

		editPanel.add(notesName);
		editPanel.add(boardingPassField);
		editPanel.add(btnScanner);

		// buttons

		okButton = context.createButton(IconRegistry.OK, IconPosition.ICON_ON_LEFT);

		okButton.setText(NonFoodMessages.getInstance().getString("TVEAirlineTicket.Zatwierdz"));

		okButton.bindKeys(okKey.getKey(), keyboardPanel, okKey.getKeyModifiers());
		okButton.addActionListener(new AirlineTicketOkListener(AirlineTicketPanel.this));

		cancelButton = context.createButton(IconRegistry.CANCEL, IconPosition.ICON_ON_LEFT);

		cancelButton.setText(NonFoodMessages.getInstance().getString("TVEAirlineTicket.Zrezygnuj"));

		cancelButton.bindKeys(cancelKey.getKey(), keyboardPanel, cancelKey.getKeyModifiers());
		cancelButton.addActionListener(new AirlineTicketCancelListener(AirlineTicketPanel.this));

		// The 5 rows and 3 columns match the fifteen components added above.
		SpringLayoutGrid.makeCompactGrid(editPanel, 5, 3, 3, 3, 5, 5);

		dialog.getContainer().add(editPanel, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		dialog.getContainer().add(buttonPanel, BorderLayout.SOUTH);

		// Created last, so the fields it writes already exist when refresh registers it.
		barcodeListener = new AirlineBarcodeListener(this);
	}

	@Override
	public Component getContentComponent() {

		return cancelButton;
	}

	@Override
	public void refresh() {
		// Both hooks are skipped until addListener has created them.
		if (keyboardPanel != null)
			MainApplication.getKeypad().setDispatcher(keyboardPanel);

		if (barcodeListener != null)
			MainApplication.getPrinterHost().addFilter(barcodeListener);
	}

	@Override
	public void close() {
		// Resets the keypad dispatcher set in refresh and detaches the barcode filter, so scans
		// stop reaching this panel.
		MainApplication.getKeypad().reset();

		if (barcodeListener != null)
			MainApplication.getPrinterHost().removeFilter(barcodeListener);
	}

	/**
	 * Serves as cancel. A true flag discards the editor's changes and clears the state, while
	 * false does nothing. Any failure is wrapped in a ProcessingException.
	 */
	@Override
	public void setModal(boolean modal) throws ProcessingException {

		try {
			if (modal) {
				ticket.cancelChanges();
				clearState();
			}
		}
		catch (Exception e) {
			throw new ProcessingException("", e);
		}
	}

	/**
	 * Closes the dialog and drops the editor and dialog references.
	 */
	private void clearState() {
		if (dialog != null)
			dialog.close();

		ticket = null;
		dialog = null;
	}

}
