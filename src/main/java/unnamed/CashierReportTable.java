/*
 * Builds the sortable cashier settlement list as a FilterableTableModel, reading records from a
 * CashierSummaryTableModel that is handed this table through setSortOrder. The constructor creates
 * one titled SelectionOption per CashierColumn2 constant. reloadData turns those options into
 * column definitions keyed by the constant names, and getOption maps a column back to its option
 * by the same key. A column choice goes through removeOption, which picks the direction and calls
 * setFlag. setFlag tells the ListWorker, sorts the inherited rows list with a CashierComparator
 * and fires a data-changed event.
 */
package unnamed;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;

//Tabela wykazu rozliczeń kasjerów

class CashierReportTable extends FilterableTableModel implements RecordTableView
{
  /**
   * There is one option per column, each holding the column's display title. reloadData reads
   * these titles and getOption returns these objects, so every one must be assigned before either
   * runs.
   */
  private SelectionOption cashierColumn = null;
  private SelectionOption ccIdColumn = null;
  private SelectionOption creationColumn = null;
  private CashierSummaryTableModel dataSource = null;
  private SelectionOption typeColumn = null;
  private RecordListener selectionHandler = null;
  private SelectionOption isActiveColumn = null;
  private SelectionOption lastUpdateColumn = null;
  /**
   * Initialized right after the superclass constructor returns, before the constructor body.
   * notifyValues submits every RowIndexUpdater task here.
   */
  private ExecutorService executor = createExecutor();
  protected Collator collator = null;
  private SelectionOption shiftStartColumn = null;
  private SelectionOption shiftStopColumn = null;
  private SelectionOption canceledCountColumn = null;
  private SelectionOption cashInColumn = null;
  private SelectionOption cashOutColumn = null;
  private SelectionOption receiptCountColumn = null;
  private SelectionOption stornoCountColumn = null;
  /**
   * setFlag notifies this listener on every sort, before the rows are reordered.
   */
  private ListWorker sortListener = null;

  
  //Tworzy tabelę wykazu rozliczeń kasjerów, rejestruje ją w modelu danych i definiuje kolumny.
  public CashierReportTable(CashierSummaryTableModel summaryModel, ListWorker worker, TableStyle style, RecordListener listener, UdrIdFactory udrIdFactory)
  {
    super(style, udrIdFactory);
    dataSource = summaryModel;
    sortListener = worker;
    selectionHandler = listener;
    setCardinalMode(true);
    setChecksMode(false);
    collator = Collator.getInstance();
    // Strength 3 is Collator.IDENTICAL, so comparisons through this collator treat every
    // difference between strings as significant.
    collator.setStrength(3);
    cashierColumn = new SelectionOptionImpl(new ArrayList(), new ArrayList(), "Kasjer", false);
    ccIdColumn = new SelectionOptionImpl(new ArrayList(), new ArrayList(), "Id: dok/kasjer/zmiana", false);
    creationColumn = new SelectionOptionImpl(new ArrayList(), new ArrayList(), "Data", false);
    isActiveColumn = new SelectionOptionImpl(new ArrayList(), new ArrayList(), "Aktywny", false);
    lastUpdateColumn = new SelectionOptionImpl(new ArrayList(), new ArrayList(), "Ost. Zmiana", false);
    shiftStartColumn = new SelectionOptionImpl(new ArrayList(), new ArrayList(), "Początek", false);
    shiftStopColumn = new SelectionOptionImpl(new ArrayList(), new ArrayList(), "Koniec", false);
    canceledCountColumn = new SelectionOptionImpl(new ArrayList(), new ArrayList(), "Ile anulowanych", false);
    cashInColumn = new SelectionOptionImpl(new ArrayList(), new ArrayList(), "Wpłaty", false);
    cashOutColumn = new SelectionOptionImpl(new ArrayList(), new ArrayList(), "Wypłaty", false);
    receiptCountColumn = new SelectionOptionImpl(new ArrayList(), new ArrayList(), "Ile paragonów", false);
    stornoCountColumn = new SelectionOptionImpl(new ArrayList(), new ArrayList(), "Storno", false);
    typeColumn = new SelectionOptionImpl(new ArrayList(), new ArrayList(), "Typ", false);
    // The model receives this table before the columns exist. The option fields must be assigned
    // before reloadData, because it calls getTitle on each of them and would hit null otherwise.
    dataSource.setSortOrder(this);
    reloadData();
    resetColumnMapping();
  }
  
  //Inicjalizuje tabelę wykazu rozliczeń kasjerów.
  @Override
  public void initialize()
  {
    super.initialize();
  }
  
  @Override
  public void transferRows(ArrayList target, List source)
  {
  }
  
  @Override
  public void collectRows(ArrayList target, List source)
  {
  }
  
  //Powiadamia słuchaczy tabeli, że zmieniły się dane.
  @Override
  public void fireTableDataChanged()
  {
    super.fireTableDataChanged();
  }
  
  //Zwraca opcję przypisaną do kolumny o podanym indeksie.
  @Override
  public SelectionOption getOption(int index) {
    SelectionOption option = null;
    // Reserved leading columns go to the superclass. Index 0 is reserved when only cardinal mode
    // or only checks mode is on, and indices 0 and 1 when both are on.
    if (((cardinalMode) && (index == 0)) || 
      ((checksMode) && (cardinalMode) && (index == 1)) || 
      ((checksMode) && (!cardinalMode) && (index == 0))) {
      return super.getOption(index);
    }
    // The name is matched without regard to case against each CashierColumn2 constant name, the
    // same keys reloadData registers. For example, a column named TotalCashIn yields cashInColumn,
    // titled Wpłaty. An unmatched name falls back to the superclass.
    String columnName = getColumnName(index);
    if (columnName.equalsIgnoreCase(CashierColumn2.CashierId.name())) {
      option = cashierColumn;
    } else if (columnName.equalsIgnoreCase(CashierColumn2.CcId.name())) {
      option = ccIdColumn;
    } else if (columnName.equalsIgnoreCase(CashierColumn2.Creation.name())) {
      option = creationColumn;
    } else if (columnName.equalsIgnoreCase(CashierColumn2.IsActive.name())) {
      option = isActiveColumn;
    } else if (columnName.equalsIgnoreCase(CashierColumn2.LastUpdate.name())) {
      option = lastUpdateColumn;
    } else if (columnName.equalsIgnoreCase(CashierColumn2.ShiftStart.name())) {
      option = shiftStartColumn;
    } else if (columnName.equalsIgnoreCase(CashierColumn2.ShiftStop.name())) {
      option = shiftStopColumn;
    } else if (columnName.equalsIgnoreCase(CashierColumn2.TotalCanceledReceiptCount.name())) {
      option = canceledCountColumn;
    } else if (columnName.equalsIgnoreCase(CashierColumn2.TotalCashIn.name())) {
      option = cashInColumn;
    } else if (columnName.equalsIgnoreCase(CashierColumn2.TotalCashOut.name())) {
      option = cashOutColumn;
    } else if (columnName.equalsIgnoreCase(CashierColumn2.TotalReceiptCount.name())) {
      option = receiptCountColumn;
    } else if (columnName.equalsIgnoreCase(CashierColumn2.TotalStornoCount.name())) {
      option = stornoCountColumn;
    } else if (columnName.equalsIgnoreCase(CashierColumn2.Type.name())) {
      option = typeColumn;
    } else {
      option = super.getOption(index);
    }
    return option;
  }
  
  //Zwraca źródło rekordów.
  @Override
  public SelectionTableModel2 getRecordSource()
  {
    return dataSource;
  }
  
  //Zwraca klasę kolumny.
  @Override
  public Class getColumnClass(int columnIndex)
  {
    return super.getColumnClass(columnIndex);
  }
  
  //Tworzy komparator wierszy dla podanej kolumny i kierunku sortowania.
  @Override
  public Comparator buildComparator(String column, boolean asc)
  {
    // The boolean becomes the comparator's ascending flag: true keeps the sign returned by
    // countMatches and false negates it, so a raw result of 1 becomes -1.
    return new CashierComparator(this, asc, column, getRecordSource());
  }
  
  //Zwraca pustą grupę filtrów.
  @Override
  public FilterGroup getColumns()
  {
    // A new group is created on each call. Its getItem throws for every index, so callers must
    // stop at getCount, which is 0.
    return new CashierRowProvider(this);
  }
  
  //Zawsze zwraca 0.
  @Override
  public int getRecordCount()
  {
    return 0;
  }
  
  //Zwraca tytuł tabeli.
  @Override
  public String getTitle() {
    return "Wykaz rozliczeń";
  }
  
  //Zwraca wartość z komórki tabeli na podstawie indeksu wiersza i kolumny.
  @Override
  public Object getValueAt(int row, int col) {
    try {
      // Only IndexOutOfBoundsException is absorbed, turning a missing row or column into an empty
      // cell. Any other exception from the superclass propagates.
      return super.getValueAt(row, col);
    }
    catch (IndexOutOfBoundsException e) {}
    return "";
  }
  
  
  //Definiuje kolumny tabeli wraz z ich szerokościami i tytułami.
  @Override
  protected void reloadData()
  {
    // The whole definition list is replaced, so a repeated call does not duplicate columns. Each
    // column is 100 wide, keyed by its CashierColumn2 name and titled from the matching option;
    // definitions are appended in enum order.
    columnDefinitions = new RecordList2();
    columnDefinitions.addItem(new SpinnerParam(CashierColumn2.CashierId.name(), 100, cashierColumn.getTitle()));
    
    columnDefinitions.addItem(new SpinnerParam(CashierColumn2.CcId.name(), 100, ccIdColumn.getTitle()));
    
    columnDefinitions.addItem(new SpinnerParam(CashierColumn2.Creation.name(), 100, creationColumn.getTitle()));
    
    columnDefinitions.addItem(new SpinnerParam(CashierColumn2.IsActive.name(), 100, isActiveColumn.getTitle()));
    
    columnDefinitions.addItem(new SpinnerParam(CashierColumn2.LastUpdate.name(), 100, lastUpdateColumn.getTitle()));
    
    columnDefinitions.addItem(new SpinnerParam(CashierColumn2.ShiftStart.name(), 100, shiftStartColumn.getTitle()));
    
    columnDefinitions.addItem(new SpinnerParam(CashierColumn2.ShiftStop.name(), 100, shiftStopColumn.getTitle()));
    
    columnDefinitions.addItem(new SpinnerParam(CashierColumn2.TotalCanceledReceiptCount.name(), 100, canceledCountColumn.getTitle()));
    
    columnDefinitions.addItem(new SpinnerParam(CashierColumn2.TotalCashIn.name(), 100, cashInColumn.getTitle()));
    
    columnDefinitions.addItem(new SpinnerParam(CashierColumn2.TotalCashOut.name(), 100, cashOutColumn.getTitle()));
    
    columnDefinitions.addItem(new SpinnerParam(CashierColumn2.TotalReceiptCount.name(), 100, receiptCountColumn.getTitle()));
    
    columnDefinitions.addItem(new SpinnerParam(CashierColumn2.TotalStornoCount.name(), 100, stornoCountColumn.getTitle()));
    
    columnDefinitions.addItem(new SpinnerParam(CashierColumn2.Type.name(), 100, typeColumn.getTitle()));
  }
  
  //Zawsze zwraca true.
  @Override
  public boolean isAscending() {
    return true;
  }
  
  //Przekazuje indeksy do przetworzenia w osobnym wątku.
  @Override
  public void notifyValues(long[] newIndices) {
    // Returns without waiting for the task. The task gets the live rows list and the value
    // sortAscending has at the moment of submission.
    executor.submit(new RowIndexUpdater(newIndices, rows, this, sortAscending));
  }
  
  //Przekazuje rekord do słuchacza.
  @Override
  public void addRecord(Value2 value) throws DataException {
    // A DataException thrown by the listener propagates to the caller unchanged.
    selectionHandler.onRecordChanged(value);
  }
  
  //Sortuje wiersze według podanej kolumny; kolumny Cardinal i checks są pomijane.
  @Override
  public void setFlag(String fieldName, boolean checked) {
    // The names Cardinal and checks, in any letter case, are ignored: there is no listener call,
    // no sort and no state change.
    if ((fieldName.equalsIgnoreCase("Cardinal")) || (fieldName.equalsIgnoreCase("checks"))) return;
    // The listener is told before the rows are reordered and before sortColumn and sortAscending
    // change.
    sortListener.onSort(fieldName, checked);
    Collections.sort(rows, buildComparator(fieldName, checked));
    // The direction and column are stored only after Collections.sort returns, so removeOption
    // always compares against the last completed sort.
    sortAscending = checked;
    sortColumn = fieldName;
    fireTableDataChanged();
  }
  
  //Obsługuje wybór kolumny: odwraca kierunek sortowania bieżącej kolumny albo sortuje według nowej.
  @Override
  public void removeOption(int index) {
    // Clicks on reserved leading columns are ignored, using the same index rules as getOption.
    if ((cardinalMode) && (index == 0)) return;
    if (((checksMode) && (cardinalMode) && (index == 1)) || ((checksMode) && (!cardinalMode) && (index == 0))) return;
    // Clicking the current sort column flips the direction, while any other column starts with
    // false, which the comparator reverses. For example, a first click on TotalReceiptCount sorts
    // with false, and a second click on it sorts with true.
    if (sortColumn.equalsIgnoreCase(getColumnName(index))) setFlag(getColumnName(index), !sortAscending); else
      setFlag(getColumnName(index), false);
  }
}
