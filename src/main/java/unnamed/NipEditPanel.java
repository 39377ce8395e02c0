/*
 * Lets the user enter a NIP in a host PosWindow and confirms it under two policies read from the
 * application config. addListener must run first: it builds the field, a check button and confirm
 * and cancel buttons in the given PanelView, and binds their keys to one ReceiptKeyBindings.
 * checkNip looks up the typed NIP through a CheckTaxPayerDialog or lookupForeign and records what
 * it checked. confirmNip combines that result with the checksum from isValidNip, refusing or
 * asking according to each policy. refresh and close attach and detach the panel's keyboard,
 * keypad and printer-host input.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.util.logging.Level;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pl.com.galnolix.businfo.CompanyInfo;
import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.pos72db.SettingKey;

public class NipEditPanel implements WindowHandle, MatchPredicate {
	private KeyNavigable inputComponent = null;
	private String nipText = "";
	private Font font = null;
	private String labelText = "";
	private String title = "";
	/**
	 * When true, addListener also creates an input component from the host, places it above the
	 * button row and wraps it in the ReceiptKeyBindings.
	 */
	private boolean withCheck = true;
	/**
	 * Only confirmNip sets this to true, after every check passes; setModal clears it.
	 */
	private boolean confirmed = false;
	/**
	 * verified and checkedNip hold the outcome of the latest checkNip and the text it checked;
	 * confirmNip relies on verified only while the field still equals checkedNip, ignoring case.
	 */
	private boolean verified = false;
	private String checkedNip = null;
	/**
	 * Both policies are read once in the constructor: nipPolicy governs the checksum (YES refuses,
	 * WARNING asks) and, when it is not NO, silences checkNip's messages on confirm; vatPolicy
	 * governs the registration check.
	 */
	private RiskLevel nipPolicy = null;
	private RiskLevel vatPolicy = null;
	private Component focusComponent = null;
	JTextField nipField = new JTextField(10);
	private Key2 confirmKey = null;
	private Key2 cancelKey = null;
	private IconProvider confirmAction = null;
	private IconProvider cancelAction = null;
	PosWindow host = null;
	private PanelView window = null;
	private ReceiptKeyBindings checkListener = new ReceiptKeyBindings();
	RunnableRegistry2 worker = new RunnableRegistry2(this);

	public NipEditPanel(PosWindow host, Key2 confirmKey,
			IconProvider confirmAction, Key2 cancelKey, IconProvider cancelAction,
			Font font, String labelText, String title,
			String nipText, boolean withCheck) {
		this.host = host;
		this.confirmKey = confirmKey;
		this.cancelKey = cancelKey;
		this.confirmAction = confirmAction;
		this.cancelAction = cancelAction;
		this.nipText = nipText;
		this.font = font;
		this.labelText = labelText;
		this.title = title;
		this.withCheck = withCheck;
		TerminalConfig terminalConfig = MainApplication.getDatabase()
				.getConfig();
		this.nipPolicy = terminalConfig.getNetwork();
		this.vatPolicy = terminalConfig
				.getFormat(SettingKey.DrukFiskKontrolaCzynnyPodatnikVat);
	}

	public boolean isConfirmed() {
		return this.confirmed;
	}

	public String getNip() {
		return this.nipText;
	}

	public void addListener(PanelView window) throws ProcessingException {
		this.window = window;
		this.window.getContainer().setLayout(new BorderLayout());

		this.nipField = this.host.createTextField();
		this.nipField.setBackground(Color.WHITE);
		this.nipField = new JTextField(10);
		// The field uses the given font at double size, for example 12 pt becomes 24 pt, while the
		// label keeps the original size.
		Font enlargedFont = new Font(this.font.getName(), this.font.getStyle(),
				2 * this.font.getSize());
		this.nipField.setFont(enlargedFont);
		this.nipField.setText(this.nipText);

		JPanel fieldPanel = new JPanel(new SpringLayout());
		JLabel label = new JLabel(this.labelText, JLabel.RIGHT);
		label.setFont(this.font);
		fieldPanel.add(label);
		fieldPanel.add(this.nipField);
		this.focusComponent = this.nipField;
		if (this.withCheck) {
			try {
				this.inputComponent = this.host.createDocumentViewAlt(
						null, this.focusComponent, false, false, false);
			} catch (Exception e) {
				throw new ProcessingException(e.getMessage(), e);
			}
			// The check, confirm and cancel keys all bind to this single object, and refresh
			// installs it as the keyboard and keypad dispatcher.
			this.checkListener = new ReceiptKeyBindings(this.inputComponent);
		} else {
			this.checkListener = new ReceiptKeyBindings();
		}

		KeyboardButton checkButton = this.host.createButton(
				IconRegistry.checkNipIcon, IconPosition.ICON_ON_LEFT);
		checkButton
				.setText(NonFoodMessages.getInstance().getString("TVEReceiptEditNip.Sprawdz_nip"));
		checkButton.bindKeys(PosKeyDefinitions.checkNipKey.getKeyCode(),
				this.checkListener, PosKeyDefinitions.checkNipKey.getKeyModifiers());
		checkButton.addActionListener(new RefreshActionListener10(this));
		fieldPanel.add(checkButton);
		// The next line replaces this centring FlowLayout with BorderLayout.
		JPanel buttonArea = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttonArea.setLayout(new BorderLayout());
		JPanel buttonRow = new JPanel(new FlowLayout(FlowLayout.CENTER));

		KeyboardButton confirmButton = this.host.createButton(
				this.confirmAction, IconPosition.ICON_ON_LEFT);
		confirmButton.setText(NonFoodMessages.getInstance().getString("TVEReceiptEditNip.Zatwierdz"));
		confirmButton.bindKeys(this.confirmKey.getKeyCode(),
				this.checkListener, this.confirmKey.getKeyModifiers());
		confirmButton.addActionListener(new OwnerActionListener2(this));
		buttonRow.add(confirmButton);

		KeyboardButton cancelButton = this.host.createButton(
				this.cancelAction, IconPosition.ICON_ON_LEFT);
		cancelButton.setText(NonFoodMessages.getInstance().getString("TVEReceiptEditNip.Anuluj"));
		cancelButton.bindKeys(this.cancelKey.getKeyCode(),
				this.checkListener, this.cancelKey.getKeyModifiers());
		cancelButton.addActionListener(new ClosingActionListener(this));
		buttonRow.add(cancelButton);

		buttonArea.add(buttonRow, "South");
		this.window.getContainer().add(buttonArea, "South");
		// This replaces the field assignment above, so getContentComponent returns the confirm
		// button; the withCheck input component was already created with the field.
		this.focusComponent = confirmButton;
		if (this.withCheck) {
			buttonArea.add(this.inputComponent.getComponent(), "North");
		}
		// fieldPanel holds exactly three components (label, field and check button), matching the
		// 1 by 3 grid requested here.
		SpringLayoutGrid.makeCompactGrid(fieldPanel, 1, 3, 10, 10, 10, 10);
		this.window.getContainer().add(fieldPanel, "North");

		this.window.setTitle(this.title);
	}

	private boolean isValidNip(String nip) {
		// Spaces and hyphens are removed first. For example, "PL 123-456-78-90" becomes
		// "PL1234567890", which is 12 characters long, so "1234567890" is matched and checksummed.
		// A 12-character value made only of digits also loses its first two characters, and a
		// value shorter than two characters is rejected.
		String digits = nip.trim().replace(" ", "").replace("-", "");
		if (digits.length() >= 2) {
			String prefix = digits.substring(0, 2);
			boolean validate = false;
			// a two-letter prefix other than PL marks a foreign NIP, which is accepted as is
			if ((Character.isDigit(prefix.charAt(0))) || (Character
					.isDigit(prefix.charAt(1)))
					|| (prefix.toUpperCase().equals("PL")))
				validate = true;
			if (validate) {
				if (digits.length() == 12) {
					digits = digits.substring(2);
				}
				if (digits.matches("^[0-9]{10}$"))
					return NipValidator.isValidNipChecksum(digits);
				return false;
			}
			return true;
		}
		return false;
	}
	/**
	 * Runs the checks in order and returns at the first refusal or NO answer, leaving confirmed
	 * false and the window open; it sets confirmed and closes the window only when every check
	 * passes.
	 */
	final void confirmNip() {
		RegistrationStatus status = null;
		// A null vatPolicy skips the registration check, just as NO does, and leaves status null.
		if ((this.vatPolicy != null) && (this.vatPolicy != RiskLevel.NO)) {
			status = checkNip(true, this.nipPolicy != RiskLevel.NO);
			// Only NieZarejestrowany stops here: with WARNING the user may choose to continue, and
			// with YES the panel refuses.
			if ((status != null)
					&& (status == RegistrationStatus.NieZarejestrowany))
				if (this.vatPolicy == RiskLevel.WARNING) {
					if (host.createDialog("",
							NonFoodMessages.getInstance()
									.getString("TVEReceiptEditNip.Kontrahent_nie_jest_czynnym_podatnikiem_VAT_czy_kontynuowac")) == YesNoOption.NO)
						return;
				} else if (this.vatPolicy == RiskLevel.YES) {
					this.host.showInfo("", NonFoodMessages.getInstance()
							.getString("TVEReceiptEditNip.Kontrahent_nie_jest_czynnym_podatnikiem_VAT"));
					return;
				}
		}
		// nipText takes the field's value before the checks below, so getNip returns the last
		// attempt even when it was not confirmed.
		this.nipText = this.nipField.getText();
		// A blank NIP skips the checksum and verification questions and is confirmed.
		if (this.nipText.trim().length() > 0) {
			if ((this.nipPolicy == RiskLevel.YES) && (!isValidNip(this.nipText))) {
				this.host.showInfo("", NonFoodMessages.getInstance().getString("TVEReceiptEditNip.Podany_NIP_jest_nieprawidlowy"));
				return;
			}
			if ((this.nipPolicy == RiskLevel.WARNING)
					&& (!isValidNip(this.nipText))
					&& (this.host.createDialog("", NonFoodMessages.getInstance()
							.getString("TVEReceipt.Podany_NIP_jest_niepoprawny_czy_kontynuowac")) == YesNoOption.NO))
				return;
			// This is reached only when checkNip returned a status other than NieZarejestrowany.
			// For the same NIP, the user is asked only if verified is false; for a different text,
			// the user is asked whether to continue unchecked.
			if ((this.vatPolicy != RiskLevel.NO)
					&& (status != null)
					&& (status != RegistrationStatus.NieZarejestrowany))
				if ((this.checkedNip != null)
						&& (this.nipText.equalsIgnoreCase(this.checkedNip))) {
					if ((!this.verified)
							&& (this.host.createDialog("", NonFoodMessages.getInstance()
									.getString("TVEReceiptEditNip.Podany_NIP_nie_jest_prawidlowy_czy_kontynuowac")) == YesNoOption.NO))
						return;
				} else if (this.host.createDialog("", NonFoodMessages.getInstance()
						.getString("TVEReceiptEditNip.Podany_NIP_nie_zostal_sprawdzony_czy_kontynuowac")) == YesNoOption.NO)
					return;
		}
		this.confirmed = true;
		this.window.close();
	}

	public void refresh() {
		// Routes both keyboards to checkListener and registers this panel as a printer-host filter
		// after clearing that host's buffer; close resets both keyboards and removes the filter.
		this.host.getKeyboard().setDispatcher(this.checkListener);
		MainApplication.getKeypad().setDispatcher(this.checkListener);
		MainApplication.getPrinterHost().clearBuffer();
		MainApplication.getPrinterHost().addFilter(this);
	}

	public void close() {
		this.host.getKeyboard().reset();
		MainApplication.getKeypad().reset();
		MainApplication.getPrinterHost().removeFilter(this);
	}

	/**
	 * Confirmation is reset each time the panel is closed this way.
	 */
	public void setModal(boolean modal) {
		this.confirmed = false;
		this.window.close();
	}

	public Component getContentComponent() {
		return this.focusComponent;
	}

	public Point getLocation() {
		return null;
	}

	public boolean isVisibleOnScreen() {
		return true;
	}

	public boolean isActive() {
		return false;
	}

	public Dimension getSize2() throws ProcessingException {
		throw new ProcessingException("");
	}

	public void setResizable2(boolean resizable) {
	}

	public boolean isEnabled2() {
		return false;
	}

	public Component getComponent2() {
		return null;
	}

	/**
	 * Returns the registration status of the field's text, or null when the NIP is rejected,
	 * lookupForeign finds nothing or an error occurs, and records checkedNip and verified. Its
	 * messages are silenced only when calledOnConfirm and nipCheckEnabled are both true.
	 */
	final RegistrationStatus checkNip(boolean calledOnConfirm, boolean nipCheckEnabled) {
		String nip = this.nipField.getText();
		// An empty field shows a message, but the check still runs on the empty text.
		if (nip.length() == 0) {
			this.host.showInfo("Błąd", "NIP nie został wprowadzony");
		}
		try {
			CustomerSearchOptions options =
					DocumentFactory4.validateNip(nip);
			CheckTaxPayerDialog checkDialog;
			// The options from validateNip choose the path: a filter without an exact match is
			// rejected, no showDeleted or any filter goes to CheckTaxPayerDialog, and everything
			// else goes to lookupForeign.
			if ((options.useFilter)
					&& (!options.exactMatch)) {
				if ((!calledOnConfirm) || (!nipCheckEnabled))
					this.host.showInfo("Błąd", "Wprowadzony NIP jest niepoprawny");
				return null;
			}
			if ((!options.showDeleted)
					|| (options.useFilter)) {
				checkDialog = new CheckTaxPayerDialog(this.host, nip,
						calledOnConfirm, MainApplication.getCustomerImporter());
				this.host.showTab(checkDialog, true);
				this.checkedNip = nip;
				if (checkDialog.isFinished()) {
					this.verified = true;
					this.host.getLogger().log(Level.INFO, "NIP: " + this.checkedNip + " zostal sprawdzony i jest prawidlowy");
				} else {
					this.verified = false;
					this.host.getLogger().log(Level.INFO, "NIP: " + this.checkedNip + " zostal sprawdzony i nie jest prawidlowy");
				}
				return checkDialog.getTaxStatus();
			}
			CompanyInfo companyInfo = MainApplication.getCustomerImporter()
					.lookupForeign(nip, new ConsoleProgressListener());
			this.checkedNip = nip;
			if (companyInfo != null) {
				if ((!calledOnConfirm) || (!nipCheckEnabled))
					this.host.showMessage("Błąd", "Wprowadzony zagraniczny NIP jest prawidłowy");
				this.verified = true;
				this.host.getLogger().log(Level.INFO, "Zagraniczny NIP: " + this.checkedNip + " zostal sprawdzony");
				// confirmNip treats this status as passing its VAT question.
				return RegistrationStatus.ZarejestrowanyJakoCzynny;
			}
			if ((!calledOnConfirm) || (!nipCheckEnabled))
				this.host.showInfo("Błąd", "Wprowadzony zagraniczny NIP nie jest prawidłowy");
			this.verified = false;
			return null;
		} catch (Throwable e) {
			// Any Throwable yields null, which confirmNip treats as having no status, so it
			// neither refuses on VAT nor asks the verification questions.
			e.printStackTrace();
		}
		return null;
	}

	public boolean matches(String text) {
		// Enables the printer host, queues the text as a BarcodeNotifyTask on worker, also posts
		// that same task to the event queue, and reports every text as matched.
		MainApplication.getPrinterHost().setEnabled(true);
		BarcodeNotifyTask task = new BarcodeNotifyTask(this,
				text);
		this.worker.addTask(task);
		EventQueue.invokeLater(task);
		return true;
	}

}
