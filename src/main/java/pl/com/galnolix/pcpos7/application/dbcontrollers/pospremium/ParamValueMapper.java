/*
 * Reassembles parameter values that are split across several rows. Consecutive rows with the same
 * ParamName and ParamGroup, compared ignoring case, form one group, and collectGroup joins their
 * PARAMVALUE parts in input order into a single Value. Name and ParamGroup are taken from the
 * first row of the group, and mapColumns declares the three string output columns.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;
import java.util.ArrayList;

import unnamed.DataUtils;
import unnamed.Row;
import unnamed.ColumnInfo3;
import unnamed.DataType4;
import unnamed.GroupingTransformer;

class ParamValueMapper implements GroupingTransformer {

    @Override
    public Row mapColumns(Row dataSetColumns) {

        Row row = DataUtils.newBuilder();

        row.putColumn("Value", new ColumnDescriptor4(0, DataType4.STRING));
        row.putColumn("Name", new ColumnDescriptor4(1, DataType4.STRING));
        row.putColumn("ParamGroup", new ColumnDescriptor4(2, DataType4.STRING));

        return row;
    }

    @Override
    public Object[] collectGroup(Row dataSetColumns, ArrayList dataGroup) {
        Object[] resultRow = new Object[3];
        StringBuilder sb = new StringBuilder("");
        //concat  PARAMVALUE
        for(int i=0;i<dataGroup.size();i++){
            // Parts are appended in group order, so parts ab and cd give abcd; StringBuilder
            // appends a null part as the text null.
            sb.append((String)((Object[]) dataGroup.get(i))[dataSetColumns.getColumn("PARAMVALUE").getIndex()]);
        }
        resultRow[0] = sb.toString();

        // ParamName and ParamGroup are optional here and stay null when the column is absent, but
        // startsNewGroup requires both columns.
        if (dataSetColumns.getColumn("ParamName")!=null){
            // Output slot 1, declared as Name, is filled from the ParamName column of the group's
            // first row.
            resultRow[1] = (String)((Object[]) dataGroup.get(0))[dataSetColumns.getColumn("ParamName")
                    .getIndex()];
        }
        if (dataSetColumns.getColumn("ParamGroup")!=null){
            resultRow[2] = (String)((Object[]) dataGroup.get(0))[dataSetColumns.getColumn("ParamGroup")
                    .getIndex()];
        }
        return resultRow;
    }

    @Override
    public boolean startsNewGroup(Row dataSetColumns, Object[] currentDataSetRow, Object[] previousDataSetRow) {

        // It returns false when both
        // name and group match, ignoring case, and true otherwise. A null name or group in the
        // current row throws.
        ColumnInfo3 columnInfo = dataSetColumns.getColumn("ParamName");
        String paramName1 = (String)currentDataSetRow[columnInfo.getIndex()];
        String paramName2 = (String)previousDataSetRow[columnInfo.getIndex()] ;


        columnInfo = dataSetColumns.getColumn("ParamGroup");
        String paramGroup1 = (String)currentDataSetRow[columnInfo.getIndex()];
        String paramGroup2 = (String)previousDataSetRow[columnInfo.getIndex()];

        // Example: a previous row (Tax, POS) and a current row (tax, pos) stay in one group, while
        // a change in either field starts a new one. A null name or group in the previous row
        // makes equalsIgnoreCase return false, which also starts a new group.
        if (paramName1.equalsIgnoreCase(paramName2)&&paramGroup1.equalsIgnoreCase(paramGroup2)){
            return false;
        }
        return true;
    }
}
