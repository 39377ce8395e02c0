/*
 * Builds a yes/no option dialog with OK and Cancel buttons that can also be pressed from the POS
 * keyboard. When addListener receives the PanelView, it sets the title and adds the option panel
 * (centre) and button panel (south), each created once and cached. Both buttons register their
 * keys in one ReceiptKeyBindings object, which refresh installs as the keyboard dispatcher. OK
 * copies the radio choice into optionValue, sets confirmed and closes the dialog. Cancel only
 * closes it, so callers read isConfirmed before trusting isOptionValue.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SpringLayout;

import pl.com.galnolix.keyboard.Key2;

public class AutomatOptionsScreen implements WindowHandle {

	/**
	 * Null until addListener runs, so setModal does nothing before the dialog is attached.
	 */
	private PanelView dialog;
	/**
	 * Shared by both buttons' bindKeys calls and handed to the keyboard in refresh.
	 */
	private final ReceiptKeyBindings keyBindings;
	private IconProvider cancelAction = null;
	private IconProvider okAction = null;
	private Key2 cancelKeyboard = null;
	private Key2 okKeyboard = null;
	private Font font = null;
	private PosWindow context = null;
	private JPanel optionsPanel = null;
	private JPanel buttonPanel = null;
	/**
	 * Only onOk sets this, so it stays false when the dialog is cancelled.
	 */
	private boolean confirmed = false;
	/**
	 * Meaningful only when confirmed is true.
	 */
	private boolean optionValue = false;
	private ButtonGroup optionGroup = null;
	private JRadioButton yesButton = null;
	private JRadioButton noButton = null;
	private KeyboardButton okButton = null;
	private KeyboardButton cancelButton = null;

	public AutomatOptionsScreen(PosWindow context, Key2 cancelKeyboard, Key2 okKeyboard,
			IconProvider cancelAction, IconProvider okAction, final Font font, Font buttonFont) {
		super();
		this.keyBindings = new ReceiptKeyBindings();
		this.context = context;
		this.cancelKeyboard = cancelKeyboard;
		this.okKeyboard = okKeyboard;
		this.cancelAction = cancelAction;
		this.okAction = okAction;
		this.font = buttonFont;
	}

	private JPanel createOptionsPanel() {
		JLabel label1;
		JLabel label2;
		// Cached after the first call, so later calls return the same panel and radio buttons.
		if (this.optionsPanel == null) {
			this.optionsPanel = new JPanel(new SpringLayout());
			label1 = new JLabel(
					ElementMessages.getInstance().getString("TVEChooseInventoryAutomatOptions.Opcja1"));
			label2 = new JLabel(
					ElementMessages.getInstance().getString("TVEChooseInventoryAutomatOptions.Opcja2"));
			label1.setFont(this.font);
			label2.setFont(this.font);
			this.yesButton = new JRadioButton();
			this.noButton = new JRadioButton();
			this.optionGroup = new ButtonGroup();
			this.optionGroup.add(yesButton);
			this.optionGroup.add(noButton);
			// With yes preselected in the group, the dialog always opens with exactly one choice,
			// and an untouched dialog confirms as true.
			this.yesButton.setSelected(true);
			this.optionsPanel.add(this.yesButton);
			this.optionsPanel.add(label1);
			this.optionsPanel.add(this.noButton);
			this.optionsPanel.add(label2);
			// Children fill the 2×2 grid in add order: row one is yesButton and label1, row two is
			// noButton and label2, with 20-pixel offsets and gaps.
			SpringLayoutGrid.makeCompactGrid(this.optionsPanel, 2, 2, 20, 20, 20, 20);
		}
		return this.optionsPanel;
	}

	public boolean isConfirmed() {
		return this.confirmed;
	}

	private JPanel createButtonPanel() {
		if (this.buttonPanel == null) {
			this.buttonPanel = new JPanel(new FlowLayout());
			// OK is added first, so FlowLayout places it left of Cancel.
			this.buttonPanel.add(createOkButton());
			this.buttonPanel.add(createCancelButton());
		}
		return this.buttonPanel;
	}

	private KeyboardButton createOkButton() {
		if (this.okButton == null) {
			this.okButton = context.createButton(this.okAction, IconPosition.ICON_ON_LEFT);
			this.okButton.setText(ElementMessages.getInstance().getString("TVEProductSmallList.OK"));
			// Adds this button's keys to the shared keyBindings, which take effect only once
			// refresh installs them.
			okButton.bindKeys(this.okKeyboard.getKeys(), this.keyBindings, this.okKeyboard.getLabel());
			this.okButton.addActionListener(new OkButtonListener(this));
		}
		return this.okButton;
	}

	private KeyboardButton createCancelButton() {
		if (this.cancelButton == null) {
			this.cancelButton = context.createButton(this.cancelAction, IconPosition.ICON_ON_LEFT);
			this.cancelButton.setText(ElementMessages.getInstance().getString("TVEProductSmallList.Wyjscei"));
			cancelButton.bindKeys(this.cancelKeyboard.getKeys(), this.keyBindings, this.cancelKeyboard.getLabel());
			this.cancelButton.addActionListener(new CancelButtonListener16(this));
		}
		return this.cancelButton;
	}

	public boolean isOptionValue() {
		return this.optionValue;
	}

	final void onOk() {
		// If neither button is selected, neither branch runs and optionValue keeps its previous
		// value.
		if (this.yesButton.isSelected())
			this.optionValue = true;
		else if (this.noButton.isSelected())
			this.optionValue = false;
		// Set before the dialog closes, so it is already true when closing completes.
		this.confirmed = true;
		try {
			// Confirm and cancel both end in setModal, which only closes the dialog; the
			// argument is ignored.
			setModal(true);
		} catch (ProcessingException ae) {
			ae.printStackTrace();
		}
	}

	@Override
	public void setModal(boolean z) throws ProcessingException {
		if (dialog != null)
			this.dialog.close();
	}

	@Override
	public void close() {
		// Only the context keyboard is reset here; the dialog itself is closed through setModal.
		context.getKeyboard().reset();
	}

	@Override
	public void addListener(PanelView dialog) {
		// The dialog is stored first so that setModal can close it later.
		this.dialog = dialog;
		this.dialog.setTitle(ElementMessages.getInstance().getString("TVEChooseInventoryAutomatOptions.Opcje_automatu"));
		this.dialog.getContainer().add(createOptionsPanel(), BorderLayout.CENTER);
		this.dialog.getContainer().add(createButtonPanel(), BorderLayout.SOUTH);
	}

	@Override
	public Component getContentComponent() throws ProcessingException {
		throw new ProcessingException("");
	}

	/**
	 * These interface methods return constants and never consult the dialog or its components.
	 */
	@Override
	public Point getLocation() {
		return null;
	}

	@Override
	public boolean isVisibleOnScreen() {
		return true;
	}

	@Override
	public boolean isActive() {
		return true;
	}

	@Override
	public Dimension getSize2() {
		return null;
	}

	@Override
	public Component getComponent2() {
		return null;
	}

	@Override
	public boolean isEnabled2() {
		return false;
	}

	@Override
	public void setResizable2(boolean z) {
	}

	@Override
	public void refresh() {
		// Routes keyboard input to the keys bound by both buttons; until this runs, those keys do
		// not reach the buttons.
		if (keyBindings != null)
			context.getKeyboard().setDispatcher(keyBindings);
	}
}
