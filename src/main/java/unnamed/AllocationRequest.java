/*
 * Carries the inputs of one allocation call as public mutable fields with non-null defaults;
 * DocPartyAllocation's static booking methods read the document, quantity, order number, rate and
 * flags from it.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class AllocationRequest {

	public DepositDocument product = null;
	public Category2 document = null;
	public String partyCode = "";
	public int docId = 0;
	public int orderNo = 0;
	public Integer seqNo = 0;
	public INumber quantity = TNumbersFactory.ZERO;
	public int rateId = 0;
	public boolean useStockPrice = false;
	public String note = "";
	public boolean forceNew = false;

	public AllocationRequest() {
	}
}
