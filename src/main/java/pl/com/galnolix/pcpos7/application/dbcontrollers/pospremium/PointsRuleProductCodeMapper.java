/*
 * Maps a row of the product-code table into the eight-column product layout shared with the
 * product-id mapper, so that either one can fill a rule's product list. Products here are known
 * only by code: the product identifier is the factory's null id, and the source column Code
 * becomes ProductCode.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.DataType4;
import static pl.com.galnolix.utilities.numbers.TNumbersFactory.createNumber;

import unnamed.DataType;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;

class PointsRuleProductCodeMapper implements RowTransformer {
    //<editor-fold defaultstate="collapsed" desc="Fields section">
    private UdrIdFactory ruleNames = null;
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="Constructor section">
    public PointsRuleProductCodeMapper(UdrIdFactory ruleNames) {
        // The factory comes from the rule mapper, so these identifiers are made by the same
        // factory as the enclosing rule's.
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
        
        final int ruleId0 = createNumber(srcValues[srcHeader.getColumn("RuleId").getIndex()].toString()).asInt();
        
        // The rule id is stored both as an identifier and as a plain int at index 7.
        values[0] = ruleNames.intId(ruleId0);
        values[7] = ruleId0;
        values[1] = ruleNames.nullId();
        // Code is required, and toString fails on a null value; Type is copied as it is, even when
        // null.
        values[2] = srcValues[srcHeader.getColumn("Code").getIndex()].toString();
        values[3] = srcValues[srcHeader.getColumn("Type").getIndex()];

        // Quantity and Price are turned into BigDecimal through createNumber, and null stays null.
        // The rule mapper's pack adjustment checks for null before scaling.
        if (srcValues[srcHeader.getColumn("Quantity").getIndex()] != null)
            values[4] = createNumber(srcValues[srcHeader.getColumn("Quantity").getIndex()].toString()).asBigDecimal();
        if (srcValues[srcHeader.getColumn("Price").getIndex()] != null)
            values[5] = createNumber(srcValues[srcHeader.getColumn("Price").getIndex()].toString()).asBigDecimal();
        if (srcValues[srcHeader.getColumn("Param1").getIndex()] != null)
            values[6] = srcValues[srcHeader.getColumn("Param1").getIndex()];
        
        return values;
    }
    //</editor-fold>
}
