/*
 * Merges consecutive parameter rows that share POS group, parameter group and parameter name into
 * one row, joining their ParamValue fragments. startsNewGroup is asked about each pair of adjacent
 * rows to decide where a group ends. collectGroup then builds one seven-column row from the
 * collected rows. Rows of one parameter must arrive next to each other, because only neighbouring
 * rows are compared.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;
import java.util.ArrayList;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DateFactory;
import unnamed.GroupingTransformer;
import unnamed.Row;
import unnamed.UdrIdFactory;

class PosParamMapper implements GroupingTransformer
{
    UdrIdFactory converter = null;
    
    PosParamMapper(final UdrIdFactory idGen) {
        converter = idGen;
    }
    
    @Override
    public Row mapColumns(final Row columns) {
        final Row newColumns = DataUtils.newBuilder();
        newColumns.putColumn("PosGroupId", new ColumnDescriptor4(0, DataType4.IDENTIFIER));
        newColumns.putColumn("ParamGroup", new ColumnDescriptor4(1, DataType4.STRING));
        newColumns.putColumn("ParamName", new ColumnDescriptor4(2, DataType4.STRING));
        newColumns.putColumn("Ordinal", new ColumnDescriptor4(3, DataType4.INTEGER));
        newColumns.putColumn("ParamValue", new ColumnDescriptor4(4, DataType4.STRING));
        newColumns.putColumn("Creation", new ColumnDescriptor4(5, DataType4.DATE));
        newColumns.putColumn("LastUpdate", new ColumnDescriptor4(6, DataType4.DATE));
        return newColumns;
    }
    
    @Override
    public Object[] collectGroup(final Row columns, final ArrayList group) {
        final Object[] values = new Object[7];
        final int posGroupId = DataUtils.toInt(((Object[])group.get(0))[columns.getColumn("PosGroupId").getIndex()]);
        values[0] = this.converter.intId(posGroupId);
        values[1] = (String)((Object[])group.get(0))[columns.getColumn("ParamGroup").getIndex()];
        values[2] = (String)((Object[])group.get(0))[columns.getColumn("ParamName").getIndex()];
        values[3] = (Integer)((Object[])group.get(0))[columns.getColumn("Ordinal").getIndex()];
        // Fragments are joined in list order without separators. For example, rows with values
        // "ab", "cd" and "e" give "abcde". A null fragment is appended as the text "null".
        final StringBuilder strValue = new StringBuilder("");
        for (int j = 0; j < group.size(); ++j) {
            final String data = (String)((Object[])group.get(j))[columns.getColumn("ParamValue").getIndex()];
            strValue.append(data);
        }
        values[4] = strValue.toString();
        final Object date = ((Object[])group.get(0))[columns.getColumn("Creation").getIndex()];
        // A missing Creation or LastUpdate on the first row is replaced by the current moment.
        if (date == null) {
            values[5] = DateFactory.now().toJavaDate();
        }
        else {
            values[5] = (java.sql.Date)date;
        }
        final Object date2 = ((Object[])group.get(0))[columns.getColumn("LastUpdate").getIndex()];
        if (date2 == null) {
            values[6] = DateFactory.now().toJavaDate();
        }
        else {
            values[6] = (java.sql.Date)date2;
        }
        return values;
    }
    
    @Override
    public boolean startsNewGroup(final Row columns, final Object[] newValue, final Object[] oldValue) {
        final int newPosGroupId = DataUtils.toInt(newValue[columns.getColumn("PosGroupId").getIndex()]);
        final int newPosId =  newPosGroupId;
        final String newParamGroup = (String)newValue[columns.getColumn("ParamGroup").getIndex()];
        final String newParamName = (String)newValue[columns.getColumn("ParamName").getIndex()];
        final int oldPosGroupId = DataUtils.toInt(oldValue[columns.getColumn("PosGroupId").getIndex()]);
        final int oldPosId =  oldPosGroupId;
        final String oldParamGroup = (String)oldValue[columns.getColumn("ParamGroup").getIndex()];
        final String oldParamName = (String)oldValue[columns.getColumn("ParamName").getIndex()];
        return newPosId != oldPosId || newParamGroup.compareTo(oldParamGroup) != 0 || newParamName.compareTo(oldParamName) != 0;
    }
    
}
