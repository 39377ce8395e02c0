package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Wynik weryfikacji jednej promocji: its id, the number of items received and the items that could
 * not be saved.
 */
public class PromotionCheck
{
	private final String promotionId;
	private final int itemsCount;
	private final ArrayList itemIssues = new ArrayList();

	public PromotionCheck(String promotionId, int itemsCount)
	{
		this.promotionId = promotionId;
		this.itemsCount = itemsCount;
	}

	public void addItemIssue(ItemIssue issue)
	{
		itemIssues.add(issue);
	}

	public JsonObject toRequest()
	{
		ArrayList issuesList = new ArrayList();
		for(Iterator it = itemIssues.iterator(); it.hasNext();)
		{
			issuesList.add(((ItemIssue)it.next()).toRequest());
		}

		JsonObject toRequest = new JsonObject();
		toRequest.put("promotionId", promotionId);
		toRequest.put("itemsCount", String.valueOf(itemsCount));
		toRequest.putArray("itemIssues", issuesList);
		return toRequest;
	}
}
