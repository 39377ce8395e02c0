/*
 * Declares read access to a points document's dates, number, rule type, description, totals,
 * operation type, card, points, line, items and state. It also declares setters for the processing
 * result, records, description and total.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;

public interface PointsDocument {

	Value2 getDate();
	String getNumber();
	RuleType getRuleType();
	String getDescription();
	INumber getTotal();
	INumber getDiscountTotal();
	INumber getPaidAmount();

	PointsOperationType getOperationType();
	
	String getCardNumber();
	Value2 getCreated();
	INumber getPoints();
	
	CouponLine getLine();
	
	List getItems();
	int getCount();
	
	int getState();
	int getType();
	
	void setResult(ProcessResult result);

	List getEntries();

	ArrayList getRecords();
	
	void setRecords(ArrayList records);
	void setDescription(String description);	
	void setTotal(INumber total);
}
