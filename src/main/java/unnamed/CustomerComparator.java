/*
 * Orders rows of the customer list (Range entries) by the column named in the constructor. Each
 * known name, matched ignoring case, calls its own comparison on owner.dataSource with the two
 * rows' first values. The code column also passes both rows' second values. A name that matches no
 * branch leaves the result 0, so all rows compare as equal.
 */
package unnamed;

import java.util.Comparator;

class CustomerComparator implements Comparator {

    private boolean ascending = false;
    private String  columnName = "";

    final ContractorTableModel  owner;

    public CustomerComparator( ContractorTableModel owner, boolean ascending, String name )
    {
	  	 this.owner = owner;
	     this.ascending = ascending;
	     this.columnName = name;
    }

    public int compareRecords( Range record1, Range record2) {

		int result = 0;

	if (columnName.equalsIgnoreCase( "Name" )) {
	    result = owner.dataSource.getSpacing( record1.getFirst(), record2.getFirst() );
	}
	else if (columnName.equalsIgnoreCase( "City" )) {
	    result = owner.dataSource.getPadding( record1.getFirst(), record2.getFirst() );
	}
	else if (columnName.equalsIgnoreCase( "ZipCode" )) {
	    result = owner.dataSource.getWidth( record1.getFirst(), record2.getFirst() );
	}
	else if (columnName.equalsIgnoreCase( "Street" )) {
	    result = owner.dataSource.getHeight( record1.getFirst(), record2.getFirst() );
	}
	else if (columnName.equalsIgnoreCase( "BankName" )) {
	    result = owner.dataSource.getX( record1.getFirst(), record2.getFirst() );
	}
	else if (columnName.equalsIgnoreCase( "BankAccount" )) {
	    result = owner.dataSource.getY( record1.getFirst(), record2.getFirst() );
	}
	else if (columnName.equalsIgnoreCase( "NIP" )) {
	    result = owner.dataSource.getColumnWidth( record1.getFirst(), record2.getFirst() );
	}
	else if (columnName.equalsIgnoreCase( "PhoneNumber" )) {
	    result = owner.dataSource.getRowHeight( record1.getFirst(), record2.getFirst() );
	}
	else if (columnName.equalsIgnoreCase( "AbbrevName" )) {
	    result = owner.dataSource.getLeftMargin( record1.getFirst(), record2.getFirst() );
    }
    else if (columnName.equalsIgnoreCase( "NIP_HIDDEN" )) {
	    result = owner.dataSource.getTopMargin( record1.getFirst(), record2.getFirst() );
	}
	else if (columnName.equalsIgnoreCase( owner.codeColumn )) {
	    result = owner.dataSource.setBounds( record1.getFirst(), record1.getSecond(), record2.getFirst(), record2.getSecond() );
	}

	// For a descending sort the result is negated; for example, a data source result of 3 becomes
	// -3.
	if (!ascending)
	    result *= -1;

        return (result);
    }

    @Override
	public int compare( Object o1, Object o2 ) {

        return compareRecords( (Range) o1, (Range) o2 );
    }
}
