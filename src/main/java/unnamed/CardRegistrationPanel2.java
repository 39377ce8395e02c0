/*
 * Registers a customer card. The operator enters a card number and a cardholder name, each with
 * its own picker button. Confirming writes the number into the customer's current record column
 * and then saves the customer with the name and status 0. addListener builds the widgets and key
 * bindings, refresh installs the bindings on the keypad, and submit or cancel closes the dialog.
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
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

public class CardRegistrationPanel2 implements DialogContent {

	/**
	 * Package-private so the pick listeners can open their inputs on the same window.
	 */
	final PosWindow context;
	private final Key2 cancelKey;
	private final Key2 okKey;
	private KeyboardButton okButton = null;
	private KeyboardButton cancelButton = null;
	private PanelView dialog;
	private ReceiptKeyBindings keyboardPanel;

	/**
	 * Created with the panel so the constructor can prefill the card number before addListener
	 * lays the fields out.
	 */
	private JTextField cardNumberField = new JTextField(15);
	private JTextField cardholderField = new JTextField(30);
	/**
	 * Customer whose current record column receives the card number in submit.
	 */
	private final CustomerInfo customer;

	public CardRegistrationPanel2(PosWindow context, Key2 cancelKey, Key2 okKey,
	                              String newCardNumber, CustomerInfo customer)
	{
		this.context = context;
		this.cancelKey = cancelKey;
		this.okKey = okKey;
		this.customer = customer;

		// A null number leaves the field empty.
		if (newCardNumber != null)
			cardNumberField.setText(newCardNumber);
	}

	/**
	 * The window queries are stubs: no size, component or location is reported, and the panel
	 * always claims to be visible, inactive and disabled.
	 */
	@Override
	public void setResizable2(boolean b) {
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

	@Override
	public void addListener(PanelView panelView) {

		dialog = panelView;
		dialog.setTitle("Rejestracja karty");
		// The bindings must exist before createButtons, which binds the OK and cancel keys into
		// them.
		keyboardPanel = new ReceiptKeyBindings();
		JPanel msgPanel = new JPanel(new FlowLayout());
		msgPanel.add(new JLabel("Wprowadź potrzebne informacje"));
		JPanel dataPanel = new JPanel(new SpringLayout());

		dataPanel.add(new JLabel("Numer karty:"));
		dataPanel.add(cardNumberField);
		// createPickButton opens a numeric input and createSearchButton opens a text input; each
		// writes its result back into its field.
		dataPanel.add(createPickButton(cardNumberField, "Kod karty klienta"));

		dataPanel.add(new JLabel("Imię i nazwisko:"));
		dataPanel.add(cardholderField);
		dataPanel.add(createSearchButton(cardholderField));
		// The row count is derived from the component count: six components in three columns give
		// two rows, so each row must add exactly three components.
		SpringLayoutGrid.makeCompactGrid(dataPanel, dataPanel
		        .getComponentCount() / 3, 3, 10, 10, 10, 10);

		JPanel buttonPanel = new JPanel(new FlowLayout());
		// Creates okButton and cancelButton, so it must run before they are added to the button
		// panel.
		createButtons();
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		dialog.getContainer().setLayout(new BorderLayout());
		dialog.getContainer().add(msgPanel, BorderLayout.NORTH);
		dialog.getContainer().add(dataPanel, BorderLayout.CENTER);
		dialog.getContainer().add(buttonPanel, BorderLayout.SOUTH);
	}

	private void createButtons() {
		okButton = context.createButton(IconRegistry.OK, IconPosition.ICON_ON_LEFT);

		okButton.setText("OK");
		okButton.bindKeys(okKey.getKey(), keyboardPanel, okKey.getKeyModifiers());
		okButton.addActionListener(new CardRegistrationOkListener(this));

		cancelButton = context.createButton(IconRegistry.CANCEL, IconPosition.ICON_ON_LEFT);

		cancelButton.setText("Anuluj");
		cancelButton.bindKeys(cancelKey.getKey(), keyboardPanel, cancelKey
		        .getKeyModifiers());
		cancelButton.addActionListener(new CardRegistrationCancelListener(
		                                   this));
	}

	/**
	 * Rejects a blank number or a blank name. When the current record column is not editable, it
	 * also rejects a number for which the column's matches check returns true or throws. It then
	 * writes the card data and saves the customer.
	 */
	protected void submit() {

		if (cardNumberField.getText().trim().length() == 0) {
			context.showMessage("Błąd",
			          "Pole numer karty nie może być puste");
			return;
		}
		if (cardholderField.getText().trim().length() == 0) {
			context
			.showMessage(
			    "Błąd",
			    "Pole z imieniem i nazwiskiem klienta nie może być puste");
			return;
		}

		CalendarDate eCardValidatnDate = null;
		CalendarDate dateMax = null;
		try {
			// This fixed date is passed as the upper bound to matches and is later stored with
			// setValue.
			eCardValidatnDate = DateFactory.parseWithPattern(
			                        "dd.MM.yyyy", "31.12.2060");
			// All checks and writes below go to this one column editor from the customer's
			// records.
			FieldEditor fe = this.customer.getRecords().currentColumn();

			// The matches check runs only for a non-editable column; an editable column goes
			// straight to the writes.
			if (!fe.isEditable()) {

				try {
					if (fe.matches(cardNumberField.getText(), DateFactory.now(),
					               eCardValidatnDate)
					   )
					{
						context
						.showMessage(
						    MessageBundle6
						    .getInstance()
						    .getString(
						        "TVECustomer.Numer_karty_musi_byc_unikalny"),
						    MessageBundle6.getInstance().getString(
						        "TVECustomer.Numer_karty_musi_byc_unikalny"));
						return;
					}
				}
				catch (Exception e) {
					// A failure of the uniqueness check is reported and the dialog stays open.
					e.printStackTrace();
					context
					.showMessage(
					    MessageBundle6
					    .getInstance()
					    .getString(
					        "TVECustomer.Blad_podczas_zapisu_kodu_karty_klienta"),
					    e.getMessage());
					return;
				}
			}

			if (cardNumberField.getText().length() == 0) {
				context
				.showMessage(
				    MessageBundle6
				    .getInstance()
				    .getString(
				        "TVECustomer.Nie_wprowadzono_numeru_karty"),
				    MessageBundle6
				    .getInstance()
				    .getString(
				        "TVECustomer.Nie_wprowadzono_numeru_karty"));
				return;
			}

			// The column gets the fixed date, a copy of the current date, width 0 and the trimmed
			// number, and is committed before the customer itself is saved.
			fe.setValue(eCardValidatnDate);
			fe.setDefault(DateFactory.now().copy());
			fe.setWidth(0);
			fe.setText(cardNumberField.getText().trim());
			fe.commit();

			// The name is stored trimmed, and the status is set to 0 before save.
			customer.setName(cardholderField.getText().trim());
			customer.setStatus(0);
			customer.save();

		} catch (CustomerEditingException e) {

			context
			.showMessage(
			    MessageBundle6
			    .getInstance()
			    .getString(
			        "TVECustomer.Blad_podczas_zapisu_kodu_karty_klienta"),
			    e.getMessage());
		} catch (DateException e4) {
			context
			.showMessage(
			    MessageBundle6
			    .getInstance()
			    .getString(
			        "TVECustomer.Blad_podczas_zapisu_kodu_karty_klienta"),
			    e4.getMessage());
		}

		// Reached after a successful save and also after a caught CustomerEditingException or
		// DateException, so the dialog closes in both cases. Only the early returns above keep it
		// open.
		if (dialog != null)
			dialog.close();

		dialog = null;

		// close resets the keypad, and setModal(false) calls releaseDialog, which finds dialog
		// already null here.
		close();
		setModal(false);
	}

	/**
	 * Builds a 40x40 select button that opens a numeric input for the field, labelled with the
	 * given title.
	 */
	private KeyboardButton createPickButton(JTextField field, String title) {

		KeyboardButton pickButton = context.createButtonForSize(IconRegistry.SELECT, IconPosition.ICON_ON_LEFT, 50);
		pickButton.setPreferredSize(new Dimension(40, 40));
		pickButton.addActionListener(new NumberPickListener(this, field, title));
		return pickButton;
	}

	/**
	 * Builds a button of the same size that opens a free-text input prefilled with the field's
	 * text.
	 */
	private KeyboardButton createSearchButton(JTextField field) {
		KeyboardButton searchButton = context.createButtonForSize(IconRegistry.SELECT, IconPosition.ICON_ON_LEFT, 50);
		searchButton.setPreferredSize(new Dimension(40, 40));
		searchButton.addActionListener(new TextPickListener(this, field));
		return searchButton;
	}

	@Override
	public Component getContentComponent() {

		return cancelButton;
	}

	@Override
	public void refresh() {

		// Skipped until addListener has built the bindings.
		if (keyboardPanel != null)
			MainApplication.getKeypad().setDispatcher(keyboardPanel);
	}

	@Override
	public void close() {

		// Only the keypad is reset; the dialog itself is closed by releaseDialog.
		MainApplication.getKeypad().reset();

	}

	@Override
	public void setModal(boolean modal) {

		// The modal flag is ignored; any call closes and releases the dialog.
		releaseDialog();
	}

	/**
	 * The null check makes repeated calls do nothing after the first close.
	 */
	private void releaseDialog() {

		if (dialog != null) {

			dialog.close();

			dialog = null;
		}
	}

}
