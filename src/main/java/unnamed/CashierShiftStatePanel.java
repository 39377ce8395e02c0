/*
 * Shows shift entries as a grid of selectable panels inside a dialog. Each panel carries code,
 * name, status, start and end time and a table built from the entry's getVat() data, and an
 * optional summary table sits below the grid. addListener must run first: it builds the buttons,
 * the scrolling list and the translucent loading overlay, then asks for the first rebuild.
 * Provider callbacks reach addItems, which rebuilds everything, and removeItems, which refreshes
 * panels in place; these, like updateFlags and setHeader, do their work on the Swing event thread
 * and queue it when called from elsewhere. Label and table arrays are indexed by item position,
 * while rows holds only the built panels in grid order, and navigation and scrolling use rows
 * indices.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.SoftBevelBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.Item;
import pl.com.galnolix.pcpos7.application.main.ItemsListener;
import pl.com.galnolix.pcpos7.application.main.Order;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

/**
 * Serves the dialog as its window handle, the provider as its items listener and other code as a
 * rule selection listener; setModal doubles as the teardown call.
 */
public class CashierShiftStatePanel implements WindowHandle, RuleSelectionListener, ItemsListener
{

	/**
	 * Becomes true on the first rebuild that clears the overlay and never goes back, so from then
	 * on every rebuild clears the list and hides the overlay, even for an empty item array.
	 */
	private boolean populated = false;

	/**
	 * JLayeredPane has no layout manager by default, so the two layers keep whatever bounds are
	 * set on them.
	 */
	protected JLayeredPane layeredPane = new JLayeredPane();
	
	protected JPanel contentPanel = new JPanel(new BorderLayout());
	
	/**
	 * Translucent layer that carries the update message until a rebuild with items or a closed
	 * provider hides it; it gets a NullMouseAdapter in the constructor.
	 */
	protected JPanel overlayPanel = new JPanel(new GridBagLayout());
	
	/**
	 * Header passed to the last rebuild; setWidth hands it to the next one. setHeader updates the
	 * summary model but not this field.
	 */
	private SaleDocument2 totalSummary = null;
	
	/**
	 * Result of computeTotals: a copy of the first non-null entry's getVat() with the others
	 * merged in.
	 */
	private SaleDocument2 aggregate = null;
	
	private PanelView dialog = null;
	
	/**
	 * Indexed like the item array, not like rows; a slot is null where the item got no panel.
	 */
	private JTable[] tables = null;
	
	JTable totalTable = null;
	
	/**
	 * Together with height it gives the grid's column count in rebuildPanels; setWidth changes it
	 * and rebuilds.
	 */
	private int width = 600;
	
	/**
	 * Used here only as part of the divisor height + 34 that turns width into a column count.
	 */
	private int height = 300;
	
	private KeyboardButton settingsButton = null;
	
	private KeyboardButton closedShiftsButton = null;
	
	private KeyboardButton partialReceiptsButton = null;
	
	/**
	 * Receives the buttons' key bindings; refresh makes it the keyboard's dispatcher.
	 */
	private MainKeyHandler buttonListener = new MainKeyHandler(this);
	
	PosWindow appContext = null;
	
	DocumentService5 dataSource = null;
	
	/**
	 * Last column flags given to applyFlags, reapplied by setWidth because a rebuild creates new
	 * table models.
	 */
	private Boolean[] selectedFlags = null;
	
	Font labelFont = null;
	
	Font tableFont = null;
	
	private Font valueFont = null;
	
	boolean paused = false;
	
	private int padding = 0;
	
	/**
	 * All five label arrays are indexed by item position and hold null where the item got no
	 * panel; refreshShifts uses statusLabels for that test.
	 */
	private JLabel[] statusLabels = null;
	
	private JLabel[] cashierLabels = null;
	
	private JLabel[] registerLabels = null;
	
	private JLabel[] startLabels = null;

	private JLabel[] endLabels = null;
	
	/**
	 * Created in addListener; rebuildPanels fills it and the scroll pane wraps it, so no rebuild
	 * may run before addListener.
	 */
	private JPanel listPanel;

	/**
	 * Source of the items and of the per-index flags, isClosed, isEmpty and settings that shape
	 * each rebuild.
	 */
	Order provider = null;

	/**
	 * Items of the last rebuild, reused by setWidth and counted by onRuleSelected.
	 */
	private Item[] entries = null;
	
	private Color activeColor = null;
	
	/**
	 * One SelectablePanel per item that got a panel, in grid order; selectedIndex, the move
	 * methods and scrollToRow use these indices, which differ from item indices once an item is
	 * skipped.
	 */
	ArrayList rows;
	
	Item selected = null;
	
	/**
	 * Panels per grid row, at least 1 after any rebuild.
	 */
	private int columnCount = 1;

	RuleSelectionListener selectionListener;

	/**
	 * Vertical bar of the list's scroll pane, set in addListener; every scrolling path needs it.
	 */
	private JScrollBar scrollBar = null;
	
	/**
	 * Loaded once in the constructor and passed unchanged to every table model; stays null if
	 * loading failed.
	 */
	private Currency4[] columnDefs;
	
	private PaymentForm3[] columnTypes; 
	
	private WindowHandle parentView;
	
	/**
	 * Sizes the per-item arrays to provider.getCount(); each rebuild replaces them with arrays
	 * sized to the items it gets. The panel registers as provider listener here, before
	 * addListener builds any of the UI.
	 */
	public CashierShiftStatePanel(final DocumentService5 dataSource, final Order provider, final PosWindow appContext, final Key2 keyboard, final Font tableFont, final Font labelFont, final Font valueFont, final int padding)
	{
		this.dataSource = dataSource;
		
		try
		{
			// If getCurrencies throws, getAllPaymentForms is skipped too; the trace is printed and
			// either field may stay null.
			this.columnDefs = this.dataSource.getCurrencies();
			this.columnTypes = this.dataSource.getAllPaymentForms();
		}
		catch (final ShiftException exception)
		{
			exception.printStackTrace();
		}
		
		this.provider = provider;
		this.appContext = appContext;
		
		this.labelFont = labelFont;
		
		this.tableFont = tableFont;
		
		this.valueFont = valueFont;
		
		this.padding = padding;
		
		this.statusLabels = new JLabel[provider.getCount()];
		
		this.registerLabels = new JLabel[provider.getCount()];
		
		this.cashierLabels = new JLabel[provider.getCount()];
		
		this.startLabels = new JLabel[provider.getCount()];
		
		this.endLabels = new JLabel[provider.getCount()];
		
		this.tables = new JTable[provider.getCount()];
		
		this.totalTable = new JTable();

		this.activeColor = new Color(0, 204, 0);
		
		provider.addListener(this);

		this.layeredPane.addComponentListener(new ResizeListener(this));
		
		this.overlayPanel.addMouseListener(new NullMouseAdapter(this));
	} 
	
	/**
	 * Rebuilding touches Swing components, so it runs directly only on the event thread and is
	 * otherwise queued as an ApplyItemsRunnable with the same arguments.
	 */
	@Override
	public void addItems(final Item[] items, final SaleDocument2 header)
	{
		if(EventQueue.isDispatchThread())
		{
			this.rebuildPanels(items, header);
		}
		else
		{
			EventQueue.invokeLater(new ApplyItemsRunnable(this,items, header));
		}
		
	}

	 /**
	  * Builds one panel per non-null item whose provider flag at the same index is set, each with
	  * info rows and a table, plus a summary table when the provider reports isEmpty() and a
	  * header is given.
	  */
	 final void rebuildPanels(final Item[] items, final SaleDocument2 header)
	{
		// While the provider is open and no items have come yet, a first call keeps the overlay
		// and its message; once items arrive, the provider closes or populated is set, old content
		// is cleared and the overlay hidden.
		if(this.provider.isClosed() || items.length != 0 || this.populated)
		{			
			this.populated = true;
			
			// drop the loading overlay and the previous content before rebuilding
			this.overlayPanel.removeAll();
			this.overlayPanel.setVisible(false);
			this.overlayPanel.revalidate();
			this.overlayPanel.repaint();
			
			this.listPanel.removeAll();
			this.listPanel.revalidate();
			this.listPanel.repaint();
			
			
			this.listPanel.setLayout(new GridBagLayout());
			
			this.relayoutLater(this.contentPanel);
			
		}
		
		// rows and every label and table array are recreated, so any index taken before this
		// rebuild is no longer valid.
		this.rows = new ArrayList();
		
		this.entries = items;
		
		this.totalSummary = header;
		
		// With isEmpty() true the entries are merged into aggregate.
		if(this.provider.isEmpty())
		{
			this.computeTotals(items);
		}
		
		int length = items.length;
		
		this.statusLabels = new JLabel[length];
		
		this.registerLabels = new JLabel[length];
		
		this.cashierLabels = new JLabel[length];
		
		this.startLabels = new JLabel[length];
		
		this.endLabels = new JLabel[length];

		this.tables = new JTable[length];
		
		SelectablePanel panel = null;
		
		JPanel wrapper = new JPanel();
		
		wrapper.setLayout(new GridBagLayout());
		
		// Example: width 600 and height 300 give 600 / 334 = 1 column, width 1000 gives 2; a width
		// under 334 gives 0, which becomes 1 below.
		this.columnCount = this.width / (this.height + 10 + 24);
		
		if(this.columnCount == 0)
		{
			this.columnCount = 1;
		}
		
		int rowCounter = 0;
		
		for(int i = 0; i < items.length; i++)
		{
			// Null or unflagged items get no panel, and their slots in the label and table arrays
			// stay null.
			if(items[i] != null && this.provider.getFlag(i))
			{
				panel = new SelectablePanel(this, items[i]);
				
				this.rows.add(panel);
				
				panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

				JPanel infoContainer = new JPanel();
				
				infoContainer.setLayout(new BoxLayout(infoContainer, BoxLayout.Y_AXIS));
				
				JPanel row1 = new JPanel();
				
				this.cashierLabels[i] = new JLabel(items[i].getCode());
				
				this.cashierLabels[i].setFont(labelFont);
				
				JLabel codeLabel = new JLabel(Messages2.getInstance().getString("TVECashierShiftStateDialog.Kasjer"));
				
				codeLabel.setFont(labelFont);
				
				
				codeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
				
				codeLabel.setForeground(Color.BLACK);
				
				row1.add(codeLabel);
				
				this.cashierLabels[i].setForeground(Color.BLUE);
				
				row1.add(this.cashierLabels[i]);
				
				this.registerLabels[i] = new JLabel(items[i].getItemName());
				
				this.registerLabels[i].setFont(labelFont);
				
				JPanel row2 = new JPanel();
				
				JLabel labelLabel = new JLabel(Messages2.getInstance().getString("TVECashierShiftStateDialog.Kasa"));
				
				labelLabel.setFont(labelFont);
				
				labelLabel.setHorizontalAlignment(SwingConstants.RIGHT);
				
				labelLabel.setForeground(Color.BLACK);
				
				row2.add(labelLabel);
				
				this.registerLabels[i].setForeground(Color.BLUE);
				
				row2.add(this.registerLabels[i]);
				
				JPanel row3 = new JPanel(new SpringLayout());
				
				JLabel startLabel = new JLabel(Messages2.getInstance().getString("TVECashierShiftStateDialog.Poczatek_zmiany"));
				
				startLabel.setFont(labelFont);
				
				startLabel.setHorizontalAlignment(SwingConstants.RIGHT);
				
				startLabel.setForeground(Color.BLACK);
				
				row3.add(startLabel);
				
				// Start time from getVat().getApprover(), formatted to the minute.
				this.startLabels[i] = new JLabel(items[i].getVat().getApprover().format("dd.MM.yyyy HH:mm"));
				
				this.startLabels[i].setForeground(Color.BLUE);
				
				row3.add(this.startLabels[i]);
				
				JLabel stopLabel = new JLabel(Messages2.getInstance().getString("TVECashierShiftStateDialog.Koniec_zmiany"));
				
				stopLabel.setFont(labelFont);
				
				stopLabel.setHorizontalAlignment(SwingConstants.RIGHT);
				
				stopLabel.setForeground(Color.BLACK);
				
				row3.add(stopLabel);
				
				// only finished shifts have an end time
				if(items[i].getUnit() == ShiftStatus.SHIFT_STATUS_CLOSED || items[i].getUnit() == ShiftStatus.SHIFT_STATUS_DAY_CLOSED || items[i].getUnit() == ShiftStatus.SHIFT_STATUS_CLEARED)
				{
					// End time from getVat().getClerk(), in the same format as the start.
					this.endLabels[i] = new JLabel(items[i].getVat().getClerk().format("dd.MM.yyyy HH:mm"));
				}
				else
				{
					this.endLabels[i] = new JLabel("-");
				}
				
					
				this.endLabels[i].setForeground(Color.BLUE);
				
				row3.add(this.endLabels[i]);
				
				// Lays the four labels of row3 out as a 2 by 2 grid with 5 pixel gaps and margins.
				SpringLayoutGrid.makeCompactGrid(row3, 2, 2, 5, 5, 5, 5);
				
				// Colours set above are defaults: a locked shift turns all five labels red, an
				// open one turns them activeColor, and the other statuses colour only the status
				// label blue, the rest being blue already.
				switch(items[i].getUnit())
				{
					case SHIFT_STATUS_LOCK:
					{
						this.statusLabels[i] = new JLabel(Messages2.getInstance().getString("TVECashierShiftStateDialog.Przerwa"));

						this.registerLabels[i].setForeground(Color.RED);
						
						this.statusLabels[i].setForeground(Color.RED);
						
						this.cashierLabels[i].setForeground(Color.RED);
						
						this.startLabels[i].setForeground(Color.RED);
						
						this.endLabels[i].setForeground(Color.RED);
						
						break;
					}
					case SHIFT_STATUS_OPEN:
					{
						this.statusLabels[i] = new JLabel(Messages2.getInstance().getString("TVECashierShiftStateDialog.Zmiana_otwarta"));
						
						this.registerLabels[i].setForeground(this.activeColor);
						
						this.cashierLabels[i].setForeground(this.activeColor);
						
						this.statusLabels[i].setForeground(this.activeColor);		
						
						this.startLabels[i].setForeground(this.activeColor);
						
						this.endLabels[i].setForeground(this.activeColor);
						
						break;
					}
					case SHIFT_STATUS_CLOSED:
					{
						this.statusLabels[i] = new JLabel(Messages2.getInstance().getString("TVECashierShiftStateDialog.Zmiana_zamknieta"));
						
						this.statusLabels[i].setForeground(Color.BLUE);
						
						break;
					}
					case SHIFT_STATUS_CLEARED:
					{
						this.statusLabels[i] = new JLabel(Messages2.getInstance().getString("TVECashierShiftStateDialog.Zmiana_zamknieta_i_rozliczona"));
						this.statusLabels[i].setForeground(Color.BLUE);
						break;
					}
					case SHIFT_STATUS_DAY_CLOSED:
					{
						this.statusLabels[i] = new JLabel(Messages2.getInstance().getString("TVECashierShiftStateDialog.Zmiana_zamknieta_i_rozliczona"));
						this.statusLabels[i].setForeground(Color.BLUE);
						break;
					}
					case SHIFT_STATUS_ERROR:
					{
						this.statusLabels[i] = new JLabel(Messages2.getInstance().getString("TVECashierShiftStateDialog.Zmiana_w_stanie_nierozpoznanym"));
						this.statusLabels[i].setForeground(Color.BLUE);
						break;
					}
				}
				
				this.statusLabels[i].setFont(labelFont);
				
				JPanel row4 = new JPanel();
				
				JLabel statusLabel = new JLabel(Messages2.getInstance().getString("TVECashierShiftStateDialog.Status"));
				
				statusLabel.setFont(labelFont);
				
				statusLabel.setHorizontalAlignment(SwingConstants.RIGHT);
				
				statusLabel.setForeground(Color.BLACK);
				
				row4.add(statusLabel);
				
				row4.add(this.statusLabels[i]);
				
				// Rows are stacked code, name, status, then the time grid, not in the order they
				// were built.
				infoContainer.add(row1, null);

				/**
				 * register info panel
				 */
				infoContainer.add(row2, null); 
				
				/**
				 * status panel
				 */
				infoContainer.add(row4, null);
				
				infoContainer.add(row3, null);

				panel.add(infoContainer, null);
				
				JPanel tableContainer = new JPanel();
				
				GridBagConstraints gridBagConstraints = new GridBagConstraints();
				
				gridBagConstraints.fill = GridBagConstraints.NONE;
				
				gridBagConstraints.gridy = 0;

				gridBagConstraints.weightx = 1.0;
				
				gridBagConstraints.weighty = 1.0;
				
				gridBagConstraints.insets = new Insets(6, 6, 6, 6);
				
				gridBagConstraints.ipadx = 2;
				
				gridBagConstraints.ipady = 2;
				
				gridBagConstraints.gridx = 0;
				
				gridBagConstraints.anchor = GridBagConstraints.NORTH;
				
				tableContainer.setLayout(new GridBagLayout());
				
				// Each panel's model wraps that item's getVat() with the provider's settings and
				// the loaded currencies and payment forms.
				CashierShiftTableModel model = new CashierShiftTableModel(items[i].getVat(), this.provider.getSettings(), this.columnDefs, this.columnTypes);
				
				this.tables[i] = new JTable(model);

				// configureColumns installs renderers on the first two columns; the column 0
				// renderer set just below replaces its one, so that line must stay after this
				// call.
				this.configureColumns(this.tables[i], model);
				
				this.tables[i].setFont(tableFont);
				
				// Row height follows the table font with 6 pixels spare.
				this.tables[i].setRowHeight(this.tableFont.getSize() + 6);
				
				this.tables[i].setSelectionMode(ListSelectionModel.SINGLE_SELECTION);				
				
				this.tables[i].getTableHeader().setFont(tableFont);
				
				this.tables[i].getTableHeader().setReorderingAllowed(false);
				
				TableColumn tableColumn = this.tables[i].getColumnModel().getColumn(0);
				
				tableColumn.setCellRenderer(model.getRenderer());
				
				// Mouse events on the table go to a ForwardMouseAdapter that holds this panel.
				this.tables[i].addMouseListener(new ForwardMouseAdapter(this, panel));
				
				JPanel contentContainer = new JPanel();
				
				contentContainer.setLayout(new BoxLayout(contentContainer, BoxLayout.Y_AXIS));
				
				// JTable places its header by itself only inside a JScrollPane, which this table
				// is not in, so the header is stacked above it by hand.
				contentContainer.add(this.tables[i].getTableHeader(), null);
				
				contentContainer.add(this.tables[i], null);				

				tableContainer.add(contentContainer, gridBagConstraints);
				
				panel.add(tableContainer, null);
				
				// shift panels are laid out in a grid of columnCount columns
				GridBagConstraints gridBagConstraints2 = new GridBagConstraints();

				// Position comes from the panel count, not the item index. Example: with 2 columns
				// the fourth panel (rowCounter 3) goes to gridy 1, gridx 1.
				gridBagConstraints2.gridy = rowCounter / this.columnCount;
				
				gridBagConstraints2.gridx = rowCounter % this.columnCount;
				
				gridBagConstraints2.insets = new Insets(6,6,6,6);
				
				gridBagConstraints2.anchor = GridBagConstraints.NORTH;
				
				wrapper.add(panel, gridBagConstraints2);
				
				rowCounter++;
			}
		}
		
		// The panel grid sits at the top of listPanel; a summary, if built, goes below it at gridy
		// 1.
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		
		gridBagConstraints3.gridy = 0;

		gridBagConstraints3.gridx = 0;
		
		gridBagConstraints3.insets = new Insets(6, 6, 6, 6);
		
		gridBagConstraints3.anchor = GridBagConstraints.NORTH;
		
		this.listPanel.add(wrapper, gridBagConstraints3);
		
		// addListener and refreshShifts pass a null header, so rebuilds they start show no
		// summary.
		if(this.provider.isEmpty() && header != null)
		{
			JLabel summaryLabel = new JLabel(Messages2.getInstance().getString("TVECashierShiftStateDialog.Podsumowanie_stanow_zmian_wszystkich_wyswietlonych_kasjerow"));
			
			summaryLabel.setFont(labelFont);
			
			summaryLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			
			summaryLabel.setForeground(Color.MAGENTA);
			
			JPanel summaryPanel = new JPanel();
			
			// One constraints object serves the table (gridy 1) and then the label (gridy 0);
			// GridBagLayout copies constraints on add, so the later changes do not move the table.
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			
			gridBagConstraints.fill = GridBagConstraints.NONE;
			
			gridBagConstraints.gridy = 1;
	
			gridBagConstraints.gridx = 0;
			
			gridBagConstraints.insets = new Insets(0, 0, 15, 0);
			
			gridBagConstraints.anchor = GridBagConstraints.NORTH;
			
			summaryPanel.setLayout(new GridBagLayout());
			
			CashierShiftTableModel model = new CashierShiftTableModel(header, this.provider.getSettings(), this.columnDefs, this.columnTypes);

			this.totalTable = new JTable(model);
			
			this.configureColumns(this.totalTable, model);
			
			this.totalTable.setFont(tableFont);
			
			this.totalTable.setRowHeight(this.tableFont.getSize() + 6);
			
			this.totalTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);				
			
			this.totalTable.getTableHeader().setFont(tableFont);
			
			this.totalTable.getTableHeader().setReorderingAllowed(false);
			
			TableColumn tableColumn = this.totalTable.getColumnModel().getColumn(0);
			
			tableColumn.setCellRenderer(model.getRenderer());
			
			JPanel tableContainer = new JPanel();
			
			tableContainer.setLayout(new BoxLayout(tableContainer, BoxLayout.Y_AXIS));
			
			tableContainer.add(this.totalTable.getTableHeader(), null);
			
			tableContainer.add(this.totalTable, null);
			
			summaryPanel.add(tableContainer, gridBagConstraints);
			
			gridBagConstraints.insets = new Insets(5, 5, 5, 5);
			
			gridBagConstraints.gridy = 0;
			
			summaryPanel.add(summaryLabel, gridBagConstraints);
			
			summaryPanel.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
			
			// gridBagConstraints3 was already copied when the grid was added, so changing it here
			// affects only the summary panel.
			gridBagConstraints3.gridy = 1;
			
			gridBagConstraints3.insets = new Insets(0,0,15,0);
	
			this.listPanel.add(summaryPanel, gridBagConstraints3);
		}
		
		// Each panel's border is reset once all panels are in place.
		if(this.rows != null)
		{
			for(int i = 0; i < this.rows.size(); i++)
			{
				((SelectablePanel)this.rows.get(i)).resetBorder();
			}
		}
		
		this.listPanel.revalidate();
		
		this.listPanel.repaint();
		
	}
	
	/**
	 * Linear scan for the first panel that isApplicableTo the selected item's
	 * getVat().getUpdated(); returns -1 when nothing is selected or no panel matches. The move
	 * methods call it several times per move.
	 */
	private int selectedIndex()
	{
		int selectedIndex = -1;

		if(this.selected != null)
		{
			for(int i = 0; i < this.rows.size(); i++)
			{
				if(((SelectablePanel)this.rows.get(i)).isApplicableTo(this.selected.getVat().getUpdated()))
				{
					selectedIndex = i;
					
					break;
				}
			}
			
			return selectedIndex;
		}

		return selectedIndex;
	}
	
	/**
	 * Keeps the chosen panel about 200 pixels below the top of the view: the first panel goes to
	 * the top, the last panel (or last two when the count is even) to 200 below the maximum,
	 * others to their grid row's share of the range.
	 */
	private void scrollToRow(final int selectedIndex)
	{
		int offset = 200;
		
		if(selectedIndex == 0)
		{
			this.scrollBar.setValue(this.scrollBar.getModel().getMinimum());

		}
		else if(this.rows.size() % 2 == 1 && selectedIndex == this.rows.size() - 1)
		{
			this.scrollBar.setValue(this.scrollBar.getModel().getMaximum() - offset);
		}
		else if(this.rows.size() % 2 == 0 && (selectedIndex == this.rows.size() - 1 || selectedIndex == this.rows.size() - 2))
		{
			this.scrollBar.setValue(this.scrollBar.getModel().getMaximum() - offset);
		}
		else
		{
			// Spreads the scroll range evenly by dividing it by the number of grid rows. The grid row of the
			// panel (selectedIndex / columnCount) then picks a fraction of that range.
			double column = ((double)(this.scrollBar.getModel().getMaximum() - this.scrollBar.getModel().getMinimum())) / ((this.rows.size() + this.columnCount - 1) / this.columnCount);
			
			// Example: range 0 to 1000, 5 panels, 2 columns give 3 grid rows of 333.3, so index 2
			// (grid row 1) sets 333 - 200 = 133. JScrollBar clamps values outside its range, so
			// negative results end at the minimum.
			this.scrollBar.setValue(this.scrollBar.getModel().getMinimum() + (int)(column * (selectedIndex / this.columnCount)) - offset);
		}
		
		
	}
	
	/**
	 * Tells the selection listener which rule is selected now; its failures are printed, as the
	 * panel's key and button handlers cannot pass them on.
	 */
	private void notifySelectionListener()
	{
		try
		{
			this.selectionListener.onRuleSelected(this.selected.getVat().getUpdated());
		}
		catch (ProcessingException | RuleException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Moves one grid row up, columnCount rows indices back; with nothing selected it selects the
	 * first panel, and in the top row it does nothing. selectedIndex() is read again after
	 * activate(), so scrolling and the listener follow whatever selection activate() leaves in
	 * selected.
	 */
	public void moveUp()
	{
		if(this.selectedIndex() != -1 && selectedIndex() - this.columnCount >= 0)
		{
			((SelectablePanel)this.rows.get(this.selectedIndex() - this.columnCount)).activate();
			
			this.scrollToRow(this.selectedIndex());
			
			if(this.selectionListener != null && this.selected != null)
			{
				notifySelectionListener();
			}
		}
		else if(this.selectedIndex() == -1 && this.rows.size() > 0)
		{
			((SelectablePanel)this.rows.get(0)).activate();

			this.scrollToRow(0);
			
			
			if(this.selectionListener != null && this.selected != null)
			{
				notifySelectionListener();
			}
		}
	}
	
	/**
	 * Mirror of moveUp one grid row down; it stops when index + columnCount passes the last panel.
	 * Example: 5 panels, 2 columns, index 3 gives 5, not below 5, so nothing happens.
	 */
	public void moveDown()
	{
		if(this.selectedIndex() != -1 && selectedIndex() + this.columnCount < this.rows.size())
		{
			((SelectablePanel)this.rows.get(this.selectedIndex() + this.columnCount)).activate();
			
			this.scrollToRow(this.selectedIndex());
			
			if(this.selectionListener != null && this.selected != null)
			{
				notifySelectionListener();
			}
		}
		else if(this.selectedIndex() == -1 && this.rows.size() > 0)
		{
			// scrollToRow(0) does not read the selection, so running it before activate() gives
			// the same result as moveUp's order.
			this.scrollToRow(0);

			((SelectablePanel)this.rows.get(0)).activate();

			if(this.selectionListener != null && this.selected != null)
			{
				notifySelectionListener();
			}
		}

	}
	
	/**
	 * Steps one rows index back, so from the first column it lands on the last panel of the grid
	 * row above. Example: with 2 columns index 2 goes to index 1.
	 */
	public void moveLeft()
	{
		if(this.selectedIndex() != -1 && selectedIndex() - 1 >= 0)
		{
			((SelectablePanel)this.rows.get(this.selectedIndex() - 1)).activate();
			
			this.scrollToRow(this.selectedIndex());
			
			if(this.selectionListener != null && this.selected != null)
			{
				notifySelectionListener();
			}
		}
		else if(this.selectedIndex() == -1 && this.rows.size() > 0)
		{
			((SelectablePanel)this.rows.get(0)).activate();

			this.scrollToRow(0);
			
			if(this.selectionListener != null && this.selected != null)
			{
				notifySelectionListener();
			}
		}

	}

	/**
	 * Steps one rows index forward, wrapping to the first panel of the next grid row; at the last
	 * panel nothing happens.
	 */
	public void moveRight()
	{
		if(this.selectedIndex() != -1 && selectedIndex() + 1 < this.rows.size())
		{
			((SelectablePanel)this.rows.get(this.selectedIndex() + 1)).activate();
			
			this.scrollToRow(this.selectedIndex());
			
			if(this.selectionListener != null && this.selected != null)
			{
				notifySelectionListener();
			}
		}
		else if(this.selectedIndex() == -1 && this.rows.size() > 0)
		{
			this.scrollToRow(0);
			
			((SelectablePanel)this.rows.get(0)).activate();

			if(this.selectionListener != null && this.selected != null)
			{
				notifySelectionListener();
			}
		}

	}
	
	/**
	 * Same as clicking the settings button, which exists only after addListener.
	 */
	public void openSettings()
	{
		this.settingsButton.doClick();
	}

	public void noAction()
	{
		
	}
	
	/**
	 * Clicks closedShiftsButton, which addListener creates but does not place on the button bar.
	 */
	public void openClosedShifts()
	{
		this.closedShiftsButton.doClick();
	}
	
	/**
	 * Clicks partialReceiptsButton, likewise created in addListener and kept off the button bar.
	 */
	public void openPartialReceipts()
	{
		this.partialReceiptsButton.doClick();
	}
	
	
	/**
	 * Applies the flags on the event thread, queuing a FlagsTask when called from another thread.
	 */
	public void updateFlags(final Boolean[] flags)
	{
		if(EventQueue.isDispatchThread())
		{
			this.applyFlags(flags);
		}
		else
		{
			EventQueue.invokeLater(new FlagsTask(this, flags));
		}		
	}

	/**
	 * Stores the flags for setWidth and hands them to each built table model. statusLabels and
	 * tables are always recreated together, so their lengths match.
	 */
	final void applyFlags(final Boolean[] flags)
	{

		this.selectedFlags = flags;
		
		for(int i = 0; i < this.statusLabels.length; i++)
		{
			// skipped entries have no table
			if(this.tables[i] != null)
			{
				((CashierShiftTableModel)this.tables[i].getModel()).setVisibleColumns(flags);
			}
		}

	}

	/**
	 * Refreshes the existing panels through refreshShifts, queued as an ItemsRunnable when not on
	 * the event thread.
	 */
	@Override
	public void removeItems(final Item[] items)
	{
		if(EventQueue.isDispatchThread())
		{
			this.refreshShifts(items);
		}
		else
		{
			EventQueue.invokeLater(new ItemsRunnable(this,items));
		}

	}
	
	/**
	 * Updates text, colours and table data in place without rebuilding the panels. If more items
	 * arrive than the panels built, it first rebuilds. Index i must match the indices used by
	 * the last rebuild.
	 */
	public void refreshShifts(final Item[] items)
	{
		// More items than slots from the last rebuild: rebuild first, with no header, so any
		// summary disappears. On the event thread the rebuild finishes before the loop, which then
		// finds arrays sized to items.
		if(items.length > this.statusLabels.length)
		{
			this.addItems(items, null);
		}
		
		for(int i = 0; i < items.length; i++)
		{
			if(items[i] != null && this.statusLabels[i] != null)
			{
				String status = null;
				
				// Unlike rebuildPanels, an unlisted status falls to the default and gets the same
				// text as SHIFT_STATUS_ERROR.
				switch(items[i].getUnit())
				{
					case SHIFT_STATUS_LOCK:
					{
						status = Messages2.getInstance().getString("TVECashierShiftStateDialog.Przerwa");
						
						break;
					}
					case SHIFT_STATUS_OPEN:
					{
						status = Messages2.getInstance().getString("TVECashierShiftStateDialog.Zmiana_otwarta");
						
						break;
					}
					case SHIFT_STATUS_CLOSED:
					{
						status = Messages2.getInstance().getString("TVECashierShiftStateDialog.Zmiana_zamknieta");
						
						break;
					}
					case SHIFT_STATUS_CLEARED:
					{
						status = Messages2.getInstance().getString("TVECashierShiftStateDialog.Zmiana_zamknieta_i_rozliczona");
						
						break;
					}
					case SHIFT_STATUS_DAY_CLOSED:
					{
						status = Messages2.getInstance().getString("TVECashierShiftStateDialog.Zmiana_zamknieta_i_rozliczona");
						
						break;
					}
					case SHIFT_STATUS_ERROR:
					{
						status = Messages2.getInstance().getString("TVECashierShiftStateDialog.Zmiana_w_stanie_nierozpoznanym");
						
						break;
					}
					default:
					{
						status = Messages2.getInstance().getString("TVECashierShiftStateDialog.Zmiana_w_stanie_nierozpoznanym");

						break;
					}
				}
				
				// statusLabels[i] is null for items that got no panel in the last rebuild. Only
				// such items are skipped by the test above.
				this.statusLabels[i].setText(status);
									
				// Only the status text, the getItemName text, colours and table data change; code
				// and start and end times keep what the last rebuild wrote, so an end time stays
				// '-' until the next rebuild.
				this.registerLabels[i].setText(items[i].getItemName());
				
				// Same colour rules as rebuildPanels, except that any other status resets all five
				// labels to blue, which also clears red or green left from an earlier state.
				if(items[i].getUnit() == ShiftStatus.SHIFT_STATUS_LOCK)
				{
					this.registerLabels[i].setForeground(Color.RED);
					
					this.statusLabels[i].setForeground(Color.RED);
					
					this.cashierLabels[i].setForeground(Color.RED);
					
					this.startLabels[i].setForeground(Color.RED);
					
					this.endLabels[i].setForeground(Color.RED);					
				}
				else if(items[i].getUnit() == ShiftStatus.SHIFT_STATUS_OPEN)
				{
					this.registerLabels[i].setForeground(this.activeColor);
					
					this.cashierLabels[i].setForeground(this.activeColor);
					
					this.statusLabels[i].setForeground(this.activeColor);
					
					this.startLabels[i].setForeground(this.activeColor);
					
					this.endLabels[i].setForeground(this.activeColor);		
				}
				else
				{
					this.registerLabels[i].setForeground(Color.BLUE);
					
					this.statusLabels[i].setForeground(Color.BLUE);
					
					this.cashierLabels[i].setForeground(Color.BLUE);
					
					this.startLabels[i].setForeground(Color.BLUE);
					
					this.endLabels[i].setForeground(Color.BLUE);																		
				}
				
				// setShift feeds the existing model the item's current getVat() data.
				if(this.tables[i] != null)
				{
					((CashierShiftTableModel)this.tables[i].getModel()).setShift(items[i].getVat());
				}
			}
		}

	}

	/**
	 * Feeds the summary model built by the last rebuild, directly on the event thread or through a
	 * queued RefreshModelRunnable; it never builds a summary itself.
	 */
	@Override
	public void setHeader(final SaleDocument2 header)
	{
		if(EventQueue.isDispatchThread())
		{
			if(this.provider.isEmpty() && header != null)
			{
				((CashierShiftTableModel)this.totalTable.getModel()).setShift(header);
			}
			
		}
		else
		{
			EventQueue.invokeLater(new RefreshModelRunnable(this, header));
		}

	}

	/**
	 * Closing: closes the dialog if one is attached, releases the keyboard bindings and stops
	 * listening to the provider. The isModal argument is ignored.
	 */
	@Override
	public void setModal(boolean isModal)
	{
		if(this.dialog != null)
		{
			this.dialog.close();
		}
		
		// Cleared so a later call does not close the same dialog again.
		this.dialog = null;
		
		this.close();
		
		this.provider.removeListener(this);
	}

	/**
	 * Fixed 500 by 300, independent of the width and height fields.
	 */
	@Override
	public Dimension getSize2()
	{
		int width = 500;
		
		int height = 300;

		return new Dimension(width, height);
	}

	/**
	 * Constant answer: the panel always reports itself visible.
	 */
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

	/**
	 * Builds the panel into the given dialog: buttons with key bindings, the scrolling list, the
	 * first rebuild from provider.getItems() and the loading overlay, then title and layout. The
	 * navigation, flag, refresh and button methods all rely on what is created here.
	 */
	@Override
	public void addListener(final PanelView dialog)
	{
		this.dialog = dialog;
		
		this.dialog.getContainer().setLayout(new BorderLayout());
		
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		
		this.settingsButton = this.appContext.createButton(IconRegistry.specialFunctions, IconPosition.ICON_ON_TOP);
		
		this.settingsButton.bindKeys(KeyboardGroups.keyGroupJ.getKeys(), this.buttonListener, KeyboardGroups.keyGroupJ.getDescription());
		
		this.settingsButton.setText(Messages2.getInstance().getString("TVECashierShiftStateDialog.Ustawienia"));
		
		// A negative gap of 32 pixels makes the text overlap the icon; the other two buttons use
		// the same value.
		this.settingsButton.setIconTextGap(-32);			
		
		this.settingsButton.addActionListener(new ReceiptEditListener(this));
		
		this.closedShiftsButton = this.appContext.createButton(IconRegistry.reportsFromDb, IconPosition.ICON_ON_TOP);
		
		this.closedShiftsButton.setText(Messages2.getInstance().getString("TVECashierShiftStateDialog.Rozliczone_zmiany"));
		
		this.closedShiftsButton.bindKeys(KeyboardGroups.keyGroupN.getKeys(), this.buttonListener, KeyboardGroups.keyGroupN.getDescription());
		
		this.closedShiftsButton.setToolTipText(Messages2.getInstance().getString("TVECashierShiftStateDialog.Wyswietla_okno_umozliwiajace_przegladanie_rozliczen_dla_wybranego_kasjera"));
		
		this.closedShiftsButton.setIconTextGap(-32);			
		
		this.closedShiftsButton.addActionListener(new ClosedShiftsAction(this));
		
		
		
		this.partialReceiptsButton = this.appContext.createButton(IconRegistry.reportsFromDb, IconPosition.ICON_ON_TOP);
		
		this.partialReceiptsButton.bindKeys(KeyboardGroups.keyGroupO.getKeys(), this.buttonListener, KeyboardGroups.keyGroupO.getDescription());
		
		this.partialReceiptsButton.setText(Messages2.getInstance().getString("TVECashierShiftStateDialog.Odbiory_czesciowe"));
		
		this.partialReceiptsButton.setIconTextGap(-32);
		
		this.partialReceiptsButton.setToolTipText(Messages2.getInstance().getString("TVECashierShiftStateDialog.Wyswietla_okno_umozliwiajace_przegladanie_dokumentow_odbiorow_czesciowych"));			
		
		this.partialReceiptsButton.addActionListener(new PartialReceiptsAction(this));
		
		// Only the settings button is placed on the bar; the other two are reached through
		// openClosedShifts and openPartialReceipts.
		panel.add(this.settingsButton);
		
		// Must exist before the addItems call below, which fills it.
		this.listPanel = new JPanel(new GridBagLayout());
		
		Item[] items = this.provider.getItems();
		
		this.addItems(items, null);
		
		// no shifts loaded yet: show a message on the translucent overlay
		if((items == null || items.length == 0) && !this.provider.isClosed())
		{
			// Same condition under which rebuildPanels keeps the overlay, so this message stays
			// until items come or the provider closes.
			JPanel loadingPanel = new JPanel();
			
			loadingPanel.setOpaque(true);
			
			JLabel label = new JLabel(Messages2.getInstance().getString("TVECashierShiftStateDialog.Trwa_aktualizacja"));
			
			label.setOpaque(true);
			
			// Opaque with a fully transparent background, so only the white text shows over the
			// overlay's dark tint.
			label.setBackground(new Color(0,0,0,0));
			
			label.setForeground(Color.WHITE);
			
			label.setFont(label.getFont().deriveFont(20f));
			
			loadingPanel.add(label);
			
			loadingPanel.setBackground(new Color(0,0,0,0));
			
			this.overlayPanel.add(loadingPanel);
		}
		
		JScrollPane scrollPane = new JScrollPane(this.listPanel);

		
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);			
		
		// Kept for scrollToRow and onRuleSelected.
		this.scrollBar = scrollPane.getVerticalScrollBar();
		
		this.contentPanel.add(panel, BorderLayout.SOUTH);
		
		this.contentPanel.add(scrollPane, BorderLayout.CENTER);
		
		this.overlayPanel.setOpaque(true);
		
		// Black at alpha 162 of 255 dims the content beneath.
		this.overlayPanel.setBackground(new Color(0, 0, 0, 162));
		 
		// Content on layer 1 and overlay on layer 2; JLayeredPane paints higher layers on top.
		this.layeredPane.add(this.contentPanel, Integer.valueOf(1));
		 
		this.layeredPane.add(this.overlayPanel, Integer.valueOf(2));
		 
		this.dialog.getContainer().add(this.layeredPane, BorderLayout.CENTER);
		
		this.relayoutLater(this.overlayPanel);
		
		this.dialog.setTitle(Messages2.getInstance().getString("TVECashierShiftStateDialog.Stan_zmiany_kasjera"));
		
		this.dialog.relayout();
	}

	
	public void setSelectionListener(final RuleSelectionListener selectionListener)
	{
		this.selectionListener = selectionListener;
	}
	
	/**
	 * Sets column 0 to 225 pixels with a TextCellRenderer and column 1 to 75 pixels with a
	 * HighlightCellRenderer2; the table needs at least two columns, or getColumn throws.
	 */
	private void configureColumns(final JTable table, final AbstractTableModel model)
	{
		TableColumn tableColumn = null;
		
		for(int i = 0; i < 2; i++)
		{
			tableColumn = table.getColumnModel().getColumn(i);
			
			if(i == 0)
			{
				tableColumn.setPreferredWidth(225);
				
				tableColumn.setCellRenderer(new TextCellRenderer(this));
			}
			
			if(i == 1)
			{
				tableColumn.setPreferredWidth(75);
				
				tableColumn.setCellRenderer(new HighlightCellRenderer2(this));		
			}
		}
		
	}
	
	/**
	 * count is -1 until the first non-null entry, whose getVat() is copied; each later one is
	 * merged into the copy with merge(..., false). A failed merge is printed and leaves aggregate
	 * as it was, and with no non-null entry aggregate keeps its old value.
	 */
	private void computeTotals(final Item[] entries)
	{
		int count = -1;

		for(int i = 0; i < entries.length; i++)
		{
			if(entries[i] != null)
			{				
				if(count == -1)
				{
					this.aggregate = entries[i].getVat().copy();
				}
				else
				{
					try
					{
						this.aggregate = this.aggregate.merge(entries[i].getVat(), false);
					} catch(final DataException exception){ exception.printStackTrace(); }
				}
			
				++count;
			}
		}
		
		
	}
	
	/**
	 * Rebuilds so the column count follows the new width, then reapplies the last flags to the new
	 * models; before the first rebuild only the width is stored.
	 */
	public void setWidth(final int width)
	{
		this.width = width;
		
		if(this.entries != null)
		{
			this.addItems(this.entries, this.totalSummary);
			
			if(this.selectedFlags != null)
			{
				this.updateFlags(this.selectedFlags);
			}
		}
	}

	/**
	 * Always throws a ProcessingException.
	 */
	@Override
	public Component getContentComponent() throws ProcessingException
	{
		throw new ProcessingException("");
	}

	/**
	 * Makes buttonListener the keyboard's dispatcher; close() resets the keyboard.
	 */
	@Override
	public void refresh()
	{
		this.appContext.getKeyboard().setDispatcher(this.buttonListener);
	}

	@Override
	public void close()
	{
        this.appContext.getKeyboard().reset();
	}

	@Override
	public void setResizable2(boolean isResizable)
	{

	}

	public Item getSelected()
	{
		return this.selected;
	}
	
	final void setParentView(final WindowHandle view)
	{
		this.parentView = view;
	}
	
	final WindowHandle getParentView()
	{
		return this.parentView;
	}

	@Override
	public Point getLocation()
	{
		return null;
	}
	
	@Override
	public void onEnabledChanged(final boolean isEnabled)
	{

	}

	/**
	 * Activates the first panel that isApplicableTo vat and scrolls toward its grid row, without
	 * calling selectionListener. When nothing matches, selectedRow ends at rows.size() and the
	 * scroll still runs for that index.
	 */
	@Override
	public void onRuleSelected(final Value2 vat)
	{
		
		// stays at rows.size() when no panel matches
		int selectedRow;
		
		for(selectedRow = 0; selectedRow < this.rows.size(); selectedRow++)
		{
			if(((SelectablePanel)this.rows.get(selectedRow)).isApplicableTo(vat))
			{
				((SelectablePanel)this.rows.get(selectedRow)).activate();
				
				break;
			}
		}
	
		// Full scroll range, shared out per grid row below; unlike scrollToRow, no 200 pixel
		// offset is kept.
		int maximumRow = this.scrollBar.getModel().getMaximum() - this.scrollBar.getModel().getMinimum();
		
		if(selectedRow == 0)
		{
			this.scrollBar.setValue(this.scrollBar.getModel().getMinimum());
		}
		else if(this.entries != null && this.entries.length > 0)
		{
			// Grid rows are estimated from entries.length, which also counts null and unflagged
			// items, not from rows.size().
			int bottom = this.entries.length;
			
			int top = this.columnCount;
			
			if(bottom == 0)
			{
				bottom = bottom + 1;
			}
			
			if(top == 0)
			{
				top = top + 1;
			}
			
			// scroll by whole grid rows
			if(top != 0 && bottom / top != 0)
			{
				// Example: range 1000, 5 entries, 2 columns: 5 / 2 = 2 parts of 500, so panel 3
				// (grid row 1) scrolls to 500. With fewer entries than columns, bottom / top is 0
				// and no scroll happens.
				int value = selectedRow / top;
				
				int order = maximumRow / (bottom / top);
				
				this.scrollBar.setValue(order * value);						
			}
		}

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

	/**
	 * Queues a FrontRepaintTask for c through WindowPlacement.runOnEventThread instead of laying c
	 * out during the current call.
	 */
	private void relayoutLater(final JComponent c)
    {
        // perform layout later
		WindowPlacement.runOnEventThread(new FrontRepaintTask(this, c));
    }
	
	/**
	 * Combines the panel's label and value fonts and padding with the application's header font
	 * and side panel height into a FontSet.
	 */
	final FontSet createCellStyle()
	{
		Font field = ApplicationContext.getHeaderFont();
		
		int margin = ApplicationContext.getSettings().getSidePanelHeight();		
		
		return new FontSet(this.labelFont, field, this.valueFont, this.padding, margin);
	}

	/**
	 * Passes fourteen PosKeyDefinitions keys, then fifteen icons; KeyboardSettings reads them by
	 * position, so their order must not change.
	 */
	final KeyboardSettings createLayoutConfig()
	{
		return new KeyboardSettings(PosKeyDefinitions.upKey, PosKeyDefinitions.downKey, PosKeyDefinitions.pageUpKey, PosKeyDefinitions.pageDownKey, PosKeyDefinitions.enterKey, PosKeyDefinitions.escapeKey, PosKeyDefinitions.printKey, PosKeyDefinitions.configKey, PosKeyDefinitions.searchKey, PosKeyDefinitions.addKey, PosKeyDefinitions.clearKey, PosKeyDefinitions.reportsKey, PosKeyDefinitions.leftKey, PosKeyDefinitions.rightKey, IconRegistry.accept, IconRegistry.cancel, IconRegistry.up24, IconRegistry.down24, IconRegistry.loyaltyCard, IconRegistry.recipient, IconRegistry.specialFunctions, IconRegistry.threeDots, IconRegistry.printer, IconRegistry.openCashierShift, IconRegistry.itemList, IconRegistry.search, IconRegistry.add24, IconRegistry.clear24, IconRegistry.reportsFromDb);
	}
}
