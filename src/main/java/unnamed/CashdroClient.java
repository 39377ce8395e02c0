package unnamed;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

// Protocol driver responsible for carrying out REST requests against the
// CashDRO device.
interface CashdroClient {

	// Executes a single operation request and returns the parsed JSON response.
	JsonObject runOperation(CashdroOperation op) throws IOException, KeyManagementException, NoSuchAlgorithmException;

	String getName();

	String getPassword();

	String getPosId();
}
