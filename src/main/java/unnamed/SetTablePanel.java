/*
 * Shows a gastro set's ingredients in a two-column table, ordinal and name, inside a fixed-size
 * scroll pane whose vertical bar is always visible. The constructor fixes the panel size before
 * building the scroll pane, which copies those dimensions. SummaryTableModel6 supplies the rows;
 * refresh makes the table re-read them after the owner edits the set. Row and column selection
 * changes both go to one TableSelectionListener2.
 */
package unnamed;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * Panel zawierajacy tabele ze skladnikami
 */
class SetTablePanel extends JPanel {
	private SummaryTableModel6 tableModel = null;
	private JTable table;
	public final String[] columnNames = {
			ProductMessages.getInstance().getString("TVEGastroZestaw.Lp"),
			ProductMessages.getInstance().getString("TVEGastroZestaw.Nazwa")
	};
	/**
	 * Preferred width of each column, in the order of columnNames; their sum, 50 + 250 = 300,
	 * becomes the panel width.
	 */
	public final int[] columnWidths = {
			50,
			250
	};
	private final int totalWidth;
	private TableCellRenderer renderer;
	final GastroSetEditor owner;

	/**
	 * Konstruuje panel z tabela skladnikow
	 * @param owner edytor zestawu, do ktorego nalezy panel
	 */
	public SetTablePanel(GastroSetEditor owner) {
		super();
		
		this.renderer = new CenteredCellRenderer5(this);
		this.owner = owner;
		this.totalWidth = this.computeTotalWidth();
		this.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

		// The size has to be set before createScrollPanel runs, because that method reads this
		// panel's getWidth and getHeight, here 300 and 200.
		this.setSize(new Dimension(this.totalWidth, 200));
		this.setMinimumSize(new Dimension(this.totalWidth, 200));
		this.setMaximumSize(new Dimension(this.totalWidth, 200));
		this.setPreferredSize(new Dimension(this.totalWidth, 200));
		
		this.add(this.createScrollPanel(this));
	}
	
	private Container createScrollPanel(Container parent) {
		JPanel container = new JPanel();
		container.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		JScrollPane scrollPane = new JScrollPane(this.createTable());
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		// A 30-pixel-wide vertical bar; the height given here is only a preferred value.
		scrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(30, Integer.MAX_VALUE));
		scrollPane.setMinimumSize(new Dimension(parent.getWidth(), parent.getHeight()));
		scrollPane.setMaximumSize(new Dimension(parent.getWidth(), parent.getHeight()));
		scrollPane.setPreferredSize(new Dimension(parent.getWidth(), parent.getHeight()));
		scrollPane.setSize(new Dimension(parent.getWidth(), parent.getHeight()));
		container.add(scrollPane);
		return container;
	}

	private Container createTable() {
		this.tableModel = new SummaryTableModel6(this);
		this.table = new HighlightTable3(this, this.tableModel);

		// The model must have at least as many columns as columnWidths has entries, since
		// getColumn throws for a missing index.
		for(int i=0;i<this.columnWidths.length;i++) {
			this.table.getColumnModel().getColumn(i).setPreferredWidth(this.columnWidths[i]);
		}

		this.table.getColumnModel().getColumn(0).setCellRenderer(this.renderer);
		this.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// tworzymy obsluge wyboru danych w tabeli
		TableSelectionListener2 tableSelectionListener = 
			new TableSelectionListener2(this, this.table);

		// dodajemy mechanizm wyboru danych w tabeli
		ListSelectionModel selectionModel = this.table.getSelectionModel();
		// The same listener watches both the row and the column selection models, so a change to
		// either reaches it.
		selectionModel.addListSelectionListener(tableSelectionListener);
		selectionModel = this.table.getColumnModel().getSelectionModel();
		selectionModel.addListSelectionListener(tableSelectionListener);

		// wylacza sortowanie
		TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(
			this.tableModel);
		sorter.setRowFilter(new AcceptAllRowFilter(this));
		this.table.setRowSorter(null);
		
		return this.table;
	}

	private int computeTotalWidth()	{
		int result = 0;
		for(int i=0;i<this.columnWidths.length;i++) {
			result += this.columnWidths[i];
		}

		return result;
	}

	public JTable getTable() {
		return this.table;
	}
	
	/**
	 * Call after the set's components change so the table reads every row again.
	 */
	public void refresh() {
		this.tableModel.fireTableDataChanged();
	}
}
