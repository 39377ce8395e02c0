package unnamed;

import java.awt.Color;

/**
 * Colours a row pink when its item is marked and its id is not in acceptedProducts, and white
 * otherwise.
 */
class RowHighlighter implements CellColorProvider {
    final DeliveryVisualEditor owner;

    RowHighlighter(DeliveryVisualEditor newView){
        owner=newView;

    }
    

    @Override
	public Color cellColor(int row, int col) {
	    final Integer rowid = owner.parentView.getLineItems().getRowIndex(row);
	    // The index from getRowIndex must be below the item count, otherwise the row is white.
	    if (owner.parentView.getLineItems().getCount() > rowid) {
	    	try {
				if (owner.parentView.getLineItems().getProduct(rowid).isService()) {
					if (!owner.acceptedProducts.contains(owner.parentView.getLineItems().getProduct(rowid).getProductId().toString())) {
						return new Color(250, 155, 155);
					}
				}
			} catch (DataException e) {
				e.printStackTrace();
			}
	        
	    }
	    return Color.white;
	}
}
