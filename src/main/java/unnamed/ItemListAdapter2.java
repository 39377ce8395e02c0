package unnamed;

/**
 * Adapts Customer2 items to ValueProvider by index. Index bounds are left to Customer2.
 */
class ItemListAdapter2 implements ValueProvider
{
    private Customer2 source = null;

    public ItemListAdapter2(Customer2 Source)
    {
        source = Source;
    }

    @Override
    public int size()
    {
        return source.getItemCount();
    }

    @Override
    public DataValue getItem(int Index) throws CustomerException
    {
        return source.getItem(Index).getValue();
    }

    @Override
    public String getName(int Index ) throws CustomerException
    {
        return source.getItem(Index).getName();
    }

    @Override
    public Integer getCode(int Index ) throws CustomerException
    {
        return source.getItem(Index).getCode();
    }



}
