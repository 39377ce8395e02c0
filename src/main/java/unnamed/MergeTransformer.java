/*
 * Appends one table column per added source to each row, filled with that source's records whose
 * key columns equal the row's key values. Sources are read forward only and never rewound, so the
 * incoming rows and every source must be sorted ascending on the key columns, in the order
 * compareKeys uses. Records with lower keys are skipped, and a record with a higher key is left in
 * place for a later row.
 */
package unnamed;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import lombok.SneakyThrows;

public class MergeTransformer implements CloseableRowTransformer {
	private String[] keyColumns = new String[] {};
	private ArrayList sources = new ArrayList();

	public MergeTransformer() {
	}

	/**
	 * Closes every added source.
	 */
	public void close() {
		for (int i = 0; i < sources.size(); i++) {
			((MergeSource)sources.get(i)).source.close();
		}
	}

	/**
	 * Copies the input columns and adds a TABLE column for each source, numbered after the highest
	 * existing index. Example: with columns at 0 to 2 and two sources, the sources get 3 and 4,
	 * the slots that transform fills after the values.
	 */
	public Row mapColumns(Row row) {
		int i = -1;
		Row result = DataUtils.newBuilder();
		for (Iterator k = row.keys(); k.hasNext(); ) {
			String s = (String)k.next();
			ColumnInfo3 o = row.getColumn(s);
			if (o.getIndex() > i) {
				i = o.getIndex();
			}
			result.putColumn(s, o);
		}
		for (int i2 = 0; i2 < sources.size(); i2++) {
			i++;
			result.putColumn(((MergeSource)sources.get(i2)).name, new ColumnDescriptor4(i, DataType4.TABLE));
		}
		return result;
	}

	/**
	 * Accepts every record; overriding it drops matched records from a group without stopping the
	 * scan.
	 */
	protected boolean acceptRow(String name, FieldAccessor ro) {
		return true;
	}

	@SneakyThrows
	public Object[] transform(Row row, Object[] values) throws DataException {
		Object[] keyValues = new Object[keyColumns.length];
		for (int i = 0; i < keyColumns.length; i++) {
				Object o = values[row.getColumn(keyColumns[i]).getIndex()];
				// Numeric keys are converted with DataUtils.toInt so that compareKeys can read
				// them as Integer.
				if (DataUtils.isNumeric(o)) {
					keyValues[i] = DataUtils.toInt(o);
				} else {
					keyValues[i] = o;
				}
			}
		Object[] result = new Object[values.length + sources.size()];
		for (int i = 0; i < values.length; i++) {
			result[i] = values[i];
		}
		for (int i = 0; i < sources.size(); i++) {
			RefreshableView source = ((MergeSource)sources.get(i)).source;
			String name = ((MergeSource)sources.get(i)).name;
			StructValue group = new StructValue(DataType4.STRUCT);
			boolean loop = true;
			while (loop) {
				FieldAccessor q1 = null;
				try {
					q1 = source.getModel();
				} catch (Exception e) {
					// getModel() throws DataException without declaring it
					if (!(e instanceof DataException)) {
						throw e;
					}
					// getModel throws before the first next, so the first call advances the
					// source.
					if (source.next()) {
						q1 = source.getModel();
					} else {
						break;
					}
				}
				// On equal keys the record joins the group and the source advances, so the loop
				// keeps collecting while the keys match.
				int cmp = compareKeys(keyValues, q1);
				if (cmp == 0) {
					try {
						if (acceptRow(name, q1)) {
							group.add(q1);
						}
						if (!source.next()) {
							loop = false;
						}
					} catch (Throwable error) {
						System.out.println("KeyTab: " + Arrays.toString(keyValues) + " Iterator: " + ((MergeSource)sources.get(i)).name + ", rozmiar: " + group.size());
						throw new DataException(error.getMessage());
					}
				}
				// The row's key is higher than the record's, so the record is skipped.
				if (cmp > 0) {
					if (source.next()) {
						continue;
					} else {
						break;
					}
				}
				// The record's key is higher, so it stays current for a later row.
				if (cmp < 0) {
					break;
				}
			}
			// Each source gets a group even when nothing matched, so the result always has one
			// extra slot per source.
			result[values.length + i] = group;
		}
		return result;
	}

	/**
	 * Compares one key column at a time and returns the first nonzero result, so earlier key
	 * columns take precedence. String and integer results are reduced to -1 or 1. Strings are
	 * compared ignoring case.
	 */
	private int compareKeys(Object[] keys, FieldAccessor row) throws DataException {
		for (int i = 0; i < keyColumns.length; i++) {
			Object o = keys[i];
			// Only java.sql.Date keys take the date branch, because that is the Date type imported
			// here.
			if (o instanceof Date) {
				int cmp = DateFactory.fromDate((Date)o).compareTo(DateFactory.fromDate(row.getDate(keyColumns[i])));
				if (cmp != 0) {
					return cmp;
				}
			} else if (o instanceof String) {
				int cmp = ((String)o).compareToIgnoreCase(row.getString(keyColumns[i]));
				if (cmp > 0) {
					return 1;
				} else if (cmp < 0) {
					return -1;
				}
			} else {
				Integer d = (Integer)o;
				if (d.intValue() > row.getInteger(keyColumns[i]).intValue()) {
					return 1;
				} else if (d.intValue() < row.getInteger(keyColumns[i]).intValue()) {
					return -1;
				}
			}
		}
		return 0;
	}

	/**
	 * The table name becomes the name of the column that mapColumns adds for this source.
	 */
	public void addSource(String tableName, RefreshableView source) {
		MergeSource ms = new MergeSource();
		ms.name = tableName;
		ms.source = source;
		sources.add(ms);
	}

	/**
	 * Set these before transform runs; with the default empty array, compareKeys returns 0 for
	 * every record.
	 */
	public void setKeyColumns(String[] keyColumns) {
		this.keyColumns = keyColumns;
	}

}
