package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

// Transport-level operation for starting a new payment session.
class StartOperationRequest extends CashdroOperation {

	// Amount to be collected or withdrawn within the started operation.
	private INumber amount;

	StartOperationRequest(CashdroClient connection, String user, INumber ammount) {
		super(connection, CashdroOperationType.START_OPERATION, user);
		this.connection = connection;
		this.amount = ammount;
	}

	@Override
	String buildParameters() {
		int amountInt = amount.multiply(TNumbersFactory.HUNDRED).asInt(); // amount in hundredths of the currency unit
		String operationParameters = String.format("{\"amount\":\"%d\"}", amountInt);

		StringBuilder params = new StringBuilder();
		params.append(credentials());
		params.append("&");
		params.append(String.format("type=%d", 4));
		params.append("&");
		params.append(String.format("posid=%s", connection.getPosId()));
		params.append("&");
		params.append(String.format("posuser=%s", user));
		params.append("&");
		params.append(String.format("parameters=%s", operationParameters));
		return params.toString();
	}
}
