package unnamed;

/**
 * Opisuje typ upustowania
 * <p>
 * 
 * @see RuleType
 * @see DiscountSource2
 *
 */
public interface DiscountKind 
{

}
