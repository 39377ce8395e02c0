/*
 * Holds the items returned by an item lookup.
 */
package unnamed;

public interface ItemLookupResult 
{
	ItemInfo4[] getItemInfos();
}
