/*
 * Wraps one HTTP reply from the payment gateway. The constructor parses the body as JSON and
 * throws TerminalError for any status other than 200, 201 or 202, quoting the body's "error"
 * field. The accessors then read fields from the nested "data" object and return an empty string
 * or 0 when a field is missing.
 */
package unnamed;

public class GatewayResponse {

	protected JsonObject json;	
	
	GatewayResponse(int responseCode, String jsonString) throws TerminalError {
		
		try {
			json = new JsonObject(jsonString);
		} catch(Exception e) {
			// A body that is not valid JSON becomes an empty object, so the accessors return empty
			// values instead of failing.
			json = new JsonObject();
		}

		if (!(responseCode == 200 || responseCode == 201 || responseCode == 202)) {
			throw new TerminalError("Błąd zwrócony przez serwis: " + getErrorMessage());			
		}
	}

	public String getString(String name) {
		String result = new String();
		try {
			if (json.has("data")) {
				JsonObject subObject = json.getJsonObject("data");
				if (subObject.has(name)) result = subObject.getString(name);
			}
		} catch (Exception e) {
			; // jezeli wez³a nie ma - pusta wartosc
		}
		return result;
	}
	
	public int getInt(String name) {
		int result = 0;
		try {
			if (json.has("data")) {
				JsonObject subObject = json.getJsonObject("data");
				if (subObject.has(name)) result = subObject.getInt(name);
			}
		} catch (Exception e) {
			; // jezeli wez³a nie ma - pusta wartosc
		}
		return result;
	}	
	
	private String getErrorMessage() {
		String result = new String();
		try {
			if (json.has("error")) {
				result = json.getString("error");
			}
		} catch (Exception e) {
			; // jezeli wez³a nie ma - pusta wartosc
		}
		return result;
	}		
	
}
