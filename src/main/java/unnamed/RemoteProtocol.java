/*
 * Helpers for request and reply structs. Requests carry a Function name. Replies carry a Result
 * flag and, on failure, an Exception struct with a Message and an optional CauseMessage.
 */
package unnamed;

import lombok.SneakyThrows;

class RemoteProtocol {

	/**
	 * SneakyThrows lets the checked RemoteException leave without a throws clause. Nothing is
	 * thrown when Message is absent or when reading fails with DataException.
	 */
	@SneakyThrows
	static void throwIfError(FieldAccessor input) {
		try {
			String errorMessage = null;
			String errorCause = null;
			FieldAccessor exception = input.getStruct("Exception");
			if (exception.hasValue("Message"))
				errorMessage = exception.getString("Message");
			if (exception.hasValue("CauseMessage"))
				errorCause = exception.getString("CauseMessage");
			if (errorMessage != null) {
				if (errorCause != null) {
					throw new RemoteException(errorMessage, new Exception(errorCause));
				}
				throw new RemoteException(errorMessage);
			}
		} catch (DataException e) {
		}
	}

	/**
	 * A missing or unreadable Result counts as failure.
	 */
	static boolean isSuccess(FieldAccessor input) {
		try {
			return input.getBoolean("Result");
		} catch (DataException e) {

			return false;
		}
	}

	static FieldStruct createRequest(RemoteFunction func) throws DataException2 {
		FieldStruct result = new FieldStruct();
		result.setString("Function", getFunctionName(func));
		return result;
	}

	static String getFunctionName(RemoteFunction func) {
		switch (func) {


			case echo:
				return new String("Echo");


		}
		// Needed by the compiler, because the switch has no default branch.
		return "???"; // unreacheable
	}

	static String getServiceName() {
		return "RemoteDataSource";
	}

}
