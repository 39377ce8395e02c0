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
	public Value2 getProduct();

}
