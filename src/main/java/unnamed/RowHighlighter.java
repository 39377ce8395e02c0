package unnamed;

import java.awt.Color;

/**
 * Colours a row pink when its item is marked and its id is not in confirmedIds, and white
 * otherwise.
 */
class RowHighlighter implements CellColorProvider {
    final DeliveryVisualEditor owner;

    RowHighlighter(DeliveryVisualEditor newView){
        owner=newView;

    }
    

    @Override
	public Color cellColor(int row, int col) {
	    final Integer rowid = owner.parentView.getDocument().getItemIndex(row);
	    // The index from getItemIndex must be below the item count, otherwise the row is white.
	    if (owner.parentView.getDocument().getItemCount() > rowid) {
	    	try {
				if (owner.parentView.getDocument().getItem(rowid).isMarked()) {
					if (!owner.confirmedIds.contains(owner.parentView.getDocument().getItem(rowid).getId().toString())) {
						return new Color(250, 155, 155);
					}
				}
			} catch (DocumentException e) {
				e.printStackTrace();
			}
	        
	    }
	    return Color.white;
	}
}
