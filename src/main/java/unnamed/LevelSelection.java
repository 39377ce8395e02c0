/*
 * Links a customer's discount level to a row of the controller's list: rows are matched by level
 * number, read through editLevelNumber for each row.
 */
package unnamed;

class LevelSelection implements PaymentSession4 {
	private Customer2 selector = null;
	private PaymentContext controller = null;
	
	@Override
	public void save(){
		controller.commitChanges();
	}

	public LevelSelection(PaymentContext controller, Customer2 selector){
		this.selector = selector;
		this.controller = controller;
	}

	@Override
	public PaymentContext getController() {
		return controller;
	}

	@Override
	public int currentIndex() {
		// Returns the first row whose level number equals the customer's, so levels 0, 5, 10 and
		// customer level 5 give 1; no match or any error gives 0.
		int result = 0;
		
		for(int i=0; i<controller.getList().size(); i++){
			try {
				if (selector.getDiscountLevel() == controller.editLevelNumber(i)){
					result = i;
					break;
				}
			} catch (CustomerException e) {
				result = 0;
				break;
			} catch (CustomerEditingException e) {
				result = 0;
				break;
			}
		}
		return result;
	}

	@Override
	public void selectIndex(int selectedIndex) throws CustomerEditingException {
		if(selectedIndex>=0 && selectedIndex<controller.getList().size()){
			selector.setDiscountLevel(controller.editLevelNumber(selectedIndex));
		} else {
			//nie wprowadza się żadnych zmian, gdy selectedIndex jest poza zakresem.
		}
		
	}

	@Override
	public void selectId(int levelNumber) {
		for(int i=0; i<controller.getList().size(); i++){
			try {
				// Sets the level only if some row has that number; a failing row is printed and
				// skipped, and the search goes on.
				if (controller.editLevelNumber(i) == levelNumber){
					selector.setDiscountLevel(levelNumber);
					break;
				}
			} catch (CustomerEditingException e) {
				e.printStackTrace();
			}
		}			
	}

}
