/*
 * Merges package rows that share a unit identifier, and appends rows whose unit is new. In a
 * merge, the incoming in/out quantities and amounts are added into the first row with that unit.
 * That row keeps its own name and price. Rows stay in order of first appearance.
 */
package unnamed;

import java.util.ArrayList;

class PackageAggregator {
	final TemplateFieldProvider owner;
	
	ArrayList packages;
	PackageAggregator( final TemplateFieldProvider _parent)
	{
		this.owner = _parent;
		
		this.packages = new ArrayList();
	}
	
	void addOrMerge( PackageRow row ) {
		for (int i = 0; i < this.packages.size(); i++) {
			try {
				if (((PackageRow)this.packages.get( i )).unit.compareTo(row.unit) == 0) {
					PackageRow packageRow =(PackageRow)this.packages.get( i );
					
					packageRow.inQuantity = packageRow.inQuantity.add(row.inQuantity);
					packageRow.outQuantity = packageRow.outQuantity.add(row.outQuantity);
					packageRow.inAmount = packageRow.inAmount.add(row.inAmount);
					packageRow.outAmount = packageRow.outAmount.add(row.outAmount);

					this.packages.set( i,packageRow );
					return;
				}
			}
			catch (DataException ex) {
				ex.printStackTrace();
			}
		}
		this.packages.add( row );
	}
}
