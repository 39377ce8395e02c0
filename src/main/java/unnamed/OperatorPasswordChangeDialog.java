/*
 * Dialog content for changing an operator's login identifier, password and card code. addListener
 * receives the hosting PanelView, builds the buttons and a two-column form, and binds the save and
 * cancel keys. refresh registers the dialog with the lookup and layout from ShiftSettings and
 * installs the focus keys, and close undoes those registrations. save checks the two password
 * entries, records a changed login or card code in the optional FieldList, writes the new values
 * to the operator and closes the dialog. Scanned codes and card track data reach the event thread
 * through helper runnables.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Point;
import java.util.logging.Level;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pl.com.galnolix.keyboard.Key2;

class OperatorPasswordChangeDialog implements WindowHandle, TrackDataListener, MatchPredicate {

	/**
	 * Set only by addListener; save, setModal and the focus methods dereference it, so addListener
	 * must run before them.
	 */
	private PanelView dialog = null;
	private KeyboardButton saveButton, cancelButton;

	private OperatorEditorApi operator = null;

	private JTextField idField = new JTextField(15);
	private JPasswordField passwordField = new JPasswordField(10);
	private JPasswordField repeatPasswordField = new JPasswordField(10);
	/**
	 * Declared as JTextField but created as JPasswordField, so the card code is masked on screen.
	 */
	JTextField cardCodeField = new JPasswordField(20);

	private Key2 saveKey = null;
	private Key2 cancelKey = null;

	private Key2 focusNextKey = null;
	private Key2 focusPreviousKey = null;

	final PosWindow window;

	private ShiftSettings settings = null;
	/**
	 * Created in addListener; until then refresh returns before installing any keys.
	 */
	private ReceiptKeyBindings keyBindings;

	/**
	 * Optional change log; when null, save records no login or card code changes.
	 */
	private FieldList fieldList = null;

	OperatorPasswordChangeDialog(PosWindow window, OperatorEditorApi operator,
			ShiftSettings settings, FieldList fieldList) {
		this.operator = operator;
		this.settings = settings;
		// Keys come from ShiftSettings: open saves, close cancels, confirm moves focus forward and
		// reset moves it back; settings must not be null.
		this.saveKey = this.settings.getKeyOpen();
		this.cancelKey = this.settings.getKeyClose();
		this.window = window;
		this.focusPreviousKey = this.settings.getKeyReset();
		this.focusNextKey = this.settings.getKeyConfirm();
		this.fieldList = fieldList;
	}

	final void save() {

		String password = new String(this.passwordField.getPassword());

		// The mismatch check runs before the empty check. Example: entries abc and abd stop at the
		// different-passwords message, while two empty entries pass this comparison and stop at
		// the empty-password message.
		if (password.compareTo(new String(this.repeatPasswordField
				.getPassword())) != 0) {
			this.window
					.showMessage("",
							OperatorMessages2
									.getInstance()
									.getString(
											"TVELoginChangeEditor.Wpisane_hasla_sa_rozne"));
			return;
		}

		if (password.length() == 0) {
			this.window.showMessage("", OperatorMessages2.getInstance()
					.getString("TVELoginChangeEditor.Haslo_nie_moze_byc_puste"));
			return;
		}

		// Changes are logged before the operator is updated, because the old login and card code
		// are read from the operator here.
		if (this.fieldList != null) {
			if (!this.operator.getLogin().equals(this.idField.getText())) {
				this.fieldList.addText(this.operator.getLogin(),
						this.idField.getText(), OperatorChangeRegistry.changeCashierLogin);
			}
			// A failing getCardCode is only logged at SEVERE and its change entry is skipped; save
			// carries on.
			try {
				if (!this.operator.getCardCode().equals(
						this.cardCodeField.getText())) {
					this.fieldList.addText(this.operator.getCardCode(),
							this.cardCodeField.getText(), OperatorChangeRegistry.changeCardCode);
				}
			} catch (OperatorException2 e) {
				this.window.getLogger().log(Level.SEVERE, e.getMessage(), e);
			}
		}

		// The login is written before the password, so if encoding then fails the operator already
		// holds the new login while the card code is left as it was.
		this.operator.setLogin(this.idField.getText());
		try {
			// Any exception here shows an error and returns before the card code is set and before
			// the dialog closes.
			this.operator.setPassword(password);
		} catch (Exception e) {
			this.window
					.showError(
							OperatorMessages2.getInstance().getString(
									"TVELoginChangeEditor.Blad"),
							OperatorMessages2
									.getInstance()
									.getString(
											"TVELoginChangeEditor.Blad_podczas_kodowania_hasla"),
							e);
			return;
		}

		this.operator.setCardCode(this.cardCodeField.getText());

		// Reached only when every earlier step succeeded.
		this.dialog.close();

	}

	/**
	 * No size or location is supplied; the window is reported as always visible and never active.
	 */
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
	public Point getLocation() {
		return null;
	}

	/**
	 * The identifier field serves as the content component.
	 */
	@Override
	public Component getContentComponent() {
		return this.idField;
	}

	/**
	 * Clears the lookup buffer and registers this object as lookup filter and layout listener,
	 * then activates the layout; key setup follows only once addListener has created keyBindings.
	 */
	@Override
	public void refresh() {

		settings.getLookup().clearBuffer();
		settings.getLookup().addFilter(this);
		settings.getLayout().addListener(this);

		settings.getLayout().activate(this);

		if (this.keyBindings == null)
			return;

		if (this.keyBindings != null) {
			// The focus keys join the save and cancel keys already bound in addListener, and the
			// combined bindings become the keyboard's dispatcher.
			this.keyBindings.addBindings(this.focusNextKey.getKeyCode(), new FocusNextKeyListener(this));
			this.keyBindings.addBindings(this.focusPreviousKey.getKeyCode(), new FocusPreviousKeyListener(this));
			this.window.getKeyboard().setDispatcher(this.keyBindings);
		}
	}

	@Override
	public void close() {
		// Reverses the registrations made in refresh, then resets the window's keyboard.
		settings.getLookup().removeFilter(this);
		settings.getLayout().removeListener(this);
		this.window.getKeyboard().reset();
	}

	/**
	 * Ignores its argument and closes the hosting dialog.
	 */
	@Override
	public void setModal(boolean modal) {
		this.dialog.close();
	}

	/**
	 * Builds the whole UI into the given PanelView; this must happen before refresh installs keys
	 * or save closes the dialog.
	 */
	@Override
	public void addListener(PanelView dialog) {
		this.dialog = dialog;

		this.keyBindings = new ReceiptKeyBindings();

		this.dialog.getContainer().setLayout(new BorderLayout());

		// The save and cancel buttons share the keyBindings created just above, with their key
		// codes and labels taken from ShiftSettings.
		JPanel button_panel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		this.saveButton = this.window.createButton(settings.getButtonOpen(),
				IconPosition.ICON_ON_LEFT);
		this.saveButton.bindKeys(this.saveKey.getKeyCode(), keyBindings,
				this.saveKey.getKeyLabel());
		this.saveButton.setText(OperatorMessages2.getInstance().getString(
				"TVELoginChangeEditor.Zapisz"));
		this.saveButton.addActionListener(new SaveActionListener12(this));
		button_panel.add(this.saveButton);

		this.cancelButton = this.window.createButton(settings.getButtonClose(),
				IconPosition.ICON_ON_LEFT);
		this.cancelButton.bindKeys(this.cancelKey.getKeyCode(), keyBindings,
				this.cancelKey.getKeyLabel());
		this.cancelButton.setText(OperatorMessages2.getInstance().getString(
				"TVELoginChangeEditor.Anuluj"));
		this.cancelButton.addActionListener(new CloseDialogAction(this));
		button_panel.add(this.cancelButton);

		this.dialog.getContainer().add(button_panel, BorderLayout.SOUTH);

		JLabel idLabel = new JLabel(OperatorMessages2.getInstance().getString(
				"TVELoginChangeEditor.Identyfikator"), JLabel.LEFT);
		idLabel.setFont(settings.getFont());

		idField.setFont(settings.getHeaderFont());
		// Pre-filled with the current login, while both password fields start empty, so a new
		// password must be typed twice.
		idField.setText(this.operator.getLogin());
		idField.setToolTipText(OperatorMessages2.getInstance().getString(
				"TVELoginChangeEditor.Identyfikator_lub_inaczej_krotka_nazwa")
				+ OperatorMessages2.getInstance()
						.getString(
								"TVELoginChangeEditor.Uzywany_podczas_recznego_logowania_operatora_w_oknie_logowania"));

		JLabel repeatPasswordLabel = new JLabel(OperatorMessages2
				.getInstance().getString(
						"TVELoginChangeEditor.Powtorz_nowe_haslo"),
				JLabel.LEFT);
		repeatPasswordLabel.setFont(settings.getFont());
		repeatPasswordField.setFont(settings.getHeaderFont());
		repeatPasswordField.setText("");
		repeatPasswordField.setToolTipText(OperatorMessages2.getInstance()
				.getString("TVELoginChangeEditor.Haslo_operatora")
				+ OperatorMessages2
						.getInstance()
						.getString(
								"TVELoginChangeEditor.Uzywane_podczas_recznego_logowania_operatora_w_oknie_logowania"));

		JLabel passwordLabel = new JLabel(OperatorMessages2.getInstance()
				.getString("TVELoginChangeEditor.Nowe_haslo"), JLabel.LEFT);
		passwordLabel.setFont(settings.getFont());
		passwordField.setFont(settings.getHeaderFont());
		passwordField.setText("");
		passwordField.setToolTipText(OperatorMessages2.getInstance().getString(
				"TVELoginChangeEditor.Haslo_operatora")
				+ OperatorMessages2
						.getInstance()
						.getString(
								"TVELoginChangeEditor.Uzywane_podczas_recznego_logowania_operatora_w_oknie_logowania"));

		JLabel cardCodeLabel = new JLabel(OperatorMessages2.getInstance()
				.getString("TVELoginChangeEditor.Kod_karty_id"));
		cardCodeLabel.setFont(settings.getFont());
		cardCodeField.setFont(settings.getHeaderFont());
		// A card code that cannot be read shows as empty instead of stopping the dialog from being
		// built.
		try {
			cardCodeField.setText(this.operator.getCardCode());
		} catch (OperatorException2 e) {
			cardCodeField.setText("");
		}
		cardCodeField
				.setToolTipText(OperatorMessages2.getInstance()
						.getString("TVELoginChangeEditor.Kod_karty_identyfikacyjnej")
						+ OperatorMessages2
								.getInstance()
								.getString(
										"TVELoginChangeEditor.Wprowadz_recznie_odczytaj_czytnikiem_kodow"));

		JPanel grid = new JPanel(new SpringLayout());

		grid.add(idLabel);
		grid.add(idField);

		grid.add(passwordLabel);
		grid.add(passwordField);

		grid.add(repeatPasswordLabel);
		grid.add(repeatPasswordField);

		grid.add(cardCodeLabel);
		grid.add(cardCodeField);

		// Four label and field pairs make 8 components, so the grid gets 8 / 2 = 4 rows of 2
		// columns, with all four spacing arguments set to 10.
		SpringLayoutGrid.makeCompactGrid(grid, grid.getComponentCount() / 2, 2,
				10, 10, 10, 10);

		this.dialog.getContainer().add(grid, BorderLayout.CENTER);

	}

	/**
	 * Resize requests are ignored.
	 */
	@Override
	public void setResizable2(boolean resizable) {
	}

	@Override
	public boolean matches(String code) {
		// Every code is accepted: it is copied, CashierCodeApplier is queued on the event thread,
		// and true is returned at once.
		String c = new String(code);
		EventQueue.invokeLater(new CashierCodeApplier(this, c));
		return true;
	}

	@Override
	public void onTrackData(String track1, String track2, String track3,
			String track4) {
		// Only the second track is used; a null track2 makes new String throw NullPointerException
		// before anything is queued.
		String c = new String(track2);
		EventQueue.invokeLater(new CashierCodeValidator(this, c));
	}

	final void focusNext() {
		// Called by FocusNextKeyListener on key release; it only calls the dialog's
		// getBodyComponent.
		this.dialog.getBodyComponent();
	}

	final void focusPrevious() {
		// Called by FocusPreviousKeyListener on key release; it only calls the dialog's
		// getHeaderComponent.
		this.dialog.getHeaderComponent();
	}

	/**
	 * Reports itself disabled and supplies no component of its own.
	 */
	@Override
	public boolean isEnabled2() {
		return false;
	}

	@Override
	public Component getComponent2() {
		return null;
	}

}
