/*
 * Record with two unchangeable int values plus a position handled by BaseRecord; the constructors
 * differ only in how that position is given.
 */
package unnamed;

/**
 * Structure holding two values and an IntPair
 */
public class PairedFrame extends BaseRecord {

	private int firstValue;
	private int secondValue;
	
	public PairedFrame(int firstValue, int secondValue, IntPair position) {
		super(position);
		this.firstValue=firstValue;
		this.secondValue=secondValue;
	}

	/**
	 * Delegates with -1 as the posX argument.
	 */
	public PairedFrame(int firstValue, int secondValue, int offset) {
		this(firstValue, secondValue, offset, -1);
	}
	
	public PairedFrame(int firstValue, int secondValue, int offsetY, int posX) {
		super(offsetY, posX);
		this.firstValue=firstValue;
		this.secondValue=secondValue;
	}

	public int getFirstValue() {
		return firstValue;
	}
	public int getSecondValue() {
		return secondValue;
	}
	
	@Override
	public Object clone() {
		// Passes a clone of the IntPair from getData rather than the same reference.
		return new PairedFrame(firstValue, secondValue, (IntPair)getData().clone());
	}
}
