package unnamed;

/**
 * Error details built from a type, code and message. Its severity is always UNKNOWN, and the
 * details return the same text as the message.
 */
class ErrorContext implements ErrorDetails {

  private ErrorCode3 receipt;
  private int lineNumber;
  private String text;
  private ReceiptPhase alignment;
  final FiscalPrinter3 context;
  
  ErrorContext(FiscalPrinter3 givenContext, ErrorCode3 type, int code, String message) {
    this.context = givenContext;
    this.receipt = type;
    this.lineNumber = code;
    // A null message throws NullPointerException here.
    this.text = new String(message);
    this.alignment = ReceiptPhase.UNKNOWN;
  }
  
	@Override
	public ErrorCode3 getType() {
		return this.receipt;
	}

	@Override
	public int getCode() {
		return this.lineNumber;
	}

	@Override
	public String getMessage() {
		return this.text;
	}

	@Override
	public String getDetails() {
		return this.text;
	}

	@Override
	public ReceiptPhase getSeverity() {
		return this.alignment;
	}
  
}
