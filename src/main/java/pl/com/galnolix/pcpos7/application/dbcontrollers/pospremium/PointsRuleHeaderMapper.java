/*
 * Turns a rule row into a seven-column header record holding the id, name, type, two dates,
 * priority and a nested table of the rule's parameters. mapColumns declares the output layout, and
 * transform fills an array in the same index order. The parameters are read through the connection
 * passed to the constructor, with one findRuleParams call for each transformed row.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.DataType4;
import static pl.com.galnolix.utilities.numbers.TNumbersFactory.createNumber;

import unnamed.DataType;
import unnamed.DataUtils;
import unnamed.DbConnection;
import unnamed.DetailedException;
import unnamed.RefreshableView;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.StructValue;
import unnamed.UdrIdFactoryProvider;
import unnamed.DataException;

class PointsRuleHeaderMapper implements RowTransformer {
    //<editor-fold defaultstate="collapsed" desc="Fields section">
    private DbConnection con;
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="Constructor section">
    public PointsRuleHeaderMapper(DbConnection con) {
        this.con = con;
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="RowTransformer Members implementation section">
    @Override
    public Row mapColumns(Row srcHeader) {
        
        // Column indices here must match the array positions written in transform.
        Row header = DataUtils.newBuilder();
        header.addColumn("RuleId", 0, DataType4.IDENTIFIER);
        header.addColumn("Name", 1, DataType4.STRING);
        header.addColumn("Type", 2, DataType4.INTEGER);
        header.addColumn("Data1", 3, DataType4.DATE);
        header.addColumn("Data2", 4, DataType4.DATE);
        header.addColumn("Priority", 5, DataType4.INTEGER);
        header.addColumn("Params", 6, DataType4.TABLE);
        
        return header;
    }
    
    @Override
    public Object[] transform(Row srcHeader, Object[] srcValues) throws DataException {
        
        Object[] values = new Object [7];
        
        // RuleId is required and is read with no null check. It goes through createNumber via its
        // string form, so any numeric type the source returns is accepted.
        int ruleId = createNumber(srcValues[srcHeader.getColumn("RuleId").getIndex()].toString()).asInt();
        
        values[0] = UdrIdFactoryProvider.create().intId(ruleId);
        // Each optional slot stays null when the source lacks the column or its value is null.
        if (srcHeader.getColumn("Name") != null && srcValues[srcHeader.getColumn("Name").getIndex()] != null)
            values[1] = (String)srcValues[srcHeader.getColumn("Name").getIndex()];
        if (srcHeader.getColumn("Type") != null && srcValues[srcHeader.getColumn("Type").getIndex()] != null)
            values[2] = (Integer)srcValues[srcHeader.getColumn("Type").getIndex()];
        if (srcHeader.getColumn("Date1") != null && srcValues[srcHeader.getColumn("Date1").getIndex()] != null)
            values[3] = (java.sql.Date)srcValues[srcHeader.getColumn("Date1").getIndex()];
        if (srcHeader.getColumn("Date2") != null && srcValues[srcHeader.getColumn("Date2").getIndex()] != null)
            values[4] = (java.sql.Date)srcValues[srcHeader.getColumn("Date2").getIndex()];
        if (srcHeader.getColumn("Priority") != null && srcValues[srcHeader.getColumn("Priority").getIndex()] != null)
            values[5] = createNumber(srcValues[srcHeader.getColumn("Priority").getIndex()].toString()).asInt();

        //assembly table of params
        StructValue params = new StructValue(DataType4.STRUCT);
        // A DetailedException from the parameter lookup is printed and swallowed. The row still
        // maps, keeping whatever parameters were added before the failure, which may be none.
        try {
            RefreshableView rowIter = LoyaltyRuleDbController.findRuleParams(ruleId, this.con, false);
            while (rowIter.next()) {
                params.add(rowIter.getModel());
            }
            if (rowIter != null)
                rowIter.close();
        } catch (DetailedException e) {
            e.printStackTrace();
        }
        values[6] = params;
        
        return values;
    }
    //</editor-fold>
}
