/*
 * Distributes records among ReceiptGroup objects by their wzid, creating a group named from the
 * nazwa column of the first record with that id and keeping groups in first-seen order.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.util.ArrayList;

import unnamed.FieldAccessor;
import unnamed.DataException;

class ReceiptGroupCollector
{

	// zapamietujemy wszystkie powiazane
	ArrayList groups = new ArrayList();

	final void addRecord(FieldAccessor q) throws DataException
	{
		int wzId = q.getInteger("wzid");

		int index = -1;

		// Linear search over existing groups, so each call costs time in proportion to the number
		// of distinct ids seen.
		for (int i = 0; i < groups.size(); i++) {
			if (wzId == ((ReceiptGroup) groups.get(i)).wzId) {
				index = i;
				break;
			}
		}

		if (index == -1) {
			ReceiptGroup rg = new ReceiptGroup(wzId, q.getString("nazwa"));
			rg.addRecord(q);
			groups.add(rg);
		} else {
			((ReceiptGroup) groups.get(index)).addRecord(q);
		}

	}
}
