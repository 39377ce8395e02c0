/*
 * Editor of the window scaling settings. As a ParamEditor2 it appears as a button and passes load
 * and save on to each editor in the page's size items list. As a WindowHandle it builds the dialog
 * content in addListener: small, medium and large preset buttons, a close button, and a table over
 * PanelListModel. Each preset applies the page's screen defaults, reloads every item editor and
 * queues a runnable on the event thread. Key bindings are created in addListener, installed by
 * refresh and popped by close, so refresh has no effect before addListener has run.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Point;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import pl.com.galnolix.keyboard.KeyDefinition;
import pl.com.galnolix.keyboard.KeyboardException;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.DbController;

/**
 * 
 * 
 * Budowa panela skalowania okna
 */
public class ScaleFactorsParam implements WindowHandle, ParamEditor2 {

	/**
	 * PanelListModel is given this editor; addListener wraps it in the table's model.
	 */
	private ParamGroup2 listModel;
	private JTable table;
	private KeyboardButton closeButton;
	private KeyboardButton smallButton;
	private KeyboardButton mediumButton;
	private KeyboardButton largeButton;

	/**
	 * Set by addListener and cleared by setModal.
	 */
	PanelView dialog;
	private ActionButtons settings;
	/**
	 * Bindings the dialog's buttons are registered with; null until addListener runs, and refresh
	 * checks for that.
	 */
	private ReceiptKeyBindings selection;
	PosWindow context;

	/**
	 * Raw list taken from the page; load and save cast every element to ParamEditor2, so an
	 * element of any other type throws ClassCastException.
	 */
	ArrayList panels;
	private PosSettingsPage params;
	private JButton openButton;

	ScaleFactorsParam(PosWindow context, ActionButtons settings, PosSettingsPage params) {
		this.context = context;
		this.panels = params.getSizeItems();
		this.params = params;

		listModel = new PanelListModel(this);
		this.settings = settings;

		openButton = new JButton(openEditorLabel);
		openButton.addActionListener(new ParamsButtonListener(this));
	}

	/**
	 * Whatever the argument, closes the open dialog if there is one, drops it and pops the
	 * keyboard bindings.
	 */
	@Override
	public void setModal(boolean mod) {
		if (dialog != null)
			dialog.close();
		dialog = null;
		close();
	}

	@Override
	public void refresh() {
		if (selection != null) {
			context.getKeyboard().setDispatcher(selection);
		}
	}

	@Override
	public void close() {
		context.getKeyboard().popBindings();
	}

	@Override
	public void addListener(PanelView dialog) {

		this.dialog = dialog;
		this.selection = new ReceiptKeyBindings();

		// The presets get the shortcuts Ctrl+M, Ctrl+E and Ctrl+A. A KeyboardException while
		// making them is only printed, and building the dialog goes on.
		try {
			smallButton = context.createActionButton(selection, context.createAction(VirtualKeyRegistry.createKey("Btn_SmallDisplay",
					new KeyDefinition[] { VirtualKeyRegistry.parseCode("Ctrl+VK_M") }, "crtl+m",
					MessagesBundle2.getInstance().getString("TVEScalingParams.Maly_ekran")), IconRegistry.monitor48, true, 50,
					IconPosition.ICON_ON_TOP));
			smallButton.addActionListener(new SmallDisplayListener(this));

			mediumButton = context.createActionButton(selection, context.createAction(VirtualKeyRegistry.createKey("Btn_MediumDisplay",
					new KeyDefinition[] { VirtualKeyRegistry.parseCode("Ctrl+VK_E") }, "crtl+e",
					MessagesBundle2.getInstance().getString("TVEScalingParams.Sredni_ekran")), IconRegistry.monitor48, true, 75,
					IconPosition.ICON_ON_TOP));
			mediumButton.addActionListener(new MediumDisplayListener(this));

			largeButton = context.createActionButton(selection, context.createAction(VirtualKeyRegistry.createKey("Btn_SmallDisplay",
					new KeyDefinition[] { VirtualKeyRegistry.parseCode("Ctrl+VK_A") }, "crtl+a",
					MessagesBundle2.getInstance().getString("TVEScalingParams.Duzy_ekran")), IconRegistry.monitor48, true, 100,
					IconPosition.ICON_ON_TOP));
			largeButton.addActionListener(new LargeDisplayListener(this));

			// All three presets share one 140 by 95 preferred size, so the centred FlowLayout row
			// lays them out evenly.
			smallButton.setPreferredSize(new Dimension(140, 95));
			mediumButton.setPreferredSize(new Dimension(140, 95));
			largeButton.setPreferredSize(new Dimension(140, 95));
		} catch (KeyboardException e1) {
			e1.printStackTrace();
		}

		// The close button takes its action from the shared action buttons, and its text is then
		// replaced with the scaling dialog's own label.
		closeButton = context.createActionButton(selection, settings.getCloseButton());
		closeButton.setText(MessagesBundle2.getInstance().getString("TVEScalingParams.Zamknij"));
		closeButton.addActionListener(new CloseListener25(this));

		// With auto-resize off, the 450 and 199 column widths set below are kept as set instead of
		// being stretched to the viewport.
		table = new ParamTable2(new TableModelAdapter(listModel));
		table.getTableHeader().setVisible(true);
		table.setRowHeight(28);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.getTableHeader().setReorderingAllowed(false);
		table.getColumnModel().getColumn(0).setPreferredWidth(450);
		table.getColumnModel().getColumn(1).setPreferredWidth(199);

		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		// Presets go North, the table Center and the close button South.
		dialog.getContainer().setLayout(new BorderLayout());

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

		buttonPanel.add(smallButton);
		buttonPanel.add(mediumButton);
		buttonPanel.add(largeButton);
		JPanel buttons2 = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttons2.add(closeButton);

		dialog.getContainer().add(buttonPanel, "North");
		dialog.getContainer().add(scrollPane, "Center");
		dialog.getContainer().add(buttons2, "South");
	}

	/**
	 * 
	 * 
	 * Metoda ustawiaj¹ca skalowanie okna na ma³e
	 */
	final void applySmall() {
		// The order matters: the page defaults change first, load then pushes them into each item
		// editor, and the runnable is queued to run after the current event finishes.
		this.params.applySmallScreenDefaults();
		load();
		EventQueue.invokeLater(new SmallDisplayRunnable(this));
	}

	/**
	 * 
	 * 
	 * Metoda ustawiaj¹ca skalowanie okna na œrednie
	 */
	final void applyMedium() {
		this.params.applyMediumScreenDefaults();
		load();
		EventQueue.invokeLater(new MediumDisplayRunnable(this));
	}

	/**
	 * 
	 * 
	 * Metoda ustawiaj¹ca skalowanie okna na du¿e
	 */
	final void applyLarge() {
		this.params.applyLargeScreenDefaults();
		load();
		EventQueue.invokeLater(new LargeDisplayRunnable(this));
	}

	@Override
	public Component getContentComponent() {
		return table;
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
		return true;
	}

	/**
	 * Picks the largest size step the screen reaches, with 600 as the floor for both sides:
	 * heights 600, 700, 800 or 900 and widths 600, 900, 1000 or 1100. For example, a 1024x768
	 * screen gives 1000x700, and a 1280x1024 screen gives 1100x900.
	 */
	@Override
	public Dimension getSize2() {
		Dimension s = context.getScreenSize();
		int h = 600;
		if (s.getHeight() >= 700.0D)
			h = 700;
		if (s.getHeight() >= 800.0D)
			h = 800;
		if (s.getHeight() >= 900.0D)
			h = 900;
		int w = 600;
		if (s.getWidth() >= 900.0D)
			w = 900;
		if (s.getWidth() >= 1000.0D)
			w = 1000;
		if (s.getWidth() >= 1100.0D)
			w = 1100;
		return new Dimension(w, h);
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
	public void setResizable2(boolean res) {
	}

	@Override
	public String getName() {
		return MessagesBundle2.getInstance().getString("TVEScalingParams.Parametry_skalowania");
	}

	/**
	 * In the settings list this editor shows as the open button, while getContentComponent returns
	 * the table, which is null until addListener builds it.
	 */
	@Override
	public Component getComponent() {
		return openButton;
	}

	@Override
	public String getValueText() {
		return openEditorLabel;
	}

	@Override
	public boolean isEditable() {
		return true;
	}

	@Override
	public boolean isLabel() {
		return false;
	}

	/**
	 * Loads the item editors in list order; an empty list does nothing.
	 */
	@Override
	public void load() {
		for (int i = 0; i < this.panels.size(); i++) {
			((ParamEditor2) this.panels.get(i)).load();
		}
	}

	/**
	 * reset and cancel do nothing, so the item editors are neither reset nor cancelled from here.
	 */
	@Override
	public void reset() {
	}

	@Override
	public void cancel() {
	}

	/**
	 * Saves the item editors in list order; the first exception ends the loop, and the items after
	 * it are not saved.
	 */
	@Override
	public void save() throws DbController, ApplicationException, CommandException, ConfigException2 {
		for (int i = 0; i < this.panels.size(); i++) {
			((ParamEditor2) this.panels.get(i)).save();
		}
	}
}
