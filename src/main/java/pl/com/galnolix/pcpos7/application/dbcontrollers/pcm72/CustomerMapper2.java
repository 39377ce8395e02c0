/*
 * Produces a single CustomerId from the input's kontrId column, read as text, parsed by
 * TNumbersFactory to an int and turned into an identifier by a freshly created UdrIdFactory.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.ColumnDescriptor4;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactoryProvider;

class CustomerMapper2 implements RowTransformer {
	
	@Override
	public Row mapColumns(Row original) {
		Row m = DataUtils.newBuilder();
		m.putColumn("CustomerId", new ColumnDescriptor4(0,DataType4.IDENTIFIER));
		return m;
	}

	@Override
	public Object [] transform(Row m, Object[] input) {
		Object [] output = new Object [1];
		// A null kontrId reaches toString and throws NullPointerException.
		output[0] = UdrIdFactoryProvider.create().intId(
				TNumbersFactory.createNumber(
						input[m.getColumn("kontrId").getIndex()].toString()).asInt()
		);
		return output;
	}

}
