/*
 * Exposes one discount info object through getInfo.
 */
package unnamed;

public interface Holder
{  
	public DiscountInfo3 getInfo();
}
