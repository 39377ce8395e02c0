/*
 * Converts each source row of a premium rule into a fixed 25-column output row, adding a product
 * table and a params table. mapColumns must run before transform: it stores the parent's mapped
 * source layout, and transform reads every field through that stored layout. The product table is
 * picked by rule type and Int5. For exclusive rule types it can be rewritten item by item, using
 * barcode multipliers looked up through the session.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.util.List;

import pl.com.galnolix.pos72db.Barcode;
import pl.com.galnolix.utilities.numbers.NumberRoundingMode;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.ArrayRecord;
import unnamed.FieldAccessor;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbConnection;
import unnamed.FieldStruct;
import unnamed.MergeTransformer;
import unnamed.Row;
import unnamed.Rule;
import unnamed.StructValue;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;
import unnamed.ValueList3;
import unnamed.DataException;

class PremiumRuleRowConverter extends MergeTransformer {

    /**
     * Source layout produced by the parent's mapColumns. It stays null until mapColumns runs, and
     * transform relies on it instead of its own structure argument.
     */
    private Row structure = null;
    private UdrIdFactory idCodec = UdrIdFactoryProvider.create();

    private DbConnection session;
    /**
     * When true, transform rescales products of exclusive rule types by their barcode multiplier.
     */
    private boolean splitProducts = false;

    public PremiumRuleRowConverter(DbConnection session, boolean splitProducts) {
        this.session = session;
        this.splitProducts = splitProducts;
    }

    @Override
    public Row mapColumns(Row sourceStructure) {

        // Kept because transform needs this mapped layout to read the values the parent transform
        // returns.
        structure = super.mapColumns(sourceStructure);

        // Column positions here must match the nv indices set in transform, 0 through 24.
        Row outStructure = DataUtils.newBuilder();
        outStructure.addColumn("RuleId", 0, DataType4.IDENTIFIER);
        outStructure.addColumn("Name", 1, DataType4.STRING);
        outStructure.addColumn("Type", 2, DataType4.INTEGER);
        outStructure.addColumn("CardType", 3, DataType4.INTEGER);
        outStructure.addColumn("Data1", 4, DataType4.DATE);
        outStructure.addColumn("Data2", 5, DataType4.DATE);
        outStructure.addColumn("Priority", 6, DataType4.INTEGER);
        outStructure.addColumn("Number1", 7, DataType4.BIGDECIMAL);
        outStructure.addColumn("Number2", 8, DataType4.BIGDECIMAL);
        outStructure.addColumn("Number3", 9, DataType4.BIGDECIMAL);
        outStructure.addColumn("Number4", 10, DataType4.BIGDECIMAL);
        outStructure.addColumn("Int1", 11, DataType4.INTEGER);
        outStructure.addColumn("Int2", 12, DataType4.INTEGER);
        outStructure.addColumn("Int3", 13, DataType4.INTEGER);
        outStructure.addColumn("Int4", 14, DataType4.INTEGER);
        outStructure.addColumn("Str1", 15, DataType4.STRING);
        outStructure.addColumn("Str2", 16, DataType4.STRING);
        outStructure.addColumn("LastUpdate", 17, DataType4.DATE);
        outStructure.addColumn("IsActive", 18, DataType4.INTEGER);
        outStructure.addColumn("ExternalId", 19, DataType4.STRING);
        outStructure.addColumn("Products", 20, DataType4.TABLE);
        outStructure.addColumn("Branch", 21, DataType4.INTEGER);
        outStructure.addColumn("Int5", 22, DataType4.INTEGER);
        outStructure.addColumn("Params", 23, DataType4.TABLE);
        outStructure.addColumn("RuleIdInt", 24, DataType4.INTEGER);

        return outStructure;
    }

    @Override
    public Object[] transform(Row structure, Object[] values) throws DataException {

        // Uses the stored layout rather than the structure parameter, so the parent's mapping and
        // the field reads agree.
        values = super.transform(this.structure, values);

        FieldAccessor source = new ArrayRecord(values, this.structure);

        Object[] nv = new Object[25];

        // RuleId is parsed from its string form, so a null value throws NullPointerException and a
        // non-numeric one throws NumberFormatException.
        int ruleId = Integer.valueOf(source.getObject("RuleId").toString());

        Integer type = source.getInteger("Type");

        // Column 24 keeps the plain integer, while column 0 holds the identifier built from it by
        // idCodec.
        nv[24]= ruleId;
        nv[0]=idCodec.intId(ruleId);
        nv[1]=source.getString("Name");
        nv[2]=type;
        nv[3]= source.getInteger("CardType");
        nv[4]=source.getDate("Date1"); //Date1
        nv[5]=source.getDate("Date2"); //Date2
        nv[6]= source.getInteger("Priority");
        nv[7]=source.getBigDecimal("Number1");
        nv[8]=source.getBigDecimal("Number2");
        nv[9]=source.getBigDecimal("Number3");
        nv[10]=source.getBigDecimal("Number4");
        nv[11]=source.getInteger("Int1");
        nv[12]=source.getInteger("Int2");
        nv[13]=source.getInteger("Int3");
        nv[14]=source.getInteger("Int4");
        // Read early because it also chooses the product table below; it is written to column 22
        // only at the end.
        Integer int5 = source.getInteger("Int5");
        nv[15]= source.getString("Str1");
        nv[16]= source.getString("Str2");
        nv[17]= source.getDate("LastUpdate");
        nv[18]= source.getInteger("IsActive");
        nv[19]= source.getString("ExternalId");

        ValueList3 products = null;

        // Recurring rule types, or an Int5 of exactly 2, use ProductsCodeTable. A null Int5 falls
        // through to ProductsTable.
        if (Rule.isRecurringRuleType(type) || (int5 != null && int5.intValue() == 2)) {
            products = source.getTable("ProductsCodeTable");
        } else {
            products = source.getTable("ProductsTable");
        }

        // Products sold by a multi-unit barcode get quantity and price converted to single units
        if (splitProducts && Rule.isExclusiveRuleType(type)) {
            
            StructValue nProducts = new StructValue(DataType4.STRUCT);
            
            // Any exception, including one from a barcode lookup, ends the loop. Products added
            // before it are still output, and the rest are dropped.
            try {
                for (int i = 0; i < products.size(); i++) {

                    FieldAccessor product = (FieldAccessor) products.getItem(i);

                    boolean defaultCase = true;
                    String productCode = product.getString("ProductCode");

                    List<Barcode> barcodes = Barcode.findByCode(session, productCode, true);

                    // Converts only when exactly one barcode matches and its multiplier exceeds 1.
                    // Example: with multiplier 6, quantity 2 becomes 12 (4 decimals) and price
                    // 5.00 becomes 0.8333, rounded up to 0.84.
                    if (barcodes.size() == 1 && barcodes.get(0).getMultiplier().compareTo(TNumbersFactory.ONE) > 0) {

                        FieldStruct productExt = DataUtils.toMutable(product);

                        if (productExt.getBigDecimal("Quantity") != null) {
                            productExt.setBigDecimal("Quantity", TNumbersFactory.createNumber(productExt.getBigDecimal("Quantity")).multiply(barcodes.get(0).getMultiplier()).round(4).asBigDecimal());
                        }

                        if (productExt.getBigDecimal("Price") != null) {
                            productExt.setBigDecimal("Price", TNumbersFactory.createNumber(productExt.getBigDecimal("Price")).divide(barcodes.get(0).getMultiplier(), 2, NumberRoundingMode.UP).asBigDecimal());
                        }

                        // The adjusted record replaces the original one in the output table.
                        nProducts.add(productExt);
                        defaultCase = false;

                    }

                    // Products with no match, several matches or a multiplier of 1 or less are
                    // copied through unchanged.
                    if (defaultCase) {
                        nProducts.add(product);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }   

            // Column 20 gets the rebuilt table; otherwise the source table is passed as is.
            nv[20] = nProducts;
        } else {
            nv[20]=products;
        }
        
        nv[22] = int5;
        nv[21]=source.getInteger("Branch");
        // ParamsTable is copied without changes for every rule type.
        nv[23]=source.getTable("ParamsTable");

        return nv;
    }
}
