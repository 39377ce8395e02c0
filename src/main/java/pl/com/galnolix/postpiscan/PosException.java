package pl.com.galnolix.postpiscan;

import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcErrorDetails;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcMessage;

/**
 * Failure of a POS operation requested by the self-scan host. The handler answers it with
 * {@link #getResultCode()} and the message as the failure reason.
 */
public class PosException extends Exception {
	private static final long serialVersionUID = 1L;

	private final PosErrorCode errorCode;

	public PosException(String message) {
		super(message);
		this.errorCode = null;
	}

	public PosException(String message, PosErrorCode errorCode) {
		super(message);
		this.errorCode = errorCode;
	}

	public PosException(Throwable cause) {
		super(cause.getMessage(), cause);
		this.errorCode = null;
	}

	public PosErrorCode getErrorCode() {
		return errorCode;
	}

	/**
	 * @return the result code sent to the host; every failure is reported as IFC_ERROR_OTHER
	 */
	public String getResultCode() {
		return "IFC_ERROR_OTHER";
	}

	/**
	 * @return the message as an untranslatable text for the host
	 */
	public IfcMessage getFailureReason() {
		IfcMessage reason = new IfcMessage();
		reason.setUntranslatableText(getMessage());
		return reason;
	}

	/**
	 * @return the message as both the attendant's and the customer's information
	 */
	public IfcErrorDetails getErrorDetails() {
		IfcErrorDetails details = new IfcErrorDetails();
		details.setAttendantInfo(getFailureReason());
		details.setCustomerInfo(getFailureReason());
		return details;
	}
}
