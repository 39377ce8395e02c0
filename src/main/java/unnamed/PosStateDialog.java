/*
 * Shows a scrollable grid with one panel per register, each holding a two-column table from a
 * PosStateTableModel. When the register manager is locked, it also shows a separate summary table,
 * and it creates buttons that open settings, daily reports and document lists. As a listener on
 * the ShiftModel, onAdded rebuilds the whole grid, while onRemoved pushes new values into the
 * existing table models. Both move their work onto the event dispatch thread first. addListener
 * has to run before any rebuild, because it creates contentPanel and the scroll bar that
 * rebuildPanels and scrollToPanel use. Keyboard moves keep the choice in selectedRegister, which
 * panels set, and find its panel again by id.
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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.SoftBevelBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

public class PosStateDialog implements WindowHandle, ItemsListener {
	
	DocumentService5 documentService = null;
	
	private JScrollBar scrollBar = null;
	
	/**
	 * Number of panel columns in the grid, set by rebuildPanels; the move methods step rows by it
	 * and scrollToPanel divides by it.
	 */
	private int columns;
	
	private WindowHandle owner;
	
	/**
	 * CashRegisterPanel instances in grid order, replaced on each rebuild and null before the
	 * first one; the move methods work with indices into this list.
	 */
	ArrayList panels;
	
	/**
	 * Register of the last clicked or activated panel; it survives rebuilds, and selectedIndex
	 * looks up its panel again by id.
	 */
	LineItemData selectedRegister = null;
	
	Key2 keyboard = null;
	
	private Key2 keyboardHandler = null;
	
	private PanelView host = null;
	
	ShiftModel registerManager = null;
	
	private LineItemData[] registers = null;
	
	/**
	 * Indexed like the registers array given to rebuildPanels, so refreshTables can update
	 * tables[i] from items[i]; slots for null registers stay null.
	 */
	private JTable[] tables = null;
	
	private KeyboardButton settingsButton = null;
	private KeyboardButton dailyReportsButton = null;
	private KeyboardButton documentsButton = null;

	private DialogKeyListener keyListener = new DialogKeyListener(this);
	
	PosWindow navigator = null;
	
	private boolean readOnly = false;
	
	/**
	 * Passed on unchanged by createDisplayOptions.
	 */
	private int displayMode = 0;
	
	private Font titleFont = null;
	
	Font labelFont = null;
	
	Font tableFont = null;
	
	private JPanel contentPanel;
	
	/**
	 * Only their relation matters for layout: rebuildPanels fits viewWidth / (viewHeight + 34)
	 * columns.
	 */
	private int viewWidth = 600;
	private int viewHeight = 300;
	
	/**
	 * No components are built here; the grid appears only once addListener supplies a host
	 * container.
	 */
	public PosStateDialog(ShiftModel registerManager, DocumentService5 documentService, PosWindow navigator, Key2 keyboard, Key2 keyboardHandler, Font tableFont, Font labelFont, Font titleFont, boolean readOnly, int displayMode) {

		this.documentService = documentService;
		this.registerManager = registerManager;
		this.keyboard = keyboard;
		this.keyboardHandler = keyboardHandler;
		this.navigator = navigator;
		
		this.labelFont = labelFont;
		this.tableFont = tableFont;
		this.titleFont = titleFont;
		this.readOnly = readOnly;
		this.displayMode = displayMode;
		
		// Sized from the manager here, but rebuildPanels replaces it with registers.length + 1
		// entries.
		tables = new JTable[registerManager.size()];
		
		// From here on the manager may report changes on any thread, which onAdded and onRemoved
		// allow for.
		registerManager.addListener(this);
	}
	
    @Override
    public void onAdded(LineItemData[] items) {
    	
        // On the event dispatch thread the grid is rebuilt directly; otherwise the rebuild is
        // queued there, so Swing components are only touched from that thread.
        if (EventQueue.isDispatchThread()) {
        	rebuildPanels(items);
        } else {
            EventQueue.invokeLater(new InvokeSetRegistersTask(this, items));
        }
    	
	}	
	
    /**
     * Discards all panels and tables and builds the grid again from registers; a null array leaves
     * the current grid in place. Each non-null register gets a CashRegisterPanel with a header and
     * its table. When the manager is locked, the last entry goes into a separate summary block
     * below the grid instead.
     */
    @SuppressWarnings("unchecked")
	final void rebuildPanels(LineItemData[]  registers) {

    	if (registers==null) return;
    	// A fresh list drops the old panels from navigation, but selectedRegister is kept, so
    	// selectedIndex can match the same register again by id.
    	panels = new ArrayList();
    	this.registers = registers;
    	
		contentPanel.removeAll();
    	contentPanel.revalidate();
    	contentPanel.repaint();
		
		contentPanel.revalidate();
    	contentPanel.repaint();

		JPanel registerGroup = new JPanel();
		int x = 0;
		int y = 0;

		// Worked example: the default 600 / (300 + 24 + 10) = 600 / 334 gives 1 column, and a
		// width of 1400 gives 4. Any width under 334 gives 0, which the next line raises to 1 so x
		// / columns below cannot divide by zero.
		columns = viewWidth / (viewHeight+24+10);
		if (columns==0) columns = 1;

		tables = new JTable[registers.length + 1];

		registerGroup.setLayout(new GridBagLayout());

		int cellsCount = registers.length;
		if (registerManager.isLocked()) {
			cellsCount--;	// ostatni element tablicy to suma kas
		}

		for (int i = 0; i < cellsCount; i++) {
			// Null entries get no panel and leave their tables slot null; x counts only placed
			// panels, so they leave no gap in the grid.
			if (registers[i] != null) {
				
				CashRegisterPanel panel = new CashRegisterPanel(this, registers[i]);
				panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
				
				panels.add(panel);

				JPanel header = new JPanel();
				header.setLayout(new BoxLayout(header, BoxLayout.Y_AXIS));
				JPanel label = new JPanel();
				JLabel l = new JLabel(Messages2.getInstance().getString("TVEPosStateDialog.Kasa")); //$NON-NLS-1$
				l.setFont(labelFont);
				l.setHorizontalAlignment(JLabel.RIGHT);
				l.setForeground(Color.BLACK);
				label.add(l);

				JLabel name = new JLabel(registers[i].getName());
				name.setFont(labelFont);
				name.setForeground(Color.BLUE);
				label.add(name);
				header.add(label);
				panel.add(header, BorderLayout.NORTH);

				JPanel relatedTables = new JPanel();
				GridBagConstraints constraints = new GridBagConstraints();
				constraints.fill = GridBagConstraints.NONE;
				constraints.gridy = 0;
				constraints.weightx = 1.0;
				constraints.weighty = 1.0;
				constraints.insets = new Insets(6, 6, 6, 6);
				constraints.ipadx = 2;
				constraints.ipady = 2;
				constraints.gridx = 0;
				constraints.anchor = GridBagConstraints.NORTH;
				
				relatedTables.setLayout(new GridBagLayout());
				PosStateTableModel tableModel = new PosStateTableModel(
						registers[i]);

				// The table is stored at the register's index i, not at its grid position x, so
				// refreshTables can pair items with tables by index.
				tables[i] = new JTable(tableModel);
				tables[i].setPreferredScrollableViewportSize(new Dimension(300,
						220));
				configureColumns(tables[i], tableModel);
				tables[i].setFont(tableFont);
				tables[i].setRowHeight(tableFont.getSize() + 6);
				tables[i].setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
				tables[i].getTableHeader().setFont(tableFont);
				tables[i].getTableHeader().setReorderingAllowed(false);
				tables[i].getTableHeader().setResizingAllowed(false);
				// Presses on the table go to the table rather than the panel, so this forwards
				// them to the panel's listeners, and a click on the table also selects the
				// register.
				tables[i]
						.addMouseListener(new ForwardingMouseListener(this,panel));

				JPanel p = new JPanel();
				p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));

				// Outside a JScrollPane the header is not shown by the table itself, so it is
				// stacked above the table by hand.
				p.add(tables[i].getTableHeader(), null);
				p.add(tables[i], null);

				relatedTables.add(p, constraints);

				panel.add(relatedTables, null);

				// Panels fill row by row: with 3 columns, the fifth panel (x = 4) lands at row 1,
				// column 1.
				GridBagConstraints c = new GridBagConstraints();
				c.gridy = x/columns;
				c.gridx = x%columns;
				c.insets = new Insets(10, 10, 10, 10);
				c.anchor = GridBagConstraints.NORTH;

				registerGroup.add(panel, c);
				
				x++;
				registerGroup.add(panel, c);
			}
		}

		// The register grid takes row 0 of contentPanel; the summary, if any, goes into row 1.
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridy = 0;
		constraints.gridx = 0;
		constraints.insets = new Insets(6, 6, 6, 6);
		constraints.anchor = GridBagConstraints.NORTH;

		contentPanel.add(registerGroup, constraints);

		// With a locked manager this last entry is the summary that the loop above skipped.
		int i = registers.length - 1;

		if (registerManager.isLocked() && registers[i] != null) {
			JLabel l = new JLabel(Messages2.getInstance().getString("TVEPosStateDialog.Podsumowanie_wszystkich_kas")); //$NON-NLS-1$
			l.setFont(labelFont);
			l.setHorizontalAlignment(JLabel.RIGHT);
            l.setForeground(Color.MAGENTA);
			
			JPanel p = new JPanel();
			GridBagConstraints c = new GridBagConstraints();
			c.fill = GridBagConstraints.NONE;
			// The summary table goes into row 1 of p, under its label.
			c.gridy = 1;
			c.gridx = 0;
			c.insets = new Insets(0, 0, 15, 0);
			c.anchor = GridBagConstraints.NORTH;

			p.setLayout(new GridBagLayout());
			PosStateTableModel tableModel = new PosStateTableModel(registers[i]);

			tables[i] = new JTable(tableModel);
			configureColumns(tables[i], tableModel);
			tables[i].setFont(tableFont);
			tables[i].setRowHeight(tableFont.getSize() + 6);
			tables[i].setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			tables[i].getTableHeader().setFont(tableFont);
			tables[i].getTableHeader().setReorderingAllowed(false);

			JPanel relatedTables = new JPanel();
			relatedTables.setLayout(new BoxLayout(relatedTables,
					BoxLayout.Y_AXIS));

			relatedTables.add(tables[i].getTableHeader(), null);
			relatedTables.add(tables[i], null);

			p.add(relatedTables, c);

			// GridBagLayout copies constraints when a component is added, so changing c here only
			// affects the label placed in row 0.
			c.insets = new Insets(15, 15, 15, 15);
			c.gridy = 0;
			p.add(l, c);
			p.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));

			// Same reuse: registerGroup kept its row 0 constraints when it was added.
			constraints.gridy = 1;
			constraints.gridx = 0;
			constraints.insets = new Insets(0, 0, 15, 0);
			contentPanel.add(p, constraints);
		}

		// resetBorders walks the whole dialog.panels list, so calling it on the first panel gives
		// every panel the idle border, and no panel is highlighted after a rebuild.
		if (panels.size() > 0){
			((CashRegisterPanel)panels.get(0)).resetBorders();			
		}
		
		contentPanel.revalidate();
		contentPanel.repaint();
	}

	/**
	 * Scrolls so that the row holding the panel at position comes into view; scrollBar must
	 * already be set by addListener. Position 0 goes to the top. The last panel of an odd count,
	 * or either of the last two of an even count, goes to maximum minus 200. Otherwise the range
	 * is split evenly into rows and the target row's offset less 200 is used: minimum 0, maximum
	 * 1000 and 7 panels in 2 columns give 4 rows of 250, so position 2 (row 1) scrolls to 50.
	 */
	private void scrollToPanel(int position) {

		int magicNumber = 200;
		
		if (position == 0) {
			scrollBar.setValue(scrollBar.getModel().getMinimum());
		} else if (panels.size()%2 == 1 && position ==  panels.size()-1) {
			scrollBar.setValue(scrollBar.getModel().getMaximum() - magicNumber);
		} else if (panels.size()%2 == 0 && (position ==  panels.size()-1 || position ==  panels.size()-2)) {
			scrollBar.setValue(scrollBar.getModel().getMaximum() - magicNumber);
		} else {
			double x = (scrollBar.getModel().getMaximum()-scrollBar.getModel().getMinimum())/(double)((panels.size()+columns-1)/columns);
			scrollBar.setValue(scrollBar.getModel().getMinimum() + (int)(x*(position/columns)) - magicNumber);
		}
		
	}
	
	/**
	 * Scans panels for the one whose register id matches selectedRegister's, returning -1 when
	 * nothing is selected or that register is no longer shown. Each call rescans, and the move
	 * methods call it several times.
	 */
	private int selectedIndex() {
		
		if (selectedRegister != null) {
			for (int i = 0; i < panels.size(); i++) {
				if (((CashRegisterPanel)panels.get(i)).matchesDocument(selectedRegister.getId())) return i;
			}
			return -1;
		} else {
			return -1;
		}
	}
	
	/**
	 * Selects the panel one row above the current one.
	 */
	public void moveUp() {
		
		// Going up means index minus columns: with 3 columns, index 4 activates index 1, while
		// index 2 has no row above and nothing changes. With no selection the first panel is
		// activated. Here, unlike the other moves, scrolling happens only when a panel was
		// activated.
		if (selectedIndex() != -1 && selectedIndex()-columns >= 0) {
			((CashRegisterPanel)panels.get(selectedIndex()-columns)).activate();	
			// selectedIndex is evaluated after activate, so it returns the new panel's index.
			scrollToPanel(selectedIndex());
		} else  if (selectedIndex() == -1 && panels.size() > 0) {
			((CashRegisterPanel)panels.get(0)).activate();
			scrollToPanel(selectedIndex());
		}
	}
	
	public void moveDown() {
		
		// Same row arithmetic downwards: with 3 columns and 7 panels, index 4 would go to 7, which
		// does not exist, so the selection stays.
		if (selectedIndex() != -1 && selectedIndex()+columns < panels.size()) {
			((CashRegisterPanel)panels.get(selectedIndex()+columns)).activate();
		} else  if (selectedIndex() == -1 && panels.size() > 0) {
			((CashRegisterPanel)panels.get(0)).activate();
		}
		scrollToPanel(selectedIndex());
	}
	
	public void moveLeft() {
		// Left and right step through the flat list, so from the first panel of a row they reach
		// the last panel of the previous row: with 3 columns, index 3 goes left to 2.
		if (selectedIndex() != -1 && selectedIndex()-1 >= 0) {
			((CashRegisterPanel)panels.get(selectedIndex()-1)).activate();	
		} else  if (selectedIndex() == -1 && panels.size() > 0) {
			((CashRegisterPanel)panels.get(0)).activate();
		}
		scrollToPanel(selectedIndex());
	}
	
	public void moveRight() {
		// At the last panel the selection stays, but the scroll below still runs.
		if (selectedIndex() != -1 && selectedIndex()+1 < panels.size()) {
			((CashRegisterPanel)panels.get(selectedIndex()+1)).activate();
		} else  if (selectedIndex() == -1 && panels.size() > 0) {
			((CashRegisterPanel)panels.get(0)).activate();
		}
		scrollToPanel(selectedIndex());
	}
	
	
	@Override
	public void onRemoved(LineItemData[] items) {
        // On the event dispatch thread the tables are refreshed directly; otherwise the refresh is
        // queued there.
        if (EventQueue.isDispatchThread()) {
        	refreshTables(items);
        } else {
        	EventQueue.invokeLater(new InvokeRefreshRegistersTask(this, items));
        }
    }
	
	final void refreshTables(LineItemData[] items) {

		// If the grid was never built or the register count changed, indices no longer line up
		// with tables, so it falls back to a full rebuild. When reached through onRemoved this is
		// already the dispatch thread, so onAdded rebuilds at once.
		if (registers == null || items.length != registers.length) {
			onAdded(items);
			return;
		}

		for (int i = 0; i<items.length; i++) {
			
			// Null items and missing tables are skipped; the summary table sits at the last index,
			// so it is updated like the others.
			if (items[i] != null) {
				
				if (tables != null && tables.length>i) {
					if (tables[i] != null) {
						((PosStateTableModel) tables[i].getModel())
								.setStats(items[i]);
					}
				}
			}
		}
	}
	
	/**
	 * The value argument is ignored; this tears the dialog down. It closes the host view, resets
	 * the keyboard through close, and unregisters from the manager so that no later event rebuilds
	 * the grid.
	 */
	@Override
	public void setModal(boolean value) {
		
		if (host != null) {
			host.close();
		}
		host = null;
		close();
		registerManager.removeListener(this);
    	
	}

	@Override
	public Dimension getSize2() {
		return new Dimension();
	}

	@Override
	public boolean isVisibleOnScreen() {
		return true;
	}

	@Override
	public boolean isActive() {
		return false;
	}

	/**
	 * doClick fires the button's action listener as if pressed; the buttons exist only after
	 * addListener, so these methods need it to have run first.
	 */
	public void pressSettings(){
		settingsButton.doClick();
	}
	
	public void pressDailyReports(){
		dailyReportsButton.doClick();
	}

	public void pressDocuments(){
		documentsButton.doClick();
	}
	
	/**
	 * Builds the whole UI into the host's container, with the button panel at the bottom and a
	 * scroll pane around contentPanel in the centre. contentPanel has to exist before the onAdded
	 * call fills it, and scrollBar is captured afterwards for scrollToPanel.
	 */
	@Override
	public void addListener(PanelView handle) {
		
		this.host = handle;
		
		this.host.getContainer().setLayout(new BorderLayout());

		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		
		settingsButton = navigator.createButton(IconRegistry.specialFunctions,IconPosition.ICON_ON_TOP);
		// The negative gap pulls the text into the icon's space instead of placing it below the
		// icon.
		settingsButton.setIconTextGap(-32);
		settingsButton.setText(Messages2.getInstance().getString("TVEPosStateDialog.Ustawienia")); //$NON-NLS-1$

		// Each button is bound to its own key group, handled through keyListener.
		settingsButton.bindKeys(KeyboardGroups.keyGroupJ.getKeyCodes(), keyListener, KeyboardGroups.keyGroupJ.getModifiers());
		settingsButton.addActionListener(new SettingsListener(this));
		
		panel.add(settingsButton);
		
		dailyReportsButton = navigator.createButton(IconRegistry.dailyFiscalReport, IconPosition.ICON_ON_TOP);
		dailyReportsButton.setIconTextGap(-32);
		dailyReportsButton.setText(Messages2.getInstance().getString("TVEPosStateDialog.Raporty_dobowe")); //$NON-NLS-1$
		dailyReportsButton.bindKeys(KeyboardGroups.keyGroupN.getKeyCodes(), keyListener, KeyboardGroups.keyGroupN.getModifiers());
		dailyReportsButton.addActionListener(new DailyReportsListener(this));
		
		documentsButton = navigator.createButton(IconRegistry.saveReceipt, IconPosition.ICON_ON_TOP);
		documentsButton.setIconTextGap(-32);
		documentsButton.setText(Messages2.getInstance().getString("TVEPosStateDialog.Dokumenty")); //$NON-NLS-1$
		documentsButton.bindKeys(KeyboardGroups.keyGroupO.getKeyCodes(), keyListener, KeyboardGroups.keyGroupO.getModifiers());
		documentsButton.addActionListener(new DocumentsListener(this));
		

		this.host.getContainer().add(panel, BorderLayout.SOUTH);
		
		contentPanel = new JPanel();
		contentPanel.setLayout(new GridBagLayout());
		
		// On the dispatch thread this builds the grid right away from the manager's current
		// registers; otherwise the build is queued.
		this.onAdded(registerManager.getItems());
		
		JScrollPane scrollPane = new JScrollPane(contentPanel);
		
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollBar = scrollPane.getVerticalScrollBar();
	
		this.host.getContainer().add(scrollPane, BorderLayout.CENTER);

		this.host.setTitle(Messages2.getInstance().getString("TVEPosStateDialog.Utarg_na_kasach")); //$NON-NLS-1$
	}

	private void setOwner(WindowHandle owner) {

		this.owner = owner;
	}

	final WindowHandle getOwner() {

		// getClass throws NullPointerException when keyboardHandler is null, so getOwner fails at
		// once in that case.
		keyboardHandler.getClass();
		return owner;
	}

	/**
	 * More width can mean more columns, so a grid that was already built is rebuilt from the
	 * stored registers: going from 600 to 1400 turns 1 column into 4 at the default height. Before
	 * the first build only the value is stored.
	 */
	public void setViewWidth(int viewWidth) {
		this.viewWidth = viewWidth;
		if (registers!=null) {
			onAdded(registers);
		}
	}

	/**
	 * Expects the model to have at least two columns. Column 0 is 200 pixels wide with the plain
	 * renderer, column 1 is 100 pixels wide with the amount renderer, and any further columns keep
	 * their defaults.
	 */
	@SuppressWarnings("unchecked")
	private void configureColumns(JTable table, AbstractTableModel model) {

		Object cellRenderer = null;

		for (int i = 0; i < 2; i++) {

			TableColumn tc = table.getColumnModel().getColumn(i);

			if (i == 0) {
				tc.setPreferredWidth(200);

				tc.setCellRenderer(new PlainCellRenderer2(this));
			}

			if (i == 1) {
				tc.setPreferredWidth(100);

				tc.setCellRenderer(new AmountCellRenderer3(this));
			}

		}
	}
	
	/**
	 * Always throws ProcessingException; no component is ever returned.
	 */
	@Override
	public Component getContentComponent() throws ProcessingException {
		throw new ProcessingException(""); //$NON-NLS-1$
	}

	@Override
	public void refresh() {
		return;
	}

	/**
	 * Also called by setModal during teardown.
	 */
	@Override
	public void close() {
		navigator.getKeyboard().reset();
	}

	@Override
	public void setResizable2(boolean resizable) {
		return;
	}

	@Override
	public boolean isEnabled2() {
		return false;
	}

	@Override
	public Component getComponent2() {
		return null;
	}

	@Override
	public Point getLocation() {
		return null;
	}

	/**
	 * Combines the dialog's own label and title fonts and displayMode with the application-wide
	 * small font and default display mode.
	 */
	final FontSet createDisplayOptions() {

		Font smallFont = ApplicationContext.getSettings().getSmallFont();
		int defaultDisplayMode = ApplicationContext.getSettings().getDisplayMode();

		return new FontSet(labelFont, smallFont, titleFont, displayMode, defaultDisplayMode);
	}
	
	/**
	 * Arguments are positional: the fourteen key definitions come first, then fifteen icons, and
	 * both must stay in the order of the KeyboardSettings constructor's parameters.
	 */
	final KeyboardSettings createReportSettings() {
		return new KeyboardSettings(
				PosKeyDefinitions.upKey, 
				PosKeyDefinitions.downKey,
				PosKeyDefinitions.pageUpKey,
				PosKeyDefinitions.pageDownKey, 
				PosKeyDefinitions.enterKey, 
				PosKeyDefinitions.escapeKey,
				PosKeyDefinitions.printKey,
				PosKeyDefinitions.configKey,
				PosKeyDefinitions.searchKey, 
				PosKeyDefinitions.addKey, 
				PosKeyDefinitions.clearKey, 
				PosKeyDefinitions.reportsKey,
		        PosKeyDefinitions.leftKey,
		        PosKeyDefinitions.rightKey,
		        IconRegistry.accept, IconRegistry.cancel,
		        IconRegistry.up24, IconRegistry.down24,
		        IconRegistry.loyaltyCard,
		        IconRegistry.recipient, IconRegistry.specialFunctions,
		        IconRegistry.threeDots, IconRegistry.printer, IconRegistry.openCashierShift, IconRegistry.itemList,IconRegistry.search, IconRegistry.add24, IconRegistry.clear24, IconRegistry.reportsFromDb);
	}
}
