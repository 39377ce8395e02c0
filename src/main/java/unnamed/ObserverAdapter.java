/*
 * Forwards each handled event's panel and type to the application context's all-products list.
 */
package unnamed;

class ObserverAdapter implements EventHandler2 {

    final AppSettings host;

    ObserverAdapter(AppSettings factory) {
        this.host = factory;
    }

	public void handleEvent(PosWindow panel, Value2 type) {
		ApplicationContext.getInstance().showAllProductsList(panel, type);
	}
}
