/*
 * Builds a dialog body with one check box per entry of the caller's checkStates list, labelled
 * from labels, plus a close button bound to the close key. Ticking or clearing a box flips the
 * Boolean at that index in the same list object the caller passed in, so the caller reads the
 * result from its own list. addListener must run first: it stores the dialog and creates the key
 * bindings that refresh installs as the keyboard dispatcher. The close button goes through
 * setModal, which closes and forgets the dialog and resets the keyboard. The remaining
 * WindowHandle queries return null or false.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

public class CheckListPanelPresenter implements WindowHandle, ActionListener {

	/**
	 * The states of the check boxes.
	 */
	ArrayList checkStates = null;

	/**
	 * The button that closes this dialog.
	 */
	KeyboardButton button = null;

	/**
	 * Key bindings registered for the close button.
	 */
	private ReceiptKeyBindings token;
	private PanelView dialog = null;
	private PosWindow owner = null;
	private String caption = "";
	private String[] labels;

	/**
	 * Construct this presenter.
	 * 
	 * @param owner
	 *            The window that creates the buttons and holds the key bindings.
	 */
	CheckListPanelPresenter(PosWindow owner, String[] labels,
			ArrayList checkStates, String caption) {
		super();
		this.checkStates = checkStates;
		this.owner = owner;
		this.caption = caption;
		this.labels = labels;
	}

	/**
	 * Invoked when a check box changes state.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// The action command is the check box's list index, set when the box is built; a command
		// that is not a number gives -1 and the event is ignored.
		int index;

		try {
			index = Integer.parseInt(e.getActionCommand());
		} catch (NumberFormatException nf) {
			index = -1;
		}

		if (index >= 0) {
			// Every index in checkStates must hold a Boolean for this cast and for the initial box
			// state.
			if ((Boolean) this.checkStates.get(index))
				this.checkStates.set(index, false);
			else
				this.checkStates.set(index, true);
		}
	}

	@Override
	public void refresh() {
		// token stays null until addListener has run, so a refresh before that does nothing.
		if (token != null)
			owner.getKeyboard().setDispatcher(token);
	}

	@Override
	public void close() {
		owner.getKeyboard().reset();
	}

	@Override
	public void setModal(boolean index) throws ProcessingException {
		if (this.dialog != null)
			this.dialog.close();

		this.dialog = null;
		close();
	}

	@Override
	public void addListener(PanelView dialog) {
		this.dialog = dialog;

		this.token = new ReceiptKeyBindings();

		JPanel panel = new JPanel(new BorderLayout());
		// One grid row per state; labels must have at least as many entries as checkStates, or
		// building the boxes fails on the array index.
		JPanel checkPanel = new JPanel(new GridLayout(checkStates.size(), 1));

		this.button = owner.createButton(
				IconRegistry.exit24,
				IconPosition.ICON_ON_LEFT);

		this.button.bindKeys(
				PosKeyDefinitions.closeKey.getKeys(), token,
				PosKeyDefinitions.closeKey.getLabel());
		this.button.setText(MessagesBundle2.getInstance().getString(
				"TVEScalingParams.Zamknij"));
		this.button.addActionListener(new CloseButtonListener3(this));

		JCheckBox checkBox;

		for (int i = 0; i < this.checkStates.size(); i++) {
			checkBox = new JCheckBox(labels[i],
					(Boolean) this.checkStates.get(i));
			checkBox.addActionListener(this);
			// Storing the index as the action command is what lets actionPerformed find the
			// matching list position.
			checkBox.setActionCommand(Integer.toString(i));
			checkPanel.add(checkBox);
		}

		panel.add(checkPanel, BorderLayout.NORTH);

		JPanel panelButton = new JPanel(new FlowLayout(FlowLayout.CENTER));
		panelButton.add(this.button);

		panel.add(panelButton, BorderLayout.SOUTH);

		panel.validate();

		panel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(), BorderFactory
						.createEmptyBorder(5, 5, 5, 5)));
		this.dialog.getContainer().add(panel);

		this.dialog.setTitle(this.caption);
	}

	@Override
	public void setResizable2(boolean index) {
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

	@Override
	public Dimension getSize2() {
		return null;
	}

	@Override
	public boolean isEnabled2() {
		return false;
	}

	@Override
	public Component getComponent2() {
		return null;
	}

}
