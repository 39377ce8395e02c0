/*
 * Anything that can supply the current array of Tender objects.
 */
package unnamed;

public interface TenderProvider
{
	Tender[] getTenders();
}
