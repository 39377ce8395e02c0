package unnamed;

/**
 * przechowuje argumenty operacji na pozycji: iloœæ i krok
 * 
 *
 */
class QuantityPair {

	public QuantityPair( ProductLoader ofThis, int Q )
	{
		owner = ofThis;
		quantity = Q;
		// With this constructor the step defaults to 0.
		step = 0;
	}
	
	public QuantityPair( ProductLoader ofThis, int Q, int step )
	{
		owner = ofThis;
		quantity = Q;
		this.step = step;
	}	
	
	public int quantity;
	public int step;

	final ProductLoader owner;
}
