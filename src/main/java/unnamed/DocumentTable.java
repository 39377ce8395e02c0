/*
 * Provides the sortable document list as a FilterableTableModel, with records coming from a
 * ReceiptTableModel3 that receives this table through setSortOrder. Each DocumentField column gets
 * a SelectionOption holding its title. reloadData turns the options into column definitions keyed
 * by the field names, and getOption maps a column name back to the same option. Choosing a column
 * calls removeOption, which decides the direction and hands off to setFlag, where the ListWorker
 * is notified, the inherited rows list is sorted with a FieldComparator and listeners learn the
 * data changed.
 */
package unnamed;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;

//Tabela wykazu dokumentów

public class DocumentTable extends FilterableTableModel implements RecordTableView
{
	//Definicje kolumn dokumentów
  private SelectionOption creationColumn = null;
  private SelectionOption creationFullColumn = null;
  private SelectionOption customerColumn = null;
  private SelectionOption depositReturnedColumn = null;
  private SelectionOption depositSoldColumn = null;
  /**
   * This is the record source. getRecordSource returns it to the comparator, and the constructor
   * hands this table to it through setSortOrder.
   */
  private ReceiptTableModel3 dataSource = null;
  private SelectionOption docCounterColumn = null;
  private SelectionOption docNrColumn = null;
  private SelectionOption typeColumn = null;
  private SelectionOption printerNumberColumn = null;
  private RecordListener selectionHandler = null;
  private SelectionOption isActiveColumn = null;
  private SelectionOption lastUpdateColumn = null;
  private SelectionOption refundInterpretationColumn = null;
  /**
   * Assigned once the superclass constructor has returned. Every notifyValues call submits its
   * RowIndexUpdater here.
   */
  private ExecutorService executor = createExecutor();
  private SelectionOption operatorColumn = null;
  protected Collator collator = null;
  private SelectionOption posIdColumn = null;
  private SelectionOption receiptIdColumn = null;
  private SelectionOption bruttoColumn = null;
  private SelectionOption nettoColumn = null;
  private SelectionOption totalToPayColumn = null;
  /**
   * Receives onSort from setFlag ahead of each reordering of the rows.
   */
  private ListWorker sortListener = null;
	
	//Tworzenie instancji
  public DocumentTable(ReceiptTableModel3 source, ListWorker selectListener, TableStyle style, RecordListener rl, UdrIdFactory fid)
  {
    super(style, fid);
    dataSource = source;
    sortListener = selectListener;
    selectionHandler = rl;
    // getOption and removeOption read these two modes to decide which leading column indices
    // belong to the superclass instead of a document field.
    setCardinalMode(true);
    setChecksMode(false);
    collator = Collator.getInstance();
    // Strength 3 is Collator.IDENTICAL, so any difference between two strings counts when they are
    // compared with this collator.
    collator.setStrength(3);
    operatorColumn = new SelectionOptionImpl(new ArrayList(), new ArrayList(), "Operator", false);
    nettoColumn = new SelectionOptionImpl(new ArrayList(), new ArrayList(), "Netto", false);
    totalToPayColumn = new SelectionOptionImpl(new ArrayList(), new ArrayList(), "Do zapłaty", false);
    docNrColumn = new SelectionOptionImpl(new ArrayList(), new ArrayList(), "Nr dokumentu", false);
    docCounterColumn = new SelectionOptionImpl(new ArrayList(), new ArrayList(), "Licznik", false);
    customerColumn = new SelectionOptionImpl(new ArrayList(), new ArrayList(), "Klient", false);
    lastUpdateColumn = new SelectionOptionImpl(new ArrayList(), new ArrayList(), "Ost. Zmiana", false);
    bruttoColumn = new SelectionOptionImpl(new ArrayList(), new ArrayList(), "Brutto", false);
    posIdColumn = new SelectionOptionImpl(new ArrayList(), new ArrayList(), "Stanowisko", false);
    depositSoldColumn = new SelectionOptionImpl(new ArrayList(), new ArrayList(), "Sprzedaż Opakowań", false);
    depositReturnedColumn = new SelectionOptionImpl(new ArrayList(), new ArrayList(), "Zwrot Opakowań", false);
    receiptIdColumn = new SelectionOptionImpl(new ArrayList(), new ArrayList(), "Id: kasa/dok", false);
    typeColumn = new SelectionOptionImpl(new ArrayList(), new ArrayList(), "Typ", false);
    isActiveColumn = new SelectionOptionImpl(new ArrayList(), new ArrayList(), "Aktywny", false);
    printerNumberColumn = new SelectionOptionImpl(new ArrayList(), new ArrayList(), "Numer fiskalny paragonu", false);
    creationColumn = new SelectionOptionImpl(new ArrayList(), new ArrayList(), "Data", false);
    creationFullColumn = new SelectionOptionImpl(new ArrayList(), new ArrayList(), "Data pełna", false);
    refundInterpretationColumn = new SelectionOptionImpl(new ArrayList(), new ArrayList(), "Interpretacja zwrotu", false);
    // The option fields above must already exist here, because reloadData reads each title through
    // getTitle. resetColumnMapping runs only after columnDefinitions has been rebuilt.
    dataSource.setSortOrder(this);
    reloadData();
    resetColumnMapping();
  }
	
	//Inicjalizacja 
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
	
  @Override
  public void fireTableDataChanged()
  {
    super.fireTableDataChanged();
  }
	
	
  @Override
  public SelectionOption getOption(int columnIndex) {
    SelectionOption option = null;
    // Index 0 is reserved when exactly one of cardinal or checks mode is on, and indices 0 and 1
    // when both are on. Those indices always resolve through the superclass.
    if (((cardinalMode) && (columnIndex == 0)) || 
      ((checksMode) && (cardinalMode) && (columnIndex == 1)) || 
      ((checksMode) && (!cardinalMode) && (columnIndex == 0))) {
      return super.getOption(columnIndex);
    }
    // The column name is compared without regard to case against the DocumentField names used as
    // keys in reloadData. For example, RefundInterpretation resolves to
    // refundInterpretationColumn. Any name not among the 18 handled here falls back to the
    // superclass.
    String columnName = getColumnName(columnIndex);
    if (columnName.equalsIgnoreCase(DocumentField.OperatorId.name()))
      option = operatorColumn;
    else if (columnName.equalsIgnoreCase(DocumentField.TotalNetto.name()))
      option = nettoColumn;
    else if (columnName.equalsIgnoreCase(DocumentField.DepositReturned.name()))
      option = depositReturnedColumn;
    else if (columnName.equalsIgnoreCase(DocumentField.TotalToPay.name()))
      option = totalToPayColumn;
    else if (columnName.equalsIgnoreCase(DocumentField.DocNr.name()))
      option = docNrColumn;
    else if (columnName.equalsIgnoreCase(DocumentField.CustomerId.name()))
      option = customerColumn;
    else if (columnName.equalsIgnoreCase(DocumentField.LastUpdate.name()))
      option = lastUpdateColumn;
    else if (columnName.equalsIgnoreCase(DocumentField.RefundInterpretation.name()))
      option = refundInterpretationColumn;
    else if (columnName.equalsIgnoreCase(DocumentField.TotalBrutto.name()))
      option = bruttoColumn;
    else if (columnName.equalsIgnoreCase(DocumentField.PosId.name()))
      option = posIdColumn;
    else if (columnName.equalsIgnoreCase(DocumentField.DepositSold.name()))
      option = depositSoldColumn;
    else if (columnName.equalsIgnoreCase(DocumentField.ReceiptId.name()))
      option = receiptIdColumn;
    else if (columnName.equalsIgnoreCase(DocumentField.IsActive.name())) {
      option = isActiveColumn;
    }
    else if (columnName.equalsIgnoreCase(DocumentField.PrinterNumber.name())) {
      option = printerNumberColumn;
    }
    else if (columnName.equalsIgnoreCase(DocumentField.Creation.name())) {
      option = creationColumn;
    }
    else if (columnName.equalsIgnoreCase(DocumentField.Type.name())) {
      option = typeColumn;
    }
    else if (columnName.equalsIgnoreCase(DocumentField.DocCounter.name())) {
      option = docCounterColumn;
    }
    else if (columnName.equalsIgnoreCase(DocumentField.CreationDataFull.name())) {
      option = creationFullColumn;
    } else {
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
	
	//Komparator do sortowania danych
  @Override
  public Comparator buildComparator(String selectedColumn, boolean invertedSort)
  {
    // Builds a FieldComparator from this table, the flag, the column key and the record source.
    // setFlag passes its own boolean argument here unchanged.
    return new FieldComparator(this, invertedSort, selectedColumn, getRecordSource());
  }
  
  @Override
  public FilterGroup getColumns()
  {
    // A fresh DocumentRowProvider is created on every call. Its getCount is 0 and its getItem
    // throws for any index, so callers must check the count first.
    return new DocumentRowProvider(this);
  }
  
  @Override
  public int getRecordCount()
  {
    // Reports 0 no matter how many rows the inherited list holds.
    return 0;
  }
  
  @Override
  public String getTitle() {
    return "Wykaz dokumentów";
  }
  
  @Override
  public Object getValueAt(int row, int column) {
    // A cell outside the current data reads as an empty string rather than raising
    // IndexOutOfBoundsException. Other exceptions still propagate.
    try {
      return super.getValueAt(row, column);
    }
    catch (IndexOutOfBoundsException e) {}
    return "";
  }
	
	//Definicja kolumn wraz z szerokościami i tytułami
  @Override
  protected void reloadData() {
    // A new list replaces the old one on each call, so columns are never duplicated. Definitions
    // are appended in this order, keyed by DocumentField names and titled from the matching
    // options.
    columnDefinitions = new RecordList2();
    columnDefinitions.addItem(new SpinnerParam(DocumentField.PosId.name(), 100, posIdColumn.getTitle()));
    
    columnDefinitions.addItem(new SpinnerParam(DocumentField.ReceiptId.name(), 100, receiptIdColumn.getTitle()));
    
    columnDefinitions.addItem(new SpinnerParam(DocumentField.OperatorId.name(), 100, operatorColumn.getTitle()));
    
    columnDefinitions.addItem(new SpinnerParam(DocumentField.CustomerId.name(), 100, customerColumn.getTitle()));
    
    columnDefinitions.addItem(new SpinnerParam(DocumentField.Type.name(), 100, typeColumn.getTitle()));
    
    columnDefinitions.addItem(new SpinnerParam(DocumentField.DocNr.name(), 100, docNrColumn.getTitle()));
    
    columnDefinitions.addItem(new SpinnerParam(DocumentField.LastUpdate.name(), 100, lastUpdateColumn.getTitle()));
    
    columnDefinitions.addItem(new SpinnerParam(DocumentField.Creation.name(), 100, creationColumn.getTitle()));
    
    columnDefinitions.addItem(new SpinnerParam(DocumentField.TotalToPay.name(), 100, totalToPayColumn.getTitle()));
    
    columnDefinitions.addItem(new SpinnerParam(DocumentField.TotalNetto.name(), 100, nettoColumn.getTitle()));
    
    columnDefinitions.addItem(new SpinnerParam(DocumentField.TotalBrutto.name(), 100, bruttoColumn.getTitle()));
    
    columnDefinitions.addItem(new SpinnerParam(DocumentField.DepositSold.name(), 100, depositSoldColumn.getTitle()));
    
    columnDefinitions.addItem(new SpinnerParam(DocumentField.DepositReturned.name(), 100, depositReturnedColumn.getTitle()));
    
    columnDefinitions.addItem(new SpinnerParam(DocumentField.DocCounter.name(), 100, docCounterColumn.getTitle()));
    
    columnDefinitions.addItem(new SpinnerParam(DocumentField.IsActive.name(), 100, isActiveColumn.getTitle()));
    
    columnDefinitions.addItem(new SpinnerParam(DocumentField.PrinterNumber.name(), 100, printerNumberColumn.getTitle()));
    
    columnDefinitions.addItem(new SpinnerParam(DocumentField.CreationDataFull.name(), 100, creationFullColumn.getTitle()));
    
    // RefundInterpretation is the only column given width 180; every other document column is 100.
    columnDefinitions.addItem(new SpinnerParam(DocumentField.RefundInterpretation.name(), 180, refundInterpretationColumn.getTitle()));
  }
  
  @Override
  public boolean isAscending()
  {
    return true;
  }
  
  @Override
  public void notifyValues(long[] indices) {
    // Queues the update and returns at once. The task shares the live rows list and captures the
    // current sortAscending value.
    executor.submit(new RowIndexUpdater(indices, rows, this, sortAscending));
  }
  
  @Override
  public void addRecord(Value2 record) throws DataException {
    // Any DataException raised by the listener reaches the caller.
    selectionHandler.onRecordChanged(record);
  }
  
  @Override
  public void setFlag(String selectedColumn, boolean invert)
  {
    // Cardinal and checks, compared without regard to case, are skipped entirely: no notification,
    // no sort and no change to the stored sort state.
    if ((selectedColumn.equalsIgnoreCase("Cardinal")) || (selectedColumn.equalsIgnoreCase("checks"))) return;
    // The listener is notified first, while sortColumn and sortAscending still hold the previous
    // sort.
    sortListener.onSort(selectedColumn, invert);
    Collections.sort(rows, buildComparator(selectedColumn, invert));
    // The direction and column are stored after sorting, so removeOption can tell whether the next
    // click repeats the same column.
    sortAscending = invert;
    sortColumn = selectedColumn;
    fireTableDataChanged();
  }
  
  @Override
  public void removeOption(int column) {
    // Reserved leading columns cannot be sorted. This check and the next one follow the same index
    // rules as getOption.
    if ((cardinalMode) && (column == 0)) return;
    if (((checksMode) && (cardinalMode) && (column == 1)) || ((checksMode) && (!cardinalMode) && (column == 0))) return;
    // Repeating the current column negates the stored direction; a different column always starts
    // with false. For example, clicking DocNr twice sorts with false, then with true.
    if (sortColumn.equalsIgnoreCase(getColumnName(column))) setFlag(getColumnName(column), !sortAscending); else
      setFlag(getColumnName(column), false);
  }
}
