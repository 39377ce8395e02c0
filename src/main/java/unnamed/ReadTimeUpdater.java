/*
 * Advances each stored read time on request, returning whether it moved forward.
 */
package unnamed;

public interface ReadTimeUpdater {
	
	boolean updateDiscountReadTime();
	boolean updateMessageReadTime();
	boolean updateMaxDiscountReadTime();
	
}
