/*
 * One visible ReceiptRowsModel row: kind 0 is a group header with null itemIndex, kind 1 an item.
 */
package unnamed;

class RowEntry2 {
	public int kind;
	public String label;
	public Integer groupIndex;
	public Integer itemIndex;
	
	final ReceiptRowsModel owner;
	
	public RowEntry2( ReceiptRowsModel ta, int a, String b, Integer c, Integer d ) {
		owner = ta;
		kind = a;
		label = b;
		groupIndex = c;
		itemIndex = d;
	}
}
