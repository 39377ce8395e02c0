package unnamed;

/**
 * Opisuje kartę identyfikującą przynależność do programu lojalnościowego
 * 
 * @see Identified
 *
 */
public interface LoyaltyCard2
	extends Identified
{

}
