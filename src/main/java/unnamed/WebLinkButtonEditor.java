/*
 * Builds and runs an editor dialog for a button that opens a web page. The button name and page
 * address are encoded together as "name>address". The constructor splits the argument string, and
 * addListener fills the supplied dialog with text fields, two operator placeholder buttons and a
 * close button bound to the close key. getValue joins the edited fields back into the same form.
 * Closing goes through setModal, which closes the dialog and then removes the close key binding
 * from the host keyboard.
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

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

public class WebLinkButtonEditor implements WindowHandle {
	private String pageUrl = "";
	private String buttonName = "";
	private String title = "";
	private KeyboardButton closeButton;
	private PosWindow menuHost = null;
	private PanelView dialog = null;
	private ReceiptKeyBindings closeHandle;
	private JTextField urlField;
	private JTextField nameField;

	WebLinkButtonEditor(PosWindow host, String title, String args) {
		// The first segment becomes the button name and the second the page address; a segment
		// that is missing or empty keeps its "" default.
		String[] argTab = StringUtils.split(args, ">");

		if ((argTab.length > 1) && (argTab[1].length() > 0)) {
			this.pageUrl = argTab[1];
		}
		if ((argTab.length > 0) && (argTab[0].length() > 0)) {
			this.buttonName = argTab[0];
		}
		this.menuHost = host;
		this.title = title;
	}

	/**
	 * Closes the dialog, drops the reference, then releases the close key binding, so the editor
	 * cannot be closed twice.
	 */
	@Override
	public void setModal(boolean modal) throws ApplicationException {
		if (this.dialog != null)
			this.dialog.close();
		this.dialog = null;
		close();
	}

	@Override
	public void close() {
		if (this.closeHandle != null)
			this.menuHost.getKeyboard()
					.removeBinding(this.closeHandle);
	}

	/**
	 * Appends a placeholder to the address field, e.g. id 2 turns "page" into "page{2}", and keeps
	 * pageUrl in step with the field; urlField exists only after addListener.
	 */
	void appendPlaceholder(int id) {
		this.urlField.setText(this.urlField.getText() + "{" + id + "}");
		this.pageUrl = this.urlField.getText();
	}

	/**
	 * Two buttons side by side in a one-row, two-column grid; each listener is given this editor.
	 */
	private JPanel buildLoginPanel() {
		JPanel panel = new JPanel(new SpringLayout());
		KeyboardButton opIdButton = this.menuHost.createButton(
				IconRegistry.edit24, IconPosition.ICON_ON_LEFT);
		opIdButton.setText("Login operatora");
		opIdButton.addActionListener(new OperatorLoginListener(this));
		KeyboardButton opGuidButton = this.menuHost.createButton(
				IconRegistry.edit24, IconPosition.ICON_ON_LEFT);
		opGuidButton.setText("GUID operatora");
		opGuidButton.addActionListener(new OperatorGuidListener(this));
		panel.add(opIdButton);
		panel.add(opGuidButton);
		SpringLayoutGrid.makeCompactGrid(panel, 1, 2, 10, 10, 10, 10);
		return panel;
	}

	@Override
	public void addListener(PanelView dialog) {
		this.dialog = dialog;
		// A fresh binding is created each time the dialog is built; close and refresh remove it
		// from the host keyboard.
		this.closeHandle = new ReceiptKeyBindings();
		this.closeButton = this.menuHost.createButton(
				IconRegistry.closeIcon, IconPosition.ICON_ON_LEFT);
		this.closeButton.bindKeys(PosKeyDefinitions.closeKey.getKeyCode(),
				this.closeHandle,
				PosKeyDefinitions.closeKey.getModifiers());
		this.closeButton.setText("Zamknij");
		this.closeButton.addActionListener(new WebLinkCloseListener(this));
		this.nameField = new JTextField(this.buttonName);
		JLabel nameLabel = new JLabel("Nazwa przycisku: ");
		this.urlField = new JTextField(this.pageUrl);
		JLabel urlLabel = new JLabel("Adres WWW: ");
		JPanel content = new JPanel(new BorderLayout());
		content.setPreferredSize(new Dimension(650, 350));
		JPanel paramsPanel = new JPanel(new SpringLayout());
		paramsPanel.add(nameLabel);
		paramsPanel.add(this.nameField);
		paramsPanel.add(urlLabel);
		paramsPanel.add(this.urlField);
		paramsPanel.add(buildLoginPanel());
		paramsPanel.add(new JLabel("<HTML> <H3> UWAGA </H3> By móc korzystać z przeglądarki WWW trzeba mieć zainstalowaną bibliotekę Native Swing  </HTML>"));
		// Six rows, one for each component added above, in a single column.
		SpringLayoutGrid.makeCompactGrid(paramsPanel, 6, 1, 5, 5, 5, 5);
		paramsPanel.setMaximumSize(new Dimension(500, 50));
		content.add(paramsPanel, "Center");
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		panel.add(this.closeButton);
		this.dialog.getContainer()
				.setLayout(new BorderLayout());
		this.dialog.getContainer().add(paramsPanel, "Center");
		this.dialog.getContainer().add(panel, "South");
		this.dialog.getContainer().setSize(new Dimension(700, 500));
		this.dialog.setTitle(this.title);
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
		return new Dimension(800, 350);
	}

	@Override
	public void setResizable2(boolean resizable) {
	}

	/**
	 * Does the same as close: it only removes the close key binding.
	 */
	@Override
	public void refresh() {
		if (this.closeHandle != null)
			this.menuHost.getKeyboard()
					.removeBinding(this.closeHandle);
	}

	/**
	 * Reads the live field texts, so addListener must have run first. The result has the form the
	 * constructor parses, e.g. name "Menu" and address "page" give "Menu>page".
	 */
	String getValue() {
		return this.nameField.getText() + ">" + this.urlField.getText();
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
