/*
 * Builds a window with a column of panels in the center and a single close button on the east
 * side. addListener receives the PanelView, sets its layout, icon, title and background, and
 * stacks one component per PanelFactory4 in a vertically scrolling panel. It then adds the button
 * panel from createScrollPane, which calls back createButtons. The button's action reaches
 * WorkflowActionListener, which calls setModal to close the view. refresh makes the shared key
 * registry, which holds the button's binding, the keyboard dispatcher.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.keyboard.KeyBindingRegistry;

public class WorkflowClosePanel
implements
WindowHandle {

	private String title = "";
	private IconProvider header = null;
	PanelView view = null;
	private PanelFactory4[] items;
	private PosWindow settings;
	private Font font;
	/**
	 * Holds the button panel itself, while createScrollPane returns the scroll pane that wraps it.
	 */
	private KeyboardButtonPanel2 scrollPane = null;
	private int padding = 0;
	private IconProvider footer = null;
	private Key2 keyboard = null;
	private boolean prefixLabel = false;
	/**
	 * ButtonsModel adds the close button's key binding to this registry, and refresh installs it
	 * as the dispatcher.
	 */
	private KeyBindingRegistry keyHandler = new ReceiptKeyBindings();

	@Override
	public void close() {
	}

	@Override
	public void addListener(PanelView view) throws ProcessingException {
		this.view = view;
		this.view.getContainer().setLayout(new BorderLayout());
		// header must be set before this call; the icon is requested at size 50.
		this.view.setIcon(this.header.getIcon(50, false));
		this.view.setTitle(this.title);
		this.view.getContainer().setBackground(Color.white);
		{
			JPanel panel = new JPanel();
			panel.setBackground(Color.white);
			panel.setLayout(new FlowGridLayout(10, 1, Orientation2.Vertical, false, null, null));
			AutoSizeScrollPane scrollPane = new AutoSizeScrollPane(panel);
			scrollPane.useVerticalScroll();
			scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
			Dimension size = scrollPane.getVerticalScrollBar().getPreferredSize();
			// Grows the scroll bar's preferred size by padding in both directions; for example, a
			// bar preferring 17 by 17 with padding 8 becomes 25 by 25.
			scrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(size.width + this.padding, size.height + this.padding));
			try {
				for (int i = 0; i < this.items.length; i++) {
					// Each panel gets its own listener; a panel action revalidates and packs the view (setEnabled(true)).
					Component entry = this.items[i].createPanel(new WorkflowCloseListener(this));
					panel.add(entry);
				}
				this.view.getContainer().add(scrollPane, BorderLayout.CENTER);
				this.view.getContainer().add(createScrollPane(), BorderLayout.EAST);
			} catch (Exception e) {
				// Any failure while creating the panels or the button column is rethrown as
				// ProcessingException, carrying the original message and cause.
				throw new ProcessingException(e.getMessage(), e);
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

	@Override
	public java.awt.Dimension getSize2() {
		return null;
	}

	@Override
	public void setModal(boolean flag) {
		// Whatever the flag is, the view is closed as long as it exists; before addListener it does
		// nothing.
		if (this.view != null) {
			this.view.close();
		}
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
	public void setResizable2(boolean flag) {
	}

	@Override
	public void refresh() {
		this.settings.getKeyboard().setDispatcher(this.keyHandler);
	}

	private JScrollPane createScrollPane() {
		// Buttons are laid out by column, are focusable, use gap 1 and are 140 by 100. keyboard
		// must be non-null here, because the registry is never null and ButtonsModel reads each
		// button's key code.
		this.scrollPane = new KeyboardButtonPanel2(this, this.keyHandler, this.font, true, true, 1, true, new Dimension(140, 100), this.settings.getLogger());

		AutoSizeScrollPane scrollPane = new AutoSizeScrollPane(this.scrollPane);
		scrollPane.useVerticalScroll();
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		Dimension size = scrollPane.getVerticalScrollBar().getPreferredSize();
		scrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(size.width + this.padding, size.height + this.padding));
		return scrollPane;
	}

	final KeyItem[] createButtons() {
		KeyItem button = new KeyItem("Zamknij", this.footer, "DocumentWorkflowUiClose", "Zamyka zakładkę z obiegiem dokumentów", Color.white);
		button.keyboardKey = this.keyboard;
		if (this.prefixLabel) {
			// With prefixLabel set, the key label and a space go in front of the existing code, so
			// label F2 turns code X into F2 X.
			button.code = button.keyboardKey.getKeyLabel() + " " + button.code;
		}
		KeyItem[] ret = new KeyItem[1];
		ret[0] = button;

		return ret;
	}

	/**
	 * Only stores the arguments; nothing is built until addListener runs.
	 */
	public WorkflowClosePanel(PanelFactory4[] items, PosWindow settings, IconProvider header, IconProvider footer, Key2 keyboard, String title, boolean prefixLabel, int padding, Font baseFont) {
		this.title = title;
		this.header = header;
		this.footer = footer;
		this.keyboard = keyboard;
		this.items = items;
		this.settings = settings;
		this.prefixLabel = prefixLabel;
		this.padding = padding;
		this.font = baseFont;
	}
}
