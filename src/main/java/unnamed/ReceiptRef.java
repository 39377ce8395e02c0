/*
 * Presents a customer as a product: the id, name, description and tax id come from the customer,
 * and the symbol is fixed at construction.
 */
package unnamed;

class ReceiptRef implements Product {
	
	private Customer2 customer = null;
	private String symbol = "";
	
	ReceiptRef(Customer2 customer, String symbol){
		this.customer = customer;
		this.symbol = symbol;
	}
	
	@Override
	public Value2 getType(){
		return customer.getId();
	}
		
	@Override
	public String getName(){
		return customer.getName();
	}

	@Override
	public String getSymbol(){
		return symbol;
	}

	/**
	 * Compares o's id against this one's, so ids sort descending; a DataException prints its trace
	 * and yields -1.
	 */
	public int compareWith(Product o){
		try {
			
			return o.getType().compareTo(getType());
			
		} catch (DataException e) {
			e.printStackTrace();
		}
		
		return -1;
	}

	@Override
	public String getDescription() {
		return customer.getDescription();
	}

	@Override
	public String getTaxId() {
		return customer.getNip();
	}

	@Override
	public int compareTo(Object o) {
		return compareWith((Product)o);
	}

}
