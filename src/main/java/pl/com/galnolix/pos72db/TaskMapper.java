/*
 * Turns the rows of the task query into one record per task; the query returns one row per task
 * parameter from a LEFT JOIN. startsNewGroup starts a new group whenever TaskId differs from the
 * group's first row, so the rows of one task must arrive together. collectGroup takes the task
 * columns from the first row of a group and gathers each row's name and value pair into a Params
 * table, filling the nine positions that mapColumns declares. Task and point-of-sale ids are
 * wrapped by TaskRepository's static resolver, which must be set first.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.ColumnInfo3;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbFactory;
import unnamed.FieldStruct;
import unnamed.GroupingTransformer;
import unnamed.Row;
import unnamed.StructValue;
import unnamed.DataException;

class TaskMapper implements GroupingTransformer {

	@Override
	public Row mapColumns(Row originalRow) {
		Row builder = DataUtils.newBuilder();

		builder.putColumn("PosId", DbFactory.newColumnSpec(0,
				DataType4.IDENTIFIER));
		builder.putColumn("TaskId", DbFactory.newColumnSpec(1,
				DataType4.IDENTIFIER));
		builder.putColumn("TaskType", DbFactory.newColumnSpec(2,
				DataType4.IDENTIFIER));
		builder.putColumn("Status",
				DbFactory.newColumnSpec(3, DataType4.INTEGER));
		builder.putColumn("Completed", DbFactory.newColumnSpec(4,
				DataType4.BOOLEAN));
		builder.putColumn("ExternalId",
				DbFactory.newColumnSpec(5, DataType4.STRING));
		builder.putColumn("Creation",
				DbFactory.newColumnSpec(6, DataType4.DATE));
		builder.putColumn("LastUpdate", DbFactory.newColumnSpec(7,
				DataType4.DATE));
		builder.putColumn("Params",
				DbFactory.newColumnSpec(8, DataType4.TABLE));

		return builder;
	}

	@Override
	public Object[] collectGroup(Row originalRow, ArrayList records) throws DataException {

		StructValue params = new StructValue(DataType4.STRUCT);

		// Rows whose name or value is null or empty are skipped, so a task with no parameters
		// yields an empty Params table. Example: rows (Mode, 1) and (Note, null) give a table
		// holding only Mode.
		for (int i = 0; i < records.size(); ++i) {
			String paramName = toText(((Object[]) records.get(i))[originalRow
					.getColumn("paramName").getIndex()]);
			String paramValue = toText(((Object[]) records.get(i))[originalRow
					.getColumn("paramValue").getIndex()]);

			if (paramName.length() > 0 && paramValue.length() > 0) {
				FieldStruct p = new FieldStruct();
				p.setString("paramName", paramName);
				p.setString("paramValue", paramValue);
				params.add(p);
			}
		}

		// Slots follow mapColumns positions 0 to 8. records must hold at least one row, because
		// get(0) is read.
		Object[] newRecord = new Object[9];

		newRecord[0] = 
				TaskRepository.getResolver().intId(DataUtils.toInt(((Object[]) records
				.get(0))[originalRow.getColumn("PosId").getIndex()]));
		
		newRecord[1] = 
				TaskRepository.getResolver().intId(DataUtils.toInt(((Object[]) records
				.get(0))[originalRow.getColumn("TaskId").getIndex()]));
		
		
		newRecord[2] = toInt(((Object[]) records.get(0))[originalRow
				.getColumn("TaskType").getIndex()]);
		newRecord[3] = toInt(((Object[]) records.get(0))[originalRow
				.getColumn("Status").getIndex()]);
		// Only 1 gives true; 0, null (read as 0) or any other number give false.
		newRecord[4] = toInt(((Object[]) records.get(0))[originalRow
				.getColumn("Completed").getIndex()]) == 1 ? true : false;
		newRecord[5] = toText(((Object[]) records.get(0))[originalRow
				.getColumn("ExternalId").getIndex()]);
		// Both dates must already be java.sql.Date values or null.
		newRecord[6] = (java.sql.Date) ((Object[]) records.get(0))[originalRow
				.getColumn("Creation").getIndex()];
		newRecord[7] = (java.sql.Date) ((Object[]) records.get(0))[originalRow
				.getColumn("LastUpdate").getIndex()];
		newRecord[8] = params;
		return newRecord;
	}

	@Override
	public boolean startsNewGroup(Row originalRow, Object[] groupLeader,
			Object[] record) {
		ColumnInfo3 taskIdCol = originalRow.getColumn("TaskId");
		// Returning true starts a new group with record as its leader; an equal TaskId keeps
		// record in the current group.
		if (DataUtils.toInt(groupLeader[taskIdCol.getIndex()]) != DataUtils
				.toInt(record[taskIdCol.getIndex()]))
			return true;
		return false;
	}

	/**
	 * Null reads as 0; any other value is parsed from its text form.
	 */
	private int toInt(Object val) {
		if (val != null) {
			return TNumbersFactory.createNumber(val.toString()).asInt();
		}
		return 0;
	}

	/**
	 * Null reads as an empty string, which collectGroup treats as a missing value.
	 */
	private String toText(Object val) {
		if (val != null) {
			return val.toString();
		}
		return "";
	}
}
