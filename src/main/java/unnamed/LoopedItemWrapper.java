/*
 * Wraps a card panel so that toString gives its name followed by a localized suffix from the
 * message bundle.
 */
package unnamed;

class LoopedItemWrapper {
	private final CardPanel item;
	final CardPanelsManager controller;
	
	LoopedItemWrapper(CardPanelsManager controller, CardPanel item) {
		this.controller = controller;
		this.item = item;
	}

	@Override
	public String toString() {
		return item.getName() + Messages11.getInstance().getString("TCpConfigCardPanelsManager.zapetlenie");			
	}
}
