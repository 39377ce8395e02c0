package unnamed;

/** 
 * Wskazuje na rekord identyfikujący na potrzeby systemu lojalnościowego
 * 
 */
public interface Identified
{
	/**
	 * Every loyalty record is identified through this Value2.
	 */
	public Value2 getRuleId();

	// Callers read the rule id as getProduct as well.
	default Value2 getProduct() {
		return getRuleId();
	}

}
