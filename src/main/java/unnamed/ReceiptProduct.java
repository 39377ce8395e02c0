/*
 * Builds a sale product from a FieldAccessor record, reading its identity, VAT rate, unit, four
 * gross price levels, barcode rows and many flags, each with a fallback when its field is missing.
 * Each barcode row becomes a ProductCodeEntry in barcodes. After a scan, updateName looks the code
 * up there to pick currentPrice, the shown name and the printed barcode. setPriceLevel and
 * setPriceToPrice4 also move currentPrice, while set products (GASTROSET) are always priced at
 * price1. copy gives a second product that rebuilds most values but shares some arrays and the
 * barcode entries. Several Product2 getters return fixed values because the record carries no such
 * data.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class ReceiptProduct implements Product2 {

    /**
     * Empty until a DiscountLimits table is read; its length then equals the table size.
     */
    private INumber discountLimits[] = new INumber[0];
    /**
     * Five slots, which getLabel addresses as 1 to 5; the record constructor first fills every
     * slot with an empty string.
     */
    private String descriptions[] = new String[5];
    private String gastroComments[] = new String[0]; // komentarze z gastro
    /**
     * Set only by setCustomer and carried over by copy; while true, isDiscountForCardAllowed and
     * isPriceChangeAllowed both return false.
     */
    private boolean blocked = false;
    private Value2 productId = null;
    private INumber loyaltyPointsPrice = TNumbersFactory.ZERO;
    private INumber packageWeight = TNumbersFactory.ZERO;
    private int customerAge = 0;
    private ItemType productType = ItemType.ARTICLE;
    private String name = "";
    private String displayName = "";
    private String externalId = "";
    private String abbrevName = "";
    private VatRate5 vatRate = null;
    private UnitName unitName = null;
    /**
     * Active price level. A barcode of level 1 maps back to this level in updateName. A value
     * outside 1 to 4 is stored and returned by getRank but leaves currentPrice where it was.
     */
    private int priceLevel = 1;
    private INumber priceForUnit = TNumbersFactory.ONE;
    /**
     * Returned by getPrice and getBasePrice for non-set products; the record constructor starts it
     * at price1, and the setters only ever point it at one of price1 to price4.
     */
    private INumber currentPrice = TNumbersFactory.ZERO;
    private INumber price1 = TNumbersFactory.ZERO;
    private INumber price2 = TNumbersFactory.ZERO;
    private INumber price3 = TNumbersFactory.ZERO;
    private INumber price4 = TNumbersFactory.ZERO;
    private INumber purchasePrice = TNumbersFactory.ZERO;
    private INumber minPrice = TNumbersFactory.ZERO;
    private boolean isPackage = false;
    private Value2 packageId = null;
    private INumber packageMultiplier = TNumbersFactory.ONE;
    private boolean additionalFiscalPrinter = false;
    private boolean quantityRequired = false;
    private boolean weightRequired = false;
    private boolean visualVerifyRequired = false;
    private int securityBagging = 0;
    private boolean exisable = false;
    private boolean saleToEU = true;
    private boolean saleToNonEU = true;
    private int kitchenPrinterNumber = 0; // drukarka kuchenna
    protected int[] kitchenPrinterNumbers = new int[0];
    private String defaultBarcode = "";
    /**
     * Searched in list order: each lookup by code stops at the first entry whose code matches.
     */
    private ArrayList barcodes = new ArrayList(); // tablica rekordow TaxInfo
    private boolean discountForCardAllowed = true;
    private boolean priceChangeAllowed = true;
    private int lotControl = 0;
    private boolean isPromotion = false;
    private String pkwiu = "";
    private String index = "";
    private INumber additionalDiscount = TNumbersFactory.ZERO;
    private INumber gastroServiceRate = TNumbersFactory.ZERO;
    private SaleLine5 productGroup = null;
    private DefaultLotSettings customData;
    private boolean dishByWeight = false; // czy danie serwowane na wage
    private GastroFlags gastroFlags = null;
    private String gtuGroup = "";

    ReceiptProduct() {
    }

    /**
     * Every read runs inside one try block, in an order that matters. vatRate is read before the
     * prices that may need it, and productType is read before the service-rate and set-flag checks
     * that test it.
     */
    ReceiptProduct(FieldAccessor aRec,BarcodeFormatStore aStore) {
        try {
            this.productId = aRec.getValue("ProductId").copy();
            this.name = new String(aRec.getString("Name"));
            this.displayName = new String(aRec.getString("Name"));

            // Here and below, the field's value is read only when hasField reports true. Otherwise
            // the default or the else branch applies.
            if (aRec.hasField("AbbrevName")) {
                abbrevName = new String(aRec.getString("AbbrevName"));
            }

            if (aRec.hasField("Externalid")) {
                externalId = new String(aRec.getString("ExternalId"));
            }

            additionalFiscalPrinter = aRec.getBoolean("IsAdditionalFiscalPrinter");
            isPackage = aRec.getBoolean("IsPackage");

            vatRate = VatRateFactory.createRate(aRec.getStruct("VatRate"));
            unitName = UnitNameFactory.createUnitFrom(aRec.getStruct("UnitName"));

            // A DataException thrown in this block is swallowed, so productType stays ARTICLE and
            // reading goes on; any other exception reaches the outer catch and stops all further
            // reads.
            try {
                if (false) throw new DataException("");
                productType = ComponentFactory4.categoryFromCode(aRec.getInteger("ProductType"));
            }
            catch (DataException ex) {
                // cos tam, nie ma pola
            }

            selectPackage:
            {
                // Defaults to true. When PackageInTandem is present and false, PackageId and
                // PackageMultiplier are ignored even if present: the product gets a fresh
                // identifier and a multiplier of one.
                boolean packageInTandem = true;

                if (aRec.hasField("PackageInTandem")) {
                    packageInTandem = aRec.getBoolean("PackageInTandem");
                }

                if (aRec.hasField("PackageId") && packageInTandem) {
                    packageId = aRec.getValue("PackageId").copy();
                } else {
                    packageId = DataUtils.newIdentifier();
                }
                if (aRec.hasField("PackageMultiplier") && packageInTandem) {
                    packageMultiplier = TNumbersFactory.createNumber(aRec.getBigDecimal("PackageMultiplier"));
                } else {
                    packageMultiplier = TNumbersFactory.ONE;
                }
            }

            readPrices:
            {
                // Each level prefers its gross field. Without it, the net field is read and turned
                // into gross with vatRate, then rounded to four decimal places, so vatRate must
                // already be set.
                if (aRec.hasField("Price1Brutto")) {
                    price1 = TNumbersFactory.createNumber(aRec.getBigDecimal("Price1Brutto"));
                } else {
                    price1 = TNumbersFactory.createNumber(aRec.getBigDecimal("Price1Netto"));
                    price1 = vatRate.toGross(price1).round(4);
                }

                if (aRec.hasField("Price2Brutto")) {
                    price2 = TNumbersFactory.createNumber(aRec.getBigDecimal("Price2Brutto"));
                } else {
                    price2 = TNumbersFactory.createNumber(aRec.getBigDecimal("Price2Netto"));
                    price2 = vatRate.toGross(price2).round(4);
                }

                if (aRec.hasField("Price3Brutto")) {
                    price3 = TNumbersFactory.createNumber(aRec.getBigDecimal("Price3Brutto"));
                } else {
                    price3 = TNumbersFactory.createNumber(aRec.getBigDecimal("Price3Netto"));
                    price3 = vatRate.toGross(price3).round(4);
                }

                if (aRec.hasField("Price4Brutto")) {
                    price4 = TNumbersFactory.createNumber(aRec.getBigDecimal("Price4Brutto"));
                } else {
                    price4 = TNumbersFactory.createNumber(aRec.getBigDecimal("Price4Netto"));
                    price4 = vatRate.toGross(price4).round(4);
                }

                // Level 1 is active after reading, matching the initial priceLevel of 1.
                currentPrice = price1;

                // The minimum price is taken only when the field exists and holds a value;
                // otherwise it stays zero.
                if (aRec.hasField("PriceMinBrutto") && aRec.getObject("PriceMinBrutto") != null) {
                    minPrice = TNumbersFactory.createNumber(aRec.getBigDecimal("PriceMinBrutto"));
                }
            }

            // kody kreskowe
            ValueList3 tBarcodes = aRec.getTable("BarCodeTab");
            FieldAccessor tBarcodeRec;
            ReceiptItem7 tBarCodeData;

            // Each row builds its component with the shared BarcodeFormatStore. The price level
            // defaults to 1, the name to the product's own Name and the default flag to false when
            // the row lacks those fields.
            for (int i = 0; i < tBarcodes.size(); i++) {
                tBarcodeRec = (FieldAccessor) tBarcodes.getItem(i);
                tBarCodeData = ComponentFactory4.createComponent(tBarcodeRec,aStore);
                int fPriceLevel = 1;
                String fName = aRec.getString("Name");
                if (tBarcodeRec.hasField("PriceLevel")) {
                    fPriceLevel = tBarcodeRec.getInteger("PriceLevel");
                }

                if (tBarcodeRec.hasField("ProductName")) {
                    fName = new String(tBarcodeRec.getString("ProductName"));
                }

                boolean def = false;
                if (tBarcodeRec.hasField("IsDefault")) {
                    def = tBarcodeRec.getBoolean("IsDefault");
                }
                barcodes.add(new ProductCodeEntry(this,tBarCodeData,fPriceLevel,fName,def));
            }

            if (aRec.hasField("LoyaltyPointsPrice")) {
                loyaltyPointsPrice = TNumbersFactory.createNumber(aRec.getBigDecimal("LoyaltyPointsPrice"));
            }

            // DefaultBarcode fills both defaultBarcode and printBarcode, so getBarcode returns it
            // until updateName replaces printBarcode with a scanned code. The printBarcode
            // initializer runs before this constructor body, so this value is kept.
            if (aRec.hasField("DefaultBarcode")) {
                defaultBarcode = aRec.getString("DefaultBarcode");
                printBarcode = aRec.getString("DefaultBarcode");

            } else {
                defaultBarcode = "";
            }

            if (aRec.hasField("IsPriceChangeAllowed")) {
                priceChangeAllowed = aRec.getBoolean("IsPriceChangeAllowed");
            }

            if (aRec.hasField("IsDiscountForCardAllowed")) {
                discountForCardAllowed = aRec.getBoolean("IsDiscountForCardAllowed");
            }

            if (aRec.hasField("Pkwiu") && aRec.getObject("Pkwiu") != null) {
                pkwiu = aRec.getString("Pkwiu");
            } else {
                pkwiu = "";
            }

            if (aRec.hasField("Indeks") && aRec.getObject("Indeks") != null) {
                index = aRec.getString("Indeks");
            }

            if (aRec.hasField("PackageWeight")) {
                packageWeight = TNumbersFactory.createNumber(aRec.getBigDecimal("PackageWeight"));
            } else {
                packageWeight = TNumbersFactory.ZERO;
            }

            if (aRec.hasField("CustomerAge")) {
                customerAge = aRec.getInteger("CustomerAge");
            } else {
                customerAge = 0;
            }

            if (aRec.hasField("KitchenPrinterNumber")) {
                kitchenPrinterNumber = aRec.getInteger("KitchenPrinterNumber");
            }
            else {
                kitchenPrinterNumber = 0;
            }

            //tablica wielu indexow na drukarki kuchenne
            if(aRec.hasField("KitchenPrinterNumberTab") && (aRec.getTable("KitchenPrinterNumberTab").size() > 0)) {
                // The table is fetched again for each use. Each item is cast to Integer and
                // unboxed into the array, in table order.
                kitchenPrinterNumbers = new int[aRec.getTable("KitchenPrinterNumberTab").size()];
                for (int j = 0; j < aRec.getTable("KitchenPrinterNumberTab").size(); j++) {
                    kitchenPrinterNumbers[j] = (Integer) (aRec.getTable("KitchenPrinterNumberTab").getItem(j));
                }
            }
            else {
                // Without a non-empty table, the single KitchenPrinterNumber becomes the whole
                // list: 3 gives {3}, while 0 gives an empty array rather than {0}.
                if(kitchenPrinterNumber == 0) {
                    kitchenPrinterNumbers = new int[0];
                }
                else {
                    kitchenPrinterNumbers = new int[1];
                    kitchenPrinterNumbers[0] = kitchenPrinterNumber;
                }
            }

            if (aRec.hasField("IsQuantityRequired")) {
                quantityRequired = aRec.getBoolean("IsQuantityRequired");
            }
            else {
                quantityRequired = false;
            }

            if (aRec.hasField("IsWeightRequired")) {
                weightRequired = aRec.getBoolean("IsWeightRequired");
            }
            else {
                weightRequired = false;
            }

            if (aRec.hasField("IsVisualVerifyRequired")) {
                visualVerifyRequired = aRec.getBoolean("IsVisualVerifyRequired");
            }
            else {
                visualVerifyRequired = false;
            }

            if (aRec.hasField("RequiresSecurityBagging")) {
                securityBagging = aRec.getInteger("RequiresSecurityBagging");
            }
            else {
                securityBagging = 0;
            }

            if (aRec.hasField("IsExisable")) {
                exisable = aRec.getBoolean("IsExisable");
            }
            else {
                exisable = false;
            }

            // When the record lacks SaleToEU or SaleToNonEU, the value becomes false here, not the
            // true of the field initializer.
            if (aRec.hasField("SaleToEU")) {
                saleToEU = aRec.getBoolean("SaleToEU");
            }
            else {
                saleToEU = false;
            }

            if (aRec.hasField("SaleToNonEU")) {
                saleToNonEU = aRec.getBoolean("SaleToNonEU");
            }
            else {
                saleToNonEU = false;
            }

            if (aRec.hasField("LotControl") && aRec.getObject("LotControl") != null) {
                lotControl = aRec.getInteger("LotControl");
            }

            // A product group name containing "@AFP" forces the additional-fiscal-printer flag on,
            // whatever IsAdditionalFiscalPrinter said.
            if (aRec.hasField("ProductGroupName") && aRec.getString("ProductGroupName").contains("@AFP")) {
                additionalFiscalPrinter = true;
            }

            // IsFuel overrides the type read from ProductType.
            if (aRec.hasField("IsFuel") && aRec.getBoolean("IsFuel")) {
                productType = ItemType.FUEL;
            }

            if (aRec.hasField("PriceForUnit") && aRec.getObject("PriceForUnit") != null) {
                priceForUnit = TNumbersFactory.createNumber(aRec.getBigDecimal("PriceForUnit"));
            }
            if (aRec.hasField("AdditionalDiscount")) {
                additionalDiscount = TNumbersFactory.createNumber(aRec.getBigDecimal("AdditionalDiscount"));
            }
            else {
                additionalDiscount = TNumbersFactory.ZERO;
            }

            readContainer:
            // odczytaj szablon sprzedazy
            {
                // The group is built only from a STRUCT value. Any other type, or a missing field,
                // gives an empty container, so getDepartment and the group-based getters still
                // have an object to use.
                if (aRec.hasField("ProductGroup") && (aRec.getType("ProductGroup") == DataType4.STRUCT)) {
                    productGroup = ComponentFactory4.createContainerFromData(aRec.getStruct("ProductGroup"));
                }
                else {
                    productGroup = ComponentFactory4.createEmptyContainer();
                }
            }

            if (aRec.hasField("IsPromotion")) {
                isPromotion = aRec.getBoolean("IsPromotion");
            }
            else {
                isPromotion = false;
            }

            if (aRec.hasField("DiscountLimits")) {
                ValueList3 tLimits = aRec.getTable("DiscountLimits");

                // Each table item is cast to BigDecimal; without the field the array stays empty.
                discountLimits = new INumber[tLimits.size()];

                for (int i = 0; i < tLimits.size(); i++) {
                    discountLimits[i] = TNumbersFactory.createNumber((BigDecimal) tLimits.getItem(i));
                }
            }

            ValueList3 tDesc;

            // Unfilled slots must read as empty strings for getLabel and getTags. Table rows then
            // fill the slots from index 0.
            for (int i = 0; i < descriptions.length; i++) {
                descriptions[i] = "";
            }

            if (aRec.hasField("DescriptionTab")) {
                tDesc = aRec.getTable("DescriptionTab");

                for (int i = 0; i < tDesc.size(); i++) {
                    descriptions[i] = (String) tDesc.getItem(i);
                }
            }

            if (aRec.hasField("GastroComments")) {
                ValueList3 tComments = aRec.getTable("GastroComments");

                // Without a GastroComments field, getOptionNames returns the initial empty array.
                gastroComments = new String[tComments.size()];

                for (int i = 0; i < tComments.size(); i++) {
                    gastroComments[i] = (String) tComments.getItem(i);
                }
            }

            readPurchasePrice:
            {
                // The purchase price is stored as read, with no gross conversion, and stays zero
                // when missing or null.
                if (aRec.hasField("purchasepricenetto") && aRec.getObject("purchasepricenetto") != null) {
                    purchasePrice = TNumbersFactory.createNumber(aRec.getBigDecimal("purchasepricenetto"));

                }
            }

            readGastroServiceRate: {
                // getType returns the productType settled above, so only service products take a
                // service rate; all others keep zero.
                if (aRec.hasField("GastroSerwisProc") && aRec.getObject("GastroSerwisProc") != null && this.getType() == ItemType.SERVICE) {
                    gastroServiceRate = TNumbersFactory.createNumber(aRec.getBigDecimal("GastroSerwisProc"));
                    
                }
            }
            
            if (aRec.hasField("DanieNaWage")) {
                dishByWeight = aRec.getBoolean("DanieNaWage");
            }
            else {
                dishByWeight = false;
            }
            
            // Set flags are built only for GASTROSET products that carry this field; every other
            // product returns null from getGastroFlags.
            if((productType == ItemType.GASTROSET) && aRec.hasField("zestawjakoreceptura")) {
                gastroFlags = new GastroFlags(aRec.getString("zestawjakoreceptura"));
            }

            //grupa GTU
            if (aRec.hasField("GrupaGTU") && (aRec.getObject("GrupaGTU") != null)) {
                gtuGroup = aRec.getString("GrupaGTU");
            }
            //koniec grupa GTU
            
        } catch (Exception ex) {
            // An exception ends reading at the step that threw. Later fields keep their initial or
            // earlier values, and construction still completes.
            ex.printStackTrace();
        }
    }

    @Override
    public Value2 getCode() {
        return productId;
    }

    @Override
    public Product2 copy() {
        // The no-argument constructor starts from the field initializers, and every field the copy
        // needs is then assigned explicitly.
        ReceiptProduct tProd = new ReceiptProduct();

        tProd.productId = productId.copy();
        tProd.name = new String(name);
        tProd.displayName = new String(displayName);
        tProd.abbrevName = new String(abbrevName);
        tProd.priceLevel = priceLevel;
        // Numbers are rebuilt through createNumber and strings through new String, so these values
        // of the copy are held in objects of its own.
        tProd.currentPrice = TNumbersFactory.createNumber(currentPrice);
        tProd.price1 = TNumbersFactory.createNumber(price1);
        tProd.price2 = TNumbersFactory.createNumber(price2);
        tProd.price3 = TNumbersFactory.createNumber(price3);
        tProd.price4 = TNumbersFactory.createNumber(price4);
        tProd.minPrice = TNumbersFactory.createNumber(minPrice);
        tProd.priceForUnit = TNumbersFactory.createNumber(priceForUnit);
        tProd.loyaltyPointsPrice = TNumbersFactory.createNumber(loyaltyPointsPrice);
        tProd.unitName = unitName.copy(true);
        tProd.vatRate = vatRate.copy(true);
        tProd.isPackage = isPackage;
        tProd.additionalFiscalPrinter = additionalFiscalPrinter;
        tProd.productType = productType;
        tProd.additionalFiscalPrinter = additionalFiscalPrinter;
        tProd.priceChangeAllowed = priceChangeAllowed;
        tProd.discountForCardAllowed = discountForCardAllowed;
        tProd.blocked = blocked;
        tProd.packageId = packageId.copy();
        tProd.packageMultiplier = TNumbersFactory.createNumber(packageMultiplier);
        tProd.pkwiu = new String(pkwiu);
        tProd.index = new String(index);
        tProd.packageWeight = TNumbersFactory.createNumber(packageWeight);
        tProd.customerAge = customerAge;
        tProd.quantityRequired = quantityRequired;
        tProd.weightRequired = weightRequired;
        tProd.visualVerifyRequired = visualVerifyRequired;
        tProd.securityBagging = securityBagging;
        tProd.exisable = exisable;
        tProd.saleToEU = saleToEU;
        tProd.saleToNonEU = saleToNonEU;
        tProd.kitchenPrinterNumber = kitchenPrinterNumber;
        tProd.lotControl = lotControl;
        tProd.customData = customData;
        tProd.additionalDiscount = TNumbersFactory.createNumber(additionalDiscount);
        tProd.defaultBarcode = new String(defaultBarcode);
        tProd.printBarcode = new String(printBarcode);
        // The list is new, but each entry is added as the same object, so entries built by the
        // constructor keep owner pointing at the source product.
        tProd.barcodes = new ArrayList();
        tProd.productGroup = productGroup.copy(true);
        tProd.isPromotion = isPromotion;
        tProd.discountLimits = new INumber[discountLimits.length];

        for (int i = 0; i < discountLimits.length; i++) {
            tProd.discountLimits[i] = TNumbersFactory.createNumber(discountLimits[i]);
        }

        TaxInfo tTmp;

        for (int i = 0; i < barcodes.size(); i++) {
            tTmp = (TaxInfo) barcodes.get(i);
            tProd.barcodes.add(tTmp);
        }

        // These are assigned by reference: the copy and the source share the same descriptions and
        // gastroComments arrays and the same purchasePrice and gastroServiceRate objects.
        tProd.descriptions = descriptions;
        tProd.gastroComments = gastroComments;
        tProd.externalId = externalId;
        tProd.purchasePrice = purchasePrice;
        tProd.gastroServiceRate = gastroServiceRate;

        // With no printer numbers, the copy keeps the empty array from its own field initializer;
        // otherwise the numbers go into a new array.
        if ((kitchenPrinterNumbers == null) || (kitchenPrinterNumbers.length == 0)) {
            // wazne, nie robimy nulla tylko referencje do obiektu
        }
        else {
            tProd.kitchenPrinterNumbers = new int[kitchenPrinterNumbers.length];
            for(int i = 0; i < kitchenPrinterNumbers.length; i++ ) {
                tProd.kitchenPrinterNumbers[i] = kitchenPrinterNumbers[i];
            }
        }
        
        tProd.dishByWeight = dishByWeight;
        // The flags are rebuilt from both values, and a null stays null in the copy.
        if(gastroFlags != null) {
            tProd.gastroFlags = new GastroFlags(gastroFlags.isFirstFlag(),gastroFlags.isLastFlag());
        }
        tProd.customData = customData;
        tProd.gtuGroup = gtuGroup;
        
        return tProd;
    }

    @Override
    public INumber getPrice() {
        
        // A set product is always priced at level 1, whatever the active level or a scanned
        // barcode chose; all others use currentPrice.
        if(productType == ItemType.GASTROSET) {
            return price1;
        } else {
            return currentPrice;
        }
    }

    @Override
    public INumber getBasePrice() {
        if(productType == ItemType.GASTROSET) {
            return price1;
        } else {
        return currentPrice;}
    }

    @Override
    public INumber getAmount2() {
        return loyaltyPointsPrice;
    }

    @Override
    public String getSku() {
        return externalId;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getFullName() {
        return displayName;
    }

    @Override
    public String getShortName() {
        return abbrevName;
    }

    @Override
    public INumber getMinPrice() {
        return minPrice;
    }

    @Override
    public INumber getCost() {
        return purchasePrice;
    }

    @Override
    public VatRate5 getVat() {
        return vatRate;
    }

    void setVatRate(VatRate5 aVatRate) {
        vatRate = aVatRate;
    }

    /**
     * Both currentPrice and price1 now refer to price4. A later switch to level 1 and the fixed
     * price of a set product therefore also give price4.
     */
    void setPriceToPrice4() {
        currentPrice = price4;
        price1 = price4;
    }

    @Override
    public boolean isExtra() {
        return additionalFiscalPrinter;
    }

    void setAdditionalFiscalPrinter(boolean af) {
        additionalFiscalPrinter = af;
    }

    @Override
    public boolean isPackage() {
        return isPackage;
    }

    @Override
    public boolean isReturnable() {
        // A package is always returnable. Any other product is returnable only when the session
        // manager allows returns on the receipt for non-packages.
        return isTaxFree() || pl.com.galnolix.pcpos7.application.main.MainApplication.getSessionManager().isReturnOnReceiptAllowedForNonpackage();
    }

    @Override
    public boolean isPrepaid() {
        if ((productType == ItemType.PREPAID)) {
            return true;
        }

        return false;
    }

    @Override
    public boolean isService() {
        if ((productType == ItemType.SERVICE)) {
            return true;
        }

        return false;
    }

    @Override
    public UnitName getUnit() {
        return unitName;
    }

    @Override
    public String getPkwiu() {
        return pkwiu;
    }

    @Override
    public String getIndex() {
        return index;
    }

    @Override
    public SaleLine5 getDepartment() {
        return productGroup;
    }

    /**
     * The value is returned in a new String; printBarcode does not affect it.
     */
    public String getDefaultBarcode() {
        return new String(defaultBarcode);
    }

    private String printBarcode = "";

    @Override
    public String getBarcode() {

        // The last scanned or default code wins while non-empty; otherwise the default barcode,
        // which may itself be empty.
        if (printBarcode != null && printBarcode.length() > 0) {
            return new String(printBarcode);
        } else {
            return new String(defaultBarcode);
        }

    }

    @Override
    public ArrayList getAlternates() {
        // The live internal list is returned, not a copy.
        return barcodes;
    }

    /**
     * The multiplier is the quantity of the first barcode component whose code equals aCode. An
     * unknown code throws ConfigException with the code appended to the message.
     */
    public INumber getMultiplierByCode(String aCode) throws ConfigException {
        for (int i = 0; i < barcodes.size(); i++) {
            if (((TaxInfo) barcodes.get(i)).getTaxRate().getCode().compareTo(aCode) == 0) {
                return TNumbersFactory.createNumber(((TaxInfo) barcodes.get(i)).getTaxRate().getQuantity());
            }
        }

        throw new ConfigException(Messages.getBundle().getString("TReceiptProduct.Brak_mnoznika_dla_kodu") + aCode);
    }

    private int getPriceLevelByCode(String aCode) throws ConfigException {
        for (int i = 0; i < barcodes.size(); i++) {
            if (((TaxInfo) barcodes.get(i)).getTaxRate().getCode().compareTo(aCode) == 0) {
                return ((TaxInfo) barcodes.get(i)).getTaxGroup();
            }
        }

        throw new ConfigException(Messages.getBundle().getString("TReceiptProduct.Brak_poziomu_cen_dla_kodu") + aCode);
    }

    /**
     * For the first matching entry, its default flag together with aUseAbbrevAsNaMEifPossible
     * selects the product's abbreviated name, which may be empty; otherwise the row's own name is
     * used.
     */
    private String getNameByCode(String aCode,boolean aUseAbbrevAsNaMEifPossible) throws ConfigException {
        for (int i = 0; i < barcodes.size(); i++) {
            if (((TaxInfo) barcodes.get(i)).getTaxRate().getCode().compareTo(aCode) == 0) {
                if (aUseAbbrevAsNaMEifPossible && ((TaxInfo) barcodes.get(i)).isTaxIncluded()) {
                    return abbrevName;
                }

                return ((TaxInfo) barcodes.get(i)).getTaxName();
            }
        }

        throw new ConfigException(Messages.getBundle().getString("TReceiptProduct.Brak_nazwy_towaru_dla_kodu") + aCode);
    }

    /**
     * Points the price and the shown name at one scanned barcode. An unknown code makes a lookup
     * throw ConfigException, which is printed and leaves the product unchanged, because the price
     * lookup runs before any assignment.
     */
    void updateName(String aBarCode,boolean aUseAbbrevAsNaMEifPossible,boolean aAlterPrice) {
        try {
            // tu robimy dwie rzeczy
            if (aAlterPrice) {
                int level = getPriceLevelByCode(aBarCode);

                // Level 1 follows the product's active priceLevel. Levels 2 to 4 select that price
                // directly: a level-3 barcode gives price3 even when priceLevel is 1. Any other
                // level leaves currentPrice as it was.
                if (level == 1) {
                    if (priceLevel == 1) {
                        currentPrice = price1;
                    } else if (priceLevel == 2) {
                        currentPrice = price2;
                    } else if (priceLevel == 3) {
                        currentPrice = price3;
                    } else if (priceLevel == 4) {
                        currentPrice = price4;
                    }
                } else if (level == 2) {
                    currentPrice = price2;
                } else if (level == 3) {
                    currentPrice = price3;
                } else if (level == 4) {
                    currentPrice = price4;
                }
            }

            String tName = getNameByCode(aBarCode,aUseAbbrevAsNaMEifPossible);

            // A blank name, such as an empty abbreviation, leaves name, displayName and
            // printBarcode all untouched, so the printed barcode changes only together with the
            // name.
            if (tName.trim().length() > 0) {
                name = tName;
                displayName = tName;
                printBarcode = aBarCode;
            }
        } catch (ConfigException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only name changes; displayName keeps the full name, and an empty abbreviation changes
     * nothing.
     */
    void useAbbrevAsName() {
        if (abbrevName.length() > 0) {
            name = abbrevName;
        }
    }

    /**
     * Each of levels 1 to 4 points currentPrice at the matching price; any other value is stored
     * without moving it.
     */
    void setPriceLevel(int aPriceLevel) {
        priceLevel = aPriceLevel;

        if (priceLevel == 1) {
            currentPrice = price1;
        } else if (priceLevel == 2) {
            currentPrice = price2;
        } else if (priceLevel == 3) {
            currentPrice = price3;
        } else if (priceLevel == 4) {
            currentPrice = price4;
        }
    }

    /**
     * Set products always give price1. Levels outside 1 to 4 also fall back to price1, so
     * getPriceAt(0) equals getPriceAt(1).
     */
    @Override
    public INumber getPriceAt(int aPriceLevel) {
        if(productType == ItemType.GASTROSET) {
            return price1;
        }
        else {
            if (aPriceLevel == 1) {
                return price1;
            }
            
            if (aPriceLevel == 2) {
                return price2;
            }
            
            if (aPriceLevel == 3) {
                return price3;
            }
            
            if (aPriceLevel == 4) {
                return price4;
            }
            
            return price1;   
        }
    }

    public INumber[] getDiscountLimits() {
        return discountLimits;
    }

    /**
     * n is 1-based: getLabel(1) reads slot 0 and getLabel(5) slot 4, and any other n gives an
     * empty string.
     */
    @Override
    public String getLabel(int n) {
        if ((n >= 1) && (n <= 5)) {
            return descriptions[n - 1];
        }

        return "";
    }

    /**
     * The internal array is returned, so the caller sees the same five slots.
     */
    @Override
    public String[] getTags() {
        return descriptions;
    }

    @Override
    public String[] getOptionNames() {
        return gastroComments;
    }

    /**
     * Nothing in this class clears the flag again.
     */
    void setCustomer() {
        blocked = true;
    }

    @Override
    public ItemType getType() {
        return productType;
    }

    @Override
    public Value2 getPackageId() {
        // A copy is returned, so callers cannot change the stored identifier.
        return this.packageId.copy();
    }

    @Override
    public INumber getPackageMultiplier() {
        return packageMultiplier;
    }

    @Override
    public boolean isDiscountForCardAllowed() {
        if (blocked) {
            return false;
        }
        return discountForCardAllowed;
    }

    @Override
    public boolean isPriceChangeAllowed() {
        if (blocked) {
            return false;
        } else {
            return priceChangeAllowed;
        }
    }

    @Override
    public int getPriority() {
        return customerAge;
    }

    @Override
    public INumber getWeight() {
        return packageWeight;
    }
    
    @Override
    public boolean isQuantityRequired() {
        return quantityRequired;
    }
    
    @Override
    public boolean isWeighed() {
        return weightRequired;
    }

    @Override
    public boolean isLocked() {
        return visualVerifyRequired;
    }
    
    @Override
    public int getSecurityBagging() {
        return securityBagging;
    }

    public boolean isExisable() {
        return exisable;
    }
    
    @Override
    public int getKitchenPrinterNumber() {
        return kitchenPrinterNumber;
    }

    /**
     * The internal array is returned. After record construction it holds the table values, the
     * single printer number or nothing.
     */
    @Override
    public int[] getLinks() { 
        return kitchenPrinterNumbers;
    }
    
    @Override
    public int getKind() {
        return lotControl;
    }

    @Override
    public boolean isFuel() {
        if (productType == ItemType.FUEL) {
            return true;
        } else {
            return false;
        }
    }
    
    @Override
    public INumber getDiscount() {
        return additionalDiscount;
    }

    @Override
    public boolean isNew() {
        return isPromotion;
    }

    public boolean isSaleToEU() {
        return saleToEU;
    }

    public boolean isSaleToNonEU() {
        return saleToNonEU;
    }

    @Override
    public INumber getUnitCost() {
        return priceForUnit;
    }

    public INumber getGastroServiceRate() {
        return gastroServiceRate;
    }
    
    public void setCustomData(FieldAccessor aRec) {
        if(aRec != null) {
            customData = new DefaultLotSettings(aRec);
        }
    }
    
    @Override
    public DefaultLotSettings getLotSettings() {
        return customData;
    }

    public boolean isDishByWeight() {
        return dishByWeight;
    }
    
    @Override
    public GastroFlags getGastroFlags() {
        return gastroFlags;
    }
    
    @Override
    public String getGtuGroup() {
        return gtuGroup;
    }    

    @Override
    public INumber[] getPrices() {
        // All four levels go through getPriceAt, so a set product reports price1 four times.
        return new INumber[] { getPriceAt(1), getPriceAt(2), getPriceAt(3), getPriceAt(4) };
    }

    /**
     * A package (returnable container) is sold outside VAT, is left off invoices and goes to the
     * bill's own list, so these three flags are the package flag.
     */
    @Override
    public boolean isTaxFree() {
        return isPackage;
    }

    @Override
    public boolean isStockItem() {
        return isPackage;
    }

    @Override
    public boolean isHidden() {
        return isPackage;
    }

    @Override
    public boolean isCombo() {
        return productType == ItemType.GASTROSET;
    }

    @Override
    public int getRank() {
        return priceLevel;
    }

    @Override
    public Value2 getGroupCode() {
        return productGroup.getProductGroupId();
    }

    @Override
    public String getCategoryName() {
        return productGroup.getName();
    }

    @Override
    public String getCategoryCode() {
        return productGroup.getExternalId();
    }

    /**
     * A service, like a package, takes no stock lots; recipe lines leave both out of lot
     * allocation.
     */
    @Override
    public boolean isActive() {
        return isService();
    }

    /**
     * The product record holds no parent, stock, limit, supplier, note or version; a product read
     * from it is an undeleted product of its own.
     */
    @Override
    public Product2 getParent() {
        return null;
    }

    @Override
    public INumber getQuantity() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getStock() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getMinStock() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getLimit() {
        return TNumbersFactory.ZERO;
    }


    @Override
    public boolean isDeleted() {
        return false;
    }

    @Override
    public boolean isRounded() {
        return false;
    }

    @Override
    public String getNote() {
        return "";
    }

    @Override
    public String getSupplier() {
        return "";
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public boolean isDiscountRestricted() {
        return false;
    }

    @Override
    public boolean isSold() {
        return false;
    }

    @Override
    public boolean isSelected() {
        return false;
    }

    @Override
    public boolean isMarked() {
        return false;
    }

    /** Prices are held as gross: net record prices are turned into gross when read. */
    @Override
    public boolean isNetPriced() {
        return false;
    }

    @Override
    public int getPrecision() {
        // The precision comes from the unit read from the record's UnitName struct.
        return unitName.getPrecision();
    }
}
