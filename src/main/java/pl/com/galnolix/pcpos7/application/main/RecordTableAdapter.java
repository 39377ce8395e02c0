/*
 * Adapts a ShiftRegistry to CurrencyCatalog. The constructor takes the registry's current shift as
 * a CurrencyListView and builds a TableModel over it. Size, name (column 0) and code (column 1)
 * are read from that model. Add, remove and find go to the registry, while record lookup, refresh,
 * defaults and listeners go to the list view. Checked exceptions are rethrown as
 * BarcodeUiException carrying only the message.
 */
package pl.com.galnolix.pcpos7.application.main;

import javax.swing.table.TableModel;

import unnamed.BarcodeFormatDefinition;
import unnamed.BarcodeUiException;
import unnamed.CategoryFactory;
import unnamed.ChangeCallback;
import unnamed.CurrencyCatalog;
import unnamed.CurrencyListView;
import unnamed.ShiftException;
import unnamed.ShiftRegistry;
import unnamed.Value2;

class RecordTableAdapter implements CurrencyCatalog {

    private ShiftRegistry source= null;

    private CurrencyListView data= null;

    private TableModel model= null;

    public RecordTableAdapter(ShiftRegistry source) {
	super();

	this.source= source;

	// Fetched once here, so every later call reads the shift that was current at construction.
	data= source.getCurrentShift();

	model= CategoryFactory.createTableModel(data);
    }

    @Override
    public void removeItem(Value2 identyfikator) throws BarcodeUiException {
	try {
	    source.removeShift(identyfikator);
	}
	catch (ShiftException ex) {
	    throw new BarcodeUiException(ex.getMessage());
	}
    }

    @Override
    public int size() {
	return model.getRowCount();
    }

    @Override
    public String getName(int index) {
	return (String) model.getValueAt(index, 0);
    }

    @Override
    public int getCode(int index) {
	try {
	    // Column 1 is parsed as an int; "12" gives 12, while non-numeric or null text throws
	    // NumberFormatException and yields 0.
	    return new Integer((String) model.getValueAt(index, 1)).intValue();
	}
	catch (NumberFormatException ex) {
	    return 0;
	}
    }

    @Override
    public boolean isEmpty() {
	boolean result= source.isLocked();

	// A read-only category list setting forces true whatever the registry reports.
	if (MainApplication.getSessionManager().isReadOnlyListCategory()) {
	    result= true;
	}

	return result;
    }

    @Override
    public boolean isChanged() {
	return source.isOpen();
    }

    @Override
    public BarcodeFormatDefinition findItem(Value2 identyfikator) throws BarcodeUiException {
	try {
	    return source.findShift(identyfikator);
	}
	catch (Exception e) {
	    throw new BarcodeUiException(e.getMessage());
	}
    }

    @Override
    public void addItem(BarcodeFormatDefinition item) throws BarcodeUiException {
	try {
	    source.addShift(item);
	}
	catch (ShiftException ex) {
	    throw new BarcodeUiException(ex.getMessage());
	}
    }

    @Override
    public Value2 getRecord(int index) throws BarcodeUiException {
	try {
	    return data.getRecord(index);
	}
	catch (BarcodeUiException ex) {
	    // The new exception keeps only the message; the original cause and stack trace are
	    // dropped.
	    throw new BarcodeUiException(ex.getMessage());
	}
    }

    @Override
    public void clear() {
	data.refresh();
    }

    @Override
    public boolean isDefault(int index) {
	return data.isDefault(index);
    }

    @Override
    public void addListener(ChangeCallback listener) {
	// null is passed through unwrapped; any other callback is wrapped in a ListenerBridge, so it
	// receives only the change event.
	if (listener == null) {
	    data.addListener(null);
	}
	else {
	    data.addListener(new ListenerBridge(this, listener));
	}
    }
}
