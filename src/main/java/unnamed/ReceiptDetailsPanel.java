/*
 * Builds a read-only receipt details dialog for an order, with a title header, a table of the
 * order's entries and an OK button. addListener must run first: it stores the PanelView and fills
 * its container, and setModal later closes that stored dialog. The OK button is bound through
 * keyState to the primary and secondary keys of the Key2 passed to the constructor. refresh sets
 * the same keyState as the keypad dispatcher, and close resets the keypad.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

public class ReceiptDetailsPanel implements WindowHandle
{
	private PosWindow buttonFactory;
	private OptionList tableOrder;
	private PanelView dialog;
	private JPanel buttonPanel;
	private JPanel tablePanel;
	private JPanel headerPanel;
	private JTable itemsTable;
	private ReceiptItemsTableModel itemsModel;
	private Key2 keyboard;
	/**
	 * The same object is passed to okButton.bindKeys and set as the keypad dispatcher in refresh.
	 */
	private ReceiptKeyBindings keyState = new ReceiptKeyBindings();
	private KeyboardButton okButton = null;
	/**
	 * May come from the caller; when it is null, addListener builds a bold title from the order
	 * title.
	 */
	private JLabel titleLabel = null;
	
	public ReceiptDetailsPanel(PosWindow table, OptionList order, Key2 keys, JLabel orderTitle)
	{
		buttonFactory = table;
		tableOrder = order;
		keyboard = keys;
		titleLabel = orderTitle;
	}
	
	
	@Override
	public void setModal (boolean a)
	{
		// setModal ignores its argument and just closes the dialog once addListener has attached
		// one.
		if (dialog != null)
			dialog.close();
	}
	
	@Override
	public void close ()
	{
		// Resets the keypad only; the dialog itself is closed through setModal.
		MainApplication.getKeypad().reset();
	}
		
	@Override
	public void addListener (PanelView p)
	{
		dialog = p;
		dialog.setTitle(Messages2.getInstance().getString("TVEReceiptDetails.Zawartosc"));
		dialog.getContainer().setLayout(new BorderLayout());

		Font serifRegular25 = ApplicationContext.getSettings().getDefaultFont();
		// The bold font keeps the family of the configured default font but fixes the size at 25
		// points, whatever the default size is.
		Font serifBold25 = new Font(serifRegular25.getName(), Font.BOLD, 25);
		
		headerPanel = new JPanel(new FlowLayout());
		if (titleLabel == null)
		{
			titleLabel = new JLabel(Messages2.getInstance().getString("TVEReceiptDetails.Szczegoly_zamowienia_dla_stolika") + tableOrder.getTitle());
			titleLabel.setFont(serifBold25);
		}
		headerPanel.add(titleLabel);
		
		//table with the order items: name | quantity | value
		tablePanel = new JPanel();
		itemsModel = new ReceiptItemsTableModel(this, tableOrder.getOptions());
		itemsTable = new JTable(itemsModel);
		// Each column gets a renderer with the model's decimal count and the model's preferred
		// width; for example column 0 is 320 wide, and columns 1 and 2 are 65 wide with 4
		// decimals.
		for(int i = 0; i < itemsModel.getColumnCount(); i++)
		{
			itemsTable.getColumnModel().getColumn(i).setCellRenderer(new QueueTableCellRenderer(itemsModel.getColumnDecimals(i)));
			itemsTable.getColumnModel().getColumn(i).setResizable(true);
			itemsTable.getColumnModel().getColumn(i).setPreferredWidth(itemsModel.getColumnWidth(i));
		}		
		JScrollPane scrollPane = new JScrollPane(itemsTable);
		// Both scroll bars are turned off, so rows or width beyond the visible area cannot be
		// reached by scrolling.
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		tablePanel.add(scrollPane);

		buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		okButton = buttonFactory.createButton(IconRegistry.OK, IconPosition.ICON_ON_LEFT);
		okButton.setText("OK");
		okButton.bindKeys(keyboard.getPrimaryKeys(), keyState, keyboard.getSecondaryKeys());
		okButton.addActionListener(new ReceiptDetailsOkListener(this));
		buttonPanel.add(okButton);
		dialog.getContainer().add(headerPanel, BorderLayout.NORTH);
		dialog.getContainer().add(tablePanel, BorderLayout.CENTER);
		dialog.getContainer().add(buttonPanel, BorderLayout.SOUTH);
	}

	@Override
	public Component getContentComponent() {
		// Null until addListener has built the button panel.
		return buttonPanel;
	}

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
		return false;
	}

	@Override
	public Dimension getSize2() { return null; }

	@Override
	public Component getComponent2() { return null; }
	
	@Override
	public void refresh(){
		MainApplication.getKeypad().setDispatcher(keyState);
	}
	
	@Override
	public void setResizable2(boolean b)
	{}
	
	@Override
	public boolean isEnabled2()
	{
		return false;
	}
	
	public OptionList getTableOrder() {return tableOrder;}
	
}
