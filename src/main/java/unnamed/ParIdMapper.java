/*
 * Row transformer that narrows a query result to one integer ParId column at index zero, converted
 * with DataUtils.toInt.
 */
package unnamed;

class ParIdMapper implements RowTransformer
{
    public Row mapColumns(Row rsmd)
    {
        Row rsd = DataUtils.newBuilder();
        rsd.putColumn("ParId", new ColumnDescriptor4(0, DataType4.INTEGER));
        return rsd;
    }
    
    public Object[] transform(Row rsd, Object[] model)
    {
        return new Object[] { DataUtils.toInt(model[rsd.getColumn("ParId").getIndex()]) };
    }
}
