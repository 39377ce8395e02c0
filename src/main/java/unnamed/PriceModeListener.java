package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.event.TableModelEvent;

/**
 * Switches the document between net and gross pricing when the VAT basis changes.
 */
class PriceModeListener implements ItemListener {
	PriceModeListener(ExternalDeliveryEditor editor) {
		this.editor = editor;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		try {
			// Index 0 means net.
			boolean showNet = (editor.vatBasisCombo.getSelectedIndex() == 0);

			editor.document.setNetMode(showNet);

			for (int i = 0; i < editor.document.getLines().size(); i++) {
				DocumentItem item = editor.document.getLines().getItem(i);
				// Each line is fixed during the update and released and activated after.
				item.setFixed(true);

				item.setReturned(showNet);

				// Only lines with unit count 1 and nonzero cost are recomputed; net adds tax to
				// price times cost, each rounded to 2 places.
				if (item.getUnitCount() == 1) {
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

			// Table events are sent only when there are lines, since row count minus 1 would be
			// negative.
			if (editor.document.getLines().size() > 0) {
				editor.tableModel.refreshRows();

				editor.tableModel
						.notifyTableChanged(new TableModelEvent(
								editor.tableModel,
								editor.tableModel.getRowCount() - 1, editor.tableModel.getRowCount() - 1,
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
