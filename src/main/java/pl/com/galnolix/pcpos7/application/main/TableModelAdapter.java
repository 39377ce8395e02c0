/*
 * Wraps a DataSource4: the constructor takes its PrintableSection and builds a
 * ProductGroupTableModel3 over it, and refresh forwards to that section fetched once at
 * construction.
 */
package pl.com.galnolix.pcpos7.application.main;

import javax.swing.table.TableModel;

import unnamed.DataSource4;
import unnamed.PrintableSection;
import unnamed.ProductGroupTableModel3;
import unnamed.Refreshable;

/**
 * Adapter tabeli
 */

class TableModelAdapter implements Refreshable {

    private PrintableSection data= null;

    private DataSource4 source= null;

    private TableModel model= null;

    @Override
    public void refresh() {
	data.refresh();
    }

    public TableModelAdapter(DataSource4 source) {
	super();

	this.source= source;

	data= source.getData();

	model= new ProductGroupTableModel3(data);
    }
}
