/*
 * Swing table model that shows the card formats, one row per format and four columns: prefix,
 * customer code, expiry and discount level. The column headers are taken from CustomerMessages
 * when the model is created.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

public class CardFormatTableModel extends AbstractTableModel {
    private String      columnNames[] = { CustomerMessages.getInstance().getString("TCustomerCardFormatTableModel.Prefix"),
				   CustomerMessages.getInstance().getString("TCustomerCardFormatTableModel.Kod_klienta"),
				   CustomerMessages.getInstance().getString("TCustomerCardFormatTableModel.Data_waznosci"),
				   CustomerMessages.getInstance().getString("TCustomerCardFormatTableModel.Poziom_rabatu")
                  };

    private ColumnMetaData      model = null;

    @Override
	public int getRowCount() {
	return model.getColumnCount();
    }

    @Override
	public int getColumnCount() {

	return columnNames.length;
    }

    @Override
	public Object getValueAt( int row, int col ) {

	// A CurrencyListException for a row out of range is swallowed, and the cell shows an empty
	// string, as it does for any column above 3.
	try {
	    // Column 0 reads the label (prefix), 1 the type (customer code), 2 the format (expiry) and
	    // 3 the alias (discount).
	    switch (col) {
		case 0:

			return new String( model.getColumnLabel( row ) );

		case 1:

			return new String( model.getColumnType( row ) );

		case 2:

			return new String( model.getColumnFormat( row ) );

		case 3:

			return new String( model.getColumnAlias( row ) );

		default:

			return "";
	    }
	} catch (CurrencyListException e) {
	}


	return "";
    }

    @Override
    public String getColumnName( int col ) {
        return (columnNames[col]);
    }

    CardFormatTableModel( ColumnMetaData model ) {
	this.model = model;
    }

}
