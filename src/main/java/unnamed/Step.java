/*
 * A CalendarDate and an int index, returned by ReceiptController3.nextStep.
 */
package unnamed;

public interface Step {
	public CalendarDate getTime();
	public int getIndex();
}
