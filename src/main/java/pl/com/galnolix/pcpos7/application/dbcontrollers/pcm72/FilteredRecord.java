/*
 * Wraps another FieldAccessor and hides selected fields from it, using an exclusion list that the
 * constructor fills with "ExtOperatorId". Most getters, along with hasField, hasValue and
 * fieldNames, call isIgnored first. For a hidden field the getters throw a DataException instead
 * of reading the source. getTable passes straight through. The unchecked getters catch any
 * Throwable and pass it to rethrow, so a checked DataException leaves methods whose signatures do
 * not declare it.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import unnamed.DataException;
import unnamed.DataType4;
import unnamed.FieldAccessor;
import unnamed.TypedField;
import unnamed.Value2;
import unnamed.ValueList3;

class FilteredRecord implements FieldAccessor {

    private FieldAccessor source = null;

    /**
     * Exclusion list, matched case-insensitively in isIgnored.
     */
    private ArrayList excludedFields = new ArrayList();

    public FilteredRecord(FieldAccessor source) {
        this.source = source;
        excludedFields.add("ExtOperatorId");
    }

    // An excluded field counts as absent unless the source has it with a non-null value.
    private boolean isIgnored(String fieldName) throws DataException {
        for (int i = 0; i < excludedFields.size(); i++) {
            if (((String) excludedFields.get(i)).equalsIgnoreCase(fieldName)) {
                // An excluded field the source lacks is hidden; one it has is hidden only if getObject
                // returns null, otherwise it stays visible.
                if (!source.hasField(fieldName))
                    return true;
                if (source.getObject(fieldName) == null)
                    return true;
                break;
            }
        }
        return false;

    }

    @Override
    public Iterator fieldNames() {
        // The source listing is read to the end here, so the result holds the fields visible at
        // the moment of the call.
        FilteredIterator head = new FilteredIterator(this);

        Iterator it = source.fieldNames();
        while (it.hasNext()) {
            TypedField item = (TypedField) it.next();
            try {
                if(!isIgnored(item.getName()))
                    head.add(item);
            } catch (DataException ex) {
                ex.printStackTrace();
            }
        }

        return head;
    }

    @Override
    public BigDecimal getBigDecimal(String string) {
        try {
            // Checking visibility first means a hidden field never reaches the source; the
            // DataException thrown here is caught below and, like any failure from the source,
            // rethrown unchecked.
            if(isIgnored(string))
                throw new DataException("Brak pola: "+string);
            return source.getBigDecimal(string);
        } catch (Throwable ex) {
            // rethrow always throws, so its return value is never used; writing throw lets the
            // compiler accept that the method ends here.
            throw rethrow(ex);
        }
    }

    @Override
    public Boolean getBoolean(String string) {
        try {
            if(isIgnored(string))
                throw new DataException("Brak pola: "+string);
            return source.getBoolean(string);
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    @Override
    public byte[] getBytes(String string) {
        return null;
    }

    @Override
    public Date getDate(String string) {
        return null;
    }

    @Override
    public Value2 getValue(String string) {
        try {
            if(isIgnored(string))
                throw new DataException("Brak pola: "+string);
            return source.getValue(string);
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    @Override
    public Integer getInteger(String string) {
        try {
            if(isIgnored(string))
                throw new DataException("Brak pola: "+string);
            return source.getInteger(string);
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    @Override
    public Object getObject(String string) {
        try {
            if(isIgnored(string))
                throw new DataException("Brak pola: "+string);
            return source.getObject(string);
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    @Override
    public String getString(String string) {
        try {
            if(isIgnored(string))
                throw new DataException("Brak pola: "+string);
            return source.getString(string);
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    @Override
    public FieldAccessor getStruct(String string) {
        try {
            if(isIgnored(string))
                throw new DataException("Brak pola: "+string);
            return source.getStruct(string);
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    @Override
    public ValueList3 getTable(String string) throws DataException {
        // Delegates directly, with no exclusion check.
        return source.getTable(string);
    }

    @Override
    public DataType4 getType(String string) throws DataException {
        // The DataException for a hidden field propagates through the declared throws clause
        // instead of going through rethrow.
        if(isIgnored(string))
            throw new DataException("Brak pola: "+string);
        return source.getType(string);
    }

    @Override
    public boolean hasValue(String string) {
        try {
            // A hidden field reports no value, the same as one that is absent.
            if(isIgnored(string)) return false;
            // Checking hasField first keeps getObject from being asked for a field the source
            // lacks.
            boolean present = source.hasField(string);
            if(!present) return false;
            java.lang.Object obj = source.getObject(string);
            // A value means the source has the field and returns an object for it; a true null value
            // counts as no value.
            if(obj==null) return false;
            return true;
        } catch (DataException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean hasField(String string) {
        try {
            // hasField answers whether the record has the field, so a hidden field is reported as
            // absent.
            if(isIgnored(string)) return false;
            
            return source.hasField(string);
        } catch (DataException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    // Rethrows any exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original exception object is thrown unchanged
        // whatever its type.
        throw (T) thrown;
    }

}
