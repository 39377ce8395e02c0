package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Towar promocji, ktorego nie udalo sie zapisac: its EAN, value, quantity and the issue code (for
 * example "NoEanInDb").
 */
public class ItemIssue
{
	private final String ean;
	private final INumber value;
	private final int quantity;
	private final String issue;

	public ItemIssue(String ean, INumber value, int quantity, String issue)
	{
		this.ean = ean;
		this.value = value;
		this.quantity = quantity;
		this.issue = issue;
	}

	public JsonObject toRequest()
	{
		JsonObject toRequest = new JsonObject();
		toRequest.put("ean", ean);
		toRequest.put("value", value.toStringFormatted("0.00"));
		toRequest.put("quantity", String.valueOf(quantity));
		toRequest.put("issue", issue);
		return toRequest;
	}
}
