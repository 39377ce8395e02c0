/*
 * A single test returning whether a given Receipt5 is accepted.
 */
package unnamed;

public interface ItemFilter4
{
	public boolean accept(Receipt5 item);
}
