package unnamed;

/**
 * A payment with a voucher failed in the voucher service.
 */
public class VoucherServiceException extends Exception {
	private static final long serialVersionUID = 1L;

	public VoucherServiceException(String message) {
		super(message);
	}

	public VoucherServiceException(String message, Throwable cause) {
		super(message, cause);
	}
}
