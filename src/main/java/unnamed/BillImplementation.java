package unnamed;

/**
 * An enumeration to describe implementation of settling bills.
 * 
 * <p>It selects the bill delegate created by {@link BillBirdSession}.
 */
enum BillImplementation {
	/** Bills settled by {@link BillBirdBillSession}. */
	BI_0400,
	/** Bills settled by {@link BillTransaction}. */
	BI_2400
}
