/*
 * Groups a dataset, a renderer and a layout, supplied together at construction, with the owning
 * panel; the renderer and layout can be read only through the getters.
 */
package unnamed;

/**
 * Przechowuje zestaw danych, renderer i układ.
 */
class TableDescriptor {

	final DocumentListPanel2 panel;
	
    /**
     * Package-visible, unlike the renderer and layout, so code in this package can replace the
     * dataset after construction.
     */
    TransactionContext dataset;
    private CustomerPanelSettings renderer;
    private ItemList5 layout;

    public TableDescriptor(DocumentListPanel2 panel, TransactionContext dataset, CustomerPanelSettings renderer, ItemList5 layout) {
    	this.panel = panel;
        this.dataset = null;
        this.renderer = null;
        this.layout = null;

        this.dataset = dataset;
        this.renderer = renderer;
        this.layout = layout;
    }

    public TransactionContext getDataset() {
        return dataset;
    }

    public CustomerPanelSettings getRenderer() {
        return renderer;
    }

    public ItemList5 getLayout() {
        return layout;
    }

}
