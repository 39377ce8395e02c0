/*
 * Holds one Amounts object, read and replaced whole through its getter and setter.
 */
package unnamed;

public interface Totals
{
	public Amounts getAmounts();

	public void setAmounts(Amounts sums);

}
