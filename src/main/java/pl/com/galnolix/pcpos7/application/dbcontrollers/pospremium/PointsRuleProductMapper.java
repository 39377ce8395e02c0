/*
 * Maps a row of the product-id table into the eight-column product layout shared with the
 * product-code mapper. Products here are known by id: ProductId becomes an identifier from the
 * shared factory, and ProductCode is set to an empty string.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.DataType4;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataType;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;

class PointsRuleProductMapper implements RowTransformer {
    //<editor-fold defaultstate="collapsed" desc="Fields section">
    private UdrIdFactory ruleNames;
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Constructor section">
    public PointsRuleProductMapper(UdrIdFactory ruleNames) {
        this.ruleNames = ruleNames;
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="RowTransformer Members implementation section">
    @Override
    public Row mapColumns(Row srcHeader) {
        
        Row header = DataUtils.newBuilder();
        header.addColumn("RuleId", 0, DataType4.IDENTIFIER);
        header.addColumn("ProductId", 1, DataType4.IDENTIFIER);
        header.addColumn("ProductCode", 2, DataType4.STRING);
        header.addColumn("Type", 3, DataType4.INTEGER);
        header.addColumn("Quantity", 4, DataType4.BIGDECIMAL);
        header.addColumn("Price", 5, DataType4.BIGDECIMAL);
        header.addColumn("Param1", 6, DataType4.INTEGER);
        header.addColumn("RuleIdInt", 7, DataType4.INTEGER);
        
        return header;
    }
    
    @Override
    public Object[] transform(Row srcHeader, Object[] srcValues) {
        
        Object[] values = new Object [8];
        
        // RuleId and ProductId go through Integer.valueOf on their string form, so each must be a
        // plain integer; neither is checked for null.
        final int ruleId0 = Integer.valueOf(srcValues[srcHeader.getColumn("RuleId").getIndex()].toString());
        values[7] = ruleId0;
        
        values[0] = ruleNames.intId(ruleId0);
        
        // The product id is turned into an identifier by the same factory that makes the rule ids.
        int paramId = Integer.valueOf(srcValues[srcHeader.getColumn("ProductId").getIndex()].toString());
        values[1] = ruleNames.intId(paramId);
        // ProductCode is never null in rows from this mapper, so readers of the shared layout get
        // an empty string in its place.
        values[2] = "";
        // Type is copied as it is, even when null.
        values[3] = srcValues[srcHeader.getColumn("Type").getIndex()];

        // Quantity, Price and Param1 stay null when the source value is null; the two numbers are
        // turned into BigDecimal through their string form.
        if (srcValues[srcHeader.getColumn("Quantity").getIndex()] != null)
            values[4] = TNumbersFactory.createNumber(srcValues[srcHeader.getColumn("Quantity").getIndex()].toString()).asBigDecimal();
        if (srcValues[srcHeader.getColumn("Price").getIndex()] != null)
            values[5] = TNumbersFactory.createNumber(srcValues[srcHeader.getColumn("Price").getIndex()].toString()).asBigDecimal();
        if (srcValues[srcHeader.getColumn("Param1").getIndex()] != null)
            values[6] = srcValues[srcHeader.getColumn("Param1").getIndex()];
        
        return values;
    }
    //</editor-fold>
}
