package unnamed;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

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
		return URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8);
	}

	// The URL-encoded connection name and password that open every request's parameters.
	String credentials() {
		return "name=" + encode(connection.getName()) + "&password=" + encode(connection.getPassword());
	}
}
