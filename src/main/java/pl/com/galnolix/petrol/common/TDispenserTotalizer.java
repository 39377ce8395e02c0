/*
 * Groups the per-hose totalizers of one dispenser and converts them to and from a field record
 * that holds a dispenserNumber field and a hoseTotalizer table.
 */
package pl.com.galnolix.petrol.common;

import java.util.ArrayList;

import unnamed.DataType4;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.StructValue;
import unnamed.ValueList3;
import unnamed.DataException;

public class TDispenserTotalizer implements IDispenserTotalizer {

	private ArrayList hoseList = new ArrayList();
	private int dn = 0;

	public TDispenserTotalizer(int dn) {

		this.dn = dn;
	}

	public TDispenserTotalizer(ArrayList hoseList, int dn) {

		// The list is stored as given, not copied, so the caller and this object share it;
		// getHoseList also returns it directly.
		this.hoseList = hoseList;
		this.dn = dn;
	}

	public TDispenserTotalizer(FieldAccessor rec) throws DataException {

		ValueList3 udrList = rec.getTable("hoseTotalizer");
		for (int i = 0; i < udrList.size(); i++) {

			// Hose entries are added in table order, and the dispenser number is read after them.
			this.addHoseTotalizer(new THoseTotalizer((FieldAccessor) udrList.getItem(i)));
		}
		this.dn = rec.getInteger("dispenserNumber");
	}

	/**
	 * eksportuje rekord Udr
	 */
	public FieldAccessor asUdr() throws DataException {

		StructValue udrList = new StructValue(DataType4.STRUCT);

		for (THoseTotalizer hoseTotalizer : (ArrayList<THoseTotalizer>) hoseList) {

			// A DataException from any hose stops the export and reaches the caller.
			udrList.add(hoseTotalizer.asUdr());
		}

		FieldStruct rec = new FieldStruct();
		rec.setInteger("dispenserNumber", Integer.valueOf(dn));
		rec.setTable("hoseTotalizer", udrList);
		return rec;
	}

	public boolean addHoseTotalizer(THoseTotalizer o) {

		return hoseList.add(o);
	}

	public ArrayList getHoseList() {
		return hoseList;
	}

	public void setHoseList(ArrayList hoseList) {
		this.hoseList = hoseList;
	}

	public void setNumber(int number) {
		this.dn = number;
	}

	/**
	 * @return the number
	 */
	@Override
	public int getDispenserNumber() {
		return dn;
	}

	/**
	 * @return the hoseTotalizers
	 */
	@Override
	public IDispenserTotalizer.IHoseTotalizer[] getHoseTotalizers() {
		// Builds a new array on each call; the underlying list is not exposed through it.
		return (IDispenserTotalizer.IHoseTotalizer[]) hoseList.toArray(new THoseTotalizer[hoseList.size()]);
	}

}
