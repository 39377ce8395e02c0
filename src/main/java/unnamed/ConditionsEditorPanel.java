/*
 * Builds a panel with a close button and three condition buttons (add, remove all, overwrite),
 * each also reachable by a keyboard shortcut registered on one shared binding dispatcher, and
 * installs it into the PanelView handed to addListener. The constructor only stores the parent
 * receipt panel, title and index, so addListener must run before refresh, which hands that
 * dispatcher to the application keypad. close resets the keypad; closeDialog relayouts the
 * container first and then drops it. The remaining WindowHandle queries return fixed answers: no
 * size or location, visible, inactive and disabled.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;

import javax.swing.JPanel;

import pl.com.galnolix.pcpos7.application.main.ButtonIcon;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

class ConditionsEditorPanel
	implements WindowHandle
{
	ConditionsEditorPanel(GastroReceiptPanel gastroreceiptpanel, String s, int i)
	{
		this.gastroreceiptpanel = gastroreceiptpanel;
		container = null;
		closeButton = null;
		// The empty title is only a default, replaced by the constructor argument two lines below.
		title = "";
		actionHandler = null;
		title = s;
		index = i;
	}

	@Override
	public Dimension getSize2()
	{
		return null;
	}

	@Override
	public Point getLocation()
	{
		return null;
	}

	@Override
	public boolean isVisibleOnScreen()
	{
		return true;
	}

	@Override
	public boolean isActive()
	{
		return false;
	}

	@Override
	public Component getContentComponent()
	{
		// Null until addListener has created the close button.
		return closeButton;
	}

	@Override
	public Component getComponent2()
	{
		return null;
	}

	@Override
	public void setResizable2(boolean flag)
	{
	}

	@Override
	public void setModal(boolean flag)
	{
	}

	@Override
	public boolean isEnabled2()
	{
		return false;
	}

	@Override
	public void addListener(PanelView panelview)
	{
		container = panelview;
		actionHandler = new ReceiptKeyBindings();
		// The close key is registered with its own listener on the dispatcher, besides the close
		// button's binding below.
		actionHandler.addBindings(PosKeyDefinitions.CLOSE.getKeyCode(), new KeyPressListener2(this));
		JPanel jpanel = new JPanel(new BorderLayout());
		// Three rows, one per condition button, stacked at the top while the close button sits
		// alone at the bottom.
		JPanel jpanel1 = new JPanel(new GridLayout(3, 1));
		JPanel jpanel2 = new JPanel(new FlowLayout());
		closeButton = gastroreceiptpanel.dialogs.createButton(ButtonIcon.CLOSE, IconPosition.ICON_ON_LEFT);
		closeButton.setText(NonFoodMessages.getInstance().getString("TVEReceipt.Zamknij"));
		closeButton.bindKeys(PosKeyDefinitions.CLOSE.getKeyCode(), actionHandler, PosKeyDefinitions.CLOSE.getModifiers());
		closeButton.addActionListener(new RefreshActionListener9(this));
		jpanel2.add(closeButton);
		KeyboardButton keyboardbutton = gastroreceiptpanel.dialogs.createButton(ButtonIcon.ADD_CONDITION, IconPosition.ICON_ON_LEFT);
		keyboardbutton.bindKeys(PosKeyDefinitions.BTN_ADD_NEW_RULE.getKeyCode(), actionHandler, PosKeyDefinitions.BTN_ADD_NEW_RULE.getModifiers());
		keyboardbutton.setText(NonFoodMessages.getInstance().getString("TVEReceipt.Dodaj_warunek"));
		keyboardbutton.addActionListener(new SetFlagActionListener(this));
		jpanel1.add(keyboardbutton);
		KeyboardButton keyboardbutton1 = gastroreceiptpanel.dialogs.createButton(ButtonIcon.REMOVE_CONDITIONS, IconPosition.ICON_ON_LEFT);
		keyboardbutton1.setText(NonFoodMessages.getInstance().getString("TVEReceipt.Usun_warunki"));
		keyboardbutton1.bindKeys(PosKeyDefinitions.BTN_REMOVE_ALL_RULES.getKeyCode(), actionHandler, PosKeyDefinitions.BTN_REMOVE_ALL_RULES.getModifiers());
		keyboardbutton1.addActionListener(new RemoveActionListener(this));
		jpanel1.add(keyboardbutton1);
		KeyboardButton keyboardbutton2 = gastroreceiptpanel.dialogs.createButton(ButtonIcon.OVERWRITE_CONDITION, IconPosition.ICON_ON_LEFT);
		keyboardbutton2.setText(NonFoodMessages.getInstance().getString("TVEReceipt.Nadpisz_warunek"));
		keyboardbutton2.bindKeys(PosKeyDefinitions.BTN_OVERWRITE_RULES.getKeyCode(), actionHandler, PosKeyDefinitions.BTN_OVERWRITE_RULES.getModifiers());
		keyboardbutton2.addActionListener(new EnableActionListener(this));
		jpanel1.add(keyboardbutton2);
		jpanel.add(jpanel2, "South");
		jpanel.add(jpanel1, "North");
		jpanel.validate();
		// Whatever layout the host container had is replaced, so this panel fills its center.
		container.getContainer().setLayout(new BorderLayout());
		container.getContainer().add(jpanel, "Center");
		container.setTitle(title);
	}

	@Override
	public void refresh()
	{
		// Routes keypad input to this panel's bindings; before addListener the dispatcher is still
		// null.
		MainApplication.getKeypad().setDispatcher(actionHandler);
	}

	@Override
	public void close()
	{
		MainApplication.getKeypad().reset();
	}

	/**
	 * Safe to call twice: the container is cleared after its relayout, and close() clears the keypad
	 * bindings every time.
	 */
	final void closeDialog()
	{
		if(container != null)
			container.relayout();
		// Cleared even when it was already null, so a repeated call skips the relayout.
		container = null;
		close();
	}

	final GastroReceiptPanel gastroreceiptpanel;
	private PanelView container;
	KeyboardButton closeButton;
	String title;
	int index;
	ReceiptKeyBindings actionHandler;
}
