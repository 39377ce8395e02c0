package unnamed;

/**
 * Receipt numbering parameters of the terminal: the highest receipt number, 0 when no limit is set.
 */
public class ReceiptParameters {

	private int maxNumber = 0;

	public int getMaxNumber() {
		return maxNumber;
	}
}
