/*
 * Handles telekod and prepaid results with a cancel flag, sends described commands and reports an
 * int status.
 */
package unnamed;

public interface PaymentCallback
{
	public void handleTelekod(TelekodPrintout topUp, boolean toCancel) 
			throws ProcessException;
	public void handlePrepaid(ExtendedTransactionInfo transactionInfo, boolean toCancel) 
			throws ProcessException;
	public void sendCommand(String[] command, String description)
			throws ProcessException;
	public int getStatus();
}
