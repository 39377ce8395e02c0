/*
 * Converts a row with RegulaId and CentrRegulaId into a two-slot integer array whose layout
 * mapColumns declares.
 */
package unnamed;

class CentrRegulaMapper implements RowTransformer {

    @Override
    public Row mapColumns(Row row) {
        Row result = DataUtils.newBuilder();
        result.putColumn("RegulaId", new ColumnDescriptor4(0, DataType4.INTEGER));
        result.putColumn("CentrRegulaId", new ColumnDescriptor4(1, DataType4.INTEGER));
        return result;
    }

    @Override
    public Object[] transform(Row def, Object[] obj) {
        Object[] result = new Object[2];
        result[0] = DataUtils.toInt(obj[ def.getColumn("RegulaId").getIndex() ]);
        result[1] = null;
        // A missing CentrRegulaId leaves slot 1 null instead of being converted.
        if (obj[ def.getColumn("CentrRegulaId").getIndex() ] != null) {
            result[1] = DataUtils.toInt(obj[ def.getColumn("CentrRegulaId").getIndex() ]);
        }
        return result;
    }
    
}
