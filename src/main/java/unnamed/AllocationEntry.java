/*
 * Holds an index paired with a FormulaLot allocation; both are fixed by the constructor and only
 * read afterwards.
 */
package unnamed;

public class AllocationEntry {
	private Integer index = null;
	private FormulaLot allocation = null;

	public AllocationEntry(Integer index, FormulaLot allocation) {
		this.index = index;
		this.allocation = allocation;
	}

	public FormulaLot getAllocation() {
		return allocation;
	}

	public Integer getIndex() {
		return index;
	}

}
