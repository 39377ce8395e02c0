/*
 * Row filter for the product table. It keeps a row by the model's current FilterMode and by
 * whether that row's product already has a database item.
 */
package unnamed;

import javax.swing.RowFilter;

class ModelRowFilter extends RowFilter {
			final ProductPanel panel;

			ModelRowFilter(ProductPanel panel) {
				this.panel = panel;
			}

			@Override
			public boolean include(Entry entry) {
				ArticleTableModel model = (ArticleTableModel) entry.getModel();
				// The entry identifier is the model row index, so it can look up the product
				// directly.
				final ProductEntry2 elem = model.getRow((Integer) entry.getIdentifier());
				switch(model.filter) {
				case f_All:
					return true;
				case f_NewOnly:
					return elem.databaseItem == null;
				case f_OldOnly:
					return elem.databaseItem != null;
				}
				return true;
			}
		}
