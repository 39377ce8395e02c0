/*
 * Shows a dialog page that lists nine named parameters, each as a table row with a combo of
 * values, and writes the chosen values back into the parameter objects when the close button is
 * pressed. The constructor builds the table model from the given map right away, but the widgets
 * are built only in addListener, which receives the hosting view. refresh installs this page's key
 * bindings once they exist, close resets the keyboard, and setModal closes the host view and
 * forgets it.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class OpenSessionParamsPanel implements DialogContent
{
	private KeyboardButton closeButton;

	private OpenSessionTable table;

	OpenSessionTableModel tableModel;

	/**
	 * These names fix the row order, and each must be a key of the map passed in; the read-cash
	 * pair must both be present for the model's linked rows.
	 */
	String[] paramNames = {"CheckOpenSession",
			"MoveShiftToAnotherPOSAllow",
			"OpenClosedShiftAllowed",
			"OpenClosedShiftFromPCM", 
			"AskForCashOnShiftOpen",
			"ReadCashFromLastShift",
			"ReadCashFromAnyLastShift",
			"AskToOpenShift",
			"AskToOpenShiftWhenShiftIsClosedInTheSameDay"};

	private ReceiptKeyBindings keyBindings;

	private PanelView dialog = null;

	private PosWindow context = null;

	OpenSessionParamsPanel(PosWindow context, HashMap paramSet)
	{
		this.tableModel = new OpenSessionTableModel(this, paramSet, paramNames);
		this.context = context;
	}

	@Override
	public void refresh()
	{
		// keyBindings is null until addListener runs, so an earlier refresh leaves the keyboard
		// dispatcher unchanged.
		if (keyBindings != null)
		{
			context.getKeyboard().setDispatcher(keyBindings);
		}
	}

	@Override
	public void close()
	{
		context.getKeyboard().reset();
	}

	@Override
	public void setModal(boolean result) throws ProcessingException
	{
		// Closes the stored dialog once and then drops the reference, so a second call closes
		// nothing and only clears the key registry.
		if (this.dialog != null)
		{
			this.dialog.close();
		}
		this.dialog = null;
		// The keyboard is reset even when no dialog was stored.
		this.close();
	}

	/**
	 * Metoda używana do inicjalizacji dialogu
	 * 
	 * @param dialog
	 */
	@Override
	public void addListener(PanelView dialog)
	{
		this.dialog = dialog;

		// Each call makes fresh bindings; the close key is bound into them below, and refresh
		// installs them.
		this.keyBindings = new ReceiptKeyBindings();

		table = new OpenSessionTable(this, tableModel);
		table.getTableHeader().setVisible(true);
		table.setRowHeight(26);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// With auto-resize off, the columns keep 450 and 253 pixels, 703 in all, and the scroll
		// pane scrolls sideways when it is narrower.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.getTableHeader().setReorderingAllowed(false);

		table.getColumnModel().getColumn(0).setPreferredWidth(450);
		table.getColumnModel().getColumn(1).setPreferredWidth(253);

		closeButton = context.createButton(IconRegistry.closeIcon, IconPosition.ICON_ON_LEFT);
		closeButton.bindKeys(PosKeyDefinitions.closeKey.getKeys(), keyBindings, PosKeyDefinitions.closeKey.getLabel());
		closeButton.setText(MessagesBundle2.getInstance().getString("TVEOpenSessionParams." + "Zamknij"));
		// The listener copies every row's selection into its parameter and then closes the page.
		closeButton.addActionListener(new OpenSessionSaveListener(this));

		JPanel titlePanel = new JPanel(new SpringLayout());

		JLabel title = new JLabel(MessagesBundle2.getInstance().getString("TVEOpenSessionParams." + "Opcje_zwiazane_z_otwarciem_zmiany"));
		Font labelFont = title.getFont();
		// Keeps the label's font family and sets bold at 25 points.
		title.setFont(new Font(labelFont.getName(), Font.BOLD, 25));
		titlePanel.add(title);

		SpringLayoutGrid.makeCompactGrid(titlePanel, 1, 1, 160, 30, 72, 50);

		JPanel window = new JPanel(new BorderLayout());
		window.setPreferredSize(new Dimension(650, 550));
		JScrollPane scroll = new JScrollPane(this.table);

		window.add(titlePanel, BorderLayout.NORTH);

		JPanel tablePanel = new JPanel(new SpringLayout());
		tablePanel.add(scroll);
		SpringLayoutGrid.makeCompactGrid(tablePanel, 1, 1, 22, 50, 22, 50);
		tablePanel.setMaximumSize(new Dimension(650, 100));

		window.add(tablePanel, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttonPanel.add(closeButton);

		window.add(buttonPanel, BorderLayout.SOUTH);

		dialog.getContainer().add(window);
		dialog.getContainer().setSize(new Dimension(800, 600));
		dialog.setTitle(MessagesBundle2.getInstance().getString("TVEOpenSessionParams." + "Konfiguracja_opcji_logowania"));
	}

	/**
	 * These accessors return fixed values instead of reading the built window: no component, no
	 * location, always visible and active, 800 by 600, never enabled.
	 */
	@Override
	public Component getContentComponent()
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
		return true;
	}

	@Override
	public Dimension getSize2()
	{
		return new Dimension(800, 600);
	}

	@Override
	public void setResizable2(boolean isResizable)
	{

	}

	@Override
	public boolean isEnabled2()
	{
		return false;
	}

	@Override
	public Component getComponent2()
	{
		return null;
	}
}
