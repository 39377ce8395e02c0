package pl.com.galnolix.configurable;

/**
 * vt_StringPort is read by AConfigurableDevice but cannot be written by it.
 */
public enum ISingleParamDef$ParamValueType {
	vt_String, vt_Integer, vt_IndexedList, vt_StringList, vt_StringValuesList, vt_StringPassword, vt_StringPort
}
