/*
 * Carries a Value2 id and an Integer rank. Both comparators in this package order items by id
 * alone.
 */
package unnamed;

class SortKeyItem
{
	/* internal */ 
	SortKeyItem( ProductLoader ofThis, Value2 id, Integer rank )
	{
		owner = ofThis;
		this.id = id;
		this.rank = rank;
	}
	
	/* internal */
	Value2 id;
	
	/* internal */
	Integer rank;
	
	final ProductLoader owner;
}
