/*
 * Turns each source row holding a ParNazwa/ParWartosc pair into a seven-column payment form
 * record. The numeric ParNazwa becomes the identifier through the factory given to the
 * constructor. ParWartosc is split by PaymentFormKey.splitPaymentFormValue into the change flag,
 * type, name and payment service name.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.ColumnDescriptor4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.DataType4;
import unnamed.UdrIdFactory;

class PaymentFormRowTransformer implements RowTransformer {

	private UdrIdFactory idMapper=null;
	
	PaymentFormRowTransformer(UdrIdFactory buildIdFactory){
		idMapper = buildIdFactory;
	}
	
	@Override
	public Row mapColumns( Row colInfo ) {
	    Row columns = DataUtils.newBuilder();
		columns.putColumn("PaymentFormId",      new ColumnDescriptor4(0, DataType4.IDENTIFIER));
		columns.putColumn("Name",               new ColumnDescriptor4(1, DataType4.STRING));
		columns.putColumn("IsChangeAllowed",    new ColumnDescriptor4(2, DataType4.BOOLEAN));
		columns.putColumn("Type",               new ColumnDescriptor4(3, DataType4.INTEGER));
		columns.putColumn("IsDeleted",          new ColumnDescriptor4(4, DataType4.BOOLEAN));
		columns.putColumn("IsReadOnly",         new ColumnDescriptor4(5, DataType4.BOOLEAN));
		columns.putColumn("PaymentServiceName", new ColumnDescriptor4(6, DataType4.STRING));
	    return columns;
	}

	@Override
	public Object[] transform( Row rowDef, Object[] row ) {
	
		Object[] rowValues = new Object[7];

		// ParNazwa must hold a decimal integer, or new Integer below throws NumberFormatException.
		String paramName=(String)row[rowDef.getColumn("ParNazwa").getIndex()];
		String val=(String)row[rowDef.getColumn("ParWartosc").getIndex()];

        // The split result must have at least four parts, read as change, type, name and service.
        String[] arr = PaymentFormKey.splitPaymentFormValue(val);

		String change = arr[0];
		String type = arr[1];
		String name = arr[2];
		String paymentServiceName = arr[3];

		rowValues[ 0] = idMapper.intId(new Integer(paramName).intValue());
	  	rowValues[ 1] = new String(name);
	  	// Only "0" disallows change; any other text, e.g. "1", gives true.
	  	rowValues[ 2] = change.equalsIgnoreCase("0") ? new Boolean(false) : new Boolean(true);
	  	rowValues[ 3] = new Integer(type);
	  	// IsDeleted and IsReadOnly are always false.
	  	rowValues[ 4] = new Boolean(false);
	    rowValues[ 5] = new Boolean(false);
	    rowValues[ 6] = paymentServiceName;
	    
	    return rowValues;			
	}
}
