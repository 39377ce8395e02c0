package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * Class representing a single failed profit card transaction.
 */
class PendingTransaction implements QueuedPacket {

	private int txErrorCounter;
	private LinkedHashMap fields;
	private LoyaltyOperation action;
	private String utn;
	private ExportErrorKind state;

	/**
	 * Initialize instance from given XML node.
	 *
	 * @param node XML node.
	 * @throws NoSuchFieldException Missing or invalid XML attribute.
	 */
	PendingTransaction(XmlNode2 node) throws NoSuchFieldException {
		// ----- default values -----
		utn = "";
		// New entries start in retry state with no failed attempts; the XML counter then overrides
		// the count, defaulting to 0 when missing.
		state = ExportErrorKind.ueRetry;
		txErrorCounter = 0;
		// ----- parse child node -----
		XmlNode2 child = node.getChild("TProfitCardTransaction");
		// Get profit card transaction error counter attribute.
		this.txErrorCounter = StringUtils.toInt(child.getAttribute("TxErrorCounter"), 0);
		// Parse profit card transaction.
		parseJson(child.getAttribute("JSON"));
	}

	/**
	 * Initialize instance from given field map.
	 *
	 * @param fields Map with profit card transaction fields.
	 */
	PendingTransaction(LinkedHashMap fields) {
		this.utn = "";
		this.state = ExportErrorKind.ueRetry;
		this.txErrorCounter = 0;
		this.fields = fields;
		// The map must hold an "action" naming a LoyaltyOperation constant, otherwise valueOf
		// throws.
		this.action = LoyaltyOperation.valueOf((String) fields.get("action"));
	}

	@Override
	public String getName() {
		// The utn is the store name; it stays empty unless parsed from JSON or set.
		return utn;
	}
	
    public void setUtn(String utn) {
        this.utn = utn;
    }

    public void setState(ExportErrorKind state) {
        this.state = state;
    }

    public ExportErrorKind getState() {
        return state;
    }

	@Override
	public XmlElement getPayload() {
		// Create element.
		XmlElement el = new XmlElement("TProfitCardTransaction", "");
		// Write error counter attribute.
		el.createChild("TxErrorCounter", String.valueOf(this.txErrorCounter));
		// Write profit card transaction to JSON attribute.
		el.createChild("JSON", toJson());
		// Done
		return el;
	}

	@Override
	public void markAttempt() {
		// Counts send failures; it is saved in the XML payload so retry limits survive restarts.
		this.txErrorCounter++;
	}

	@Override
	public int getAttempts() {
		return this.txErrorCounter;
	}

	public LoyaltyOperation getAction() {
		return action;
	}

	public String getCardNr() {
		return (String) fields.get("card_nr");
	}

	public String getReceipt() {
		return (String) fields.get("receipt");
	}

	public String getValueFull() {
		return (String) fields.get("value_full");
	}

	/**
	 * Serialize transaction to JSON.
	 *
	 * @return Transaction in JSON format.
	 */
	public String toJson() {
		// JSON output writer.
		StringBuilder sb = new StringBuilder("{");
		// Write fields.
		for (String key : (Set<String>) fields.keySet()) {
			// Get value related to the field.
			Object value = fields.get(key);
			// Write current field depending on value class.
			if (value instanceof String) {
				// Top-level strings are written without escaping, unlike item fields; values of
				// other types are left out.
				sb.append(String.format("\"%s\":\"%s\",", key, (String) value));
			} else if (value instanceof Integer) {
				sb.append(String.format("\"%s\":%d,", key, (Integer) value));
			} else if (value instanceof ArrayList) {
				// Prepare output writer.
				StringBuilder nested = new StringBuilder("[");
				// Get current array.
				ArrayList arr = (ArrayList) value;
				// Write each child.
				for (int c = 0; c < arr.size(); ++c) {
					// Get current child.
					LinkedHashMap child = (LinkedHashMap) arr.get(c);
					// Open object brackets.
					nested.append("{");
					// Write fields.
					int i = 0;
					// Write each child field.
					for (Object item: child.keySet()) {
						// Write current field to string.
						nested.append(String.format("\"%s\":\"%s\"", item, escapeJson((String) child.get(item))));
						// If the current element is not last output comma.
						if (i < child.size()-1) {
							nested.append(",");
						}
						++i;
					}
					// Close object brackets.
					nested.append("}");
					// If the current element is not last output comma.
					if (c < arr.size()-1) {
						nested.append(",");
					}
				}
				// Close array brackets.
				nested.append("]");
				// Append string.
				sb.append(String.format("\"%s\":%s,", key, nested.toString()));
			}
		}
		// Drops the trailing comma; with an empty map this drops the opening brace.
		sb.setLength(sb.length() - 1);
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Replace JSON characters that need escaping.
	 *
	 * @param value Raw JSON.
	 * @return JSON with escaped control characters.
	 */
	private String escapeJson(String value) {
		// Backslashes go first so the ones added for quotes are not doubled again.
		return value.replace("\\", "\\\\")
				.replace("\"", "\\\"");
	}

	/**
	 * Assign data encoded as JSON to appropriate fields.
	 *
	 * @param json JSON representation of profit card transaction.
	 */
	private void parseJson(String json) {
		// Decode JSON string.
		JsonObject em = new JsonObject(json);
		// Extract action.
		this.action = LoyaltyOperation.valueOf(em.optString("action"));
		// Extract UTN.
		this.utn = em.optString("utn");
		// Assign values to appropriate fields.
		this.fields = new LinkedHashMap();
		this.fields.put("action", em.optString("action"));
		this.fields.put("card_nr", em.optString("card_nr"));
		this.fields.put("date", em.optString("date"));
		this.fields.put("value", em.optString("value"));
		this.fields.put("value_full", em.optString("value_full"));
		this.fields.put("receipt", em.optString("receipt"));
		this.fields.put("source", em.optString("source"));
		this.fields.put("cashiers_number", em.optString("cashiers_number"));
		this.fields.put("transaction_items", buildItems(em.optJsonArray("transaction_items")));
		this.fields.put("utn", em.optString("utn"));
		this.fields.put("pos_id", em.optString("pos_id"));
		this.fields.put("hash", em.optString("hash"));
	}

	/**
	 * Extract data about each transaction item and map each item to
	 * an instance of LinkedHashMap which is then added to the array
	 * of items.
	 *
	 * @param items JSON array containing items related
	 * to the transaction (as JSON objects).
	 * @return Array containing information about each item.
	 */
	private ArrayList buildItems(JsonArray items) {
		ArrayList r = new ArrayList();
		if (items != null) {
			for (int i = 0; i < items.length(); ++i) {
				JsonObject item = items.optJsonObject(i);
				if (item != null) {
					LinkedHashMap row = new LinkedHashMap();
					row.put("code", item.optString("code"));
					row.put("amount", item.optString("amount"));
					row.put("value", item.optString("value"));
					// Name is stored only when non-empty, so items without one serialize without a
					// name key.
					if (item.optString("name").isEmpty() == false) {
						row.put("name", item.optString("name"));
					}
					r.add(row);
				}
			}
		}
		return r;
	}
}//PendingTransaction
