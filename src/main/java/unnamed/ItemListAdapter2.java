/*
 * Every call goes back to Customer2, so the size and items follow its current accounts. getItem,
 * getName and getCode return getId, getText and getNumber of the account at Index.
 */
package unnamed;

/**
 * Adapts the Customer2 accounts to ValueProvider by index. Index bounds are left to Customer2.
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
        return source.getAccountCount();
    }

    @Override
    public Value2 getItem(int Index) throws CustomerException
    {
        return source.getAccount(Index).getId();
    }

    @Override
    public String getName(int Index ) throws CustomerException
    {
        return source.getAccount(Index).getText();
    }

    @Override
    public Integer getCode(int Index ) throws CustomerException
    {
        return source.getAccount(Index).getNumber();
    }



}
