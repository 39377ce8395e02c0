/*
 * Pairs a customer key with its row index in CustomerBuffer.rows for sortIndex.
 */
package unnamed;

class SortEntry3
{
    Value2 key;
    Integer index;
    final CustomerBuffer owner;

    SortEntry3(CustomerBuffer owner, Value2 key, Integer index)
    {
        this.owner = owner;
        this.key = key;
        this.index = index;
    }
}
