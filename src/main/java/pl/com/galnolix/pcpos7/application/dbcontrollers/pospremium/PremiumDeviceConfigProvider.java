/*
 * Stores device configurations as records in PosPremiumDbController3. Each record holds Name,
 * Number, ScaleType and a Params table of name/value rows: one ClassName row names the device
 * class, and every other row is keyed by prefix + "_" + the parameter's short name. insertParams
 * creates a record and returns its new Id, getDevices wraps records that carry a ClassName field
 * in PremiumDeviceDescription, and readParams, updateParams and deleteParams address a record by
 * that Id. Indexed-list parameters are saved as their index in decimal text and parsed back on
 * read. Write failures surface as EDeviceBase, while getDevices and readParams print errors and
 * return.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.util.ArrayList;

import pl.com.galnolix.configurable.IConfigurableDeviceBase.EDeviceBase;
import pl.com.galnolix.configurable.IDeviceConfigProvider;
import pl.com.galnolix.configurable.IDeviceConfigProvider.DeviceType;
import pl.com.galnolix.configurable.IDeviceConfigProvider.IDeviceDescription;
import pl.com.galnolix.configurable.ISingleParamDef;

import unnamed.DataException;
import unnamed.DataType4;
import unnamed.DetailedException;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.StructValue;
import unnamed.ValueList3;

class PremiumDeviceConfigProvider implements IDeviceConfigProvider {

	/**
	 * Backing controller for every read and write; its db factory converts int ids to identifier
	 * values and back.
	 */
	private PosPremiumDbController3 store;

	PremiumDeviceConfigProvider(PosPremiumDbController3 store) {
		this.store = store;
	}

	@Override
	public void deleteParams(int id, String prefix, ISingleParamDef[] positions) throws EDeviceBase {
		// Builds a record with the given Id and one Params row per position that carries only
		// ParamName and no value. It passes the record through applyFlag with flag 3, then deletes
		// the whole record by Id.
		FieldStruct scale = new FieldStruct();
		scale.setIdentifier("Id", store.getDbFactory().intId(id));

		StructValue scaleParams = new StructValue(DataType4.STRUCT);
		try {
			for (ISingleParamDef pos : positions) {
				FieldStruct scaleParam = new FieldStruct();
				// Parameter row names join prefix and short name, e.g. prefix "lab1" and short
				// name "Baud" give "lab1_Baud".
				scaleParam.setString("ParamName", prefix + "_" + pos.getShortName());
				scaleParams.add(scaleParam);
			}
			scale.setTable("Params", scaleParams);

			store.applyFlag(scale, 3);
			store.deleteRecord(store.getDbFactory().intId(id));
		} catch (DataException e) {
			throw new EDeviceBase(e.getLocalizedMessage(), e);
		} catch (DetailedException e) {
			throw new EDeviceBase(e.getLocalizedMessage(), e);
		}
	}

	@Override
	public IDeviceDescription[] getDevices(DeviceType type) {

		ArrayList result = new ArrayList();

		// The store object code follows the device type: 3 for label scales and 4 for price
		// checkers; any other type keeps 999.
		int store_object = 999;

		if (type == DeviceType.LabelScale) {
			store_object = 3;
		}

		if (type == DeviceType.PriceChecker) {
			store_object = 4;
		}

		try {
			ValueList3 p = store.loadStruct(store_object);

			for (int i = 0; i < p.size(); i++) {
				FieldAccessor e = (FieldAccessor) p.getItem(i);
				// Only entries that carry a ClassName field become descriptions; all other entries
				// are skipped.
				if (e.hasField("ClassName")) {
					result.add(new PremiumDeviceDescription(this, e.getInteger("Id"), e.getString("ClassName")));
				}
			}
		} catch (DetailedException e) {
			// Load failures are printed, and the method returns whatever was collected, possibly
			// an empty array.
			e.printStackTrace();
		} catch (DataException e) {
			e.printStackTrace();
		}

		return (IDeviceDescription[]) result.toArray(new IDeviceDescription[result.size()]);
	}

	@Override
	public int insertParams(String className, String prefix, ISingleParamDef[] positions) throws EDeviceBase {
		// A null positions array is treated as empty, so it adds no parameters beyond ClassName.
		if (positions == null) positions = new ISingleParamDef[0];
		// A new device record gets an empty Name and Number 1; ScaleType is taken from the
		// position whose short name is exactly "Name".
		FieldStruct scale = new FieldStruct();
		scale.setString("Name", "");
		scale.setInteger("Number", 1);

		// With no positions, ScaleType is set to empty. With positions but none named Name, it is
		// not set at all; when several are named Name, the last one wins.
		if ((positions != null) && (positions.length > 0)) {
			for (int i = 0; i < positions.length; i++) {
				if (positions[i].getShortName().equals("Name"))
					scale.setString("ScaleType", positions[i].getValue());
			}
		} else {
			scale.setString("ScaleType", "");
		}

		StructValue scaleParams = new StructValue(DataType4.STRUCT);

		// The ClassName row is added to Params before the rows for the positions.
		FieldStruct scaleParam = new FieldStruct();
		scaleParam.setString("ParamName", "ClassName");
		scaleParam.setString("ParamValue", className);
		try {
			scaleParams.add(scaleParam);

			for (ISingleParamDef pos : positions) {
				scaleParam = new FieldStruct();
				scaleParam.setString("ParamName", prefix + "_" + pos.getShortName());

				// An indexed list stores its index as decimal text, e.g. index 2 becomes "2";
				// other types store getValue() unchanged.
				if (pos.getType() == ISingleParamDef.ParamValueType.vt_IndexedList)
					scaleParam.setString("ParamValue", pos.getValueIndex() + "");
				else
					scaleParam.setString("ParamValue", pos.getValue());

				scaleParams.add(scaleParam);
			}
			scale.setTable("Params", scaleParams);

			// applyFlag returns the stored record, and its Id is converted back to an int and
			// returned as the new device id.
			FieldAccessor result = store.applyFlag(scale, 3);
			return store.getDbFactory().getIntValue(result.getValue("Id"));
		} catch (DataException e) {
			throw new EDeviceBase(e.getLocalizedMessage(), e);
		} catch (DetailedException e) {
			throw new EDeviceBase(e.getLocalizedMessage(), e);
		}
	}

	@Override
	public void readParams(int id, String prefix, ISingleParamDef[] positions) {
		try {
			// Loads the record by id and compares each stored Params row name, ignoring case, with
			// prefix + "_" + short name for every position. Matching values are written into the
			// positions in place.
			FieldAccessor scale = store.readRecord(store.getDbFactory().intId(id));
			ValueList3 scaleParams = scale.getTable("Params");

			for (int i = 0; i < scaleParams.size(); i++) {
				FieldAccessor scaleParam = (FieldAccessor) scaleParams.getItem(i);

				for (int k = 0; k < positions.length; k++) {
					String s = prefix + "_" + positions[k].getShortName();
					if (scaleParam.getString("ParamName").compareToIgnoreCase(s) == 0) {
						if (positions[k].getType() == ISingleParamDef.ParamValueType.vt_IndexedList) {
							int ll = 0;
							try {
								// Text that is not a number leaves the index at 0, e.g. "abc"
								// leads to setValueIndex(0).
								ll = new Integer(scaleParam.getString("ParamValue")).intValue();
							} catch (NumberFormatException e) {

							}

							positions[k].setValueIndex(ll);
						} else {
							positions[k].setValue(scaleParam.getString("ParamValue"));
						}
					}

				}
			}

		} catch (DetailedException e) {
			// Errors are printed, not thrown, so positions that were not matched keep their
			// earlier values.
			e.printStackTrace();
		} catch (DataException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void updateParams(int id, String prefix, ISingleParamDef[] positions) throws EDeviceBase {
		if (positions == null) positions = new ISingleParamDef[0];
		// Rebuilds the record with the given Id from scratch, using the same Name, Number and
		// ScaleType rules as insertParams. Its Params table holds only the position rows, with no
		// ClassName row.
		FieldStruct scale = new FieldStruct();
		scale.setString("Name", "");

		if ((positions != null) && (positions.length > 0)) {
			for (int i = 0; i < positions.length; i++) {
				if (positions[i].getShortName().equals("Name"))
					scale.setString("ScaleType", positions[i].getValue());
			}
		} else {
			scale.setString("ScaleType", "");
		}
		scale.setInteger("Number", 1);
		scale.setIdentifier("Id", store.getDbFactory().intId(id));

		StructValue scaleParams = new StructValue(DataType4.STRUCT);
		try {

			for (ISingleParamDef pos : positions) {
				FieldStruct scaleParam = new FieldStruct();
				scaleParam.setString("ParamName", prefix + "_" + pos.getShortName());

				if (pos.getType() == ISingleParamDef.ParamValueType.vt_IndexedList)
					scaleParam.setString("ParamValue", pos.getValueIndex() + "");
				else
					scaleParam.setString("ParamValue", pos.getValue());

				scaleParams.add(scaleParam);
			}
			scale.setTable("Params", scaleParams);
			// Unlike in insertParams, the record returned by applyFlag is ignored.
			store.applyFlag(scale, 3);
		} catch (DataException e) {
			throw new EDeviceBase(e.getLocalizedMessage(), e);
		} catch (DetailedException e) {
			throw new EDeviceBase(e.getLocalizedMessage(), e);
		}
	}

}
