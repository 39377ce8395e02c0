/*
 * Narrows a SkladnikWzorca row to two integer columns for findIdByCentrId: SkWzId at index 0 and
 * CentrSkWzId at index 1. mapColumns builds that fixed definition, and transform fills it from
 * source columns looked up by name.
 */
package unnamed;

class TemplateComponentMapper implements RowTransformer {

    @Override
    public Row mapColumns(Row oldDef) {

        Row newDef = DataUtils.newBuilder();

        newDef.putColumn("SkWzId", new ColumnDescriptor4(0, DataType4.INTEGER));
        newDef.putColumn("CentrSkWzId", new ColumnDescriptor4(1, DataType4.INTEGER));

        return newDef;
    }

    @Override
    public Object[] transform(Row oldDef, Object[] fields) {
        Object[] data = new Object[2];
        data[0] = DataUtils.toInt(fields[oldDef.getColumn("SkWzId").getIndex()]);
        data[1] = null;
        // A null CentrSkWzId stays null instead of being converted.
        if (fields[oldDef.getColumn("CentrSkWzId").getIndex()] != null)
            data[1] = DataUtils.toInt(fields[oldDef.getColumn("CentrSkWzId").getIndex()]);

        return data;
    }
}
