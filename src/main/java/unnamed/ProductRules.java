package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Per-position product rules; most int getters also take a second index, ict.
 */
public interface ProductRules
{
  public int getMinValue(int pos, int ict);
  
  public int getMaxValue(int pos, int ict);
  
  public int getDefaultValue(int pos, int ict);
  
  public int getStepValue(int pos, int ict);

  public int getMinPriority(int pos, int ict);
    
  public int getMaxPriority(int pos, int ict);
  
  public int getPriority(int pos, int ict);
  
  public int getRank(int pos, int ict);
  
  public int getLevel(int pos, int ict);
  
  public int getGroupId(int pos, int ict);
  
  public int getLimitId(int pos, int ict);
  
  /**
   * Takes two extra indices on top of pos and ict.
   */
  public int getCombined(int pos, int ict, int column, int i);
  
  public int getFlagCode(int pos, int ict);
  
  public int getSortKey(int pos, int ict);
  
  public int getTypeCode(int pos, int ict);
  
  public int getStatusCode(int pos, int ict);
  
  public int getPrecisionDigits(int pos, int ict);
  
  public int getRoundingMode(int pos, int ict);
  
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
  
  public INumber getAmount(int pos, boolean isStatic);
  
  public INumber getNetAmount(int pos, boolean isStatic);
  
  public INumber getGrossAmount(int pos, boolean isStatic);
              
  public INumber getVatAmount(int pos, boolean isStatic);
              
  public INumber getDiscountAmount(int pos, boolean isStatic);
  
  public String getBarcode(int pos);
  
  /**
   * Takes an id as well as a position.
   */
  public String getSymbol(int pos, int Id);
  
  public int getCategoryId(int pos);

  public Value2[] findByName(String text) throws CategoryException;

  public Value2[] findByCategory(int id) throws CategoryException;

  public String getFullName(int pos);
  
  public String getShortName(int pos);
  
  public String getUnitName(int pos);

  public String getUnitCode(int pos);
  
  public String getPackName(int pos);
  
  public ItemType getItemType(int pos);
  
  public Value2 getRecord(int pos);
    
  public Value2 getRecordOf(int pos, int id); 

  public int getIndex(int id);
  
  public int size();
  
  public String getVatLabel(int pos);
      
  public String getVatCode(int pos);      
  
  /**
   * Hand the buffer a view of changed product records, and of stock records (ProdId, quantity).
   */
  public void reloadProducts(RefreshableView m);
  public void reloadStock(RefreshableView m);
  
  /**
   * Loads the data, reporting progress to the logger, and returns a success flag.
   */
  public boolean load(ProgressLogger m);
  
  public INumber getValue(int pos);
  
  boolean isEnabled(int pos);
  
  String getExtra(int pos);
  
  String getDetail(int pos);
  
  String getNote(int pos);
  
  String getComment(int pos);
  
  int getOrder(int pos);
  
  String getSuffix(int pos);
  
  int getWeight(int pos);
  
  String getExtraLabel(int pos);
}
