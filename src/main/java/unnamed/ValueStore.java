/*
 * Contract for string values addressed either by section, file and key strings or by a Value2 key
 * with mode and encoding strings. It also covers record listing, export in chosen FiscalDataFormat
 * values, and keyed entries by ParamKind. Both value reads declare MessageException; every write,
 * delete, rename and entry call declares ShiftException.
 */
package unnamed;

import java.util.ArrayList;

public interface ValueStore {

    public RefreshableView exportRecords(boolean flag, FiscalDataFormat[] formats) throws ShiftException;

    public ArrayList listRecords(boolean flag) throws ShiftException;

    /**
     * readValue takes section, file and mode, while writeValue takes section, file, key and value.
     */
    public String readValue(String section, String file, String mode) throws MessageException;

    public void writeValue(String section, String file, String key, String value) throws ShiftException;

    public String readValueForKey(Value2 key, String mode, String encoding) throws MessageException;

    public void writeValueForKey(Value2 key, String mode, String encoding, String value) throws ShiftException;

    public void deleteValue(String section, String file, String key) throws ShiftException;

    public void renameValue(String section, String file, String value) throws ShiftException;

    public void deleteValueForKey(Value2 key, String mode, String encoding) throws ShiftException;

    public void renameValueForKey(Value2 key, String mode, String value) throws ShiftException;

    public void storeEntry(String key, ParamKind mode, Value2 value) throws ShiftException;

    public boolean hasEntry(String key, Value2 value) throws ShiftException;
}
