/*
 * Callbacks that run when the customer table's filter or sort fields change. Every callback just
 * revalidates and repaints the table. Only clearAll checks whether the table exists yet.
 */
package unnamed;

/**
 * Nalozono filtr na kolumne
 */
class RefreshListener11 implements SortSpec {
	final CustomerListPanel customerPanel;
	
	RefreshListener11(CustomerListPanel customerPanel) {
		this.customerPanel=customerPanel;
	}

    public void sort() {
        this.customerPanel.table.revalidate();
        this.customerPanel.table.repaint();
    }


	public void clearAll() {
        // clearAll skips the refresh while the table is null; the other callbacks assume it is
        // already built.
        if (this.customerPanel.table!=null) {
			this.customerPanel.table.revalidate();
			this.customerPanel.table.repaint();
        }
	}

	public void addField(String column) {
		this.customerPanel.table.revalidate();
		this.customerPanel.table.repaint();
	}

	public void removeField(String column) {
		this.customerPanel.table.revalidate();
		this.customerPanel.table.repaint();
	}


	public void addSortField(String column, SortDirection order) {
		this.customerPanel.table.revalidate();
		this.customerPanel.table.repaint();	
	}

}
