/*
 * Read-only view of a card rule: its card codes plus required, exclusive and active flags.
 */
package unnamed;

public interface CardRule
{
	public String[] getCardCodes();

	public boolean isRequired();

	public boolean isExclusive();

	public boolean isActive();

}
