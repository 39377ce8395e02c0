/*
 * Table model that shows the products of the owning ProductPanel's data in seven columns. It holds
 * no copy of the rows: each row count, cell read and cell write fetches the product array again
 * from owner.data. Only column 0, the Boolean pending flag, is editable, and setValueAt writes it
 * straight into the product entry. getColumnWidth and getColumnAlignment give per-column width and
 * alignment hints, with 100 and LEFT for columns outside 0 to 6.
 */
package unnamed;

import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

class ArticleTableModel extends AbstractTableModel
{
	FilterMode filter;
	final ProductPanel owner;

	ArticleTableModel( ProductPanel owner )
	{
		this.filter = FilterMode.f_All;
		this.owner = owner;
	}

	public int getColumnWidth( int column )
	{

		switch( column )
		{
			case 0:
				return 40;
			case 1:
				return 200;
			case 2:
				return 200;
			case 3:
				return 100;
			case 4:
				return 180;
			case 5:
				return 100;
			case 6:
				return 80;
			default:
				return 100;
		}
	}

	public int getColumnAlignment( int column )
	{

		switch( column )
		{
			case 0:
				return SwingConstants.CENTER;
			case 1:
				return SwingConstants.LEFT;
			case 2:
				return SwingConstants.LEFT;
			case 3:
				return SwingConstants.RIGHT;
			case 4:
				return SwingConstants.LEFT;
			case 5:
				return SwingConstants.LEFT;
			case 6:
				return SwingConstants.LEFT;
			default:
				return SwingConstants.LEFT;
		}
	}

	@Override
	public int getColumnCount()
	{
		return 7;
	}

	@Override
	public int getRowCount()
	{
		// Row count follows the length of the array getProducts() returns now; getValueAt, getRow
		// and setValueAt index that same array, so a row index from an older, longer array throws
		// ArrayIndexOutOfBoundsException.
		return this.owner.data.getProducts().length;
	}

	@Override
	public Object getValueAt( int row, int column )
	{
		ProductEntry2 product = this.owner.data.getProducts()[row];

		switch( column )
		{
			case 0:
				// The flag is returned as a Boolean, which is the only value type setValueAt
				// accepts back for this column.
				return new Boolean( product.pending );
			case 1:
				return product.name;
			case 2:
				// A product with no linked database item shows "-".
				return product.databaseItem == null ? "-" : product.databaseItem.getName();
			case 3:
				// Price is formatted with the pattern "0.00".
				return product.price.toStringFormatted( "0.00" );
			case 4:
				return product.code;
			case 5:
				// A null rate shows "-", the exact text "98.99" is shown as "zw", and any other
				// rate text is shown unchanged.
				return product.vatRateText == null ? "-" : product.vatRateText.equals( "98.99" ) ? "zw" : product.vatRateText;
			case 6:
				return product.databaseId == null ? "-" : product.databaseId.toString();
			default:
				// Columns past 6 yield "?", the same fallback getColumnName uses.
				return "?";
		}
	}

	final ProductEntry2 getRow( int row )
	{
		return this.owner.data.getProducts()[row];
	}

	@Override
	public void setValueAt( Object value, int row, int column )
	{
		// Other columns and non-Boolean values are silently ignored, matching isCellEditable,
		// which allows only column 0.
		if( column == 0 && (value instanceof Boolean) )
		{
			this.owner.data.getProducts()[row].pending = ((Boolean) value).booleanValue();
		}
	}

	@Override
	public String getColumnName( int column )
	{
		switch( column )
		{
			case 0:
				return "";
			case 1:
				return "Nazwa";
			case 2:
				return "Nazwa PC-POS";
			case 3:
				return "Nominał";
			case 4:
				return "Kod";
			case 5:
				return "Stawka VAT";
			case 6:
				return "Id";
			default:
				return "?";
		}
	}

	@Override
	public boolean isCellEditable( int row, int column )
	{
		switch( column )
		{
			case 0:
				return true;
			default:
				return false;
		}
	}
}
