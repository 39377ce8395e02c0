package unnamed;

/**
 * Zbiór identyfikatorów oznaczających typ upustu
 *<p>
 *
 * 
 * @see RuleType
*/
public enum DiscountSource2 implements DiscountKind
{
	/**
	 * Sources of a discount, whether per line, per whole receipt, per customer, from the product
	 * record or from a coupon.
	 */
	RABAT_PROCENTOWY_NA_POZYCJE,
	RABAT_PROCENTOWY_NA_CALY_PARAGON,
	RABAT_KONTRAHENTA,
	RABAT_PROCENTOWY_Z_KARTOTEKI_TOWARU,
	RABAT_KWOTOWY_NA_CALY_PARAGON,
	RABAT_KWOTOWY_KUPONOWY,
	NOT_DEFINED
	
}
