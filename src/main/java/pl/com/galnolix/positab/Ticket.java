/*
 * Holds a ticket's items as a raw list of ArticleLine, along with a label and a total. Renders the
 * opened, closed and registered summaries used as reply data.
 */
package pl.com.galnolix.positab;

import java.util.ArrayList;
import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class Ticket {
	private List items;

	private String label;

	private INumber total;

	public Ticket() {
		super();
		items = new ArrayList();
		label = "";
		total = TNumbersFactory.ZERO;
	}

	public String formatClosed() {
		return String.format("%s Account closed", total.toStringFormatted("0.00"));
	}

	public String formatOpened() {
		return String.format("%s Account opened", label);
	}

	/**
	 * Counts units. An item with a non-integral count adds one, and an integral count adds its
	 * value. A parent's count is added as an int. Items with counts 2 and 0.5 give 3.
	 */
	public String formatRegistered() {
		int count = 0;
		for (Object item : items) {
			ArticleLine article = (ArticleLine) item;
			if (!article.count.isIntegral())
				count++;
			else
				count += article.count.asInt();
			if (article.getParent() != null)
				count += article.getParent().count.asInt();
		}
		return String.format("%d:%s Article registered", count, total.toStringFormatted("0.00"));
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setTotal(INumber total) {
		this.total = total;
	}

	public void setItems(List items) {
		// Keeps the given list reference, so later changes to that list show up in this ticket.
		this.items = items;
	}

	public List getItems() {
		return items;
	}
}
