/*
 * Picks colors for the product table rows: the text is always black, and the background is light
 * gray for rows whose first column is true, pale yellow for products without a database item, and
 * white otherwise.
 */
package unnamed;

import java.awt.Color;

class RowColorProvider3 implements RowColorProvider5 {
			final ProductPanel panel;

			RowColorProvider3(ProductPanel panel) {
				this.panel = panel;
			}

			@Override
			public Color foregroundColor(int row, boolean isSelected,
					boolean isFocus) {
				return(new Color(0,0,0));
			}
			
			/** Default color selector 
			* @param row    - nr wiersza ekranowego
			* @param isSelected 
			* @param isFocus
			* */
			@Override
			public Color backgroundColor(int row, boolean isSelected,
					boolean isFocus) {
				// The row comes in as a view index and is converted, so filtered rows read their
				// own model data.
				int co = panel.table.getRowSorter().convertRowIndexToModel(row);

				Object val0 = panel.table.getModel().getValueAt(co, 0);
				if(val0 instanceof Boolean) {
					// A checked row shows gray even when its product is new, because this test
					// runs before the database-item check.
					if((Boolean)val0) {
						return Color.LIGHT_GRAY;
					}
				}
				ProductEntry2 rec = panel.model.getRow(co);
				if(rec.databaseItem == null) {
					return new Color(255,255,200); 
				}
				return new Color(255,255,255);
			}
		}
