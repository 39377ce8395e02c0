/*
 * Item listener for the VAT-basis combo, where index 0 selects net mode and any other index
 * selects gross. It sets the document's tax-included flag, recomputes each line, passes the mode
 * to applyPriceMode, and then refreshes the table model and the editor's rows. Any exception stops
 * the work where it occurs and is only printed.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.event.TableModelEvent;

class PriceModeListener implements ItemListener {
	PriceModeListener(ExternalDeliveryEditor editor) {
		this.editor = editor;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		try {
			boolean showNet = (editor.vatBasisCombo.getSelectedIndex() == 0);

			editor.getDocument().setAllTaxIncluded(!showNet);

			for (int i = 0; i < editor.getDocument().getLineItems().getCount(); i++) {
				DocumentItem item = editor.getDocument().getLineItems().getItem(i);
				// Every line is marked fixed while its values are set, then unfixed and activated,
				// whatever its unit count.
				item.setFixed(true);

				item.setReturned(showNet);

				// Only lines with unit count 1 and nonzero cost are recomputed; net adds tax to
				// price times cost, each rounded to 2 places.
				if (item.getUnitCount() == 1) {
					// Net mode takes price × cost rounded to 2 places, for example 2.50 × 3 =
					// 7.50, passes it to the serial's toGross, and stores the result as reserved.
					// Gross mode stores the rounded product as available.
					if (showNet) {
						if (!item.getCost().isZero()) {
							item.setReserved(item
									.getSerial()
									.toGross(
											item.getPrice()
													.multiply(
															item.getCost())
													.round(2)).round(2));
						}
					} else {
						if (!item.getCost().isZero()) {
							item.setAvailable(item.getPrice()
									.multiply(item.getCost()).round(2));
						}
					}
				}
				item.setFixed(false);
				item.setActive(true);
			}

			editor.applyPriceMode(editor.vatBasisCombo.getSelectedIndex() == 0);

			// The table event is fired only when there are lines; it reports an insert of the last
			// row across all columns.
			if (editor.getDocument().getLineItems().getCount() > 0) {
				editor.dataModel.refreshRows();

				editor.dataModel
						.fireTableChanged(new TableModelEvent(
								editor.dataModel,
								editor.dataModel.getRowCount() - 1, editor.dataModel.getRowCount() - 1,
								TableModelEvent.ALL_COLUMNS,
								TableModelEvent.INSERT));
			}
			editor.refreshRows();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	final ExternalDeliveryEditor editor;
}
