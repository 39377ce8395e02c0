package unnamed;

/**
 * Interfejs opisuje schemat upustowania wraz z rodzajem upustu.
 *
 */
public interface DiscountSelection
extends NumericRule
{
	/**
	 * A numeric discount rule that also carries its kind.
	 */
	public DiscountKind getKind();

}
