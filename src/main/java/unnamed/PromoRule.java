/*
 * Builds the details of one promotion rule from a ReceiptLine7, doing all the work in the
 * constructor. It turns the line's dates, counters and flags into strings and fields. It resolves
 * child product lines against the database in batches into RuleItem entries, resolves included
 * codes into gift items, matches product groups into two RuleGroup lists, and reads typed
 * attributes for description, threshold, flags, range mode and images. Afterwards no method
 * changes a field; getters return stored values or derive labels and checks from them.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class PromoRule
{
    private ArrayList ruleItems = new ArrayList();
    private ArrayList giftItems = new ArrayList();
    private ArrayList includedGroups = new ArrayList();
    private ArrayList excludedGroups = new ArrayList();
    /**
     * Tri-state flags: null when the rule carries no attribute of that type, otherwise TRUE only
     * for an int value of 1.
     */
    private Boolean allowMultiple = null;
    private Boolean allowRepeat = null;
    private Boolean allowCombine = null;
    private Boolean allowSplit = null;
    /**
     * Set by attribute 60; values 1 and 3 drive isMatchingOnly and isListMode, and a value outside
     * 0 to 3 gets an empty name.
     */
    private int rangeMode = 0;
    private String validFrom = "";
    private String validTo = "";
    private String updateMode = "";
    /**
     * Taken from the line's sub-index; 0, 1 and 2 choose which RuleItem field receives a child
     * line's price, and any other value leaves all three zero.
     */
    private int discountType = 0;
    private boolean gratisOnly = false;
    private String description = "";
    private String code = "";
    /**
     * Stays null unless an attribute of type 10 with non-null text is present.
     */
    private INumber threshold;
    private java.awt.image.BufferedImage image = null;
    private java.awt.image.BufferedImage secondaryImage = null;
    private String imageName = null;
    private String secondaryImageName = null;  
    private RuleType ruleType = null;      
    private boolean limited = false;  
    private CalendarDate startTime = null;
    private CalendarDate endTime = null; 
    /**
     * Taken from the line's keys; containsIndex calls it directly, so it must be non-null before
     * that method is used.
     */
    private Set allowedIndexes = null;
    // The coupon text of an emission rule and the points nominal of a points discount; no
    // attribute of the rule line carries them yet.
    private String couponInfo = null;
    private String discountNominal = null;
    
    /**
     * Queries the database during construction: one findItems call per batch of child lines plus
     * one lookup per included code.
     */
    PromoRule( ReceiptLine7 sl ) throws MessageException
  {  
        // A null amount means no bound and is shown as the literal "Bez ogr.", the same text the
        // time-of-day getters return.
        if( sl.getPrimaryAmount() == null )
          validFrom = "Bez ogr.";
        else
          validFrom = sl.getPrimaryAmount().format2("dd.MM.yyyy HH:mm");
  
        if( sl.getSecondaryAmount() == null )
          validTo = "Bez ogr.";
        else
          validTo = sl.getSecondaryAmount().format2("dd.MM.yyyy HH:mm");
          
        // Only a count of exactly 1 selects "Przyrostowo"; 0, 2 or any other count gives
        // "Całościowo".
        if( sl.getCount() == 1)
          updateMode = "Przyrostowo";
        else
          updateMode = "Całościowo";
          
        discountType = sl.getSubIndex();
        ruleType = sl.getRuleType();
        code = sl.getLabel();
        
        // isLimited, the time texts and isOverlapping read these three values.
        limited = sl.isWeighed();  
        startTime = sl.getMoneyA();
        endTime = sl.getMoneyB();
        allowedIndexes = sl.getKeys();
          
        // products are looked up in batches of 200
        List partitionedParams = CollectionUtils.partition( sl.getChildren(), 200 );
        Product2 prod;
        HashMap products = new HashMap();
        
        for( List params: (List<List>)partitionedParams )  
          for( Product2 product: (List<Product2>)MainApplication.getDatabase().getDevice().findItems(params) )
            products.put( product.getCode().toString(), product );        
            
        // Each child line yields exactly one RuleItem, in child order, found or not; the line's
        // product reference as a string must equal the code string used as the map key.
        for( ProductLine4 lines: (ArrayList<ProductLine4>)sl.getChildren() )
        {
          prod = (Product2)products.get(lines.getProduct().toString());
          String modelCode = "";
          String modelName = "";
          boolean productFound = true;
          
          // A missing product keeps the line's own code and a fixed not-found name, and the false
          // flag reaches callers through isFound.
          if( prod != null )
          {
            productFound = true;
            modelCode = prod.getCode().asString();
            modelName = prod.getName();
          }
          else
          {
            modelCode = lines.getCode();
            modelName = "Produkt nie został znaleziony";
            productFound = false;
          }
          
          INumber value = TNumbersFactory.ZERO;
          INumber amount = TNumbersFactory.ZERO;
          INumber percent = TNumbersFactory.ZERO;
          
          // Prices are copied only for these rule types, and for the gratis rule only on lines of
          // type 1 or 2; every other line keeps all three values at zero.
          if( sl.getRuleType() == RuleType.Regula_RabatOdIlosciTow ||
              sl.getRuleType() == RuleType.Regula_Rabat_na_najtansze ||
              
              (sl.getRuleType() == RuleType.Regula_Towary_plus_gratis && 
              (lines.getType().intValue() == 1 || lines.getType().intValue() == 2)))
          {
            // Example: with discountType 1 and a line price of 5, amount becomes 5 while value and
            // percent stay zero.
            switch( discountType )
            {
              case 0:
                percent = lines.getPrice();
                break;
              case 1:
                amount = lines.getPrice();
                break;
              case 2:
                value = lines.getPrice();
            }
          }
          
            // Arguments are positional: the quantity lands in baseValue, value in finalPrice,
            // amount in amountDiscount, percent in percentDiscount, and the line parameter becomes
            // the ratio.
            RuleItem item = new RuleItem( this, modelCode, 
                                          modelName, 
                                          lines.getType(), 
                                          lines.getQuantity(), 
                                          value,
                                          amount,
                                          percent,
                                          lines.getParam(),
                                          productFound);  
          
            ruleItems.add(item);
        }

        
        if( sl.getIncluded().size() > 0 )
        {
          UdrIdFactory factory = UdrIdFactoryProvider.create();
          Product2 product;
          String modelCode, modelName; 
          boolean productFound;
          
          for( Object object: sl.getIncluded() )
          {
            product = null;
            modelCode = "";
            modelName = "";  
            productFound = true;
             
            // The selected flag picks the key kind: a product code, or a numeric id parsed with
            // Integer.valueOf, which throws NumberFormatException out of the constructor for
            // non-numeric text.
            if( sl.isSelected() )
              product = MainApplication.getDatabase().getDevice().findByCode((String)object);
            else  
              product = MainApplication.getDatabase().getDevice().findByUdrId(factory.intId(Integer.valueOf((String)object)));
            
            if( product != null )
            {
              modelCode = product.getCode().asString();
              modelName = product.getName();
              productFound = true;
            }
            else
            {
              modelCode = (String)object;
              modelName = "Produkt nie został znaleziony";
              productFound = false;
            }
            
            // Gift items carry level 0, zero for every amount and a null ratio, so only code, name
            // and found flag carry information.
            RuleItem item = new RuleItem( this, modelCode, 
                                          modelName, 
                                          0, 
                                          TNumbersFactory.ZERO, 
                                          TNumbersFactory.ZERO,
                                          TNumbersFactory.ZERO,
                                          TNumbersFactory.ZERO,
                                          null,
                                          productFound );
            
            giftItems.add(item);  
          }
        }
        
        // All groups are fetched only when at least one of the two id lists is non-empty; each
        // group's id string is checked against both, so a group named in both gets a RuleGroup in
        // both result lists.
        if( sl.getExcluded().size() > 0 || sl.getPending().size() > 0 )
        {
          List groups = MainApplication.getDatabase().getDisplay().getAllItems();
          
          for( Object group: groups )
          {
            if( sl.getExcluded().contains(((SaleLine5)group).getProductGroupId().toString()) )
              includedGroups.add( new RuleGroup( this, (SaleLine5)group ) );
              
            if( sl.getPending().contains(((SaleLine5)group).getProductGroupId().toString()) )
              excludedGroups.add( new RuleGroup( this, (SaleLine5)group ) );
          }
        }
        
        // Attributes are read in order, so a later attribute of the same type overwrites an
        // earlier one; unknown type numbers are ignored.
        for( RuleAttribute attribute: (ArrayList<RuleAttribute>)sl.getCandidates() )
        {
          switch( attribute.getType() )
          {
            case 50:
              description = attribute.getTextValue();
              break;
            // Null text leaves any earlier threshold in place.
            case 10:
              if( attribute.getTextValue() != null )
                threshold = TNumbersFactory.createNumber(attribute.getTextValue());
              break;
            case 11:
              allowMultiple = new Boolean( attribute.getIntValue() == 1 ? true : false);
              break;
            case 12:
              allowRepeat = new Boolean( attribute.getIntValue() == 1 ? true : false);
              break;
            case 15:
              allowCombine = new Boolean( attribute.getIntValue() == 1 ? true : false);
              break;
            case 16:
              allowSplit = new Boolean( attribute.getIntValue() == 1 ? true : false);
              break;  
            case 60:
               rangeMode = attribute.getIntValue();
               break;
            // The image is loaded by the line's product reference and the attribute text, and that
            // text is kept as the image name.
            case 70:
              if( attribute.getTextValue() != null )
              {  
                image = ProductImages.loadProductImage(sl.getProductRef(), attribute.getTextValue());
                imageName = attribute.getTextValue();
              }
              break;
            case 71:
              if( attribute.getTextValue() != null )
              {  
                secondaryImage = ProductImages.loadProductImage(sl.getProductRef(), attribute.getTextValue());
                secondaryImageName = attribute.getTextValue();
              }
              break;  
          }
        }
  
        // Needs both the gratis rule type and a group index of exactly 1; otherwise gratisOnly
        // stays false.
        if( sl.getRuleType() == RuleType.Regula_Towary_plus_gratis &&
            sl.getGroupIndex() == 1 )
          gratisOnly = true; 
    }
    
    public RuleType getRuleType()
    { return ruleType; }
    
    public ArrayList getItems()
    { return ruleItems; }  
    
    public ArrayList getGiftItems()
    { return giftItems; }  
    
    public ArrayList getExcludedGroups()
    { return excludedGroups; }  
    
    public ArrayList getIncludedGroups()
    { return includedGroups; }  
    
    public Boolean getAllowMultiple()
    { return allowMultiple; }

    public Boolean getAllowRepeat()
    { return allowRepeat; }  
    
    public Boolean getAllowCombine()
    { return allowCombine; }
    
    public Boolean getAllowSplit()
    { return allowSplit; }
    
    public String getDescription()
    { return description; }
    
    public String getCode()
    { return code; }      
    
    public String getValidFrom()
    { return validFrom; }
    
    public String getValidTo()
    { return validTo; }
    
    public INumber getThreshold()
    { return threshold; }
    
    public String getCouponInfo()
    { return couponInfo; }
    
    public String getDiscountNominal()
    { return discountNominal; }

    public String getUpdateMode()
    { return updateMode; }
    
    public int getDiscountType()
    { return discountType; }
    
    /**
     * An unknown discount type gives an empty name rather than an error.
     */
    public String getDiscountTypeName()
    {
      switch( discountType )
      {
        case 0:
          return "Upust procentowy";
        case 1:
          return "Upust kwotowy";
        case 2:
          return "Cena końcowa";
      }
      
      return "";
    }
    
    public String getRangeModeName()
    {
      switch( rangeMode )
      {
        case 0:
          return "Wszystkie towary";
        case 1:
          return "Towary spełniające regułe";
        case 2:
          return "Towary z niezamkn. ceną";
        case 3:
          return "Wg list tow./asort. progowych";  
      }
      
      return "";
    }
    
    public boolean isListMode()
    {
      if( rangeMode == 3 )
        return true;
      else
        return false;
    }
    
    public boolean isMatchingOnly()
    {
      if( rangeMode == 1 )
        return true;
      else
        return false;
    }
    
    public java.awt.image.BufferedImage getImage()
    { return image; }
    
    public String getImageName()
    { return imageName; } 
    
    public java.awt.image.BufferedImage getSecondaryImage()
    { return secondaryImage; }
    
    public String getSecondaryImageName()
    { return secondaryImageName; }
    
    public boolean isLimited()
    { return limited;  } 
    
    /**
     * Both bounds missing means no time limit; with one missing, the open side shows as 00:00 here
     * or 24:00 in getEndTimeText, so a start of 22:00 with no end reads 22:00 to 24:00.
     */
    public String getStartTimeText()
    { 
      if( startTime == null && endTime == null )
        return "Bez ogr.";
      
      if( startTime == null )
        return "00:00";
      else
        return startTime.format2("HH:mm");
    }
    
    public String getEndTimeText()
    { 
      if( startTime == null && endTime == null )
        return "Bez ogr.";
        
      if( endTime == null )
        return "24:00";
      else
        return endTime.format2("HH:mm");
    }
    
    /**
     * The int is boxed to Integer before the lookup, so the key set must hold Integer values to
     * match.
     */
    public boolean containsIndex(int index)
    { return allowedIndexes.contains(index); }
    
    // true when the time range wraps past midnight
    public boolean isOverlapping()
    { 
      // A missing bound never counts as wrapping; a start of 22:00 with an end of 06:00 compares
      // below zero and returns true.
      if( startTime != null && endTime != null && 
          endTime.compareDates(startTime) < 0 )
        return true;
      else
        return false;
    }
    
    public boolean isGratisOnly()
    { return gratisOnly; }    

    /**
     * True when the rule lists any goods or groups, of its own or for the threshold.
     */
    public boolean hasItems()
    { return hasEmissionThresholdItems() || hasThresholdItems(); }

    /**
     * Threshold goods are the gift items and threshold groups the excluded groups, as the
     * threshold tabs show them.
     */
    public boolean hasThresholdItems()
    { return giftItems.size() > 0 || excludedGroups.size() > 0; }

    /**
     * An issue coupon's threshold lists are the rule's own goods and included groups.
     */
    public boolean hasEmissionThresholdItems()
    { return ruleItems.size() > 0 || includedGroups.size() > 0; }

}
