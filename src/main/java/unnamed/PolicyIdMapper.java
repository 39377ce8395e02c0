/*
 * Row transformer that reduces a query result to one integer PolId column at index zero, converted
 * with DataUtils.toInt.
 */
package unnamed;

class PolicyIdMapper implements RowTransformer
{
    public Row mapColumns(Row rsmd)
    {
        Row rsd = DataUtils.newBuilder();
        rsd.putColumn("PolId", new ColumnDescriptor4(0, DataType4.INTEGER));
        return rsd;
    }
    
    public Object[] transform(Row rsd, Object[] model)
    {
        return new Object[] { DataUtils.toInt(model[rsd.getColumn("PolId").getIndex()]) };
    }
}
