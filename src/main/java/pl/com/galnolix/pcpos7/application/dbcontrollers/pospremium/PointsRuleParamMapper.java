/*
 * Maps one rule-parameter row into a six-column record. It holds the rule and parameter
 * identifiers made by the shared UdrIdFactory, the parameter type, an integer value and a string
 * value, and the plain integer rule id. mapColumns fixes the column order, and transform fills the
 * array in the same positions.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.DataType4;
import static pl.com.galnolix.utilities.numbers.TNumbersFactory.createNumber;

import unnamed.DataType;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;

class PointsRuleParamMapper implements RowTransformer {
    //<editor-fold defaultstate="collapsed" desc="Fields section">
    private UdrIdFactory ruleNames = UdrIdFactoryProvider.create();
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="Constructor section">
    public PointsRuleParamMapper(UdrIdFactory ruleNames) {
        this.ruleNames = ruleNames;
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="RowTransformer Members implementation section">
    @Override
    public Row mapColumns(Row srcHeader) {
        
        Row header = DataUtils.newBuilder();
        header.addColumn("RuleId", 0, DataType4.IDENTIFIER);
        header.addColumn("ParamId", 1, DataType4.IDENTIFIER);
        header.addColumn("ParamType", 2, DataType4.INTEGER);
        header.addColumn("Param1", 3, DataType4.INTEGER);
        header.addColumn("Param2", 4, DataType4.STRING);
        header.addColumn("RuleIdInt", 5, DataType4.INTEGER);
        
        return header;
    }
    
    @Override
    public Object[] transform(Row srcHeader, Object[] srcValues) {
        
        Object[] values = new Object [6];
        
        // RuleId and ParamId are required and read with no null check; Param1 and Param2 are set
        // only when they are non-null.
        final int ruleId0 = createNumber(srcValues[srcHeader.getColumn("RuleId").getIndex()].toString()).asInt();
        
        values[0] = ruleNames.intId(ruleId0);
        // The rule id is also kept as a plain int in RuleIdInt, next to its identifier form.
        values[5] = ruleId0;
        
        // ParamId goes through Integer.valueOf on its string form, so that string must be a plain
        // integer, or NumberFormatException is thrown.
        int paramId = Integer.valueOf(srcValues[srcHeader.getColumn("ParamId").getIndex()].toString());
        values[1] = ruleNames.intId(paramId);
        
        // ParamType is passed through with no conversion and no null check on its value.
        values[2] = srcValues[srcHeader.getColumn("ParamType").getIndex()];

        if (srcValues[srcHeader.getColumn("Param1").getIndex()] != null)
            values[3] = Integer.valueOf(srcValues[srcHeader.getColumn("Param1").getIndex()].toString());
        if (srcValues[srcHeader.getColumn("Param2").getIndex()] != null)
            values[4] = srcValues[srcHeader.getColumn("Param2").getIndex()].toString();
        
        return values;
    }
    //</editor-fold>
}
