/*
 * Radio-button listener that stores one course number, 1 to 5, in the ServingEntry for one line
 * UUID. The change stays in memory until KitchenOrderEditor.save writes it to the line.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.UUID;

class ServingChoiceListener implements ActionListener {
	ServingChoiceListener(KitchenOrderEditor kitchenordereditor, UUID uuid, int i) {
		editor = kitchenordereditor;
		itemUuid = uuid;
		choice = i;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		((ServingEntry) editor.servingsByUuid.get(itemUuid)).servings = choice;
	}

	private final UUID itemUuid;
	private final int choice;
	final KitchenOrderEditor editor;
}
