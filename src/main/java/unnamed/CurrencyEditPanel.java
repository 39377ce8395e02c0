/*
 * Edits one currency record in a dialog with fields for name, code, symbol, exchange rate and a
 * give-change flag, plus an external id field when the record is variable. The constructor
 * snapshots the record's name, rate and code. addListener then builds the widgets and wires
 * listeners that copy each edit straight into the record, and refresh installs the save and cancel
 * hot keys, so addListener must run before refresh or save. save checks the lock and the required
 * fields, logs changed values against the snapshot, writes the fields back and validates;
 * setModal, used by cancel, resets the record instead, and both end by closing the dialog,
 * dropping the record and resetting the keyboard.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.utilities.numbers.INumber;

public class CurrencyEditPanel implements WindowHandle {
	/**
	 * Set by addListener; closed and cleared when the edit ends.
	 */
	private PanelView dialog = null;
	/**
	 * Package-visible so the field listeners can write to it; null after save succeeds or setModal
	 * runs.
	 */
	BarcodePart currency = null;
	private KeyboardButton saveButton = null;
	private KeyboardButton cancelButton = null;
	private JTextField codeField = null;
	private JTextField symbolField = null;
	private JTextField nameField = null;
	private NumericField2 rateField = null;
	/**
	 * Package-visible so GiveChangeListener can read the box's state.
	 */
	JCheckBox giveChangeBox = null;
	private PosWindow dialogHost = null;
	private Key2 saveButtonKey = null;
	private Key2 cancelButtonKey = null;
	private Key2 saveHotKey = null;
	private Key2 cancelHotKey = null;
	private IconProvider saveIcon = null;
	private IconProvider cancelIcon = null;
	private Font labelFont = null;
	private Font fieldFont = null;
	/**
	 * Created in addListener; refresh does nothing while it is still null.
	 */
	private ReceiptKeyBindings keyboardContext;
	/**
	 * When false, save shows only the locked message and setFieldsEditable disables every input.
	 */
	private boolean editable = true;
	/**
	 * May be null, in which case save logs no changes.
	 */
	private FieldList changeLogger = null;
	/**
	 * Values from construction time; save compares the widgets with these to decide which changes
	 * to log.
	 */
	private String oldName = null;
	private INumber oldRate = null;
	private String oldCode = null;
	/**
	 * Created only for variable records; save skips the external id step while it is null.
	 */
	private JTextField externalIdField = null;

	public CurrencyEditPanel(PosWindow dialogHost, BarcodePart currency, Key2 saveButtonKey,
			Key2 cancelButtonKey, Key2 saveHotKey, Key2 cancelHotKey,
			IconProvider saveIcon, IconProvider cancelIcon, Font labelFont,
			Font fieldFont, boolean editable, FieldList changeLogger) {
		this.dialogHost = dialogHost;
		this.currency = currency;
		this.saveButtonKey = saveButtonKey;
		this.cancelButtonKey = cancelButtonKey;
		this.cancelHotKey = cancelHotKey;
		this.saveHotKey = saveHotKey;
		this.saveIcon = saveIcon;
		this.cancelIcon = cancelIcon;
		this.labelFont = labelFont;
		this.fieldFont = fieldFont;
		this.dialogHost = dialogHost;
		this.editable = editable;
		this.changeLogger = changeLogger;
		// The snapshot is taken before addListener attaches the listeners that change the record
		// on every edit. The record's value holds the name and its name holds the code, matching
		// what the listeners write.
		this.oldName = this.currency.getValue();
		this.oldRate = this.currency.getNumber();
		this.oldCode = this.currency.getName();
	}

	/**
	 * The checks run in order: lock, then blank code, then blank name; each failure shows a
	 * message and leaves the dialog open.
	 */
	final void save() {
		if (!this.editable) {
			this.showLockedMessage();
		} else if (this.currency.getName().trim().length() == 0) {
			// The code is read from the record, which CodeFieldListener keeps equal to the field
			// text, so a code of two spaces trims to length 0 and is refused.
			this.dialogHost.showInfo(
					CurrencyMessages.getInstance().getString(
							"TVECurrency.Blad"),
					CurrencyMessages.getInstance().getString(
							"TVECurrency.Wprowadz_kod_waluty"));
		} else if (this.currency.getValue().trim().length() == 0) {
			this.dialogHost.showInfo(
					CurrencyMessages.getInstance().getString(
							"TVECurrency.Blad"),
					CurrencyMessages.getInstance().getString(
							"TVECurrency.Wprowadz_nazwe_waluty"));
		} else {
			// The external id is stored first; if it is refused, the method returns before
			// anything is logged or written.
			if (this.externalIdField != null) {
				try {
					this.currency.setText(this.externalIdField.getText());
				} catch (ValidationException4 ex) {
					this.dialogHost.showInfo(CurrencyMessages.getInstance()
							.getString("TVECurrency.Blad"), ex.getMessage());
					return;
				}
			}

			// Logging compares the widgets with the constructor's snapshot and runs before the
			// values are written back to the record.
			if (this.changeLogger != null) {
				if (!this.oldName.equals(this.nameField.getText())) {
					this.changeLogger.addText(this.oldName,
							this.nameField.getText(),
							CurrencyChangeActions.changeNameAction);
				}

				// A rate is logged whenever compareTo reports a difference from the snapshot; the
				// logger receives both numbers and the rate action.
				if (this.oldRate.compareTo(this.rateField.getNumber()) != 0) {
					this.changeLogger.addNumber(this.oldRate,
							this.rateField.getNumber(),
							CurrencyChangeActions.changeRateAction);
				}

				if (!this.oldCode.equals(this.codeField.getText())) {
					this.changeLogger.addText(this.oldCode,
							this.codeField.getText(),
							CurrencyChangeActions.changeCodeAction);
				}
			}

			// The rate, name and code are written from the widgets, then validate runs; a
			// RecordException or ValidationException4 shows its message and keeps the dialog open.
			try {
				this.currency.setNumber(this.rateField.getNumber());
				this.currency.setValue(this.nameField.getText());
				this.currency.setName(this.codeField.getText());
				this.currency.validate();
			} catch (RecordException ex) {
				this.dialogHost.showInfo(CurrencyMessages.getInstance()
						.getString("TVECurrency.Blad"), ex.getMessage());
				return;
			} catch (ValidationException4 ex) {
				this.dialogHost.showInfo(CurrencyMessages.getInstance()
						.getString("TVECurrency.Blad"), ex.getMessage());
				return;
			}

			// Reached only on success: the dialog closes, the record reference is dropped, and
			// close resets the keyboard.
			if (this.dialog != null) {
				this.dialog.close();
			}

			this.currency = null;
			this.dialog = null;
			this.close();
		}
	}

	/**
	 * The argument is ignored. Every call cancels the edit by calling reset on the record, which
	 * the listeners have been changing on each edit, and then tears down as a successful save
	 * does.
	 */
	public void setModal(boolean modal) {
		this.currency.reset();
		if (this.dialog != null) {
			this.dialog.close();
		}

		this.currency = null;
		this.dialog = null;
		this.close();
	}

	/**
	 * Not supported: always throws ProcessingException with an empty message, as
	 * getContentComponent does.
	 */
	public Dimension getSize2() throws ProcessingException {
		throw new ProcessingException("");
	}

	/**
	 * These return fixed answers: always visible, never active, and no location.
	 */
	public boolean isVisibleOnScreen() {
		return true;
	}

	public boolean isActive() {
		return false;
	}

	public Point getLocation() {
		return null;
	}

	/**
	 * Builds a titled panel holding a label and an external id field limited to 20 characters, and
	 * stores the field so save and setFieldsEditable can reach it.
	 */
	private JPanel createExternalIdPanel(String externalId) {
		JLabel label = new JLabel(CurrencyMessages.getInstance().getString(
				"TVECurrency.Zewnetrzny_identyfikator"));
		JPanel panel = new JPanel(new SpringLayout());
		this.externalIdField = new JTextField(10);
		this.externalIdField
				.setDocument(new LimitedTextDocument(this, 20));
		label.setFont(this.labelFont);
		this.externalIdField.setFont(this.fieldFont);
		this.externalIdField.setText(externalId);
		panel.add(label);
		panel.add(this.externalIdField);
		panel.setBorder(BorderFactory.createTitledBorder(""));
		// The row count is the component count halved, so 2 components give 1 row of label and
		// field.
		SpringLayoutGrid.makeCompactGrid(panel,
				panel.getComponentCount() / 2, 2, 10, 10, 10, 10);
		return panel;
	}

	/**
	 * Builds the dialog's contents: the buttons along the bottom, a grid of labelled inputs in the
	 * centre, and the external id panel under it when the record is variable.
	 */
	public void addListener(PanelView dialog) {
		this.dialog = dialog;
		this.dialog.getContainer().setLayout(new BorderLayout());
		// A fresh binding context for this dialog; the buttons bind their keys into it here, and
		// refresh adds the hot keys later.
		this.keyboardContext = new ReceiptKeyBindings();
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		this.saveButton = this.dialogHost.createButton(this.saveIcon,
				IconPosition.ICON_ON_LEFT);
		this.saveButton.bindKeys(this.saveButtonKey.getKeys(),
				this.keyboardContext, this.saveButtonKey.getLabel());
		this.saveButton.setText(CurrencyMessages.getInstance().getString(
				"TVECurrency.Zapisz"));
		this.saveButton.addActionListener(new SaveButtonListener6(this));
		panel.add(this.saveButton);
		this.cancelButton = this.dialogHost.createButton(this.cancelIcon,
				IconPosition.ICON_ON_LEFT);
		this.cancelButton.bindKeys(this.cancelButtonKey.getKeys(),
				this.keyboardContext, this.cancelButtonKey.getLabel());
		this.cancelButton.setText(CurrencyMessages.getInstance().getString(
				"TVECurrency.Anuluj"));
		this.cancelButton
				.addActionListener(new CancelButtonListener9(this));
		panel.add(this.cancelButton);
		this.dialog.getContainer().add(panel, "South");
		JPanel panel1 = new JPanel(new SpringLayout());
		JLabel label = new JLabel(CurrencyMessages.getInstance().getString(
				"TVECurrency.Nazwa"), SwingConstants.RIGHT);
		label.setFont(this.labelFont);
		this.nameField = new JTextField(10);
		this.nameField.setDocument(new LimitedTextDocument(this, 10));
		this.nameField.setFont(this.fieldFont);
		this.nameField.setText(this.currency.getValue());
		// The listener is attached after setText, so filling the field does not write back into
		// the record.
		this.nameField.getDocument()
				.addDocumentListener(new NameFieldListener(this));
		panel1.add(label);
		panel1.add(this.nameField);
		JLabel label1 = new JLabel(CurrencyMessages.getInstance().getString(
				"TVECurrency.Kod"), SwingConstants.RIGHT);
		label1.setFont(this.labelFont);
		panel1.add(label1);
		this.codeField = new JTextField(10);
		this.codeField.setDocument(new LimitedTextDocument(this, 10));
		this.codeField.setFont(this.fieldFont);
		this.codeField.setText(this.currency.getName());
		this.codeField.getDocument().addDocumentListener(
				new CodeFieldListener(this));
		panel1.add(this.codeField);
		JLabel label2 = new JLabel(CurrencyMessages.getInstance().getString(
				"TVECurrency.Symbol"), SwingConstants.RIGHT);
		label2.setFont(this.labelFont);
		panel1.add(label2);
		this.symbolField = new JTextField(10);
		this.symbolField.setFont(this.fieldFont);
		this.symbolField.setDocument(new LimitedTextDocument(this, 10));
		this.symbolField.setText(this.currency.getPattern());
		this.symbolField.getDocument().addDocumentListener(
				new SymbolFieldListener(this));
		panel1.add(this.symbolField);
		JLabel label3 = new JLabel(CurrencyMessages.getInstance().getString(
				"TVECurrency.Kurs"), SwingConstants.RIGHT);
		label3.setFont(this.labelFont);
		panel1.add(label3);
		// Unlike the text fields, the rate has no listener; save reads it directly with getNumber.
		this.rateField = this.dialogHost.createNumericField(4, 10);
		this.rateField.setFont(this.fieldFont);
		// The rate is shown with the pattern 0.0000, so a rate of 4.2 appears as 4.2000.
		this.rateField.setText(this.currency.getNumber().toStringFormatted(
				"0.0000"));
		this.rateField.setHorizontalAlignment(SwingConstants.RIGHT);
		this.rateField.setEditable(true);
		this.rateField.setFocusable(true);
		panel1.add(this.rateField);
		// An empty label fills the left cell, so the checkbox lines up with the inputs in the
		// two-column grid.
		JLabel label4 = new JLabel("", SwingConstants.RIGHT);
		// The box starts from isFixed, and GiveChangeListener writes each change back through
		// setFixed.
		this.giveChangeBox = new JCheckBox(
				CurrencyMessages.getInstance().getString(
						"TVECurrency.Mozna_wydawac_reszte"),
				this.currency.isFixed());
		this.giveChangeBox.addChangeListener(new GiveChangeListener(this));
		panel1.add(label4);
		panel1.add(this.giveChangeBox);
		// Five rows of label and input: name, code, symbol, rate and the checkbox.
		SpringLayoutGrid.makeCompactGrid(panel1, 5, 2, 10, 10, 10, 10);
		JPanel panel2 = new JPanel(new BorderLayout());
		panel2.add(panel1, "Center");
		// For records that are not variable, externalIdField stays null.
		if (this.currency.isVariable()) {
			panel2.add(
					this.createExternalIdPanel(this.currency.getText()),
					"South");
		}

		this.dialog.getContainer().add(panel2, "Center");
		this.dialog.setTitle(CurrencyMessages.getInstance().getString(
				"TVECurrency.Waluta") + this.currency.getValue());
		// This runs last, so every widget created above exists when it is enabled or disabled.
		this.setFieldsEditable(this.editable);
	}

	public Component getContentComponent() throws ProcessingException {
		throw new ProcessingException("");
	}

	/**
	 * Makes this dialog's context the keyboard dispatcher after adding the save and cancel hot
	 * keys; before addListener the context is null and nothing happens.
	 */
	public void refresh() {
		if (this.keyboardContext != null) {
			this.keyboardContext.addBindings(this.saveHotKey.getKeys(),
					new SaveKeyHandler(this));
			this.keyboardContext.addBindings(this.cancelHotKey.getKeys(),
					new CancelKeyHandler(this));
			this.dialogHost.getKeyboard().setDispatcher(
					this.keyboardContext);
		}

	}

	/**
	 * Resets the host's keyboard; called at the end of save and of setModal.
	 */
	public void close() {
		this.dialogHost.getKeyboard().reset();
	}

	public void setResizable2(boolean resizable) {
	}

	/**
	 * Reached from SaveKeyHandler on key release; its whole effect is the dialog's
	 * getBodyComponent call, just as onCancelKey only calls getHeaderComponent.
	 */
	final void onSaveKey() {
		this.dialog.getBodyComponent();
	}

	final void onCancelKey() {
		this.dialog.getHeaderComponent();
	}

	/**
	 * These return fixed answers: never enabled, and no component.
	 */
	public boolean isEnabled2() {
		return false;
	}

	public Component getComponent2() {
		return null;
	}

	/**
	 * Shown by save when the panel was created as not editable.
	 */
	private void showLockedMessage() {
		this.dialogHost.showMessage(CurrencyMessages.getInstance()
				.getString("TVECurrency.Edycja_zablokowana"),
				CurrencyMessages.getInstance().getString(
						"TVECurrency.Nie_mozna_edytowac_listy_walut"));
	}

	/**
	 * The null checks let this run on whatever widgets exist; for example, externalIdField is null
	 * for records that are not variable.
	 */
	private void setFieldsEditable(boolean allowed) {
		if (this.saveButton != null) {
			this.saveButton.setEnabled(allowed);
		}

		if (this.codeField != null) {
			this.codeField.setEditable(allowed);
		}

		if (this.rateField != null) {
			this.rateField.setEditable(allowed);
		}

		if (this.externalIdField != null) {
			this.externalIdField.setEditable(allowed);
		}

		if (this.nameField != null) {
			this.nameField.setEditable(allowed);
		}

		if (this.symbolField != null) {
			this.symbolField.setEditable(allowed);
		}

		if (this.giveChangeBox != null) {
			this.giveChangeBox.setEnabled(allowed);
		}

	}
}
