/*
 * Opens the ingredient editor to add one component to the gastro set in GastroSetEditor. When the
 * editor reports a save, it logs the change if a recorder exists, appends the ingredient to the
 * set, refreshes the ingredient list and then updates the save state and the price.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Obsluga dodawania skladnikow do zestawu
 */
class AddValueListener implements ActionListener {
	final GastroSetEditor owner;
	
	AddValueListener(GastroSetEditor owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// wyswietlamy okno edycji skladnika
		IngredientEditor frame = new IngredientEditor(
				owner.context,
				owner.resources,
				owner.options,
				owner.owner,
				owner.price,
				null,
				owner.readOnly,
				owner.article,
				owner.priceEditable,
				null);

		owner.context.showTab(frame, true);
		// Nothing changes unless the editor reports a save, so a cancelled dialog leaves the set
		// and price untouched.
		if (frame.isSaved()) {
			ProductLine5 newComponent = frame.getIngredient();

			// The change is logged with an empty old value, and with an empty name when the editor
			// returned no ingredient.
			if (owner.changeRecorder != null) {
				owner.changeRecorder.addText(
						"",
						newComponent == null ? "" : newComponent.getName(),
						ChangeTypeRegistry.addComponentToGastroSet);
			}

			// dodajemy skladnik do zestawu
			owner.article.getComponents().addItem(
					newComponent
					);

			// odswiezamy liste skladnikow
			owner.ingredientPanel.refresh();

			owner.productPanel.getTable();

			owner.updateSaveEnabled();
			
			// The price is recomputed last, after the new component is in the set.
			owner.updatePrice();
		}
	}
}
