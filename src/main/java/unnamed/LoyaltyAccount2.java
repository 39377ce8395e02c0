package unnamed;

/**
 * Interfejs opisujący konto w systemie lojalnościowym
 *<p>
 * @see Identified
 *
 */
public interface LoyaltyAccount2
	extends Identified
{

}
