package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Store of sales addressed by position; most accessors throw ProductSaveException when they fail.
 */
public interface DeviceStore
{
  public ProductTable3 getTable();
  
  public Sale getSale(int pos, boolean isLocal) throws ProductSaveException;
   
  public void remove(int pos) throws ProductSaveException;
  
  public String getName(int pos) throws ProductSaveException;
  
  public Sale getCurrentSale() throws ProductSaveException;
  
  public void clear();
  
  public boolean isEmpty();
  
  /**
   * Sets the amount at the given row and column.
   */
  void update(int pos, int col, INumber amount, boolean isLocal) throws ProductSaveException;
  
  ReceiptSummary5 getSummary(int pos) throws ProductSaveException;
}
