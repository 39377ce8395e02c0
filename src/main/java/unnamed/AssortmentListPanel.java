/*
 * Builds a Swing dialog where the user ticks product groups in a table, picks one of two end-stock
 * reset modes and, if enabled, whether hidden or deleted products are included. The constructor
 * stores collaborators and shortcut keys and builds the table model. addListener then lays out the
 * given PanelView's container: OK and Cancel at the bottom, the scrollable table in the centre,
 * and select/deselect buttons plus stock options on the east. The two button listeners write
 * confirmed and resetMode and then call setModal, which closes the window, detaches and clears the
 * data source, and resets the keypad. refresh routes keypad input to this dialog's bindings, but
 * only after addListener has created them.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

/**
 * Dialog listing product groups to pick; callers read the outcome through getValues, getResetMode,
 * isConfirmed and the include flags once the window closes.
 */
public class AssortmentListPanel implements ExtendedItem
{
	/**
	 * Read from AppSettings in the constructor; its size also sets the table row height.
	 */
	private Font font = null;
	private PanelView window = null;
	private ProductCodeList dataSource = null;
	private JTable table = null;
	private KeyboardButton cancelButton = null;
	private KeyboardButton okButton = null;
	private PosWindow buttonFactory = null;
	private ButtonGroup radioGroup;
	/**
	 * Package-private so OkActionListener3 can read the selection; created in addListener and null
	 * before it.
	 */
	JRadioButton keepNegativeRadio;
	JRadioButton zeroRadio;
	/**
	 * Created only when showStockOptions is true; otherwise it stays null, which is why the
	 * isInclude methods check for null.
	 */
	private JCheckBox includeHiddenBox;
	private JCheckBox includeDeletedBox;
	/**
	 * Null until addListener runs; refresh skips installing it while it is null.
	 */
	private ReceiptKeyBindings bindings;
	private boolean showStockOptions;

	/**
	 * Starts as the "negatives only" mode; OK overwrites it from the radios and Cancel sets it to
	 * null.
	 */
	private FinalStateMode resetMode = FinalStateMode.StanKoncowyZerujeTylkoUjemne;
	
	/**
	 * Package-private so OkActionListener3 can set it; only that listener ever sets it to true.
	 */
	boolean confirmed = false;

	AssortmentListPanel(PosWindow buttonFactory, ProductCodeList dataSource, boolean showStockOptions)
	{
		super();
		this.buttonFactory = buttonFactory;
		// addListener calls getKeyCode on each of these shortcuts, so all five must be non-null by
		// then.
		okShortcut = PosKeyDefinitions.okKey;
		cancelShortcut = PosKeyDefinitions.cancelKey;
		extraShortcut = PosKeyDefinitions.extraKey;
		selectAllShortcut = PosKeyDefinitions.selectAllKey;
		deselectAllShortcut = PosKeyDefinitions.deselectAllKey;
		font = AppSettings.getSummaryTableFont();
		this.dataSource = dataSource;
		this.showStockOptions = showStockOptions;
		// The table model is built here rather than in addListener, so getValues works even if the
		// window was never set up.
		productModel = new ProductGroupTableModel2(this, this.dataSource);
	}

	/**
	 * Added to the font size for the row height, so a 12-point font gives 16-pixel rows.
	 */
	private int rowPadding = 4;

	/**
	 * Writes through the JTable rather than the model, so the model's setValueAt handles each row;
	 * table exists only after addListener, so call that first.
	 */
	final void selectAllRows()
	{
		for (int i = 0; i < productModel.getRowCount(); i++)
		{
			table.setValueAt(true, i, 0);
		}
		table.revalidate();
		table.repaint();
	}

	final void deselectAllRows()
	{
		for (int i = 0; i < productModel.getRowCount(); i++)
		{
			table.setValueAt(false, i, 0);
		}
		table.revalidate();
		table.repaint();
	}

	/**
	 * The modal flag is ignored. This closes any window, detaches and empties the data source,
	 * nulls both references and resets the keypad. Call it only once: the next call would
	 * dereference the nulled dataSource.
	 */
	@Override
	public void setModal(boolean modal) throws ProcessingException
	{
		if (window != null)
		{
			window.close();
		}
		dataSource.setListener(null);
		dataSource.clear();
		dataSource = null;
		window = null;
		close();
	}

	/**
	 * Always throws ProcessingException with an empty message, and getContentComponent does the
	 * same.
	 */
	@Override
	public Dimension getSize2() throws ProcessingException
	{
		throw new ProcessingException("");
	}

	pl.com.galnolix.keyboard.Key2 okShortcut = null;
	pl.com.galnolix.keyboard.Key2 cancelShortcut = null;
	pl.com.galnolix.keyboard.Key2 extraShortcut = null;
	pl.com.galnolix.keyboard.Key2 selectAllShortcut = null;
	pl.com.galnolix.keyboard.Key2 deselectAllShortcut = null;
	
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
	public Point getLocation()
	{
		return null;
	}

	/**
	 * Must run before selectAllRows, deselectAllRows, refresh or either button listener, because
	 * it creates the table, radios and key bindings they use.
	 */
	@Override
	public void addListener(PanelView window)
	{
		this.window = window;
		
		bindings = new ReceiptKeyBindings();
		this.window.getContainer().setLayout(new BorderLayout());

		// The radios are created even when the stock options are hidden, because OkActionListener3
		// always reads them.
		keepNegativeRadio = new JRadioButton();
		zeroRadio = new JRadioButton();
		radioGroup = new ButtonGroup();
		radioGroup.add(keepNegativeRadio);
		radioGroup.add(zeroRadio);
		// Matches the default resetMode, so when the radios are never shown, OK always yields
		// StanKoncowyZerujeTylkoUjemne.
		keepNegativeRadio.setSelected(true);

		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER));

		okButton = buttonFactory.createButton(IconRegistry.ok24, IconPosition.ICON_ON_LEFT);
		// bindKeys registers the shortcut in bindings, which takes effect only once refresh hands
		// bindings to the keypad.
		okButton.bindKeys(okShortcut.getKeyCode(), bindings, okShortcut.getModifiers());
		okButton.setText(ElementMessages.getBundle().getString("TVEMinimarketProductGroupList.OK"));
		okButton.addActionListener(new OkActionListener3(this));
		panel.add(okButton);

		cancelButton = buttonFactory.createButton(IconRegistry.cancel24, IconPosition.ICON_ON_LEFT);
		cancelButton.bindKeys(cancelShortcut.getKeyCode(), bindings, cancelShortcut.getModifiers());
		cancelButton.setText(ElementMessages.getBundle().getString("TVEMinimarketProductGroupList.Anuluj"));
		cancelButton.addActionListener(new CancelActionListener4(this));
		panel.add(okButton);
		panel.add(cancelButton);

		this.window.getContainer().add(panel, BorderLayout.SOUTH);

		// Lista asortymentów
		panel = new JPanel(new SpringLayout());

		table = new JTable(productModel);
		// With auto-resize off, the 90 and 200 pixel column widths below stay as set instead of
		// being stretched to the viewport.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setPreferredScrollableViewportSize(new Dimension(293, 170));
		table.setFont(font);
		table.setRowHeight(font.getSize() + rowPadding);
		table.getColumnModel().getColumn(0).setPreferredWidth(90);
		table.getColumnModel().getColumn(1).setPreferredWidth(200);

		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		panel.add(scrollPane);
		SpringLayoutGrid.makeCompactGrid(panel, 1, 1, 10, 10, 10, 10);

		this.window.getContainer().add(panel, BorderLayout.CENTER);

		panel = new JPanel(new SpringLayout());

		KeyboardButton selectAllButton = buttonFactory.createButton(IconRegistry.add24, IconPosition.ICON_ON_LEFT);
		selectAllButton.bindKeys(selectAllShortcut.getKeyCode(), bindings, selectAllShortcut.getModifiers());
		selectAllButton.setText(ElementMessages.getBundle().getString("TVEMinimarketProductGroupList.Zaznacz_wszystkie"));
		selectAllButton.addActionListener(new StepOneListener(this));

		KeyboardButton deselectAllButton = buttonFactory.createButton(IconRegistry.remove24, IconPosition.ICON_ON_LEFT);
		deselectAllButton.bindKeys(deselectAllShortcut.getKeyCode(), bindings, deselectAllShortcut.getModifiers());
		deselectAllButton.setText(ElementMessages.getBundle().getString("TVEMinimarketProductGroupList.Odznacz_wszystkie"));
		deselectAllButton.addActionListener(new StepTwoListener(this));

		panel.add(selectAllButton);
		panel.add(deselectAllButton);

		// Without this block the checkboxes stay null, so both include flags read as false.
		if (showStockOptions)
		{
			JPanel radioPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			radioPanel.add(keepNegativeRadio);
			JLabel label = new JLabel(ElementMessages.getBundle().getString("TVEMinimarketProductGroupList.Stan_koncowy_magazyu_zeruje_tylko_stany_ujemne"));
			radioPanel.add(label);
	
			JPanel radioPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
			radioPanel2.add(zeroRadio);
			label = new JLabel(ElementMessages.getBundle().getString("TVEMinimarketProductGroupList.Stan_koncowy_zerowy"));
			radioPanel2.add(label);
	
			panel.add(radioPanel);
			panel.add(radioPanel2);
	
			includeHiddenBox = new JCheckBox(ElementMessages.getBundle().getString("TVEMinimarketProductGroupList.Wczytaj_takze_towary_ukryte"));
			// By default hidden products are included and deleted ones are not.
			includeHiddenBox.setSelected(true);
			panel.add(includeHiddenBox);
			includeDeletedBox = new JCheckBox(ElementMessages.getBundle().getString("TVEMinimarketProductGroupList.Wczytaj_takze_towary_usuniete"));
			includeDeletedBox.setSelected(false);
			panel.add(includeDeletedBox);
		}

		// One grid row per child added above: 2 without stock options and 6 with them.
		SpringLayoutGrid.makeCompactGrid(panel, panel.getComponentCount(), 1, 10, 10, 10, 10);

		this.window.getContainer().add(panel, BorderLayout.EAST);

		this.window.setTitle(ElementMessages.getBundle().getString("TVEMinimarketProductGroupList.Lista_asortymentow"));
	}

    @Override
	public Component getContentComponent() throws ProcessingException
	{
		throw new ProcessingException("");
	}

	/**
	 * Before addListener, bindings is null and this does nothing.
	 */
	@Override
	public void refresh()
	{
		if (bindings != null)
		{
			MainApplication.getKeypad().setDispatcher(bindings);
		}
	}

	/**
	 * Only resets the shared keypad; the window itself is closed by setModal before it calls this.
	 */
	@Override
	public void close()
	{
		MainApplication.getKeypad().reset();
	}

    @Override
	public void setResizable2(boolean resizable)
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

	ProductGroupTableModel2 productModel;

	/**
	 * Returns whatever rows the table model reports as selected.
	 */
	@Override
	public Value2[] getValues()
	{
		return productModel.getSelectedItems();
	}
	

	/**
	 * Returns null after Cancel, because CancelActionListener4 sets the mode to null.
	 */
	@Override
	public FinalStateMode getResetMode()
	{
		return resetMode;
	}

	@Override
	public boolean isConfirmed()
	{
		return confirmed;
	}
	

	public void setResetMode(FinalStateMode resetMode)
	{
		this.resetMode = resetMode;
	}

	@Override
	public boolean isIncludeHiddenProducts()
	{
		if (includeHiddenBox != null)
			return includeHiddenBox.isSelected();
		else
			return false;
	}

	@Override
	public boolean isIncludeDeletedProducts()
	{
		if (includeDeletedBox != null)		
			return includeDeletedBox.isSelected();
		else
			return false;
	}
}
