package unnamed;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Widok tabeli dzia³aj¹cy w paru trybach - zwyk³ym i z grupowaniem opcji
 */
public class GroupedTable extends JTable
{
	/** Liczba poziomów nag³ówka */
	int headerLevels = 0;
	/** Wysokoœæ nag³ówków */
	int levelHeights[] = null;
	/** Listener myszy */
	MouseAdapter headerMouseListener = null;
	/** Ostatnio kliknieta kolumna (indeks modelu) */
	int clickedColumn = -1;
	/** Rendrujace renderery cell. */
    private Map			cellRenderers = null;
    /** Preferuj aby trzymal sobie selekcje podczas updatemodel */
    private boolean		restoreSelection = false;

    private List refreshListeners = new ArrayList();

	/** Tryb rysowania strzalki w naglowku (1 - rysuj) */
	private int visibleLevels = 1;

	public int getVisibleLevels() {
		return visibleLevels;
	}
	
	public void setRestoreSelection(boolean restoreSelection) {
		this.restoreSelection = restoreSelection;
	}
	
	public void revalidateAll() {
		getTableHeader().revalidate();
		getTableHeader().repaint();
		this.revalidate();
		this.repaint();
	}
	

	public void sortByColumn(int colum) {
		// When editing blocks sorting, the click is ignored entirely and clickedColumn keeps its
		// old value.
		if (blockSortWhileEditing && isEditing()) {
			return;
		}

                
		// Column index is a view index; it is converted to a model index before the model drops
		// that column's option, so reordered columns still hit the right option.
		clickedColumn = getColumnModel().getColumn(colum).getModelIndex();
		try {
			((OptionTableModel)getModel()).removeOption(clickedColumn);
		} catch (DataException | DetailedException e) {
			e.printStackTrace();
		}
		refreshLayout();
	}  
	
	/** Zaznacza wiersz i przewija do niego; wiersz spoza tabeli jest pomijany */
	public void selectRow(int row) {
		if (row < 0 || row >= getRowCount()) {
			return;
		}
		setRowSelectionInterval(row, row);
		scrollRectToVisible(getCellRect(row, 0, true));
	}

	/** Whether cells may be edited at all; when off every cell is read-only. */
	private boolean editingEnabled = true;

	public void setEditingEnabled(boolean enabled) {
		if (!enabled && isEditing()) {
			getCellEditor().cancelCellEditing();
		}
		this.editingEnabled = enabled;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return editingEnabled && super.isCellEditable(row, column);
	}

	/** Keeps the selection on an existing row after the rows changed and scrolls it into view. */
	public void refreshSelection() {
		int row = getSelectedRow();
		if (row >= getRowCount()) {
			row = getRowCount() - 1;
		}
		if (row >= 0) {
			selectRow(row);
		}
		repaint();
	}

	public void refreshLayout()	{
	    if (headerComponent != null) {
		headerComponent.updateUI();
	    } 
	    revalidateAll();
	}
	
	
	/** Renderer nag³ówka */
	GroupedTableHeader headerComponent = null;
	
	/** Renderer nag³ówka 2. Czy bold */
	boolean boldHeader = false;
	
	/** Nie pozwalaj sortowaæ, gdy trwa edycja */
	boolean blockSortWhileEditing = false;
	
	/** Granica pierwszego poziomu */
	Border firstLevelBorder = null;
	
	/** Granica drugiego poziomu */
	Border secondLevelBorder = null;
	
	/** Konstruktor domyœlny */
	public GroupedTable() {
		super();
		
		cellRenderers = new HashMap();
		
		headerLevels = 0;
		levelHeights = new int[1];
		levelHeights[0] = -1;
		
		setFirstLevelBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));	
		setSecondLevelBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		
	}
	
	/** Konstruktor u¿ywany podczas obs³ugi grupowania */
	public GroupedTable(OptionTableModel model, int levels) {
		super(model);
		cellRenderers = new HashMap();		
		headerLevels = levels;
		levelHeights = new int[levels+1];
		
		setFirstLevelBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));	
		setSecondLevelBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		
		
		for (int i = 0; i < levelHeights.length; i++) {
			levelHeights[i] = -1;	
		}
	}
	
	@Override
	public void setModel(TableModel tableModel) {
		
		super.setModel(tableModel);
	}
	
	/**
	 * Ustawia renderer dla danej komorki
	 */
	public void putCellRenderer(int x, int y, TableCellRenderer renderer)
    {
        // Key is (column, row), the reverse of the parameter order; lookups in getCellRenderer
        // build the same point, so both must swap alike.
        Point	point = new Point(y, x);
        cellRenderers.put(point, renderer);
    }
	
	/**
     * Zwraca renderer ustawiony dla komorki albo domyslny
     */
    @Override
    public TableCellRenderer getCellRenderer(int x, int y)
    {
    	// Same (column, row) order as putCellRenderer; a cell with no entry falls back to the
    	// column or class default renderer.
    	Point	point = new Point(y, x);
        TableCellRenderer   renderer = (TableCellRenderer)cellRenderers.get(point);
        if(renderer != null)
            return renderer;
        
        return super.getCellRenderer(x, y);
    }
	
	/**
	 * Aktywuje akcjê sortowania przy klikniêciu nag³ówka tabeli
	 */
	public void setHeaderClickSort(boolean active) {
	    if (active) {
		// Each call with true adds another listener and overwrites the field, so only the last one
		// can be removed later.
		headerMouseListener = new GroupedTableHeaderClickListener(this);
		getTableHeader().addMouseListener(headerMouseListener);
	    } else {
		if (headerMouseListener != null) {
		    getTableHeader().removeMouseListener(headerMouseListener);
		}
	    }
	}
	
	
	/**
	 * Przerysuje tabelê
	 */
	@Override
	public void repaint() {
		super.repaint();
	}
	
	
	@Override
	/** Przerysuje tabelê */
	public void revalidate() {
		super.revalidate();
	}

	
	/** Zwraca nag³ówek */
	@Override
	protected JTableHeader createDefaultTableHeader() { 
	    // Handle for the grouped header
	    headerComponent = new GroupedTableHeader(columnModel);
	    // The header needs the table to reach its borders, level heights and model when painting.
	    headerComponent.setTable(this);
	    
	    return headerComponent;
	}	
	
	/**
	 * Zwraca wysokoœæ nag³ówków dla danego poziomu
	 */
	public int getLevelHeight(int intLevel) {
		// Valid levels run from 0 to headerLevels; -1 means no fixed height and lets the UI split
		// the header evenly.
		return levelHeights[intLevel];
	}
	
	/**
	 * Zwraca wartoœæ komórki
	 */
	@Override
    public Object getValueAt(int row, int column) {
	    OptionTableModel model = ((OptionTableModel)getModel());
	    // For multiple options, BigDecimal values are shown with two decimals and grouping, e.g.
	    // 1234.5 becomes 1,234.50; null values fall through to the default lookup.
	    if (model.getOption(column).isMultiple()) {
			Object	value = getModel().getValueAt(row, column);
			
			String	string = null;
			if(value != null) {
				string = value.toString();

				if (value instanceof BigDecimal)
					string = TNumbersFactory.createNumber((BigDecimal)value).toStringFormatted("###,##0.00");
			}
			if (string != null)
				return string;
		
	    }
	    
	    return super.getValueAt(row, column);
    }
	
	
	/**
	 * Ustawia wartoœæ komóki
	 */
	@Override
	public void setValueAt(Object value, int x, int y) {
		// Selection is read before the edit because setting a value may fire a model change that
		// resets it.
		int irow = getSelectedRow();
		int iColumn = getSelectedColumn();
		if (iColumn == -1) iColumn = y;

		super.setValueAt(value, x, y);
		// With no row selected irow is -1, which passes this check and is handed to
		// setRowSelectionInterval.
		if (getModel().getRowCount()>irow) setRowSelectionInterval(irow, irow);
		if (getModel().getColumnCount()>iColumn) setColumnSelectionInterval(iColumn, iColumn);		
	};
	
	
	/** Zwraca liczbZ poziomów nag³ówka */
	public int getHeaderLevels() {
		return headerLevels;
	}
	
	public void setFirstLevelBorder(Border border) {
		firstLevelBorder = border;
	}
	
	public void setSecondLevelBorder(Border border) {
		secondLevelBorder = border;
	}
	
	/**
	 * Instaluje domyslne akcje edycji
	 */
	public void resetEditAction() {
		installEditActions(null);
	}
	
	/**
	 * Installs key bindings for editing tables
	 * - enter pressed does nothing, enter released ends editing;
	 * if the action is null the default stop edit action is used
	 */
	public void installEditActions(Action action) {
		// if nothing then nothing happens
		this.getActionMap().put("PustaAkcja", new EmptyEditAction(this));
		// Enter press is bound to a no-op so only the release ends editing.
		this.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), "PustaAkcja");

		// installs stop edit
		if (action != null)
			this.getActionMap().put("KoniecEdit", action);
		else
			this.getActionMap().put("KoniecEdit", new StopEditAction(this));

		this.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true), "KoniecEdit");			
	}
	
	/**
	 * Obsluguje zmiane modelu - w razie potrzeby przywraca selekcje
	 */
	@Override
	public void tableChanged(TableModelEvent e) {
		int startRowSelect = 0;
		int stopRowSelect = 0;
		int oldColumn = getSelectedColumn();
		// if the selection should be restored
		if (restoreSelection) {
			// Both are -1 when nothing is selected, which the checks below skip.
			startRowSelect = getSelectionModel().getMinSelectionIndex();
			stopRowSelect  = getSelectionModel().getMaxSelectionIndex();
		}
		
		// The superclass call may clear the selection, so the saved bounds are reapplied
		// afterwards.
		super.tableChanged(e);
		
		if (refreshListeners != null)
			notifyRefreshListeners();	
			
		// jak nie restore to draws what it can!
		if ( (getRowCount() > startRowSelect) && (getRowCount() > stopRowSelect) ) {
			if ((restoreSelection)&&(startRowSelect >= 0)&&(stopRowSelect >= 0)) {
				setRowSelectionInterval(startRowSelect, stopRowSelect);
			}
			
			if ((restoreSelection)&&(oldColumn >= 0)) {
				if (getModel().getColumnCount() > oldColumn)
					setColumnSelectionInterval(oldColumn,oldColumn);
			}
		} else {
			// When saved rows are out of range, e.g. after rows were removed, the last row is
			// selected instead.
			if (getRowCount() != 0)
			  setRowSelectionInterval(getRowCount()-1, getRowCount()-1);
		}
	}

	private void notifyRefreshListeners()	{
		Iterator iter = refreshListeners.iterator();
			while (iter.hasNext()) {
				((RefreshListener21)iter.next()).refresh();
			}
	}

	public void addRefreshListener(RefreshListener21 refreshListener)	{
		refreshListeners.add(refreshListener);
	}

	ColumnFilter columnFilter = null;

	/**
	 * Without a filter no column is marked.
	 */
	public boolean isCheckedColumn(int fullModelIndex)	{
		if (columnFilter != null) {
			return columnFilter.accepts(getColumnName(fullModelIndex));
		}

		return false;
	}
}
