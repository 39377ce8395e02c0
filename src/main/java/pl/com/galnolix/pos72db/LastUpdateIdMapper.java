/*
 * Turns each LastUpdateNotes row into a one-column row. The column is an Id that the provider set
 * on LastUpdateStore builds from the UpdateValue text, parsed as a decimal integer.
 */
package pl.com.galnolix.pos72db;

import unnamed.ColumnDescriptor4;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;

class LastUpdateIdMapper implements RowTransformer {

	@Override
	public Row mapColumns(Row oldSpec) {

		Row spec = DataUtils.newBuilder();
		spec.putColumn("Id", new ColumnDescriptor4(0, DataType4.IDENTIFIER));

		return spec;
	}

	@Override
	public Object[] transform(Row spec, Object[] oldBuffer) {

		Object[] buffer = new Object[1];

		Object value = oldBuffer[spec.getColumn("UpdateValue").getIndex()];
		// A null or non-numeric UpdateValue throws here. So does a value that is not a String, or
		// a provider that was never set through setProvider.
		buffer[0] = LastUpdateStore.getProvider().intId(
				new Integer(new String((String) value)).intValue());

		return buffer;
	}
}
