/*
 * Maps a points-rule row into a 24-column record that also embeds the rule's products and
 * parameters as nested tables. transform first copies the scalar columns. It then reads product
 * rows, choosing between the product-code table and the product-id table based on rule type and
 * Int5, and finally loads the parameters through LoyaltyRuleDbController. When the mapper is built
 * with multiplyPackQuantities and the rule is of an exclusive type, a product whose code matches
 * exactly one barcode with a multiplier above one is rewritten: its quantity is scaled up and its
 * price divided down by that multiplier. One UdrIdFactory is shared with the nested product
 * mappers.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.DataType4;
import static pl.com.galnolix.utilities.numbers.TNumbersFactory.createNumber;

import java.util.ArrayList;
import java.util.List;

import pl.com.galnolix.utilities.numbers.NumberRoundingMode;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataType;
import unnamed.DataUtils;
import unnamed.DbConnection;
import unnamed.DetailedException;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.Rule;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.StructValue;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;
import unnamed.DataException;

class PointsRuleMapper implements RowTransformer {
    //<editor-fold defaultstate="collapsed" desc="Fields section">
    private DbConnection con;
    /**
     * When true, barcode pack multipliers are applied to the products of exclusive rules; the
     * constructor sets it.
     */
    private boolean multiplyPackQuantities = false;
    /**
     * Passed to the nested product mappers, so rule and product identifiers come from the same
     * factory.
     */
    private UdrIdFactory ruleNames = UdrIdFactoryProvider.create();
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="Constructor section">
    public PointsRuleMapper(DbConnection con, boolean multiplyPackQuantities) {
        this.con = con;
        this.multiplyPackQuantities = multiplyPackQuantities;
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="RowTransformer Members implementation section">
    @Override
    public Row mapColumns(Row srcHeader) {
        
        // Indices must match the positions transform writes; Int5 sits at index 23 even though it
        // is added after Params.
        Row header = DataUtils.newBuilder();
        header.addColumn("RuleId", 0, DataType4.IDENTIFIER);
        header.addColumn("Name", 1, DataType4.STRING);
        header.addColumn("Type", 2, DataType4.INTEGER);
        header.addColumn("CardType", 3, DataType4.INTEGER);
        header.addColumn("Data1", 4, DataType4.DATE);
        header.addColumn("Data2", 5, DataType4.DATE);
        header.addColumn("Priority", 6, DataType4.INTEGER);
        header.addColumn("Number1", 7, DataType4.BIGDECIMAL);
        header.addColumn("Number2", 8, DataType4.BIGDECIMAL);
        header.addColumn("Number3", 9, DataType4.BIGDECIMAL);
        header.addColumn("Number4", 10, DataType4.BIGDECIMAL);
        header.addColumn("Int1", 11, DataType4.INTEGER);
        header.addColumn("Int2", 12, DataType4.INTEGER);
        header.addColumn("Int3", 13, DataType4.INTEGER);
        header.addColumn("Int4", 14, DataType4.INTEGER);
        header.addColumn("Str1", 15, DataType4.STRING);
        header.addColumn("Str2", 16, DataType4.STRING);
        header.addColumn("LastUpdate", 17, DataType4.DATE);
        header.addColumn("IsActive", 18, DataType4.INTEGER);
        header.addColumn("ExternalId", 19, DataType4.STRING);
        header.addColumn("Products", 20, DataType4.TABLE);
        header.addColumn("Branch", 21, DataType4.INTEGER);
        header.addColumn("Params", 22, DataType4.TABLE);
        header.addColumn("Int5", 23, DataType4.INTEGER);
        
        return header;
    }
    
    @Override
    public Object[] transform(Row srcHeader, Object[] srcValues) throws DataException {
        
        Object[] values = new Object [24];
        
        // RuleId is required: it is read with no null check and parsed from its string form.
        int ruleId = createNumber(srcValues[srcHeader.getColumn("RuleId").getIndex()].toString()).asInt();
        
        // Held apart from values[2] because the exclusive-type check below needs it; it stays null
        // when the Type column is missing or null.
        Integer ruleType = null;
        values[0] = ruleNames.intId(ruleId);
        if (srcHeader.getColumn("Name") != null && srcValues[srcHeader.getColumn("Name").getIndex()] != null)
            values[1] = (String)srcValues[srcHeader.getColumn("Name").getIndex()];
        if (srcHeader.getColumn("Type") != null && srcValues[srcHeader.getColumn("Type").getIndex()] != null) {
            ruleType = (Integer)srcValues[srcHeader.getColumn("Type").getIndex()];
            values[2] = ruleType;
        }
        if (srcHeader.getColumn("CardType") != null && srcValues[srcHeader.getColumn("CardType").getIndex()] != null)
            values[3] = createNumber(srcValues[srcHeader.getColumn("CardType").getIndex()].toString()).asInt();
        if (srcHeader.getColumn("Date1") != null && srcValues[srcHeader.getColumn("Date1").getIndex()] != null)
            values[4] = (java.sql.Date)srcValues[srcHeader.getColumn("Date1").getIndex()];
        if (srcHeader.getColumn("Date2") != null && srcValues[srcHeader.getColumn("Date2").getIndex()] != null)
            values[5] = (java.sql.Date)srcValues[srcHeader.getColumn("Date2").getIndex()];
        if (srcHeader.getColumn("Priority") != null && srcValues[srcHeader.getColumn("Priority").getIndex()] != null)
            values[6] = createNumber(srcValues[srcHeader.getColumn("Priority").getIndex()].toString()).asInt();
        if (srcHeader.getColumn("Number1") != null && srcValues[srcHeader.getColumn("Number1").getIndex()] != null) {
            values[7] = createNumber(srcValues[srcHeader.getColumn("Number1").getIndex()].toString()).asBigDecimal();
        }
        if (srcHeader.getColumn("Number2") != null && srcValues[srcHeader.getColumn("Number2").getIndex()] != null)
            values[8] = createNumber(srcValues[srcHeader.getColumn("Number2").getIndex()].toString()).asBigDecimal();
        if (srcHeader.getColumn("Number3") != null && srcValues[srcHeader.getColumn("Number3").getIndex()] != null)
            values[9] = createNumber(srcValues[srcHeader.getColumn("Number3").getIndex()].toString()).asBigDecimal();
        if (srcHeader.getColumn("Number4") != null && srcValues[srcHeader.getColumn("Number4").getIndex()] != null)
            values[10] = createNumber(srcValues[srcHeader.getColumn("Number4").getIndex()].toString()).asBigDecimal();
        if (srcHeader.getColumn("Int1") != null && srcValues[srcHeader.getColumn("Int1").getIndex()] != null)
            values[11] = createNumber(srcValues[srcHeader.getColumn("Int1").getIndex()].toString()).asInt();
        if (srcHeader.getColumn("Int2") != null && srcValues[srcHeader.getColumn("Int2").getIndex()] != null)
            values[12] = createNumber(srcValues[srcHeader.getColumn("Int2").getIndex()].toString()).asInt();
        if (srcHeader.getColumn("Int3") != null && srcValues[srcHeader.getColumn("Int3").getIndex()] != null)
            values[13] = createNumber(srcValues[srcHeader.getColumn("Int3").getIndex()].toString()).asInt();
        if (srcHeader.getColumn("Int4") != null && srcValues[srcHeader.getColumn("Int4").getIndex()] != null)
            values[14] = createNumber(srcValues[srcHeader.getColumn("Int4").getIndex()].toString()).asInt();
        // Int5 is kept in a local as well, because it also decides which product table is read.
        Integer int5 = null;
        final String fieldInt5 = "Int5";
        if (srcHeader.getColumn(fieldInt5) != null 
                && srcValues[srcHeader.getColumn(fieldInt5).getIndex()] != null)
            int5 = createNumber(srcValues[srcHeader.getColumn(fieldInt5).getIndex()].toString()).asInt();
        values[23] = int5;
        if (srcHeader.getColumn("Str1") != null && srcValues[srcHeader.getColumn("Str1").getIndex()] != null)
            values[15] = (String)srcValues[srcHeader.getColumn("Str1").getIndex()];
        if (srcHeader.getColumn("Str2") != null && srcValues[srcHeader.getColumn("Str2").getIndex()] != null)
            values[16] = (String)srcValues[srcHeader.getColumn("Str2").getIndex()];
        if (srcHeader.getColumn("LastUpdate") != null && srcValues[srcHeader.getColumn("LastUpdate").getIndex()] != null)
            values[17] = (java.sql.Date)srcValues[srcHeader.getColumn("LastUpdate").getIndex()];
        if (srcHeader.getColumn("IsActive") != null && srcValues[srcHeader.getColumn("IsActive").getIndex()] != null)
            values[18] = createNumber(srcValues[srcHeader.getColumn("IsActive").getIndex()].toString()).asInt();
        // Unlike the columns above, ExternalId is copied with no check on the column or its value;
        // a null value is kept as null.
        values[19] = (String)srcValues[srcHeader.getColumn("ExternalId").getIndex()];
        
        //assembly table of products
        StructValue products = new StructValue(DataType4.STRUCT);
        FieldAccessor model = null;
        try {
            RefreshableView refreshableView = null;
            
            ArrayList params = new ArrayList<>();
            params.add(SqlDbQueries.paramInt("RuleId", ruleId));
            
            // Recurring rule types, and any rule whose Int5 is 2, keep their products by code in
            // PointsRuleProductCode; all other rules keep them by product id in PointsRuleProduct.
            // Both mappers emit the same eight columns, so the loop below can treat every row the
            // same way.
            if (Rule.isRecurringRuleType((Integer)values[2]) || (int5 != null && int5 == 2)) {
                String sql = "SELECT * FROM PointsRuleProductCode WHERE RuleId = :RuleId";
                refreshableView = SqlDbQueries.openRowIterator(con, sql, 
                        params, new PointsRuleProductCodeMapper(ruleNames), false);
            } else {
                String sql= "Select * from PointsRuleProduct where RuleId = :RuleId";
                refreshableView = SqlDbQueries.openRowIterator(con, sql, 
                        params, new PointsRuleProductMapper(ruleNames), false);
            }
            
            while (refreshableView.next()) {
                boolean addRow = true;
                model = refreshableView.getModel();
                
                // Pack adjustment is attempted only for exclusive rule types when the flag is on;
                // every other row is added exactly as read.
                if (multiplyPackQuantities && Rule.isExclusiveRuleType(ruleType)) {
                
                    String code = model.getString("ProductCode");
                    // A code that matches several barcodes, or none, is left unchanged, because
                    // the list size must be exactly 1.
                    List<pl.com.galnolix.pos72db.Barcode> temp = pl.com.galnolix.pos72db.Barcode.findByCode(con, code, true);
                    //gdy kod jest unikalny i wskazuje na towar wystepujący w opakowaniach
                    //deklarowanych w ramach systemu PCPOS7 to jego ilość ma zostać zmodyfikowana zgodnie z ilością
                    //w opakowaniu
                    if (temp.size() == 1 && temp.get(0).getMultiplier().compareTo(TNumbersFactory.ONE) > 0) {
                        // The adjusted struct takes the place of the original, so the row is not
                        // added a second time below.
                        addRow = false;
                        // toMutable gives a writable struct; that struct, not the view's model, is
                        // changed and added.
                        FieldStruct mutableModel = DataUtils.toMutable(model);
                        // Example with a multiplier of 6: quantity 2 becomes 12, rounded to 4
                        // places, and price 30.00 becomes 5.00. Price 10 becomes 1.67, because the
                        // division rounds up to 2 places. A null quantity or price is left null.
                        if (mutableModel.getBigDecimal("Quantity") != null)
                            mutableModel.setBigDecimal("Quantity", createNumber(mutableModel.getBigDecimal("Quantity"))
                                    .multiply(temp.get(0).getMultiplier()).round(4).asBigDecimal());
                        if (mutableModel.getBigDecimal("Price") != null)
                            mutableModel.setBigDecimal("Price", createNumber(mutableModel.getBigDecimal("Price")).
                                    divide(temp.get(0).getMultiplier(), 
                                    2, NumberRoundingMode.UP).asBigDecimal());
                        products.add(mutableModel);
                    }
                }
                
                if (addRow)
                    products.add(model);
            }
            // close() is called after the loop drains the view; it is skipped if the query
            // threw.
            if (refreshableView != null)
                refreshableView.close();

        } catch (SqlParseException e) {
            // A query failure is printed and passed on to the caller.
            e.printStackTrace();
            throw new DataException("Products of rule " + ruleId + " could not be read", e);
        }
        values[20] = products;
        
        // Branch is optional, like the other scalar columns.
        if (srcHeader.getColumn("Branch") != null && srcValues[srcHeader.getColumn("Branch").getIndex()] != null)
            values[21] = createNumber(srcValues[srcHeader.getColumn("Branch").getIndex()].toString()).asInt();
        
        //assembly table of params
        StructValue params = new StructValue(DataType4.STRUCT);
        try {
            // A parameter lookup failure is printed and passed on to the caller.
            RefreshableView rowIter = LoyaltyRuleDbController.findRuleParams(ruleId, this.con, false);
            while (rowIter.next()) {
                params.add(rowIter.getModel());
            }
            if (rowIter != null)
                rowIter.close();
        } catch (DetailedException e) {
            e.printStackTrace();
            throw new DataException("Params of rule " + ruleId + " could not be read", e);
        }
        values[22] = params;
        
        return values;
    }
    //</editor-fold>
}
