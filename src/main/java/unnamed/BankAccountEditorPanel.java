/*
 * Builds and runs a dialog that adds or edits one bank account in the parent panel's shop info.
 * addListener fills the host PanelView with account number and description fields, a bank combo
 * loaded from the shop info's bank choices, and a TAK/NIE combo for the default flag. It pre-fills
 * these fields only in EDIT mode. The save button reaches saveAccount through SaveAccountListener.
 * That method checks the default-account rules and the number, adds or replaces the account, and
 * then closes. Cancel goes through setModal. refresh pushes this dialog's key bindings and close
 * pops them, so the two calls must stay paired.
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
import javax.swing.SwingConstants;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;

class BankAccountEditorPanel implements WindowHandle, TrackDataListener, MatchPredicate {

	/**
	 * Document view created in addListener and null before it; AccountFieldFocusListener moves its
	 * current component as focus changes.
	 */
	protected KeyNavigable accountEditor = null;
	protected BankAccount3 account;
	protected EditMode2 mode = EditMode2.NEW;
	protected PanelView dialogHost = null;
	protected final PosWindow context;
	protected KeyboardButton saveButton = null;
	protected KeyboardButton cancelButton = null;
	JLabel accountNumberLabel;
	JLabel descriptionLabel;
	JLabel bankLabel;
	JLabel defaultLabel;
	JTextField accountNumberField;
	JTextField descriptionField;
	JComboBox bankCombo = null;
	JComboBox defaultCombo = null;
	protected boolean modified = false;
	protected ReceiptKeyBindings bindings;
	/**
	 * Holds the same strings as defaultCombo in the same order (0 = "TAK", 1 = "NIE"), so a
	 * selected combo index can be read back as text.
	 */
	private ArrayList choices;
	/**
	 * Loaded in addListener; bankCombo holds its source values in source order, so a combo index
	 * is also a source index.
	 */
	IndexedSelector bankList = null;
	final ShopInfoEditorPanel parent;

	/**
	 * Only stores its arguments; every Swing field stays null until addListener builds the dialog.
	 */
	public BankAccountEditorPanel(
			final ShopInfoEditorPanel owner,
			final PosWindow context,
			final EditMode2 mode,
			final BankAccount3 account) {

		this.parent = owner;
		this.context = context;
		this.mode = mode;
		this.account = account;
	}

	/**
	 * Ignores its argument: it closes and drops the host if one is attached, then pops the key
	 * bindings.
	 */
	@Override
	public void setModal(final boolean isModal) throws ProcessingException {
		
		if (dialogHost != null) {
			dialogHost.close();
		}

		dialogHost = null;
		close();
	}

	@Override
	public void close() {
		
		// Undoes the pushBindings done in refresh.
		context.getKeyboard().popBindings();
	}

	/**
	 * Builds the layout with the buttons at SOUTH and the field grid at CENTER. Any failure while
	 * creating the view or loading the bank choices is rethrown as a ProcessingException.
	 */
	@Override
	public void addListener(final PanelView dialog) throws ProcessingException {
		
		dialogHost = dialog;
		dialogHost.getContainer().setLayout(new BorderLayout());

		JPanel pnlEditor = new JPanel(new BorderLayout());

		try {
			// getContentComponent returns null, so the view is created without a content
			// component.
			accountEditor = context.createDocumentView(null, this.getContentComponent(), false, false, false);
			bindings = new ReceiptKeyBindings(accountEditor);
			pnlEditor.add(accountEditor.getComponent(), BorderLayout.CENTER);
		} catch (Exception e) {
			throw new ProcessingException(e.getMessage(), e);
		}

		JPanel pnlButton = new JPanel(new FlowLayout(FlowLayout.CENTER));
		saveButton = context.createButton(IconRegistry.confirmIcon, IconPosition.ICON_ON_LEFT);
		// Save and cancel take their keys and labels from the parent panel's key definitions and
		// register them into this dialog's bindings.
		saveButton.bindKeys(parent.saveKey.getKeys(), bindings, parent.saveKey.getLabel());
		saveButton.setText(NonFoodMessages.getInstance().getString("TVEShopInfoEditor.Zapisz"));
		saveButton.addActionListener(new SaveAccountListener(this));

		pnlButton.add(saveButton);

		cancelButton = context.createButton(IconRegistry.cancelIcon, IconPosition.ICON_ON_LEFT);
		cancelButton.setText(NonFoodMessages.getInstance().getString("TVEShopInfoEditor.Anuluj"));
		cancelButton.bindKeys(parent.cancelKey.getKeys(), bindings, parent.cancelKey.getLabel());
		cancelButton.addActionListener(new CancelAccountListener(this));

		pnlButton.add(cancelButton);

		pnlEditor.add(pnlButton, BorderLayout.SOUTH);

		dialogHost.getContainer().add(pnlEditor, BorderLayout.SOUTH);

		accountNumberLabel = new JLabel(
				NonFoodMessages.getInstance().getString("TVEShopInfoEditor.Nr_konta") + ":", SwingConstants.RIGHT);
		bankLabel = new JLabel(
				NonFoodMessages.getInstance().getString("TVEShopInfoEditor.Bank") + ":", SwingConstants.RIGHT);
		descriptionLabel = new JLabel(
				NonFoodMessages.getInstance().getString("TVEShopInfoEditor.Opis") + ":", SwingConstants.RIGHT);
		defaultLabel = new JLabel(
				NonFoodMessages.getInstance().getString("TVEShopInfoEditor.Domyslne") + ":", SwingConstants.RIGHT);

		accountNumberField = new JTextField(30);
		accountNumberField.addFocusListener(new AccountFieldFocusListener(this));

		descriptionField = new JTextField();
		descriptionField.addFocusListener(new AccountFieldFocusListener(this));

		JPanel pnlLabels = new JPanel(new SpringLayout());
		pnlLabels.add(accountNumberLabel);
		pnlLabels.add(accountNumberField);

		pnlLabels.add(descriptionLabel);
		pnlLabels.add(descriptionField);

		bankCombo = new JComboBox();
		try {
			// If loading fails the dialog cannot be built without bank choices.
			bankList = parent.shopInfo.getBankAccountChoices();
		} catch (Exception e) {
			throw new ProcessingException(e.getMessage(), e);
		}
		// Adding items in source order keeps combo index i equal to source index i, which
		// fillFields and saveAccount both rely on.
		for (int i = 0; i < bankList.getSource().count(); i++) {
			bankCombo.addItem(bankList.getSource().getValue(i));
		}

		// The first bank is preselected; with no choices the combo stays empty and nothing is
		// selected.
		if (bankCombo.getItemCount() > 0) {
			bankCombo.setSelectedIndex(0);
		}
		pnlLabels.add(bankLabel);
		pnlLabels.add(bankCombo);

		defaultCombo = new JComboBox();
		// NEW dialogs start with "TAK" selected.
		choices = new ArrayList();
		choices.add(new String("TAK"));
		defaultCombo.addItem("TAK");
		choices.add(new String("NIE"));
		defaultCombo.addItem("NIE");
		defaultCombo.setSelectedIndex(0);

		pnlLabels.add(defaultLabel);
		pnlLabels.add(defaultCombo);

		// Eight components laid out in pairs give 8 / 2 = 4 rows of 2 columns, with 10-pixel
		// insets and gaps.
		SpringLayoutGrid.makeCompactGrid(pnlLabels, (pnlLabels.getComponentCount() / 2), 2, 10, 10, 10, 10);
		dialogHost.getContainer().add(pnlLabels, BorderLayout.CENTER);
		dialogHost.setTitle(NonFoodMessages.getInstance().getString("TVEShopInfoEditor.Konto_bankowe_sklepu"));
		accountEditor.setComponent(accountNumberField);

		// Only EDIT copies the account into the fields; NEW keeps blanks, the first bank and
		// "TAK".
		if (mode == EditMode2.EDIT) {
			fillFields(account);
		}
	}

	/**
	 * A default flag of 0 selects "NIE" and any other value selects "TAK". Banks are matched
	 * ignoring case, and the loop does not stop at a match, so the last match wins. Without a
	 * match the combo keeps its earlier selection.
	 */
	private void fillFields(final BankAccount3 account) {

		accountNumberField.setText(account.getAccountNumber());
		descriptionField.setText(account.getAccountLabel());

		if (account.isDefault() == 0) {
			defaultCombo.setSelectedIndex(1);
		} else {
			defaultCombo.setSelectedIndex(0);
		}

		for (int i = 0; i < bankList.getSource().count(); i++) {
			if (account.getBankName().equalsIgnoreCase(bankList.getSource().getValue(i))) {
				bankCombo.setSelectedIndex(i);
			}
		}
	}

	@Override
	public Component getContentComponent() {
		return null;
	}

	@Override
	public Point getLocation() {
		return null;
	}

	@Override
	public boolean isVisibleOnScreen() {
		return false;
	}

	@Override
	public boolean isActive() {
		return false;
	}

	/**
	 * Always throws, so callers cannot get a size from this handle.
	 */
	@Override
	public Dimension getSize2() throws ProcessingException {
		throw new ProcessingException("");
	}

	@Override
	public void setResizable2(boolean resizable) {
	}

	@Override
	public void refresh() {
		
		// Before addListener has run there are no bindings, and nothing is pushed.
		if(bindings !=null){
			context.getKeyboard().pushBindings(bindings);
		}
	}

	/**
	 * First finds whether some stored account is already the default. Then it checks, in order,
	 * the TAK rule, the NIE rule and an empty number, warning and returning on the first failure.
	 * Next it builds a new account from the fields and adds it (NEW) or replaces the edited one
	 * (EDIT). It closes only when storing succeeds.
	 */
	protected void saveAccount() {

		// def becomes 0 once some account is already marked as default
		int def = 1;

		String defaultValue = "";

		// If several accounts are flagged, defaultValue ends as the last one's number.
		for (int i = 0; i < parent.shopInfo.getBankAccountCount(); i++) {
			if (parent.shopInfo.getBankAccountAt(i).isDefault() == 1) {
				def = 0;
				defaultValue = parent.shopInfo.getBankAccountAt(i).getAccountNumber();
			}
		}

		// Marking a second account as default is refused unless its number equals the current
		// default's or the edited account is the current default.
		if (((String) choices.get(defaultCombo.getSelectedIndex())).equals("TAK")) {
			// Example: the stored default is "111", NEW mode, the user types "222" and picks TAK.
			// Then def is 0 and the numbers differ, so the first warning appears and nothing is
			// saved.
			if (def == 0 && (!defaultValue.equals(accountNumberField.getText()))
					&& !(mode == EditMode2.EDIT && defaultValue.equals(this.account.getAccountNumber()))) {
				if (parent.isShop) {
					context.showWarning(
							NonFoodMessages.getInstance().getString("TVEShopInfoEditor.Sklep_posiada_inne_konto_domyslne"),
							NonFoodMessages.getInstance().getString("TVEShopInfoEditor.Sklep_posiada_inne_konto_domyslne"));

				} else {
					context.showWarning(NonFoodMessages.getInstance()
							.getString("TVEShopInfoEditor.Firma_posiada_inne_konto_domyslne"), NonFoodMessages
							.getInstance().getString("TVEShopInfoEditor.Firma_posiada_inne_konto_domyslne"));
				}
				return;
			}
		}

		// NIE is refused while no stored account is the default, so at least one account must end
		// up as the default.
		if (((String) choices.get(defaultCombo.getSelectedIndex())).equals("NIE")) {
			if (def == 1) {
				if (parent.isShop) {
					context.showWarning(
							NonFoodMessages.getInstance()
									.getString("TVEShopInfoEditor.Sklep_musi_miec_wskazane_konto_domyslne"),
							NonFoodMessages.getInstance().getString("TVEShopInfoEditor.Sklep_musi_miec_wskazane_konto_domyslne"));

				} else {
					context.showWarning(
							NonFoodMessages.getInstance()
									.getString("TVEShopInfoEditor.Firma_musi_miec_wskazane_konto_domyslne"),
							NonFoodMessages.getInstance().getString("TVEShopInfoEditor.Firma_musi_miec_wskazane_konto_domyslne"));
				}
				return;
			}
		}

		// The number is trimmed only for this check; the untrimmed text is what gets stored.
		if (accountNumberField.getText().trim().length() == 0) {
			context.showWarning(NonFoodMessages.getInstance().getString("TVEShopInfoEditor.Numer_konta_nie_moze_byc_pusty"),
					NonFoodMessages.getInstance().getString("TVEShopInfoEditor.Numer_konta_nie_moze_byc_pusty"));

			return;
		}

		BankAccount3 account = new BankAccount4();
		account.setAccountNumber(accountNumberField.getText());
		account.setBankName(bankList.getSource().getValue(bankCombo.getSelectedIndex()));
		account.setAccountLabel(descriptionField.getText());

		// The TAK/NIE choice is written through setId as 1 or 0, and setDefaultFlag is set to 1 in
		// both cases.
		if (((String) choices.get(defaultCombo.getSelectedIndex())).equals("TAK")) {
			account.setId(1);
		} else {
			account.setId(0);
		}

		account.setDefaultFlag(1);

		try {
			if (mode == EditMode2.NEW) {
				parent.shopInfo.addBankAccount(account);
			} else {

				// The replacement copies the built account's isDefault into setId and its getId
				// into setAccountType.
				BankAccount3 ba = new BankAccount4();

				ba.setAccountNumber(account.getAccountNumber());
				ba.setAccountLabel(account.getAccountLabel());
				ba.setId(account.isDefault());
				ba.setAccountType(account.getId());
				ba.setBankName(account.getBankName());

				// Replaces the instance this dialog was opened with, which came straight from the
				// parent's account list.
				parent.shopInfo.replaceBankAccount(ba, this.account);
			}

			// Records the chosen bank index on the shop info's bank choices selector.
			parent.shopInfo.getBankAccountChoices().setIndex(bankCombo.getSelectedIndex());
		} catch (Exception e) {
			e.printStackTrace();
			context.showWarning(String.valueOf(e.getMessage()), String.valueOf(e.getMessage()));
			return;
		}
		// Closes the same way as setModal: the host is closed and dropped, then the bindings are
		// popped.
		if (dialogHost != null) {
			dialogHost.close();
		}

		dialogHost = null;

		close();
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
	 * Track data is ignored and no code matches, so this dialog never reacts to scanned input.
	 */
	@Override
	public void onTrackData(String track1, String track2, String track3, String track4) {
	}

	@Override
	public boolean matches(String code) {

		return false;
	}
}
