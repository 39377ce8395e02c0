/*
 * Maps devices and their parameters onto keys of one shared configuration section. readIds and
 * writeIds keep the id list. getDevices pairs each id with its stored class name. readParams and
 * updateParams move values between parameter objects and keys. insertParams writes the class name,
 * the id list and then the parameters. deleteParams removes the keys and rewrites the list without
 * the id.
 */
package pl.com.galnolix.configurable;

import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.configurable.IConfigurableDeviceBase.EDeviceBase;
import unnamed.ConfigException2;
import unnamed.Logger2;
import unnamed.SectionParams;

/**
 * Keeps the devices of one configuration file section: the ids of the devices under "DeviceIds",
 * the class of each device under "Device_id_ClassName" and each parameter under
 * "Device_id_prefix_shortName". Indexed lists are stored as their index.
 */
public class TFileDeviceConfigProvider implements IDeviceConfigProvider {

	private final SectionParams section;
	private final Logger2 eventJournal;

	public TFileDeviceConfigProvider(SectionParams section, Logger2 eventJournal) {
		this.section = section;
		this.eventJournal = eventJournal;
	}

	/**
	 * Entries that are not numbers are logged and skipped, so {"1", "x", "3"} gives {1, 3}.
	 */
	private int[] readIds() {
		String[] names = section.getStringArrayOr("DeviceIds", new String[0]);
		ArrayList<Integer> ids = new ArrayList<Integer>();
		for (String name : names) {
			try {
				ids.add(Integer.valueOf(name.trim()));
			} catch (NumberFormatException ex) {
				eventJournal.log(Level.WARNING, "DeviceIds: " + name, ex);
			}
		}
		int[] result = new int[ids.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = ids.get(i).intValue();
		}
		return result;
	}

	private void writeIds(int[] ids) throws ConfigException2 {
		String[] names = new String[ids.length];
		for (int i = 0; i < ids.length; i++) {
			names[i] = Integer.toString(ids[i]);
		}
		section.setStringArray("DeviceIds", names);
	}

	/**
	 * nameOfDevice serves as the prefix; for example id 2, prefix "Printer" and short name "Port"
	 * give "Device_2_Printer_Port".
	 */
	private static String paramKey(int id, String prefix, ISingleParamDef param) {
		return "Device_" + id + "_" + prefix + "_" + param.getShortName();
	}

	@Override
	public IDeviceDescription[] getDevices(DeviceType theType) {
		int[] ids = readIds();
		IDeviceDescription[] result = new IDeviceDescription[ids.length];
		for (int i = 0; i < ids.length; i++) {
			final int id = ids[i];
			// A device with no stored class name gets an empty one.
			final String className = section.getStringOr("Device_" + id + "_ClassName", "");
			result[i] = new IDeviceDescription() {
				@Override
				public int getId() {
					return id;
				}

				@Override
				public String getClassName() {
					return className;
				}
			};
		}
		return result;
	}

	@Override
	public void readParams(int id, String nameOfDevice, ISingleParamDef[] paramArray) {
		for (ISingleParamDef param : paramArray) {
			String value = section.getStringOr(paramKey(id, nameOfDevice, param), null);
			// A missing key leaves the parameter at its current value, normally the default.
			if (value == null) {
				continue;
			}
			if (param.getType() == ISingleParamDef.ParamValueType.vt_IndexedList) {
				try {
					// With SingleParamDef, an index outside the list leaves the value unchanged.
					param.setValueIndex(Integer.parseInt(value.trim()));
				} catch (NumberFormatException ex) {
					// A stored index that is not a number selects the first item.
					param.setValueIndex(0);
				}
			} else {
				param.setValue(value);
			}
		}
	}

	@Override
	public void updateParams(int id, String nameOfDevice, ISingleParamDef[] paramArray) throws EDeviceBase {
		try {
			for (ISingleParamDef param : paramArray) {
				if (param.getType() == ISingleParamDef.ParamValueType.vt_IndexedList) {
					// A value that is not in the list has index -1 in SingleParamDef, and -1 is
					// what gets stored.
					section.setString(paramKey(id, nameOfDevice, param), Integer.toString(param.getValueIndex()));
				} else {
					section.setString(paramKey(id, nameOfDevice, param), param.getValue());
				}
			}
		} catch (ConfigException2 ex) {
			// Keys written before the failing one stay written.
			throw new EDeviceBase(ex.getLocalizedMessage(), ex);
		}
	}

	@Override
	public int insertParams(String className, String nameOfDevice, ISingleParamDef[] paramArray) throws EDeviceBase {
		int[] ids = readIds();
		// The new id is one above the largest id and at least 1. For example {1, 4, 2} gives 5 and
		// an empty list gives 1; gaps are not reused.
		int newId = 1;
		for (int id : ids) {
			if (id >= newId) {
				newId = id + 1;
			}
		}
		int[] newIds = new int[ids.length + 1];
		System.arraycopy(ids, 0, newIds, 0, ids.length);
		newIds[ids.length] = newId;
		try {
			section.setString("Device_" + newId + "_ClassName", className);
			writeIds(newIds);
		} catch (ConfigException2 ex) {
			throw new EDeviceBase(ex.getLocalizedMessage(), ex);
		}
		// If this throws, the class name and the id list written above stay in the section.
		updateParams(newId, nameOfDevice, paramArray);
		return newId;
	}

	@Override
	public void deleteParams(int id, String nameOfDevice, ISingleParamDef[] paramArray) throws EDeviceBase {
		int[] ids = readIds();
		// Two passes: count the ids to keep, then copy them. Every copy of the id goes, so
		// deleting 1 from {1, 3, 1} gives {3}. An unknown id leaves the list as it was.
		int count = 0;
		for (int each : ids) {
			if (each != id) {
				count++;
			}
		}
		int[] newIds = new int[count];
		count = 0;
		for (int each : ids) {
			if (each != id) {
				newIds[count++] = each;
			}
		}
		try {
			for (ISingleParamDef param : paramArray) {
				section.removeKey(paramKey(id, nameOfDevice, param));
			}
			section.removeKey("Device_" + id + "_ClassName");
			writeIds(newIds);
		} catch (ConfigException2 ex) {
			throw new EDeviceBase(ex.getLocalizedMessage(), ex);
		}
	}
}
