/*
 * Answers questions about positions in a product buffer. It offers comparators over two positions
 * for single columns, readers for names, codes, amounts, barcodes and stock, searches by name or
 * by category, and loading and reloading of data. Most methods take a position, and size gives the
 * row count. Value listeners are registered and removed in pairs. Many text and amount readers
 * also take an isStatic flag that the caller passes through.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Per-position product rules; the compare methods order two positions by one column.
 */
public interface ProductRules
{
  /**
   * Each compare method reads one column at the two positions and returns an int ordering them.
   */
  public int compareName(int pos1, int pos2);
  
  public int compareAbbrevName(int pos1, int pos2);
  
  public int comparePrice1(int pos1, int pos2);
  
  public int compareVatRateName(int pos1, int pos2);

  public int compareUnitName(int pos1, int pos2);
    
  public int compareProductGroup(int pos1, int pos2);
  
  public int comparePrice2(int pos1, int pos2);
  
  public int comparePrice3(int pos1, int pos2);
  
  public int comparePrice4(int pos1, int pos2);
  
  public int compareStock(int pos1, int pos2);
  
  public int compareIndeks(int pos1, int pos2);
  
  /**
   * Orders barcode ict of position pos against barcode i of position column.
   */
  public int getCombined(int pos, int ict, int column, int i);
  
  public int compareProductDescription1(int pos1, int pos2);
  
  public int compareProductDescription2(int pos1, int pos2);
  
  public int compareProductDescription3(int pos1, int pos2);
  
  public int compareProductDescription4(int pos1, int pos2);
  
  public int compareStatusOrd(int pos1, int pos2);
  
  public int compareLotStoreCount(int pos1, int pos2);
  
  /**
   * A listener stays registered until it is passed to removeValueListener.
   */
  public void addValueListener(LongArrayListener m);
  
  public void removeValueListener(LongArrayListener m);
  
  public String getDescription(int pos);

  public DiscountInfo3 getDiscount(int pos);

  /**
   * Sprawdza czy pozycja jest aktywna.
   */
  public boolean isActive(int Pos);

  /**
  * Sprawdza czy pozycja jest zablokowana do zmiany.
  */
  public boolean isLocked(int pos);

  /**
   * Zwraca kod pozycji
   */
  public String getCode(int pos, boolean isStatic);

  public String getLabel(int pos, boolean isStatic);
  
  public String getText(int pos, boolean isStatic);
  
  public String getTitle(int pos, boolean isStatic);
  
  /**
   * The amount getters take the same isStatic flag as the text getters above.
   */
  public INumber getAmount(int pos, boolean isStatic);
  
  public INumber getNetAmount(int pos, boolean isStatic);
  
  public INumber getGrossAmount(int pos, boolean isStatic);
              
  public INumber getVatAmount(int pos, boolean isStatic);
              
  public INumber getDiscountAmount(int pos, boolean isStatic);
  
  public String getBarcode(int pos);
  
  /**
   * Unlike getBarcode, this getter takes an id alongside the position.
   */
  public String getSymbol(int pos, int Id);
  
  public int getBarcodeCount(int pos);

  /**
   * Both searches return Value2 arrays and may throw CategoryException.
   */
  public Value2[] findByName(String text) throws CategoryException;

  public Value2[] findByCategory(int id) throws CategoryException;

  public String getFullName(int pos);
  
  public String getShortName(int pos);
  
  public String getUnitName(int pos);

  public String getProductGroupName(int pos);
  
  public String getStock(int pos);
  
  public ItemType getItemType(int pos);
  
  public Value2 getRecord(int pos);
    
  /**
   * Unlike getRecord, this takes an extra id alongside the position.
   */
  public Value2 getRecordOf(int pos, int id); 

  /**
   * This is a count for one position, not the row count given by size.
   */
  public int getCategoryCount(int pos);
  
  public int size();
  
  public String getVatLabel(int pos);
      
  public String getStockCentral(int pos);      
  
  /**
   * Hand the buffer a view of changed product records, and of stock records (ProdId, quantity).
   */
  public void reloadProducts(RefreshableView m);
  public void reloadStock(RefreshableView m);
  
  /**
   * Loading reports through the given ProgressLogger and returns a boolean.
   */
  public boolean load(ProgressLogger m);
  
  public INumber getValue(int pos);
  
  boolean isEnabled(int pos);
  
  String getIndeks(int pos);
  
  String getProductDescription1(int pos);
  
  String getNote(int pos);
  
  String getProductDescription2(int pos);
  
  /**
   * Rodzaj towaru w numeracji listy typów (ProductTypeFilterSelection: 3 = usługa).
   */
  int getServiceType(int pos);
  
  String getProductDescription3(int pos);
  
  int getStatus(int pos);
  
  String getProductDescription4(int pos);
}
