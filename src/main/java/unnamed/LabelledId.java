/*
 * Fixed lot record exposed through LotInfo: the key is the lot id, the number is the lot quantity
 * and the label is the lot number.
 */
package unnamed;

class LabelledId implements LotInfo{
	
	private Value2 key = null;
	    
    private int number = 1;
    
    private String label = "";
    
    final DeliveryDocumentData owner;
	
	LabelledId(DeliveryDocumentData owner,Value2 key,int number,String label){
		
		super();

		this.owner = owner;
		
		
    	this.key = key;
    	this.number = number;
    	this.label = label;
	}
	
	@Override
	public Value2 getLotId() {
		return key;
	}



	@Override
	public int getLotQuantity() {
		return number;
	}


	@Override
	public String getLotNumber() {
		return label;
	}

	
}
