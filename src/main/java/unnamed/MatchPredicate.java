package unnamed;

/**
 * Kryterium, które kod ma spełniać.
 * 
 */
public interface MatchPredicate
{
	/**
	 * Sprawdza, czy kod spełnia kryterium.
	 * 
	 * @param code -
	 *            kod do sprawdzenia
	 * @return czy parametr code spełnia warunki stawiane w klasie. 
	 */
	public boolean matches(String code);
}
