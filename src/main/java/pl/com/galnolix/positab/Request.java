/*
 * Parses one client text line into a request. The first space-separated token names the
 * RequestType. What follows, minus one leading space, is the data, which getField splits on
 * colons. A null or empty line gives EMPTY, and any parse failure gives UNKONWN with data left
 * null. The pair "GET CERTDATA" is promoted to GET_CERTDATA.
 */
package pl.com.galnolix.positab;

import unnamed.StringUtils;

public class Request {
	private RequestType type;
	private String requestData;
	private String data;

	/**
	 * Used when reading fails; requestData and data both stay null.
	 */
	Request() {
		type = RequestType.EMPTY;
	}

	Request(String requestData) {
		this.requestData = requestData;
		if (this.requestData == null || this.requestData.length() == 0) {
			type = RequestType.EMPTY;
		} else {
			try {
				// valueOf throws IllegalArgumentException for a token that is not a constant,
				// which the catch turns into UNKONWN.
				type = RequestType.valueOf(StringUtils.getToken(this.requestData, 0, " "));
				if (type.equals(RequestType.GET) && StringUtils.getToken(this.requestData, 1, " ").equals("CERTDATA")) {
					type = RequestType.GET_CERTDATA;
				}
				// Cuts the type's string form off the front. For a line "X a:b" parsed as type X,
				// this leaves " a:b", and then "a:b".
				data = this.requestData.substring(type.toString().length(), this.requestData.length());
				if (data.startsWith(" "))
					data = data.substring(1, data.length());
			} catch (Exception exc) {
				type = RequestType.UNKONWN;
			}
		}
	}

	public RequestType getType() {
		return type;
	}

	public String getData() {
		return data;
	}

	/**
	 * Index is zero-based. For EMPTY or UNKONWN requests data is null, so this throws
	 * NullPointerException.
	 */
	public String getField(int index) {
		return extractField(data, index, ":");
	}

	public String getRequestData() {
		return requestData;
	}

	/**
	 * Walks the characters, counting separators until fieldIndex is reached, then copies up to the
	 * next separator or the end. Every character of separator counts as a separator. For
	 * "120:2:5", index 1 gives "2". For "a::b", index 1 gives "". An index past the last field
	 * also gives "".
	 */
	private String extractField(String value, int fieldIndex, String separator) {
		String result = "";
		int currentField = 0;

		for (int i = 0; i < value.length(); i++) {
			if (currentField == fieldIndex) {
				for (int j = i; j < value.length(); j++) {
					for (int k = 0; k < separator.length(); k++) {
						if (value.charAt(j) == separator.charAt(k)) {
							return result;
						}
					}
					result += value.charAt(j);
				}
				return result;
			}
			// increment field index
			for (int s = 0; s < separator.length(); s++) {
				if (value.charAt(i) == separator.charAt(s)) {
					currentField++;
					break;
				}
			}
		}
		return new String();
	}

	@Override
	public String toString() {
		return "TPosITABRequest [type=" + type + ", requestData=" + requestData + ", data=" + data + "]";
	}
}
