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
  
  public Sale createProduct() throws ProductSaveException;
  
  public void close();
  
  public boolean isReadOnly();
  
  /**
   * Prints labels of the product at the given row, in the given number of copies.
   */
  void printLabel(int pos, int copies, INumber quantity, boolean consolidated) throws ProductSaveException;
  
  ReceiptSummary5 getProductData(int pos) throws ProductSaveException;
}
