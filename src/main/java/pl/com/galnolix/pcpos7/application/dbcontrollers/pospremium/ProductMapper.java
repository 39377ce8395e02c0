/*
 * Turns a product row into a fifteen-column product record, nesting a unit struct, a VAT-rate
 * struct and the product's barcode table. It first lets the MergeTransformer base class reshape
 * the source row into the schema that mapColumns stores, then reads named fields from that
 * intermediate record through an ArrayRecord accessor. Base prices come from the row itself. When
 * a PromotionBook is given and readPrices is set, each price level is replaced by the price the
 * book returns for the product at the row's read time. mapColumns must run before transform,
 * because transform depends on the stored schema.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.ColumnDescriptor4;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.MergeTransformer;
import unnamed.ArrayRecord;
import unnamed.Row;
import unnamed.UdrIdFactory;
import unnamed.ValueList3;
import unnamed.Value2;
import unnamed.DataException;

class ProductMapper extends MergeTransformer {

    /**
     * Holds the intermediate layout produced by the base class's mapColumns; it stays null until
     * mapColumns runs, and transform reads through it.
     */
    private Row schema = null;
    private PromotionBook priceReader;
    /**
     * When this is false, or when priceReader is null, the price lookup is skipped and the row's
     * own prices are used.
     */
    private boolean readPrices = false;
    UdrIdFactory idConverter = null;

    ProductMapper(PromotionBook priceReader, boolean readPrices) {
        this.priceReader = priceReader;
        this.readPrices = readPrices;
        idConverter = PosPremiumDb.getSessionProvider();
    }

    @Override
    public Row mapColumns(Row r) {

        // Keeps the base class's layout for the intermediate record while returning this mapper's
        // own output layout.
        schema = super.mapColumns(r);

        Row result = DataUtils.newBuilder();
        result.putColumn("ProductId", new ColumnDescriptor4(0, DataType4.IDENTIFIER));
        result.putColumn("DefaultBarcode", new ColumnDescriptor4(1, DataType4.STRING));
        result.putColumn("Name", new ColumnDescriptor4(2, DataType4.STRING));
        result.putColumn("UnitName", new ColumnDescriptor4(3, DataType4.STRUCT));
        result.putColumn("VatRate", new ColumnDescriptor4(4, DataType4.STRUCT));
        result.putColumn("ProductType", new ColumnDescriptor4(5, DataType4.INTEGER));
        result.putColumn("BarcodeTab", new ColumnDescriptor4(6, DataType4.TABLE));
        result.putColumn("Price1Brutto", new ColumnDescriptor4(7, DataType4.BIGDECIMAL));
        result.putColumn("Price2Brutto", new ColumnDescriptor4(8, DataType4.BIGDECIMAL));
        result.putColumn("Price3Brutto", new ColumnDescriptor4(9, DataType4.BIGDECIMAL));
        result.putColumn("Price4Brutto", new ColumnDescriptor4(10, DataType4.BIGDECIMAL));
        result.putColumn("IsPending", new ColumnDescriptor4(11, DataType4.BOOLEAN));
        result.putColumn("PurchasePriceNetto", new ColumnDescriptor4(12, DataType4.BIGDECIMAL));
        result.putColumn("Indeks", new ColumnDescriptor4(13, DataType4.STRING));
        result.putColumn("Quantity", new ColumnDescriptor4(14, DataType4.BIGDECIMAL));

        return result;
    }

    @Override
    public Object[] transform(Row r, Object[] data) throws DataException {

        // The base class first merges the raw data into the intermediate schema; every later read
        // uses field names from that schema.
        FieldAccessor productData = new ArrayRecord(super.transform(schema, data), schema);

        // Slots follow the indexes declared in mapColumns; row[1] is filled only after the barcode
        // scan below.
        Object[] row = new Object[16];

        row[0] = idConverter.intId(TNumbersFactory.createNumber(productData.getBigDecimal("ProductId")).asInteger());

        row[2] = productData.getString("name");

        //UnitName
        FieldStruct unitName = new FieldStruct();
        unitName.setIdentifier("UnitNameId", idConverter.intId(DataUtils.toInt(TNumbersFactory.createNumber(productData.getBigDecimal("UnitNameId")).asInt())));
        unitName.setString("Name", productData.getString("unname"));
        unitName.setInteger("Precission", productData.getInteger("Precission"));
        Integer i = productData.getInteger("unisactive");
        // The unit counts as deleted when unisactive is null or 0, so only a non-zero value keeps
        // it live.
        unitName.setBoolean("IsDeleted", new Boolean(i == null || i == 0));
        unitName.setBoolean("IsReadOnly", new Boolean(false));
        row[3] = unitName;
        
        //VatRate
        FieldStruct vatRate = new FieldStruct();
        vatRate = new FieldStruct();
        vatRate.setIdentifier("VatRateId", idConverter.intId(productData.getBigDecimal("VatRateId").intValue()));
        INumber number = TNumbersFactory.createNumber(productData.getBigDecimal("Value"));
        vatRate.setBigDecimal("Value", number.asBigDecimal());
        // A rate whose integer value is -1 is flagged tax-free; the Value itself is still stored
        // as read.
        vatRate.setBoolean("IsTaxFree", new Boolean(number.asInt() == -1));
        Integer i1 = productData.getInteger("vrisactivate");
        // A null vrisactivate marks the rate deleted. Otherwise only 0 does, so for example 1
        // keeps it live.
        if (i1 != null) {
            vatRate.setBoolean("IsDeleted", new Boolean(i1 == 0));
        } else {
            vatRate.setBoolean("IsDeleted", new Boolean(true));
        }
        vatRate.setBoolean("IsReadOnly", new Boolean(false));
        row[4] = vatRate;
        
        row[5] = productData.getInteger("ProductType");
        
        String code = new String();
        // Scans every barcode and keeps the code of the last one flagged IsDefault. If none is
        // flagged, DefaultBarcode is an empty string.
        ValueList3 barcodeTab = productData.getTable("barcodetable");
        for (int i3 = 0; i3 < barcodeTab.size(); i3++) {
            FieldAccessor barcode = (FieldAccessor) barcodeTab.getItem(i3);
            if (barcode.getBoolean("IsDefault")) {
                code = barcode.getString("code");
            }
        }
        
        row[1] = code;
        
        // The same table read from the intermediate record also becomes BarcodeTab.
        row[6] = productData.getTable("barcodetable");
        
        row[7] = productData.getBigDecimal("price1");   
        row[8] = productData.getBigDecimal("price2");   
        row[9] = productData.getBigDecimal("price3");   
        row[10] = productData.getBigDecimal("price4");   

        // Each of the four price levels is looked up separately, and a null PriceInfo leaves that
        // level at the row's own price. For example, a hit only for level 2 replaces Price2Brutto
        // and keeps the other three.
        if (priceReader != null && readPrices) {
            PriceInfo pi = priceReader.lookupPrice((Value2) row[0], productData.getDate("readtime"), 1);
            if (pi != null) {
                row[7] = TNumbersFactory.createNumber(pi.getPrice()).asBigDecimal();
            }
            pi = priceReader.lookupPrice((Value2) row[0], productData.getDate("readtime"), 2);
            if (pi != null) {
                row[8] = TNumbersFactory.createNumber(pi.getPrice()).asBigDecimal();
            }
            pi = priceReader.lookupPrice((Value2) row[0], productData.getDate("readtime"), 3);
            if (pi != null) {
                row[9] = TNumbersFactory.createNumber(pi.getPrice()).asBigDecimal();
            }
            pi = priceReader.lookupPrice((Value2) row[0], productData.getDate("readtime"), 4);
            if (pi != null) {
                row[10] = TNumbersFactory.createNumber(pi.getPrice()).asBigDecimal();
            }
        }
        
        // IsPending is true only for a value of exactly 1; null or any other number gives false.
        row[11] = new Boolean(productData.getInteger("IsPending")!=null && productData.getInteger("IsPending")==1);
        row[12] = productData.getBigDecimal("PricePurchaseNetto");
        row[13] = productData.getString("Indeks");
        row[14] = productData.getBigDecimal("Quantity");
        
        return row;

    }

}
