/*
 * A printable rule holding text lines, whose kind is set by a type letter at construction.
 */
package unnamed;

class ReceiptPrintLine implements CardRule {

	private String lines[];

	private boolean customer;

	private boolean promotion;

	private boolean discount;

	/**
	 * Obiekt nadrzędny
	 */
	final LoyaltyTransaction owner;

	/**
	 * Tworzy nowy obiekt
	 */
	public ReceiptPrintLine( LoyaltyTransaction owner, String lines[],
		char type ) {
		this.owner = owner;
		/* inicjalizacja */
		this.customer = false;
		this.promotion = false;
		this.discount = false;
		/* wykonujemy */
		this.lines = lines;
		// Letters are case-insensitive: P makes isActive true, C makes isRequired true and D makes
		// isExclusive true; any other letter leaves all three false.
		switch ( type ) {
			case 'P':
			case 'p':
				customer = false;
				promotion = true;
				discount = false;
				break;
			case 'C':
			case 'c':
				customer = true;
				promotion = false;
				discount = false;
				break;
			case 'D':
			case 'd':
				customer = false;
				promotion = false;
				discount = true;
				break;
		}
	}

	/**
	 * Returns the same array that was passed in.
	 */
	@Override
	public String[] getCardCodes()	{	return lines; 				}

	@Override
	public boolean isRequired()		{	return customer; 			}

	@Override
	public boolean isExclusive() 	{	return discount; 			}

	@Override
	public boolean isActive()		{	return promotion; 			}	

}
