/*
 * One reward: payment form target, free flag, value and labels.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface RewardInfo {

	public PaymentFormType getTarget();

	public boolean isFree();

	public INumber getValue();

	public String[] getLabels();

}
