/*
 * Models the fiscal report list as a sortable FilterableTableModel fed by a
 * FiscalReportTableModel, which is given this table through setSortOrder during construction.
 * Every FiscalReportColumn constant has a titled SelectionOption. reloadData builds column
 * definitions 100 wide, keyed by the constant names, and getOption resolves a column name back to
 * its option. A column choice flows from removeOption to setFlag, which informs the ListWorker,
 * sorts the shared rows with a FiscalReportComparator whose sign follows the flag, and fires a
 * data-changed event.
 */
package unnamed;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;

//Tabela wykazu raportów fiskalnych

public class FiscalReportTable extends FilterableTableModel implements RecordTableView
{
  /**
   * Each option carries one column title. reloadData reads them and getOption hands them out, so
   * all of them are set in the constructor before reloadData runs.
   */
  private SelectionOption creationColumn = null;
	private FiscalReportTableModel dataSource = null;
	private SelectionOption fiscalReportNumberColumn = null;
	private SelectionOption typeColumn = null;
	private RecordListener selectionHandler = null;
	private SelectionOption isActiveColumn = null;
	private SelectionOption lastUpdateColumn = null;
	/**
	 * Initialized after the superclass constructor completes. It runs the RowIndexUpdater tasks
	 * that notifyValues submits.
	 */
	private ExecutorService executor = createExecutor();
	private SelectionOption operatorColumn = null;
	protected Collator collator = null;
	private SelectionOption posIdColumn = null;
	private SelectionOption fiscalReportIdColumn = null;
	private SelectionOption bruttoColumn = null;
	private SelectionOption vatColumn = null;
	private SelectionOption receiptCountColumn = null;
	/**
	 * setFlag calls onSort on this listener before reordering rows.
	 */
	private ListWorker sortListener = null;
	
	//Kontruktor tworzący instancję tabeli raportów fiskalnych
	public FiscalReportTable(FiscalReportTableModel source, ListWorker selectListener, TableStyle style, RecordListener rl, UdrIdFactory fid)
  {
    super(style, fid);
    dataSource = source;
    sortListener = selectListener;
    selectionHandler = rl;
    // These modes determine the reserved leading column indices that getOption and removeOption
    // skip.
    setCardinalMode(true);
    setChecksMode(false);
    collator = Collator.getInstance();
    collator.setStrength(3);
    operatorColumn = new SelectionOptionImpl(new ArrayList(), new ArrayList(), "Operator", false);
    vatColumn = new SelectionOptionImpl(new ArrayList(), new ArrayList(), "Vat", false);
    fiscalReportNumberColumn = new SelectionOptionImpl(new ArrayList(), new ArrayList(), "Nr raportu", false);
    lastUpdateColumn = new SelectionOptionImpl(new ArrayList(), new ArrayList(), "Ost. Zmiana", false);
    bruttoColumn = new SelectionOptionImpl(new ArrayList(), new ArrayList(), "Brutto", false);
    posIdColumn = new SelectionOptionImpl(new ArrayList(), new ArrayList(), "Stanowisko", false);
    fiscalReportIdColumn = new SelectionOptionImpl(new ArrayList(), new ArrayList(), "Id kasa/dok", false);
    typeColumn = new SelectionOptionImpl(new ArrayList(), new ArrayList(), "Typ", false);
    isActiveColumn = new SelectionOptionImpl(new ArrayList(), new ArrayList(), "Aktywny", false);
    creationColumn = new SelectionOptionImpl(new ArrayList(), new ArrayList(), "Data", false);
    receiptCountColumn = new SelectionOptionImpl(new ArrayList(), new ArrayList(), "Ilość paragonów", false);
    // The options must be created first, since reloadData calls getTitle on each one.
    // resetColumnMapping follows only after the definitions are rebuilt.
    dataSource.setSortOrder(this);
    reloadData();
    resetColumnMapping();
  }
	//Inicjalizacja tabelki
	@Override
	public void initialize()
  {
    super.initialize();
  }
	
  @Override
  public void transferRows(ArrayList r, List s)
  {
  }
	
  @Override
  public void collectRows(ArrayList r, List s)
  {
  }
	
	
	//Informowanie tabelki o zmianie danych
  @Override
  public void fireTableDataChanged()
  {
    super.fireTableDataChanged();
  }
	
	//Pobieranie opcji tabelki
  @Override
  public SelectionOption getOption(int columnIndex) {
    SelectionOption option = null;
    // The superclass handles reserved indices: index 0 when only one mode is on, and indices 0 and
    // 1 when both cardinal and checks modes are on.
    if (((cardinalMode) && (columnIndex == 0)) || 
      ((checksMode) && (cardinalMode) && (columnIndex == 1)) || 
      ((checksMode) && (!cardinalMode) && (columnIndex == 0))) {
      return super.getOption(columnIndex);
    }
    // The name is matched without regard to case against FiscalReportColumn names, the keys
    // reloadData registers. For example, TotalVat maps to vatColumn, titled Vat. Any other name
    // falls back to the superclass.
    String columnName = getColumnName(columnIndex);
    if (columnName.equalsIgnoreCase(FiscalReportColumn.OperatorId.name()))
      option = operatorColumn;
    else if (columnName.equalsIgnoreCase(FiscalReportColumn.TotalVat.name()))
      option = vatColumn;
    else if (columnName.equalsIgnoreCase(FiscalReportColumn.LastUpdate.name()))
      option = lastUpdateColumn;
    else if (columnName.equalsIgnoreCase(FiscalReportColumn.TotalBrutto.name()))
      option = bruttoColumn;
    else if (columnName.equalsIgnoreCase(FiscalReportColumn.PosId.name()))
      option = posIdColumn;
    else if (columnName.equalsIgnoreCase(FiscalReportColumn.FiscalReportId.name()))
      option = fiscalReportIdColumn;
    else if (columnName.equalsIgnoreCase(FiscalReportColumn.IsActive.name()))
      option = isActiveColumn;
    else if (columnName.equalsIgnoreCase(FiscalReportColumn.Creation.name()))
      option = creationColumn;
    else if (columnName.equalsIgnoreCase(FiscalReportColumn.Type.name()))
      option = typeColumn;
    else if (columnName.equalsIgnoreCase(FiscalReportColumn.FiscalReportNumber.name()))
      option = fiscalReportNumberColumn;
    else if (columnName.equalsIgnoreCase(FiscalReportColumn.ReceiptCount.name()))
      option = receiptCountColumn;
    else {
      option = super.getOption(columnIndex);
    }
    return option;
  }
	
  @Override
  public SelectionTableModel2 getRecordSource()
  {
    return dataSource;
  }
	
  @Override
  public Class getColumnClass(int param)
  {
    return super.getColumnClass(param);
  }
	
	//Komparator do sortowania wierszy tabelki
  @Override
  public Comparator buildComparator(String selectedColumn, boolean invertedSort)
  {
    // The flag becomes the comparator's ascending field. With false, a countMatches result of 5 is
    // returned as -5; with true it stays 5.
    return new FiscalReportComparator(this, invertedSort, selectedColumn, getRecordSource());
  }
	
	//Zwraca pustą grupę filtrów
  @Override
  public FilterGroup getColumns()
  {
    // Each call creates a new provider whose getCount is 0 and whose getItem throws for every
    // index.
    return new FiscalReportRowProvider(this);
  }
	
	//Zawsze zwraca 0
  @Override
  public int getRecordCount()
  {
    return 0;
  }
	
	
  @Override
  public String getTitle() {
    return "Wykaz raportów fiskalnych";
  }
	
  @Override
  public Object getValueAt(int row, int column) {
    // An out-of-range row or column yields an empty string. Only IndexOutOfBoundsException is
    // swallowed.
    try {
      return super.getValueAt(row, column);
    }
    catch (IndexOutOfBoundsException e) {}
    return "";
  }
	
	//Definicja kolumn tabelki wraz z szerokościami i tytułami
  @Override
  protected void reloadData() {
    // Assigning a new list discards earlier definitions, so repeated calls do not stack columns.
    // Definitions are appended in this order, which differs from the enum order.
    columnDefinitions = new RecordList2();
    columnDefinitions.addItem(new SpinnerParam(FiscalReportColumn.PosId.name(), 100, posIdColumn.getTitle()));
    
    columnDefinitions.addItem(new SpinnerParam(FiscalReportColumn.FiscalReportId.name(), 100, fiscalReportIdColumn.getTitle()));
    
    columnDefinitions.addItem(new SpinnerParam(FiscalReportColumn.OperatorId.name(), 100, operatorColumn.getTitle()));
    
    columnDefinitions.addItem(new SpinnerParam(FiscalReportColumn.Type.name(), 100, typeColumn.getTitle()));
    
    columnDefinitions.addItem(new SpinnerParam(FiscalReportColumn.LastUpdate.name(), 100, lastUpdateColumn.getTitle()));
    
    columnDefinitions.addItem(new SpinnerParam(FiscalReportColumn.Creation.name(), 100, creationColumn.getTitle()));
    
    columnDefinitions.addItem(new SpinnerParam(FiscalReportColumn.TotalVat.name(), 100, vatColumn.getTitle()));
    
    columnDefinitions.addItem(new SpinnerParam(FiscalReportColumn.TotalBrutto.name(), 100, bruttoColumn.getTitle()));
    
    columnDefinitions.addItem(new SpinnerParam(FiscalReportColumn.FiscalReportNumber.name(), 100, fiscalReportNumberColumn.getTitle()));
    
    columnDefinitions.addItem(new SpinnerParam(FiscalReportColumn.ReceiptCount.name(), 100, receiptCountColumn.getTitle()));
    columnDefinitions.addItem(new SpinnerParam(FiscalReportColumn.IsActive.name(), 100, isActiveColumn.getTitle()));
  }
  
  @Override
  public boolean isAscending()
  {
    return true;
  }
	
  @Override
  public void notifyValues(long[] indices) {
    // Submits the update without waiting, passing the live rows list and the sortAscending value
    // current at submission.
    executor.submit(new RowIndexUpdater(indices, rows, this, sortAscending));
  }
	
  @Override
  public void addRecord(Value2 record) throws DataException {
    // A DataException thrown by the listener is passed on to the caller.
    selectionHandler.onRecordChanged(record);
  }
  
  @Override
  public void setFlag(String selectedColumn, boolean invert)
  {
    // Cardinal and checks, in any letter case, cause an immediate return with nothing notified,
    // sorted or stored.
    if ((selectedColumn.equalsIgnoreCase("Cardinal")) || (selectedColumn.equalsIgnoreCase("checks"))) return;
    sortListener.onSort(selectedColumn, invert);
    Collections.sort(rows, buildComparator(selectedColumn, invert));
    // The sort state is updated only after the sort returns, so removeOption sees the last
    // completed sort.
    sortAscending = invert;
    sortColumn = selectedColumn;
    fireTableDataChanged();
  }
  
  @Override
  public void removeOption(int column) {
    // Reserved leading columns are never sorted; these checks mirror the index rules in getOption.
    if ((cardinalMode) && (column == 0)) return;
    if (((checksMode) && (cardinalMode) && (column == 1)) || ((checksMode) && (!cardinalMode) && (column == 0))) return;
    // The same column toggles the stored direction, while a new column starts with false. For
    // example, clicking TotalBrutto twice gives false and then true.
    if (sortColumn.equalsIgnoreCase(getColumnName(column))) setFlag(getColumnName(column), !sortAscending); else
      setFlag(getColumnName(column), false);
  }
}
