/*
 * Shows a one-line text entry inside a host panel. addListener lays out a label and a text field
 * and, when search is enabled, adds a host-made search widget that reports accept or cancel
 * through SearchPanelListener. refresh routes the host keyboard and the application keypad to this
 * panel's key bindings, and close resets them. On accept, the text is stored in textHolder for
 * getSearchText and passed to listener, then the container closes.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

/**
 * 
 * Obsluga formularza wyboru kontrahenta
 * 
 */
public class CustomerSearchPanel implements WindowHandle {

	/**
	 * typedChar becomes the field's initial text; listener may be null, since SearchPanelListener
	 * checks it.
	 */
	public CustomerSearchPanel(PosWindow host, Font labelFont, String labelText, String title, String typedChar, boolean searchEnabled, ValueReceiver listener) {
		this.host = host;
		this.initialText = typedChar;
		this.labelFont = labelFont;
		this.labelText = labelText;
		this.title = title;
		this.searchEnabled = searchEnabled;
		this.listener = listener;
	}

	@Override
	public void addListener(PanelView container) throws ProcessingException {
		this.container = container;
		this.container.getContainer().setLayout(new BorderLayout());

		textField = host.createTextField();
		textField.setBackground(Color.WHITE);
		textField = new JTextField(15);
		// Copies the label font's name, style and size so the field text matches the label.
		Font textFont = new Font(labelFont.getName(), labelFont.getStyle(), labelFont.getSize());
		textField.setFont(textFont);
		textField.setText(initialText);

		JPanel content = new JPanel(new SpringLayout());

		JLabel label = new JLabel(labelText, SwingConstants.RIGHT);
		label.setFont(labelFont);

		content.add(label);
		content.add(textField);
		focusComponent = textField;

		// The widget receives callback and the text field, so its accept and cancel reach
		// SearchPanelListener. A creation failure is rethrown as ProcessingException with the
		// original as cause.
		if (searchEnabled) {

			try {
				searchWidget = host.createScaledDocumentView(callback, focusComponent, true, true, false, 100);
			} catch (Exception e) {
				throw new ProcessingException(e.getMessage(), e);
			}

			state = new ReceiptKeyBindings(searchWidget);

		} else {
			state = new ReceiptKeyBindings();
		}

		content.add(new JLabel(""));

		JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		bottomPanel.setLayout(new BorderLayout());

		this.container.getContainer().add(bottomPanel, BorderLayout.SOUTH);

		// When a widget exists, it becomes the component returned by getContentComponent instead
		// of the text field.
		if (searchWidget != null)
			focusComponent = searchWidget.getComponent();

		if (searchEnabled) {
			bottomPanel.add(searchWidget.getComponent(), BorderLayout.NORTH);
		}

		// The empty label added above fills the third slot of this one-row, three-column grid.
		SpringLayoutGrid.makeCompactGrid(content, 1, 3, 10, 10, 10, 10);
		this.container.getContainer().add(content, BorderLayout.NORTH);

		this.container.setTitle(title);
	}

	@Override
	public Component getComponent2() {
		return null;
	}

	@Override
	public Component getContentComponent() {
		return focusComponent;
	}

	@Override
	public Point getLocation() {
		return null;
	}

	@Override
	public Dimension getSize2() throws ProcessingException {
		// Always throws, so callers get no size from this panel.
		throw new ProcessingException("");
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
	public boolean isVisibleOnScreen() {
		return true;
	}

	@Override
	public void refresh() {
		// Points both the host keyboard and the application keypad at the bindings built in
		// addListener; close resets both.
		host.getKeyboard().setDispatcher(state);

		MainApplication.getKeypad().setDispatcher(state);
	}

	@Override
	public void setModal(boolean modal) {
		// Closes the container regardless of the argument.
		container.close();
	}

	@Override
	public void setResizable2(boolean resizable) {
	}

	@Override
	public void close() {
		host.getKeyboard().reset();

		MainApplication.getKeypad().reset();
	}

	public String getSearchText() {
		// Null until an accept has stored the field text.
		return textHolder.searchText;
	}

	/**
	 * Package-visible, like textField, container and listener, so SearchPanelListener can reach
	 * them.
	 */
	SearchTextHolder textHolder = new SearchTextHolder(this);

	private KeyNavigable searchWidget = null;

	JTextField textField = new JTextField(15);

	private Component focusComponent = null;

	private PosWindow host = null;

	private EditListener callback = new SearchPanelListener(this);

	PanelView container = null;
	private String initialText = "";
	private Font labelFont = null;
	private String labelText = "";
	private String title = "";
	private boolean searchEnabled = true;
	private ReceiptKeyBindings state = new ReceiptKeyBindings();
	ValueReceiver listener = null;
}
