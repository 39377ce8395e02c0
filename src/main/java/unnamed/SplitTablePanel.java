/*
 * Builds a panel that stacks a GroupedTable header table above a plain JTable body table, each in
 * its own scroll pane, inside a GridBag-laid-out right panel. That right panel is the only child
 * added to this panel. The body's horizontal scrollbar drives the header's through an adjustment
 * listener, and paired selection listeners keep selected rows in at most one of the two tables.
 * Helper listeners get this instance and read its package-private fields directly, so these fields
 * are shared state. findRows searches the header table's rows by the value of one column.
 */
package unnamed;

import com.alee.laf.WebLookAndFeel;
import com.alee.laf.checkbox.WebCheckBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class SplitTablePanel extends JPanel
{
	/**
	 * The upper grouped table; the header-click, selection and scroll listeners all read this
	 * field.
	 */
	GroupedTable headerTable = null;
	JTable bodyTable = null;

	GroupedTable spareHeaderTable = null;
	JTable spareBodyTable = null;

	/**
	 * Set only by the first constructor; the second leaves it null.
	 */
	OptionTableModel dataSource = null;
	JPanel rightPanel = null;
	JPanel leftPanel = null;

	JScrollPane headerScroll = null;
	JScrollPane bodyScroll = null;
	JScrollPane leftScroll = null;
	JScrollPane spareScroll = null;

	JSplitPane splitPane = null;
	/**
	 * Initialised before either constructor body runs. HeaderClickListener6 reads its state to
	 * decide the toggle and then sets it.
	 */
	JCheckBox selectAllBox = createSelectAllBox();

	/**
	 * headerHeight is passed to the GroupedTable. lockBodyScroll fixes the scrollbars and the body
	 * height, and addSelectAll makes column 0 of the header a select-all toggle.
	 */
	public SplitTablePanel(OptionTableModel ds, TableModel body, int headerHeight,
			boolean lockBodyScroll, boolean addSelectAll)
	{
		super(new BorderLayout());

		// A null model is rejected before any component is built.
		if (ds == null)
		{
			throw new NullPointerException();
		}
		dataSource = ds;

		headerTable = new GroupedTable(dataSource, headerHeight);
		headerScroll = new JScrollPane();
		headerScroll.setViewportView(headerTable);
		// The header shows no horizontal bar by default; horizontal scrolling comes from the body
		// bar through the listener added below.
		headerScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		headerTable.setDragEnabled(false);
		headerTable.getTableHeader().setReorderingAllowed(false);

		bodyTable = new JTable(body);
		bodyScroll = new HeaderlessScrollPane(this);
		bodyScroll.setViewportView(bodyTable);

		if (lockBodyScroll)
		{
			// With the lock, both body bars are always shown and the header bar may appear when
			// needed.
			bodyScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
			bodyScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

			headerScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		}
		// Auto-resize is off on both tables so column widths stay fixed and a horizontal offset
		// means the same on each.
		headerTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		bodyTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		// The header bar still moves the header viewport when its value is set, even under the
		// NEVER policy.
		JScrollBar headerBar = headerScroll.getHorizontalScrollBar();
		// Syncing runs only from body to header; moving the header bar does not move the body.
		bodyScroll.getHorizontalScrollBar().addAdjustmentListener(new ScrollBarSyncListener2(this, headerBar));

		bodyTable.setRowMargin(3);

		if (lockBodyScroll)
		{
			Dimension ps = bodyScroll.getPreferredSize();
			// With row height 16, 10 rows, margin 3 and a 17-pixel bar, the height is 160 + 33 +
			// 17 = 210. The row count is read only now, so rows added later do not change it.
			ps.height = bodyTable.getRowHeight() * bodyTable.getRowCount() + (bodyTable.getRowCount() + 1) * bodyTable.getRowMargin()
					+ bodyScroll.getHorizontalScrollBar().getPreferredSize().height;
			ps.width = -1;

			// Minimum and maximum share this height, with width -1.
			bodyScroll.setMinimumSize(ps);
			bodyScroll.setMaximumSize(ps);
		}

		// The centred renderer on column 0 pairs with the selectAll flag passed to
		// HeaderClickListener6 below.
		if (addSelectAll)
		{
			TableColumnModel tcm = headerTable.getColumnModel();

			tcm.getColumn(0).setHeaderRenderer(new CenteredCellRenderer4(this));
		}

		rightPanel = new JPanel();
		rightPanel.setLayout(new BorderLayout());

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		if (leftScroll != null)
		{
			leftPanel.add(leftScroll, gbc);
			leftPanel.setBorder(BorderFactory.createLineBorder(Color.RED));
		}

		gbc = new GridBagConstraints();
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;

		// The right panel ends with GridBagLayout, which replaces the BorderLayout before any
		// child is added.
		rightPanel.setLayout(new GridBagLayout());

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		// The header scroll sits in row 0 with weighty 1 and takes all spare height; the body in
		// row 1 with weighty 0 keeps its own height.
		rightPanel.add(headerScroll, gbc);

		gbc = new GridBagConstraints();
		gbc.weighty = 0.0;
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.BOTH;
		if (bodyScroll != null)
		{
			rightPanel.add(bodyScroll, gbc);
		}

		splitPane = new JSplitPane();
		splitPane.setDividerLocation(300);
		splitPane.setLeftComponent(leftPanel);
		splitPane.setRightComponent(rightPanel);

		// The header mouse listener gets addSelectAll so column-0 clicks toggle only when the
		// renderer was installed.
		headerTable.getTableHeader().addMouseListener(new HeaderClickListener6(this, addSelectAll));
		// The two mirrors let only one table keep selected rows at a time.
		headerTable.getSelectionModel().addListSelectionListener(new HeaderSelectionMirror(this));
		bodyTable.getSelectionModel().addListSelectionListener(new BodySelectionMirror(this));

		//dodanie gotowego komponentu do panela glownego
		this.add(rightPanel);
	}

	/**
	 * Wraps an already built GroupedTable. Unlike the first constructor, it always shows both body
	 * scrollbars, always fixes the body height, and grows the scrollbars when maxScrollHeight is
	 * positive.
	 */
	SplitTablePanel(GroupedTable table, TableModel body, int maxScrollHeight)
	{
		super(new BorderLayout());

		// A null table is rejected before any component is built.
		if (table == null)
		{
			throw new NullPointerException();
		}
		headerTable = table;

		headerScroll = new JScrollPane();
		headerScroll.setViewportView(headerTable);
		headerScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		headerTable.setDragEnabled(false);
		headerTable.getTableHeader().setReorderingAllowed(false);

		bodyTable = new JTable(body);
		bodyScroll = new HeaderlessScrollPaneAlt(this);

		// Each header column existing now gets a ColumnWidthSyncListener3 with its index; columns
		// added later get none.
		for (int i=0; i<headerTable.getColumnCount(); i++)
		{
			TableColumn headerCol = headerTable.getColumnModel().getColumn(i);
			headerCol.addPropertyChangeListener(new ColumnWidthSyncListener3(this, i));
		}

		bodyScroll.setViewportView(bodyTable);
		bodyScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		bodyScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

		// maxScrollHeight is added to both the width and the height of three bars. For example, a
		// 48x17 preferred size with 5 becomes 53x22.
		if (maxScrollHeight > 0)
		{
			Dimension hVBarSize = headerScroll.getVerticalScrollBar().getPreferredSize();
			Dimension bHBarSize = bodyScroll.getHorizontalScrollBar().getPreferredSize();
			Dimension bVBarSize = bodyScroll.getVerticalScrollBar().getPreferredSize();

			headerScroll.getVerticalScrollBar().setPreferredSize(new Dimension(hVBarSize.width+maxScrollHeight, hVBarSize.height+maxScrollHeight));
			bodyScroll.getHorizontalScrollBar().setPreferredSize(new Dimension(bHBarSize.width+maxScrollHeight, bHBarSize.height+maxScrollHeight));
			bodyScroll.getVerticalScrollBar().setPreferredSize(new Dimension(bVBarSize.width+maxScrollHeight, bVBarSize.height+maxScrollHeight));
		}

		headerTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		bodyTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		JScrollBar headerBar = headerScroll.getHorizontalScrollBar();
		// Here the body bar drives the header bar through ScrollBarSyncListener, with the header
		// bar passed in.
		bodyScroll.getHorizontalScrollBar().addAdjustmentListener(new ScrollBarSyncListener(this, headerBar));

		bodyTable.setRowMargin(3);

		// Same height rule as the first constructor, applied here without condition and using the
		// enlarged bar height set above.
		Dimension ps = bodyScroll.getPreferredSize();
		ps.height = bodyTable.getRowHeight() * bodyTable.getRowCount() + (bodyTable.getRowCount() + 1) * bodyTable.getRowMargin()
				+ bodyScroll.getHorizontalScrollBar().getPreferredSize().height;
		ps.width = -1;

		bodyScroll.setMinimumSize(ps);
		bodyScroll.setMaximumSize(ps);

		rightPanel = new JPanel();
		rightPanel.setLayout(new BorderLayout());

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		if (leftScroll != null)
		{
			leftPanel.add(leftScroll, gbc);
		}

		gbc = new GridBagConstraints();
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;

		rightPanel.setLayout(new GridBagLayout());

		gbc = new GridBagConstraints();
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		// With gridwidth REMAINDER each child ends its row, so the header goes on top and the body
		// goes below it.
		rightPanel.add(headerScroll, gbc);

		gbc = new GridBagConstraints();
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		if (bodyScroll != null)
		{
			rightPanel.add(bodyScroll, gbc);
		}

		splitPane = new JSplitPane();
		splitPane.setDividerLocation(300);
		splitPane.setLeftComponent(leftPanel);
		splitPane.setRightComponent(rightPanel);

		// This form uses HeaderClickListener4 and the Sync pair of selection listeners.
		headerTable.getTableHeader().addMouseListener(new HeaderClickListener4(this));
		headerTable.getSelectionModel().addListSelectionListener(new HeaderSelectionSync(this));
		bodyTable.getSelectionModel().addListSelectionListener(new BodySelectionSync(this));

		//dodanie gotowego komponentu do panela glownego
		this.add(rightPanel);
	}

	/**
	 * getHeaderTable, getTable and getMainTable all return the same header table.
	 */
	public GroupedTable getHeaderTable( ) {
		return headerTable;
	}

	public GroupedTable getTable() {
		return headerTable;
	}

	public GroupedTable getMainTable() {
		return headerTable;
	}

	/**
	 * Returns the same table as getBodyTable.
	 */
	public JTable getSummaryTable() {
		return bodyTable;
	}

	public JScrollPane getHeaderScroll() {
		return headerScroll;
	}

	public JScrollPane getBodyScroll()
	{
		return bodyScroll;
	}

	public JTable getBodyTable() {
		return bodyTable;
	}

	/**
	 * Returns Integer row indices of the header table whose cell in columnIdx matches value under
	 * cop. In text mode each cell's toString is compared without regard to case, so GT matches
	 * "Ac" against "ab". In number mode value is parsed by TNumbersFactory and each cell is cast
	 * to INumber.
	 */
	public ArrayList findRows(int columnIdx, String value, ComparisonOperator cop, boolean numberCol)
	{
		ArrayList resArr = new ArrayList();
		boolean act= false;

		if (!numberCol)
		{
			for (int i=0; i<this.getHeaderTable().getRowCount()-1; i++)
			{
				// A null cell throws NullPointerException here.
				String columnValue = getHeaderTable().getValueAt(i, columnIdx).toString();
				switch (cop) {
				case EQ:
					if (columnValue.equalsIgnoreCase(value)) act=true;
					break;
				case NOTEQ:
					if (!columnValue.equalsIgnoreCase(value)) act=true;
					break;
				case GT:
					if (columnValue.compareToIgnoreCase(value) > 0) act=true;
					break;
				case GTE:
					if (columnValue.compareToIgnoreCase(value) >= 0) act=true;
					break;
				case LT:
					if (columnValue.compareToIgnoreCase(value) < 0) act=true;
					break;
				case LTE:
					if (columnValue.compareToIgnoreCase(value) <= 0) act=true;
					break;
				case CONTAINS:
					// Both sides are upper-cased, so "x" finds "aXb".
					if (columnValue.toUpperCase().contains(value.toUpperCase())) act=true;
					break;
				default:
					break;
				}

				if (act)
				{
					// The flag is reset after each hit so one match does not carry over to the
					// next row.
					act = false;
					resArr.add(i);
				}
			}
		}
		else
		{
			// Parsed once before the loop; every numeric cell is compared with this one number.
			INumber searchPhrase = TNumbersFactory.createNumber(value);

			for (int i=0; i<this.getHeaderTable().getRowCount()-1; i++)
			{
				// A cell that is not an INumber throws ClassCastException.
				INumber checkVal = ((INumber) this.getHeaderTable().getValueAt(i, columnIdx));

				switch (cop)
				{
				case EQ:
					if (checkVal.compareTo(searchPhrase) == 0) act=true;
					break;
				case NOTEQ:
					if (checkVal.compareTo(searchPhrase) != 0) act=true;
					break;
				case GT:
					if (checkVal.compareTo(searchPhrase) > 0) act=true;
					break;
				case GTE:
					if (checkVal.compareTo(searchPhrase) >= 0) act=true;
					break;
				case LT:
					if (checkVal.compareTo(searchPhrase) < 0) act=true;
					break;
				case LTE:
					if (checkVal.compareTo(searchPhrase) <= 0) act=true;
					break;
				case CONTAINS:
					// For numbers, CONTAINS matches only equal values, the same as EQ.
					if (checkVal.compareTo(searchPhrase) == 0) act=true;
					break;
				default:
					break;
				}

				if (act)
				{
					act = false;
					resArr.add(i);
				}
			}
		}
		return resArr;
	}

	/**
	 * Runs during field initialisation. When WebLaF is installed it returns a WebCheckBox with
	 * animation off; otherwise it returns a plain JCheckBox.
	 */
	private JCheckBox createSelectAllBox()
	{
		JCheckBox result = new JCheckBox();
		if (WebLookAndFeel.isInstalled())
		{
			WebCheckBox wcb = new WebCheckBox();
			wcb.setAnimated(false);
			result = wcb;
		}
		return result;
	}
}
