/*
 * Carries the message and recoverability that getErrorDetail chose for one device error code,
 * together with the printer that produced it.
 */
package unnamed;

class PrinterErrorInfo implements ErrorCode4 {
	final String message;
	final boolean recoverable;
	final InnovaMarket492Printer printer;

	PrinterErrorInfo(InnovaMarket492Printer printer, String message,
					boolean recoverable) {
		this.printer = printer;
		this.message = message;
		this.recoverable = recoverable;
	}
	
	@Override
	public boolean isRecoverable() {
		return recoverable;
	}
	
	@Override
	public String getDescription() {
		return message;
	}

}
