/*
 * Supplies a SaleSession item and lets the caller clear the source or switch it between active and
 * inactive.
 */
package unnamed;

public interface ItemSource2 {
	SaleSession getItem();

    void clear();

    void setActive(boolean y);
}
