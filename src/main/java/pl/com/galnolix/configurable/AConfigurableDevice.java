/*
 * Moves device parameter values between the shared params list and a ConfigStore5, under the
 * section named by getCfgDeviceUniqueName. The constructor stores the config, lets the subclass
 * fill params through createParams, then loads every value, so the definitions exist before they
 * are read. updateParam writes one parameter back, choosing the store method by parameter type.
 */
package pl.com.galnolix.configurable;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.ConfigException2;
import unnamed.ConfigStore5;
import unnamed.StringUtils;

/**
 * This abstract class supplies common functionality for configurable devices.
 */
public abstract class AConfigurableDevice implements IConfigurableDevice {
	/**
	 * Pool of params.
	 */
	protected final ArrayList params = new ArrayList();
	/**
	 * Object representing access to configuration.
	 */
	private final ConfigStore5 config;

	/**
	 * Public constructor.
	 * 
	 * @param config
	 *            Configuration.
	 */
	public AConfigurableDevice(ConfigStore5 config) {
		this.config = config;

		// createParams runs from the superclass constructor, before subclass field initializers
		// and constructor body, so it may only use state already ready here.
		this.createParams();
		this.readParams();
	}

	/**
	 * Create device params - add to param pool.
	 */
	protected abstract void createParams();

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ISingleParamDef[] getCfgParams() {
		return (ISingleParamDef[]) this.params
				.toArray(new ISingleParamDef[this.params.size()]);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateParam(ISingleParamDef param) {
		try {
			switch (param.getType()) {
			case vt_String:
			case vt_StringList:
			case vt_StringPassword:
			case vt_StringValuesList:
			case vt_StringPort:
				config.setString(this.getCfgDeviceUniqueName(),
						param.getShortName(), param.getValue());
				break;
			case vt_Integer:
				// The parameter's default is passed as the fallback to StringUtils.parseInt and
				// must itself be a decimal integer, or Integer.valueOf throws
				// NumberFormatException.
				int value = StringUtils.parseInt(
						param.getValue(),
						Integer.valueOf(param.getDefaultValue()).intValue());
				config.setInt(this.getCfgDeviceUniqueName(),
						param.getShortName(), value);
				break;
			case vt_IndexedList:
				// Indexed lists store the selected position, not the text, e.g. index 2 for the
				// third entry.
				int index = Integer.valueOf(param.getValueIndex());
				config.setInt(this.getCfgDeviceUniqueName(),
						param.getShortName(), index);
				break;
			default:
				// Any other parameter type is rejected here with a
				// RuntimeException.
				throw new RuntimeException("Taki typ parametru nie jest obsługiwany "
						+ param.getType().toString());
			}
		} catch (ConfigException2 e) {
			// Store errors are rethrown unchecked, so callers get no checked exception here.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Read params and update their values.
	 */
	private void readParams() {
		ISingleParamDef param;
		for (Iterator it = this.params.iterator(); it.hasNext();) {
			param = (ISingleParamDef) it.next();

			switch (param.getType()) {
			case vt_String:
			case vt_StringList:
			case vt_StringPassword:
			case vt_StringValuesList:
			case vt_StringPort:
				param.setValue(config.getString(this.getCfgDeviceUniqueName(),
						param.getShortName(), param.getDefaultValue()));
				break;
			case vt_Integer:
				// As in updateParam, the default text must parse as an integer.
				int intValue = Integer.valueOf(param.getDefaultValue());
				param.setValue(String.valueOf(config.getIntOr(
						this.getCfgDeviceUniqueName(), param.getShortName(),
						intValue)));
				break;
			case vt_IndexedList:
				int index = config.getIntOr(this
						.getCfgDeviceUniqueName(), param.getShortName(),
						this.getDefaultIndex(param));

				param.setValueIndex(index);

				break;
			default:
				throw new RuntimeException("Taki typ parametru nie jest obsługiwany "
						+ param.getType().toString());
			}
		}
	}

	/**
	 * Get default index value from the param.
	 * 
	 * @param param
	 *            Param.
	 * @return Default value.
	 */
	private int getDefaultIndex(ISingleParamDef param) {
		String defVal = param.getDefaultValue();
		String[] arr = param.getValuesList();

		// Returns the position of the default in the values list, or 0 when it is absent; e.g.
		// values COM1, COM2, COM3 with default COM2 give 1.
		for (int i = 0; i < arr.length; i++) {
			if (arr[i].equals(defVal))
				return i;
		}

		return 0;
	}
}
