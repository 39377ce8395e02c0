/*
 * Base for report windows that show several result tables on tabs. Four parallel lists, indexed by
 * tab, hold header captions, column widths, the row tables and the footer models, and a subclass
 * must give each of them tabCount entries before showResults runs. showResults builds a split
 * header/body panel for each tab and replaces the window content with it. hasRows and resetTotals
 * walk the same lists.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

/* Okno z dostępem do wielu raportów przez panel z zakładkami
 */
public abstract class TabbedReportWindow extends ReportBase {
    /**
     * Per-tab String[] column captions, read by BranchReportSource for the print headers.
     */
    protected List names = null;
    /**
     * Per-tab int[] preferred column widths, applied to the header table.
     */
    protected List widths = null;
    /**
     * Per-tab row tables; they are cast to OptionTableModel when displayed and to
     * ReportTableModel2 when counted or cleared.
     */
    protected List tables = null;
    /**
     * Per-tab footer models; they are cast to TableModel when displayed and to ReportTableModel
     * when cleared.
     */
    protected List tableModels = null;
    protected int tabCount = 1;
    protected String[] tabTitles = null;

	/**
	 * Zbuduj okno
	 *
	 * @param guiComponents Okno nadrzędne
	 * @param systemFont    Czcionka
	 * @param count         Liczba zakładek
	 */
	public TabbedReportWindow(PosWindow guiComponents, Font systemFont, int count) throws ShiftException {
		super(guiComponents, systemFont);
        tabCount = count;
        // One title per tab; each stays null until a subclass sets it.
        tabTitles = new String[tabCount];
        names = new ArrayList();
        widths = new ArrayList();
        tables = new ArrayList();
        tableModels = new ArrayList();
	}

	/** Prezentuj odebrane wyniki na ekranie */
	@Override
	protected void showResults() {
        JTabbedPane tabbedPane=new JTabbedPane();
        for (int x=0; x<tabCount; x++) {
            // Each tab pairs its row table with its footer model in one split panel.
            SplitTablePanel splitTablePanel = TableModelFactory2.createModel((OptionTableModel)tables.get(x), (TableModel)tableModels.get(x), 0, false);
            JTable headerTable = splitTablePanel.getHeaderTable();
    		// widths for each tab must have at least as many entries as the header table has
    		// columns.
    		for (int i=0; i<headerTable.getColumnModel().getColumnCount(); i++)
                headerTable.getColumnModel().getColumn(i).setPreferredWidth(((int[])widths.get(x))[i]);
            headerTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
            headerTable.setDefaultRenderer(Date.class, new DateCellRenderer());
            // Columns of type MoneyValue are drawn with the date-time renderer.
            headerTable.setDefaultRenderer(MoneyValue.class, new DateTimeCellRenderer());
            headerTable.setDefaultRenderer(ReportValue2.class, new CenteredCellRenderer3());
            headerTable.setDefaultRenderer(ColumnType3.class, new DecimalCellRenderer());
            headerTable.setDefaultRenderer(PercentValue.class, new NetCellRenderer());
            

            // The body table gets only the Date, ReportValue2 and ColumnType3 renderers;
            // MoneyValue and PercentValue are mapped only on the header table.
            JTable bodyTable = splitTablePanel.getBodyTable();
            bodyTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
            bodyTable.setDefaultRenderer(Date.class, new DateCellRenderer());
            bodyTable.setDefaultRenderer(ReportValue2.class, new CenteredCellRenderer3());
            bodyTable.setDefaultRenderer(ColumnType3.class, new DecimalCellRenderer());


            tabbedPane.addTab(tabTitles[x], null, splitTablePanel);
            // Tab x gets key VK_1+x, so the first nine tabs use the digits 1 to 9.
            tabbedPane.setMnemonicAt(x, KeyEvent.VK_1+x);
        }
        
        // Replaces whatever the content panel held before, so repeated calls do not stack panes.
        contentPanel.removeAll();
        contentPanel.add(tabbedPane, BorderLayout.CENTER);
		contentPanel.validate();
	}

    /** Czy raport zawiera wiersze ? */
    @Override
    protected boolean hasRows() {
        // Checks only the row tables, and returns true on the first one with a row.
        for (int x=0; x<tabCount; x++)
            if (((ReportTableModel2)tables.get(x)).getRowCount() > 0)
                return true;
        return false;
    }
    
    /** Wyskrob dane z modeli */
    @Override
    protected void resetTotals() throws DetailedException {
        // Null entries are skipped, but each list must still hold tabCount entries.
        for (int x=0; x<tabCount; x++) {        
            if (tables.get(x)!=null)
                ((ReportTableModel2)tables.get(x)).clearRows();
            if (tableModels.get(x)!=null)
                ((ReportTableModel)tableModels.get(x)).clearRows();
        }
    }

}
