/*
 * Declares the POS operations the iSCAN handlers call: sale lifecycle, items, tenders, reductions,
 * totals, lookups and settings. Most methods declare PosException; getGlobalProperties,
 * getSettings and abortSale do not. Amounts are long values and list parameters are raw, untyped
 * lists.
 */
package pl.com.galnolix.postpiscan;

import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;

@SuppressWarnings("unchecked")
public interface PosGateway {

  /**
   * Returns a GlobalPropertiesData, whose toIfcProperties builds the library form of these
   * settings.
   */
  GlobalPropertiesData getGlobalProperties();

  void addItem(String itemId, String itemCode,boolean flag) throws PosException;
  
  void commitTransaction() throws PosException;
  
  void setOnline(String id, boolean online) throws PosException;
  
  void sendTransaction(SaleItem saleItem) throws PosException;

  void beginSale() throws PosException;
 
  void loadTransactionItems(List items) throws PosException;
  
  void addTender(String tenderType, String description, long amount) throws PosException ;
  
  void addReduction(String id, String text, long amount) throws PosException ;
  
  void setChange(String tenderType, long amount) throws PosException ;

  void cancelTransaction() throws PosException ;
  
  void selectItem(String  entryId) throws PosException ;
  
  void endTransaction() throws PosException ;
  
  void setReceiptCount(int count) throws PosException ;
  
  void printText(String  text) throws PosException ;
  
  void removeEntry(String  entryId) throws PosException ;
  
  void closeSession() throws PosException ;
  
  void openSession() throws PosException ;
 
  void setTotal(String id, long amount) throws PosException ;
 
  void setMode(int  mode) throws PosException ;
 
  void setLayout(String layoutId) throws PosException ;
 
  void setQuantity(INumber quantity) throws PosException ;
 
  void setPrice(INumber  price) throws PosException ;

  void setAttributes(String itemId, List attributes) throws PosException ;

  void addMarks(String itemId, List marks, String layoutId) throws PosException ;

  void showMessage4(String title, String text) throws PosException;
  
  byte[] loadImage(String name) throws PosException;
  
  ItemDetailsData findItem(String itemId, boolean flag) throws PosException;
  
  PriceData findPrice(String itemId, String itemCode, Integer quantity, Integer weight) throws PosException;
  
  /**
   * WeighedItemData.toIfcItem maps the returned grossWeight to the library weight and netWeight to
   * the tare.
   */
  WeighedItemData getWeighedItem(String itemId, String itemCode) throws PosException;
  
  PosStatusData getSettings();
  
  /**
   * CancelGroup calls this for each cancel command and answers IFC_OK right after, so an
   * implementation has no checked exception to report failure with.
   */
  void abortSale();

  void resetSale() throws PosException;
}
