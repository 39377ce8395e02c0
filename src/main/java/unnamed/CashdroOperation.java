package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

// Common representation of a REST operation executed towards the CashDRO
// system.
abstract class CashdroOperation {

	// Type of operation executed by this request.
	CashdroOperationType type;

	// Logical user associated with the transaction.
	String user;

	// Connection facade providing authentication details and issuing
	// requests.
	CashdroClient connection;

	CashdroOperation(CashdroClient connection, CashdroOperationType type, String user) {
		this.type = type;
		this.user = user;
		this.connection = connection;
	}

	abstract String buildParameters(); // generates the request parameters

	static String encode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
