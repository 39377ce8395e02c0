package unnamed;

/**
 * Służy do identyfikacji klienta w systemie lojalnościowym
 *<p>
 * @see Identified
 *
 */
public interface LoyaltyCustomer
	extends Identified
{
	
}
