package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Read-only product data for a line. Indexed getters take a level or slot number.
 */
public interface ItemInfo {

   public Value2 getProductId();

   /** Id of the product's supplier; null where the product data holds none. */
   public default Value2 getSupplierId() {
      return null;
   }

   /**
    * The product's supplier (a contractor); like getSupplierId, no product info holds one, so null.
    */
   public default CustomerInfo2 getSupplier() {
      return null;
   }

   /**
    * The document line this product's line belongs to (ActionPageTemplate sets it as the line's
    * parent); product info holds no document lines, so null.
    */
   public default DocumentItem getParent() {
      return null;
   }
   public String getName();

   public INumber getPrice();

   public INumber getCost();

   public INumber getStock();

   public INumber getMinStock();

   /**
    * Maximum stock level of the product; zero when its record holds none.
    */
   public INumber getMaxStock();

   public INumber getPriceAt( int priceLevel );
   public INumber getDiscountAt( int discountNumber );

   public String getCode();

   public String getBarcode();

   public VatRate5 getSerialInfo();

   public UnitName getUnitInfo();

   public ItemType getTaxInfo();

   public boolean isService();

   public int getUnitCount();
   
   public String getUnitName();
   
   public SettingsView getCategory();
 
   /**
    * Fills this object from a query row.
    */
   public void load( FieldAccessor q );
   
   public int getRank();
   
   public String getNameAt( int nr );
   
   public INumber getValueAt( int nr );
   
   public boolean isActive();
   
   public String getNote();
   
   public String getDescription();
   
   public boolean isDeleted();

   public String getLabelAt(int nr);
   
   public Value2 getGroupId();
   /**
    * The product's category group (its CatGroupId); null when the record holds none.
    */
   public Value2 getGroup();
   
   public INumber getGroupWeight();
   
   public boolean isBlocked();
   
   public String getGroupName();
}
