/*
 * Builds an ItemInfo snapshot from one product record: id, names, VAT rate, unit, four gross
 * prices, purchase price, barcodes with multipliers, category values, descriptions and several
 * flags. These are served through ItemInfo getters such as getStock, which returns the first gross
 * price, and getRank, which returns the lot-control value. Prices missing in gross form are
 * derived from the net ones through the VAT rate. Any exception while building is printed and
 * swallowed, leaving every field not yet set at its default. Lot settings arrive later through
 * load, which DeliveryPropertyProduct calls with the record found at getRank.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class StockItemSource 
  implements ItemInfo
{
  private SettingsView extraInfo = null;
  private Value2 productId = null;
  private Lot2[] lots = null;
  private String name = "";
  private String abbrevName = "";
  private VatRate5 vatRate = null;
  private UnitName unit = null;
  private INumber price1 = TNumbersFactory.ZERO;
  private INumber price2 = TNumbersFactory.ZERO;
  private INumber price3 = TNumbersFactory.ZERO;
  private INumber price4 = TNumbersFactory.ZERO;
  private ArrayList barcodes = new ArrayList();
  private ArrayList categoryValues = new ArrayList();
  /**
   * Stays 0 when the record has no LotControl field; getRank returns it as the index of the lot
   * settings record.
   */
  private int lotControl = 0;
  private ItemType productType = ItemType.ARTICLE;
  private String index = "";
  private INumber purchasePrice = TNumbersFactory.ZERO;
  private INumber purchasePriceGross = TNumbersFactory.ZERO;
  private String defaultBarcode = "";
  private String discountedProductCode = "";
  private String productGroup = "";
  private boolean pending = false;
  /**
   * Five slots, reset to empty strings in the constructor; getLabelAt numbers them from 1.
   */
  private String[] descriptions = new String[5];
  private boolean serialNumberRequired = false;
  private String pkwiu = "";
  private Value2 manufacturerId = null;
  private Value2 catGroupId = null;
  private INumber quantityInBullPack = TNumbersFactory.ZERO;
  private boolean splitPayment = false;
  private String gtuGroup = "";
  private GastroFlags recipe = null;
  private INumber maxStock = TNumbersFactory.ZERO;
  
  StockItemSource()
  {
  }
  
  /**
   * Reads the record's fields in order; ProductId, Name, VatRate, UnitName, BarCodeTab and
   * GrupaGTU are read without a hasField test, so a missing one throws into the final catch and
   * every field after it keeps its default.
   */
  public StockItemSource(FieldAccessor productInfo, BarcodeFormatStore productSettings)
  {
    try
    {
      this.productId = productInfo.getValue("ProductId").copy();
      this.name = new String(productInfo.getString("Name"));
      
      // The hasField test guards reading a value here, so a field is read only when hasField reports
      // true; the same pattern repeats for every optional field below.
      if (productInfo.hasField("AbbrevName")) {
        this.abbrevName = new String(productInfo.getString("AbbrevName"));
      }
      this.vatRate = VatRateFactory.createRate(productInfo.getStruct("VatRate"));
      
      this.unit = UnitNameFactory.createUnitFrom(productInfo.getStruct("UnitName"));
      // A RecordFieldException while reading ProductType keeps the ARTICLE default, and reading
      // continues.
      try {
        this.productType = ComponentFactory4.categoryFromCode(productInfo.getInteger("ProductType").intValue());
      }
      catch (RecordFieldException e) {}
      // A gross price field is used as stored; otherwise the net field is converted to gross with
      // the product's VAT rate and rounded to four decimal places. Prices two to four follow the
      // same rule.
      if (productInfo.hasField("Price1Brutto")) {
        this.price1 = TNumbersFactory.createNumber(productInfo.getBigDecimal("Price1Brutto"));
      } else {
        this.price1 = TNumbersFactory.createNumber(productInfo.getBigDecimal("Price1Netto"));
        this.price1 = this.vatRate.toGross(this.price1).round(4);
      }
      if (productInfo.hasField("Price2Brutto")) {
        this.price2 = TNumbersFactory.createNumber(productInfo.getBigDecimal("Price2Brutto"));
      } else {
        this.price2 = TNumbersFactory.createNumber(productInfo.getBigDecimal("Price2Netto"));
        this.price2 = this.vatRate.toGross(this.price2).round(4);
      }
      if (productInfo.hasField("Price3Brutto")) {
        this.price3 = TNumbersFactory.createNumber(productInfo.getBigDecimal("Price3Brutto"));
      } else {
        this.price3 = TNumbersFactory.createNumber(productInfo.getBigDecimal("Price3Netto"));
        this.price3 = this.vatRate.toGross(this.price3).round(4);
      }
      if (productInfo.hasField("Price4Brutto")) {
        this.price4 = TNumbersFactory.createNumber(productInfo.getBigDecimal("Price4Brutto"));
      } else {
        this.price4 = TNumbersFactory.createNumber(productInfo.getBigDecimal("Price4Netto"));
        this.price4 = this.vatRate.toGross(this.price4).round(4);
      }
      
      // Both spellings of the net purchase price are checked; when both exist, the lowercase one
      // wins because it is read last. The gross purchase price is derived from the net one without
      // rounding.
      if (productInfo.hasField("PricePurchaseNetto")) {
        this.purchasePrice = TNumbersFactory.createNumber(productInfo.getBigDecimal("PricePurchaseNetto"));
        this.purchasePriceGross = this.vatRate.toGross(this.purchasePrice);
      }
      if (productInfo.hasField("purchasepricenetto")) {
        this.purchasePrice = TNumbersFactory.createNumber(productInfo.getBigDecimal("purchasepricenetto"));
        this.purchasePriceGross = this.vatRate.toGross(this.purchasePrice);
      }
      
      
      if (productInfo.hasField("DefaultBarcode")) {
        this.defaultBarcode = productInfo.getString("DefaultBarcode");
      } else {
        this.defaultBarcode = "";
      }
      ValueList3 records = productInfo.getTable("BarCodeTab");
      for (int i = 0; i < records.size(); i++) {
        FieldAccessor record = (FieldAccessor)records.getItem(i);
        
        ReceiptItem7 comp = ComponentFactory4.createComponent(record, productSettings);
        
        // A barcode row without a Multiplier, or with zero or a negative one, gets multiplier 1;
        // for example 0 becomes 1 and 12 stays 12.
        INumber mul = TNumbersFactory.ONE;
        if (record.hasField("Multiplier"))
        {
          INumber multiplier = TNumbersFactory.createNumber(record.getBigDecimal("Multiplier"));
          if (multiplier.isPositive()) {
            mul = multiplier;
          }
        }
        this.barcodes.add(new BarcodeEntry(this, comp, mul));
      }
      
      if (productInfo.hasField("CategoryValueTab")) {
        ValueList3 records2 = productInfo.getTable("CategoryValueTab");
        for (int i = 0; i < records2.size(); i++) {
          FieldAccessor record = (FieldAccessor)records2.getItem(i);
          
          String categoryName = record.getString("CategoryName");
          Value2 categoryValueId = record.getValue("CategoryValueId");
          Value2 categoryId = record.getValue("CategoryId");
          String categoryValueName = record.getString("CategoryValueName");
          this.categoryValues.add(new ProductCategoryValue(this, categoryName, categoryValueName, categoryValueId, categoryId));
        }
      }
      
      if ((productInfo.hasField("Indeks")) && (productInfo.getObject("Indeks") != null))
        this.index = productInfo.getString("Indeks");
      if (productInfo.hasField("LotControl")) {
        // Example: a stored LotControl of 0 gives 1, a stored 2 gives 2.
        this.lotControl = (productInfo.getInteger("LotControl").intValue() == 0 ? 1 : productInfo.getInteger("LotControl").intValue());
      }
      // A null or missing IsPending counts as false; isService returns this flag.
      if ((productInfo.hasField("IsPending")) && (productInfo.getBoolean("IsPending") != null) && productInfo.getBoolean("IsPending").booleanValue()) {
        this.pending = true;
      } else {
        this.pending = false;
      }
      
      // isActive returns this flag; a null or missing field also means false.
      if ((productInfo.hasField("IsSerialNumberRequired")) && (productInfo.getBoolean("IsSerialNumberRequired") != null) && (productInfo.getBoolean("IsSerialNumberRequired").booleanValue())) {
        this.serialNumberRequired = true;
      } else {
        this.serialNumberRequired = false;
      }
      
      if ((productInfo.hasField("DiscountedProductCode")) && (productInfo.getObject("DiscountedProductCode") != null)) {
        this.discountedProductCode = productInfo.getString("DiscountedProductCode");
      }
      if (productInfo.hasField("productgroup")) {
        this.productGroup = productInfo.getStruct("productgroup").getString("Name");
      }
      
      // Every slot starts as "", so getLabelAt gives "" for slots the record does not fill.
      for (int i = 0; i < this.descriptions.length; i++) {
        this.descriptions[i] = "";
      }
      if (productInfo.hasField("DescriptionTab")) {
        ValueList3 records2 = productInfo.getTable("DescriptionTab");
        for (int i = 0; i < records2.size(); i++) {
          // Only the first five DescriptionTab entries are kept; later ones are skipped.
          if (i < 5)
          {
            this.descriptions[i] = ((String)records2.getItem(i));
          }
        }
      }
      
      String fieldName = "pkwiu";
      if ((productInfo.hasField(fieldName)) && (productInfo.getString(fieldName) != null))
        this.pkwiu = productInfo.getString(fieldName);
      fieldName = "ManufacturerId";
      if ((productInfo.hasField(fieldName)) && (productInfo.getValue(fieldName) != null))
        this.manufacturerId = productInfo.getValue(fieldName);
      fieldName = "CatGroupId";
      if ((productInfo.hasField(fieldName)) && (productInfo.getValue(fieldName) != null))
        this.catGroupId = productInfo.getValue(fieldName);
      fieldName = "QuantityInBullPack";
      if ((productInfo.hasField(fieldName)) && (productInfo.getBigDecimal(fieldName) != null)) {
        this.quantityInBullPack = TNumbersFactory.createNumber(productInfo.getBigDecimal(fieldName));
      }
      fieldName = "SplitPayment";
      if (productInfo.hasField(fieldName)) {
        this.splitPayment = productInfo.getBoolean(fieldName).booleanValue();
      }
      this.gtuGroup = new String(productInfo.getString("GrupaGTU"));
      // recipe is built only for GASTROSET products that carry the zestawjakoreceptura field;
      // otherwise it stays null.
      if ((this.productType == ItemType.GASTROSET) && (productInfo.hasField("zestawjakoreceptura"))) {

        this.recipe = new GastroFlags(productInfo.getString("zestawjakoreceptura"));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  public String getNote()
  {
    return this.discountedProductCode;
  }
  
  /**
   * Returns the parsed code of the barcode at a 0-based index; an index outside
   * 0..getUnitCount()-1 throws a checked Exception, rethrown undeclared through sneakyThrow.
   */
  public String getNameAt(int index)
  {
    try
    {
      if ((index >= 0) && (index < this.barcodes.size())) {
        return ((BarcodeEntry)this.barcodes.get(index)).getBarcode().getCode();
      }
      throw new Exception(Messages.getInstance().getString("TDeliveryProduct.numer_kodu_poza_zakresem"));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  public int getUnitCount()
  {
    return this.barcodes.size();
  }
  
  /**
   * Returns the DefaultBarcode field, "" when absent; DeliveryPropertyProduct stores it on the
   * line through setBarcode.
   */
  public String getUnitName()
  {
    return this.defaultBarcode;
  }
  
  public int getRank()
  {
    return this.lotControl;
  }
  
  public INumber getCost()
  {
    return this.purchasePriceGross;
  }
  
  public INumber getPrice()
  {
    return this.purchasePrice;
  }
  
  public String getCode()
  {
    return this.pkwiu;
  }
  
  /**
   * Returns the Indeks field, "" when it is absent or null.
   */
  public String getBarcode()
  {
    return this.index;
  }
  
  public Value2 getProductId()
  {
    return this.productId;
  }

  /**
   * Key the product's lots are kept under: its product id.
   */
  public Value2 getLotKey()
  {
    return this.productId;
  }

  /**
   * Lots of the product in the document's warehouse, as the delivery editor loads them.
   */
  public void setLots(Lot2[] lots)
  {
    this.lots = lots;
  }
  
  public String getName()
  {
    return this.name;
  }
  
  public String getDescription()
  {
    return this.productGroup;
  }
  
  /**
   * Returns the first gross price, the value addItem passes to a VALUE barcode's calculate.
   */
  public INumber getStock()
  {
    return this.price1;
  }
  
  /**
   * The first gross price converted to net with the product's VAT rate.
   */
  public INumber getMinStock()
  {
    return this.vatRate.toNet(this.price1);
  }

  /**
   * The product records read here hold no stock limits, so this stays at zero.
   */
  public INumber getMaxStock()
  {
    return this.maxStock;
  }
  
  /**
   * 1-based gross price lookup; any index other than 1 to 4, such as 0 or 5, falls back to the
   * first price.
   */
  public INumber getDiscountAt(int index)
  {
    switch (index) {
    case 1: 
      return this.price1;
    case 2: 
      return this.price2;
    case 3: 
      return this.price3;
    case 4: 
      return this.price4;
    }
    return this.price1;
  }

  /**
   * Net counterpart of getDiscountAt, with the same fallback to the first price.
   */
  public INumber getPriceAt(int index)
  {
    switch (index) {
    case 1: 
      return this.vatRate.toNet(this.price1);
    case 2: 
      return this.vatRate.toNet(this.price2);
    case 3: 
      return this.vatRate.toNet(this.price3);
    case 4: 
      return this.vatRate.toNet(this.price4);
    }
    return this.vatRate.toNet(this.price1);
  }
  
  public UnitName getUnitInfo()
  {
    return this.unit;
  }
  
  public VatRate5 getSerialInfo()
  {
    return this.vatRate;
  }
  
  public ItemType getTaxInfo()
  {
    return this.productType;
  }
  
  public boolean isService()
  {
    return this.pending;
  }
  
  /**
   * Returns the multiplier of the barcode at a 0-based index, 1 when its row had none or a
   * non-positive one; out-of-range indexes throw like getNameAt.
   */
  public INumber getValueAt(int index)
  {
    try
    {
      if ((index >= 0) && (index < this.barcodes.size())) {
        return ((BarcodeEntry)this.barcodes.get(index)).getMultiplier();
      }
      throw new Exception(Messages.getInstance().getString("TDeliveryProduct.numer_kodu_poza_zakresem"));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  public boolean isActive()
  {
    return this.serialNumberRequired;
  }
  
  public SettingsView getCategory()
  {
    return this.extraInfo;
  }
  
  /**
   * Example: index 1 gives the first description, index 0 or 6 gives "".
   */
  public String getLabelAt(int index)
  {
    if ((index >= 1) && (index <= 5)) {
      return this.descriptions[(index - 1)];
    }
    return "";
  }
  
  public Value2 getGroupId()
  {
    return this.manufacturerId;
  }
  
  public Value2 getGroup()
  {
    return this.catGroupId;
  }
  
  public INumber getGroupWeight()
  {
    return this.quantityInBullPack;
  }
  
  public boolean isBlocked()
  {
    return this.splitPayment;
  }
  
  public String getGroupName()
  {
    return this.gtuGroup;
  }
  
  /**
   * A null record leaves the previous settings; getCategory returns null until a non-null record
   * has been loaded.
   */
  public void load(FieldAccessor settings)
  {
    if (settings != null) {
      this.extraInfo = new DefaultLotSettings(settings);
    }
  }
  
  /**
   * True only for ARTICLE and PACKAGE products; ARTICLE is also the type kept when ProductType
   * cannot be read.
   */
  public boolean isDeleted()
  {
    if ((this.productType != ItemType.ARTICLE) && (this.productType != ItemType.PACKAGE)) {
      return false;
    }
    return true;
  }
  
  /* Rethrows a checked exception without declaring it */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
