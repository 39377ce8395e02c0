/*
 * Collects a name and a weight for one new plate and reports whether the input was accepted.
 * addListener builds two length-limited fields and a save/cancel bar in the supplied panel. The
 * save button runs confirmDish, which validates the input and, on success, sets confirmed and
 * closes. The owning editor reads nameField, weightField and isConfirmed after the dialog is
 * shown. refresh pushes this dialog's key bindings onto the host keyboard, and setModal always
 * ends by calling close, which pops them.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class DishEditDialog implements WindowHandle {

	private ReceiptKeyBindings bindings;
	private PanelView dialog;
	private KeyboardButton saveButton, cancelButton;
	/**
	 * Stays false until acceptDish runs, so cancelling leaves it false.
	 */
	private boolean confirmed;
	/**
	 * Package-visible so DishByWeightEditor.addDish can read the entered values. Both fields are
	 * null until addListener runs.
	 */
	JTextField nameField;
	NumericField2 weightField;
	
	final DishByWeightEditor owner;
	
	public DishEditDialog(DishByWeightEditor editor) {
		super();
		
		owner = editor;
		
		bindings = new ReceiptKeyBindings();
		dialog = null;
		saveButton = null;
		cancelButton = null;
		confirmed = false;
	}

	@Override
	public void addListener(PanelView d) {
		dialog = d;
		dialog.getContainer().setLayout(new BorderLayout());

		dialog.setTitle(MessagesBundle2.getInstance().getString(
				"TVESaleDishByWeightSettings.Nowy_talerz"));
		
		JLabel nameLabel = new JLabel(MessagesBundle2.getInstance().getString(
				"TVESaleDishByWeightSettings.Nazwa"));
		JLabel weightLabel = new JLabel(MessagesBundle2.getInstance().getString(
				"TVESaleDishByWeightSettings.Waga_[kg]"));
		
		nameField = new JTextField();
		// Name input is capped at 20 characters and weight input at 7. LimitedLengthDocument2
		// drops any insertion that would pass the cap rather than truncating it.
		nameField.setDocument(new LimitedLengthDocument2(owner, 20));
		weightField = new NumericField2(0);
		weightField.setDocument(new LimitedLengthDocument2(owner, 7));
		// The weight starts at zero, so saving without typing a weight reaches the zero-weight
		// question in confirmDish.
		weightField.setNumber(TNumbersFactory.ZERO);
		
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
		
		JPanel nameContainer = new JPanel(new BorderLayout(5, 5));
		nameContainer.add(nameLabel, BorderLayout.WEST);
		nameContainer.add(nameField, BorderLayout.CENTER);
		panel.add(nameContainer, BorderLayout.NORTH);
		
		JPanel weightContainer = new JPanel(new BorderLayout(5, 5));
		weightContainer.add(weightLabel, BorderLayout.WEST);
		weightContainer.add(weightField, BorderLayout.CENTER);
		panel.add(weightContainer, BorderLayout.SOUTH);
		
		dialog.getContainer().add(panel, BorderLayout.CENTER);
		dialog.getContainer().add(
				createButtonBar(), BorderLayout.SOUTH);
	}
	
	private JPanel createButtonBar() {
		JPanel buttonsPanel = new JPanel();
    	buttonsPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
		saveButton = owner.host.createButton(KeyIcons.keyOk, IconPosition.ICON_ON_LEFT);
		saveButton.setText(MessagesBundle2.getInstance().getString("TVESaleDishByWeightSettings.Zapisz"));
		saveButton.bindKeys(VirtualKeyRegistry.STD_ACCEPT_ALL.getKeys(), bindings, VirtualKeyRegistry.STD_ACCEPT_ALL.getLabel());
		saveButton.addActionListener(new DishEditSaveListener(this));
			
		cancelButton = owner.host.createButton(KeyIcons.keyNo, IconPosition.ICON_ON_LEFT);
		cancelButton.setText(MessagesBundle2.getInstance().getString("TVESaleDishByWeightSettings.Anuluj"));
		cancelButton.bindKeys(VirtualKeyRegistry.STD_CANCEL.getKeys(), bindings, VirtualKeyRegistry.STD_CANCEL.getLabel());
		cancelButton.addActionListener(new DishEditCancelListener(this));
			
		buttonsPanel.add(saveButton);
		buttonsPanel.add(cancelButton);
				
		return buttonsPanel;
	}
	
	/**
	 * Runs its checks in order: empty name, a ';' or ':' in the name, negative weight, then zero
	 * weight. Only the first failing check acts. The first three show a message and leave the
	 * dialog open. For zero weight, ok is set to false so the final step is skipped, and the dish
	 * is accepted only if the question is answered YES. Example: name "Soup" with weight 0 and the
	 * answer NO leaves the dialog open with confirmed still false.
	 */
	final void confirmDish() {
		boolean ok = true;
		
		if (nameField.getText().isEmpty()) {
			ok = false;
			owner.host.showMessage("", MessagesBundle2.getInstance()
					.getString(
							"TVESaleDishByWeightSettings.Nalezy_wprowadzic_nazwe_talerza"));
		} else if (nameField.getText().contains(";") || nameField.getText().contains(":")) {
			ok = false;
			owner.host.showMessage("", MessagesBundle2.getInstance()
					.getString(
							"TVESaleDishByWeightSettings.Niedozwolone_znaki_w_nazwie"));
		} else if (weightField.getNumber().compareTo(TNumbersFactory.ZERO) < 0) {
			ok = false;
			owner.host.showMessage("", MessagesBundle2.getInstance()
					.getString(
							"TVESaleDishByWeightSettings.Waga_talerza_nie_moze_byc_ujemna"));
		} else if (weightField.getNumber().compareTo(TNumbersFactory.ZERO) == 0) {
			ok = false;
		if(owner.host.askQuestion("", MessagesBundle2.getInstance()
				.getString(
						"TVESaleDishByWeightSettings.Waga_talerza_jest_zerowa_czy_kontynuowac")) == YesNoOption.YES)
				acceptDish();
		}
		
		// ok is still true here only when every check passed. The zero-weight branch has already
		// accepted or declined by this point.
		if (ok)
			acceptDish();
	}
	
	/**
	 * Closes without setting confirmed, so the editor adds nothing.
	 */
	final void cancelEdit() throws ProcessingException {
		setModal(true);
	}
	
	
	/**
	 * Marks the input as accepted, then closes the panel and pops the key bindings through
	 * setModal.
	 */
	private void acceptDish() {
		confirmed = true;
		setModal(false);
	}

	@Override
	public Component getContentComponent() {
		return null;
	}

	@Override
	public Dimension getSize2() {
		return null;
	}

	
	
	@Override
	public void setResizable2(boolean resizeable) {
	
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
	public void refresh() {
		// Pushes this dialog's bindings so its save and cancel keys work while it is shown. close
		// pops them again.
		owner.host.getKeyboard().pushBindings(bindings);
	}

	@Override
	public void close() {
		owner.host.getKeyboard().popBindings();
	}

	/**
	 * Ignores modal. It closes the panel if one is open, drops the reference and then pops the key
	 * bindings through close.
	 */
	@Override
	public void setModal(boolean modal) {
		if (dialog!=null)dialog.close();
		dialog=null;
		close();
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

	boolean isConfirmed() {
		return confirmed;
	}
}
