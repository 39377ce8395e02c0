/*
 * Places a product on the document line held by a DocumentItemEditor. The product is found in a
 * RecordStore2 by its ProductTable3 position, by a record key or by a scanned code, and the line
 * then gets its quantity, pack size and optional level record. Records are wrapped as
 * StockItemSource; when a code matches several products the BatchCalculator returns the chosen
 * index, and a set LotHandler applies the quantity instead of a direct setPrice call. Each adding
 * or selecting method calls setProduct on the shared editor, and refresh reads that product back,
 * so it is called after setProduct. Lookup failures reach callers as DataException.
 */
package unnamed;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.NumberingMode;
import pl.com.galnolix.pcpos7.application.main.PosServices;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class DeliveryPropertyProduct
  implements DocumentHandler2
{
  /**
   * DeviceStore built once in the constructor from a store writer over productDb plus the caches;
   * getDefaultSlot hands out this same instance.
   */
  private DeviceStore line = null;
  private Logger2 logger = null;
  private ProductTable3 productIndexer = null;
  // the chosen product's quantity is the line's current quantity (setPrice; setQuantity is its original one)
  private DocumentItemEditor productHolder = null;
  private RecordStore2 productDb = null;
  private BarcodeFormatStore productSettings = null;
  private ArticleLookup context = null;
  private LotHandler chooser = null;
  /**
   * When true, codes are matched by their label, with numeric labels normalised through
   * BigInteger; when false, by the parsed code from getCode.
   */
  private boolean numericCodes = false;
  /**
   * Chooses among several matching products (countItems returns an array index) and picks a pack
   * size from the distinct barcode multipliers (countMatching).
   */
  private BatchCalculator selector;
  /**
   * ONELEVEL and MULTILEVEL both let addLevelDiscount attach a record; only MULTILEVEL asks the
   * device for a multi-level request.
   */
  private NumberingMode levelMode = NumberingMode.NONE;
  
  /**
   * Only stores its collaborators; currentUser through paymentMethods go solely to the DeviceStore
   * factory, whose AmbiguousCodeException or ProductSaveException is rethrown as DataException
   * with the same message, so construction fails as a whole.
   */
  DeliveryPropertyProduct(DocumentItemEditor documentHolder, RecordStore2 productDb, ProductTable3 productNumberMapper, BarcodeFormatStore productSettings, ArticleLookup context, Logger2 logger, CurrencyCatalog currentUser, UnitNameSource taxRateCache, VatRateSource currencyRateCache, ProductCodeList productGroupCache, ConfigurableLabel paymentMethods, boolean numericCodes, BatchCalculator itemSelector, LotHandler lotSelector, NumberingMode levelFlag)
    throws DataException
  {
    try
    {
      this.logger = logger;
      this.productIndexer = productNumberMapper;
      this.productHolder = documentHolder;
      this.productDb = productDb;
      this.productSettings = productSettings;
      this.context = context;
      this.selector = itemSelector;
      this.numericCodes = numericCodes;
      this.line = ComponentFactory4.createBuilderWithParent(PosServices.createStoreWriter(productDb), productNumberMapper, productSettings, context, logger, currentUser, taxRateCache, currencyRateCache, productGroupCache, paymentMethods);
      
      this.chooser = lotSelector;
      this.levelMode = levelFlag;
    }
    catch (AmbiguousCodeException | ProductSaveException e)
    {
      throw new DataException(e.getMessage(), e);
    }
  }
  
  public DeviceStore getDefaultSlot()
  {
    return this.line;
  }
  
  /**
   * Returns the ProductTable3 position of the line's product; any exception while reading the
   * product or its position gives -1.
   */
  public int getCount()
  {
    int productNumber = -1;
    try {
      productNumber = this.productIndexer.indexOfProduct(this.productHolder.getItemInfo().getProductId());
    } catch (ProductQueryException exc) {
      productNumber = -1;
    } catch (Exception exc) {
      productNumber = -1;
    }
    return productNumber;
  }
  
  /**
   * On any exception the failure is logged at INFO level and null is returned, so callers such as
   * isAvailable check for null.
   */
  public ItemInfo getItemInfo()
  {
    try {
      return this.productHolder.getItemInfo();
    } catch (Exception exc) {
      this.logger.log(
        Level.INFO, 
        Messages.getInstance().getString("TDeliveryPropertyProduct.blad_przy_pobieraniu_prodkutu_dla_lini_paragonu"), 
        exc);
    }
    return null;
  }
  
  /**
   * The line counts as empty only when the editor's getItemInfo throws; a null product returned
   * without an exception counts as not empty.
   */
  public boolean isEmpty()
  {
    try {
      this.productHolder.getItemInfo();
      return false; } catch (Exception exc) {
    }
    return true;
  }
  

  /**
   * Loads the product at ProductTable3 position productNumber, puts it on the line with quantity
   * one and its default barcode, and, when its barcode multipliers differ, asks the selector for a
   * pack size. It returns true or throws DataException; it never returns false.
   */
  public boolean canSelectItem(int productNumber)
    throws DataException
  {
    INumber numberOfProduct = TNumbersFactory.ONE;
    ItemInfo newProduct = null;
    boolean allSame = true;
    try
    {
      newProduct = new StockItemSource(this.productDb.requireRecord(this.productIndexer.getProductId(productNumber)), this.productSettings);
      this.productHolder.setProduct(newProduct);
      
      // refresh reads the product back from the editor, so it has to follow setProduct; it loads
      // the lot settings record found at the product's rank.
      refresh();
      this.productHolder.setPrice(numberOfProduct);
      this.productHolder.setBarcode(newProduct.getUnitName());
      
      // allSame stays true only when every barcode multiplier equals one, and the set keeps each
      // distinct multiplier as an integer; multipliers 1, 6, 6 make allSame false and offer the
      // selector {1, 6}. With no barcodes the loop never runs and no pack size is set.
      HashSet helpHashSet = new HashSet();
      for (int i = 0; i < newProduct.getUnitCount(); i++) {
        if (newProduct.getValueAt(i).compareTo(TNumbersFactory.ONE) != 0)
          allSame = false;
        helpHashSet.add(newProduct.getValueAt(i).asInteger());
      }
      if ((!allSame) && (this.selector.isComplete()))
      {
        Integer[] helpHashSetTable = (Integer[])helpHashSet.toArray(new Integer[helpHashSet.size()]);
        int j = this.selector.countMatching(helpHashSetTable, 1, false);
        // The default barcode is set again before the chosen pack size j is stored.
        this.productHolder.setBarcode(newProduct.getUnitName());
        this.productHolder.setPackSize(Integer.valueOf(j));
      }      
      addLevelDiscount(newProduct);

      return true;
    }
    catch (DataAccessException exc) {
      throw new DataException(exc.getMessage(), exc);
    }
    catch (ProductLookupException exc) {
      throw new DataException(exc.getMessage(), exc);
    }
    catch (Exception exc) {
      // Only unexpected exception types get a stack trace before being wrapped.
      exc.printStackTrace();
      throw new DataException(exc.getMessage(), exc);
    }
  }
  
  /**
   * Resolves a typed or scanned code to a product and puts it on the line with quantity one,
   * trying the lot records first when lot selection applies and falling back to a search by the
   * normalised code.
   */
  public void selectItem(String numberOfProduct)
    throws DataException
  {
    INumber hashsetparamcounter = TNumbersFactory.ONE;
    boolean help = true;
    ItemInfo newproduct = null;
    
    ReceiptItem7 comp = ComponentFactory4.createComponentByName(numberOfProduct, this.productSettings);
    try
    {
      String comparestring = "";
      // Example: with numericCodes on, a numeric label "  00123" is trimmed and passed through
      // BigInteger, giving "123"; a label that does not parse stays as it is.
      if (this.numericCodes) {
        comparestring = comp.getLabel();
        if (comp.isNumericCode())
          try {
            comparestring = new BigInteger(comparestring.trim()).toString();
          } catch (NumberFormatException exc) {
            // not a plain number, the code is kept as it is
          }
      } else {
        comparestring = comp.getCode();
      }      
      
      // The lot path runs only when lot tracking is on and the mode is AUTO or SELECT_FROM_TABLE;
      // it searches by the raw numberOfProduct, not the normalised code.
      if ((this.productHolder.isLotTrackingEnabled()) && ((this.productHolder.getMode() == LotSelectMode.AUTO) || (this.productHolder.getMode() == LotSelectMode.SELECT_FROM_TABLE)))
      {
        FieldAccessor[] productRecords = this.productDb.getRecordsByName(numberOfProduct);
        
        Receipt14[] productArray = new Receipt14[productRecords.length];
        
        for (int k = 0; k < productRecords.length; k++) {
          // Each lot record only supplies a ProductId; the full product record is read again to
          // build the selector's display object.
          productArray[k] = ComponentFactory4.createRunnerFromData(this.productDb.getRecord(productRecords[k].getValue("ProductId")), this.productSettings, this.context, this.logger);
        }
        
        // A single match is taken directly, with its lot settings loaded from the record at its
        // rank, and help is cleared so the code search below is skipped.
        if (productArray.length == 1) {
          newproduct = new StockItemSource(this.productDb.requireRecord(productArray[0].getId()), this.productSettings);
          newproduct.load(this.productDb.getRecordByIndex(newproduct.getRank()));
          help = false;
        }
        else if ((productArray.length > 0) && (this.selector != null)) {
          int ret = this.selector.countItems(productArray);
          // A returned index outside 0..length-1 leaves help true, so the code search below still
          // runs.
          if ((ret >= 0) && (ret < productArray.length)) {
            newproduct = new StockItemSource(this.productDb.requireRecord(productArray[ret].getId()), this.productSettings);
            help = false;
          }
        }
      }
      
      // Fallback search by the normalised code; with no keys, index 0 throws and the final catch
      // rethrows it as DataException.
      if (help) {
        Value2[] productObjectArray = this.productDb.getKeysByName(comparestring);
        // One key, or no selector to ask, takes the first key even when several match.
        if ((productObjectArray.length == 1) || (this.selector == null))
        {
          newproduct = new StockItemSource(this.productDb.requireRecord(productObjectArray[0]), this.productSettings);
        } else {
          Receipt14[] productArray = new Receipt14[productObjectArray.length];
          for (int i = 0; i < productObjectArray.length; i++) {
            productArray[i] = ComponentFactory4.createRunnerFromData(this.productDb.getRecord(productObjectArray[i]), this.productSettings, this.context, this.logger);
          }
          // An index the selector returns outside the array throws here and also ends as
          // DataException.
          newproduct = new StockItemSource(this.productDb.requireRecord(productObjectArray[this.selector.countItems(productArray)]), this.productSettings);
        }
      }
      this.productHolder.setProduct(newproduct);
      this.productHolder.setPrice(hashsetparamcounter);
      addLevelDiscount(newproduct);
      
      return;
    }
    catch (DataAccessException exc) {
      throw new DataException(exc.getMessage(), exc);
    }
    catch (ProductLookupException exc) {
      throw new DataException(exc.getMessage(), exc);
    }
    catch (Exception e) {
      throw new DataException(e.getMessage(), e);
    }
  }
  
  /**
   * Does nothing; the line's product and quantity are held by the editor, not by this handler.
   */
  public void clear() {
    return;
  }
  
  /**
   * Puts the product with record key numberOfProduct on the line; a set LotHandler receives a null
   * quantity and decides it, otherwise the quantity is one.
   */
  public void addProduct(Value2 numberOfProduct)
    throws DocumentException, MessageException, ShiftException, ProductException, DataException
  {
    ItemInfo newproduct = new StockItemSource(this.productDb.requireRecord(numberOfProduct), this.productSettings);
    
    this.productHolder.setProduct(newproduct);
    refresh();
    if (this.chooser != null) {
      this.chooser.applyQuantity(this.productHolder, null);
    } else {
      this.productHolder.setPrice(TNumbersFactory.ONE);
    }
  }
  
  /**
   * Same as addProduct, but the given quantity goes to the LotHandler or, without one, straight to
   * the line.
   */
  public void addProductQuantity(Value2 numberOfProduct, INumber numberOfProducts)
    throws DocumentException, MessageException, ShiftException, ProductException, DataException
  {
    ItemInfo newproduct = new StockItemSource(this.productDb.requireRecord(numberOfProduct), this.productSettings);
    
    this.productHolder.setProduct(newproduct);
    refresh();
    if (this.chooser != null) {
      this.chooser.applyQuantity(this.productHolder, numberOfProducts);
    } else {
      this.productHolder.setPrice(numberOfProducts);
    }
  }
  
  /**
   * Reloads the lot settings of the line's product from the record at index getRank;
   * StockItemSource.load ignores a null record, keeping its earlier settings.
   */
  public void refresh()
    throws MessageException
  {
    ItemInfo prod = this.productHolder.getItemInfo();
    
    prod.load(this.productDb.getRecordByIndex(prod.getRank()));
  }
  
  /**
   * Like canSelectItem, except the quantity comes from the LotHandler when one is set, and
   * DataException and ProductException keep their own types. Returns true or throws.
   */
  public boolean canRemoveItem(int productNumber)
    throws DataException, ProductException
  {
    INumber numberOfProduct = TNumbersFactory.ONE;
    ItemInfo newProduct = null;
    boolean allSame = true;
    try
    {
      newProduct = new StockItemSource(this.productDb.requireRecord(this.productIndexer.getProductId(productNumber)), this.productSettings);
      this.productHolder.setProduct(newProduct);
      
      refresh();
      if (this.chooser != null) {
        this.chooser.applyQuantity(this.productHolder, null);
      } else {
        this.productHolder.setPrice(numberOfProduct);
      }
      this.productHolder.setBarcode(newProduct.getUnitName());

      HashSet helpHashSet = new HashSet();
      for (int i = 0; i < newProduct.getUnitCount(); i++) {
        if (newProduct.getValueAt(i).compareTo(TNumbersFactory.ONE) != 0)
          allSame = false;
        helpHashSet.add(newProduct.getValueAt(i).asInteger());
      }
      
      // Unlike canSelectItem, the setting that allows changing the bulk-pack quantity on a line
      // (editableMultiplierOnItem) is passed to the selector here, which then offers a number field.
      if ((!allSame) && (this.selector.isComplete())) {
        Integer[] helpHashSetTable = (Integer[])helpHashSet.toArray(new Integer[helpHashSet.size()]);
        boolean help = MainApplication.getDatabase().getConfig().isFiscal();
        int j = this.selector.countMatching(helpHashSetTable, 1, help);
        this.productHolder.setBarcode(newProduct.getUnitName());
        this.productHolder.setPackSize(Integer.valueOf(j));
      }

      addLevelDiscount(newProduct);

      return true;
    }
    catch (DataAccessException exc) {
      throw new DataException(exc.getMessage(), exc);
    }
    catch (ProductLookupException exc) {
      throw new DataException(exc.getMessage(), exc);
    }
    catch (DataException exc) {
      throw new DataException(exc.getMessage(), exc.getErrorType(), exc);
    } catch (ProductException exc) {
      throw exc;
    }
    catch (Exception exc) {
      exc.printStackTrace();
      throw new DataException(exc.getMessage(), exc);
    }
  }
  
  /**
   * Like selectItem, but the lot path also runs when lot selection is optional and options is
   * true, duplicate lots of one product collapse into one choice, document type 1016 accepts only
   * packages, and the quantity can come from the barcode itself.
   */
  public void addItem(String numberOfProduct, INumber quantity, boolean options)
    throws DataException
  {
    // Used as a flag: 1 means the code search below is still needed, 0 means the lot path already
    // chose the product.
    int productQuantity = 1;
    ItemInfo newproduct = null;
    ReceiptItem7 comp = ComponentFactory4.createComponentByName(numberOfProduct, this.productSettings);
    try
    {
      String comparestring2 = "";
      if (this.numericCodes) {
        comparestring2 = comp.getLabel();
        if (comp.isNumericCode()) {
          try {
            comparestring2 = new BigInteger(comparestring2.trim()).toString();
          } catch (NumberFormatException exc) {
            // not a plain number, the code is kept as it is
          }
        }
      } else {
        comparestring2 = comp.getCode();
      }
      
      if (((this.productHolder.getMode() == LotSelectMode.AUTO) || (this.productHolder.getMode() == LotSelectMode.SELECT_FROM_TABLE)) && ((this.productHolder
        .isLotTrackingEnabled()) || ((this.productHolder.isLotSelectionOptional()) && (options))))
      {

        // Records are grouped by the integer value of their ProductId, so lot records for products
        // 7, 7 and 9 offer the selector two choices.
        UdrIdFactory df = UdrIdFactoryProvider.create();
        HashSet table = new HashSet();
        FieldAccessor[] productRecords = this.productDb.getRecordsByName(numberOfProduct);
        ArrayList productList = new ArrayList();
        for (int k = 0; k < productRecords.length; k++) {
          Value2 id = productRecords[k].getValue("ProductId");
          int buff = df.getIntValue(id);
          if (!table.contains(buff)) {
            Receipt14 prod = ComponentFactory4.createRunnerFromData(this.productDb.getRecord(id), this.productSettings, this.context, this.logger);
            productList.add(prod);
            table.add(buff);
          }
        }
        Receipt14[] productArray = (Receipt14[])productList.toArray(new Receipt14[productList.size()]);
        
        if (productArray.length == 1) {
          newproduct = new StockItemSource(this.productDb.requireRecord(productArray[0].getId()), this.productSettings);
          newproduct.load(this.productDb.getRecordByIndex(newproduct.getRank()));
          productQuantity = 0;
        }
        else if ((productArray.length > 0) && (this.selector != null)) {
          int ret = this.selector.countItems(productArray);
          if ((ret >= 0) && (ret < productArray.length)) {
            newproduct = new StockItemSource(this.productDb.requireRecord(productArray[ret].getId()), this.productSettings);
            newproduct.load(this.productDb.getRecordByIndex(newproduct.getRank()));
            productQuantity = 0;
          }
        }
      }
      
      if (productQuantity != 0) {
        Value2[] productKeyArray = this.productDb.getKeysByName(comparestring2);
        if ((productKeyArray.length == 1) || (this.selector == null))
        {
          newproduct = new StockItemSource(this.productDb.requireRecord(productKeyArray[0]), this.productSettings);
        } else {
          Receipt14[] productArray = new Receipt14[productKeyArray.length];
          for (int i = 0; i < productKeyArray.length; i++) {
            productArray[i] = ComponentFactory4.createRunnerFromData(this.productDb.getRecord(productKeyArray[i]), this.productSettings, this.context, this.logger);
          }
          int index = this.selector.countItems(productArray);
          newproduct = new StockItemSource(this.productDb.requireRecord(productKeyArray[index]), this.productSettings);
        }
      } else {
        // Only a product found through the lot path gets the normalised code stored on the line.
        this.productHolder.setCode(comparestring2);
      }
      
      // For document type 1016 a product whose type is not PACKAGE is refused with
      // PRODUCT_IS_NOT_PACKAGE; the catch below rewraps it keeping that error type.
      if ((this.productHolder.context.getDocumentType() == 1016) && (newproduct.getTaxInfo() != ItemType.PACKAGE)) {
        throw new DataException(Messages.getInstance()
          .getString("TDeliveryPropertyProduct.Produkt_o_kodzie_kreskowym") + numberOfProduct + Messages.getInstance()
          .getString("TDeliveryPropertyProduct.Nie_jest_opakowaniem"), 
          DocumentErrorType.PRODUCT_IS_NOT_PACKAGE);
      }
      this.productHolder.setProduct(newproduct);
      // Zero means no quantity was taken from the barcode.
      INumber actplace = TNumbersFactory.ZERO;
      // With the session setting on, a QUANTITY barcode supplies its number directly, and a VALUE
      // barcode is passed to calculate with the product's getStock value, its first gross price.
      if (MainApplication.getSessionManager().isBarcodeQuantityOverrides())
      {
        try {
          InterpretationType type = comp.getInterpretation();
          switch (type) {
          case QUANTITY: 
            actplace = comp.getNumber();
            break;
          case VALUE: 
            actplace = comp.calculate(newproduct.getStock());
            break;
          default: 
            break;
          }
        }
        catch (BarcodeFormatException exc) {
          // actplace stays zero, so the given quantity is used below.
        }
      }
      // Priority: a non-zero barcode quantity, then the LotHandler with the given quantity, then
      // the given quantity, or one when it is null. Example: quantity 3 and a QUANTITY barcode
      // holding 2 give 2.
      if (!actplace.isZero()) {
        this.productHolder.setPrice(actplace);
      } else if (this.chooser != null) {
        this.chooser.applyQuantity(this.productHolder, quantity);
      } else {
        this.productHolder.setPrice(quantity == null ? TNumbersFactory.ONE : quantity);
      }
      addLevelDiscount(newproduct);
      
      return;
    }
    catch (DataAccessException exc) {
      throw new DataException(exc.getMessage(), exc);
    }
    catch (ProductLookupException exc) {
      throw new DataException(exc.getMessage(), exc);
    } catch (DataException exc) {
      throw new DataException(exc.getMessage(), exc.getErrorType(), exc);
    } catch (Exception exc) {
      throw new DataException(exc.getMessage(), exc);
    }
  }
  
  /**
   * Replaces the LotHandler; passing null makes later adds set the quantity directly.
   */
  public void setListener(LotHandler handler) {
    this.chooser = handler;
  }

  /**
   * True when the line holds a product with a positive stock.
   */
  public boolean isAvailable() {
    ItemInfo info = getItemInfo();
    return info != null && info.getStock() != null && info.getStock().isPositive();
  }
  
  /**
   * Attaches a device request for the product with a zero amount as the line's record when
   * needsLevelDiscount allows it; only MULTILEVEL sets the request's multilevel flag.
   */
  private void addLevelDiscount(ItemInfo product)
    throws ShiftException, DataAccessException, ProductLookupException, DataException, ProductException
  {
    if (!needsLevelDiscount(product)) {
      return;
    }
    boolean multilevel = false;
    if (this.levelMode == NumberingMode.MULTILEVEL) {
      multilevel = true;
    }
    LotAmount lotAmount = new LotAmount(product
      .getProductId(), TNumbersFactory.ZERO);
    ReceiptRecord level = MainApplication.getDatabase().getDevice().createRequest(lotAmount, multilevel);
    
    this.productHolder.setRecord(level);
  }
  
  /**
   * Returns true for ONELEVEL or MULTILEVEL; with stock checking on, it also needs the device
   * amount to be zero or negative. Example: MULTILEVEL with amount 3 gives false, with amount 0
   * gives true; NONE always gives false. A ShiftException while reading the amount falls back to
   * the mode alone.
   */
  private boolean needsLevelDiscount(ItemInfo product) {
    boolean multilevel = false;
    if (this.levelMode == NumberingMode.ONELEVEL) {
      multilevel = true;
    }
    if (this.levelMode == NumberingMode.MULTILEVEL) {
      multilevel = true;
    }
    if (ApplicationContext.getSettings()
      .isStockCheckEnabled()) {
      try {
        INumber qty = MainApplication.getDatabase()
          .getDevice().getAmount(product.getProductId());
        if (((qty.isNegative()) || (qty.isZero())) && (multilevel)) {
          return true;
        }
        return false;
      }
      catch (ShiftException exc) {
        exc.printStackTrace();
        return multilevel;
      }
    }
    return multilevel;
  }
}
