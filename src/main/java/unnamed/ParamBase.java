/*
 * Keeps a record's named fields in a map keyed by upper-cased name. Subclasses define each field
 * once from a source record, then read and write it through typed getters and setters regardless
 * of case. Each field carries a changed flag, which toRecord, listFieldsFiltered and the update
 * builder use to limit their output to modified fields. The SQL builders emit placeholders of the
 * form :dNAME and listFieldsFiltered emits parameters named dNAME, so a statement and its
 * parameter list must come from the same field set for the names to match.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import pl.com.galnolix.utilities.numbers.INumber;

public abstract class ParamBase{

    /**
     * Maps each upper-cased field name to its FieldBase. Defining a name again replaces the
     * earlier field. The getters and setters assume the name was defined: a missing key yields
     * null, and the call on it then throws NullPointerException.
     */
    protected HashMap params = null;

    protected ParamBase() {
        super();
        this.params = new HashMap();

    }

    /**
     * Joins the values of the listed fields with ":", skipping fields not defined or holding null; for fields
     * A="1" and B="2" the result is "1:2", and with none defined it is "".
     */
    protected String joinValues(final String[] dbFields) {
        String result = "";
        for (int i = 0; i < dbFields.length; i++) {
            // The listed name is upper-cased for the lookup, so entries match fields regardless of
            // case.
            FieldBase field = (FieldBase) this.params.get(dbFields[i].toUpperCase());
            if (field != null && field.getValue() != null) {
                if (result.length() > 0) {
                    result += ":";
                }
                result += field.getValue().toString();
            }
        }
        return result;
    }
    /**
     * Copies field values into a new FieldStruct, choosing the setter by the value's runtime type
     * in the order String, Value2, CalendarDate, INumber, Integer. A field whose value is null or
     * of any other type, such as a byte array, is left out of the record. With onluChanged true,
     * only fields whose changed flag is set are copied.
     */
    public FieldAccessor toRecord(final boolean onluChanged) throws DataException {
        FieldStruct dbr = new FieldStruct();
        Iterator vals = this.params.values().iterator();
        while (vals.hasNext()) {
            FieldBase param = (FieldBase) vals.next();
            if (onluChanged) {
                if (!param.isChanged()) {
                    continue;
                }
            }
            if (param.getValue() instanceof String) {
                dbr.setString(param.getName(), param.getValue().toString());
                continue;
            }
            if (param.getValue() instanceof Value2){
                dbr.setIdentifier(param.getName(), (Value2) param.getValue());
                continue;
            }
            if (param.getValue() instanceof CalendarDate){
                dbr.setDate(param.getName(), ((CalendarDate)param.getValue()).toJavaDate());
                continue;
            }
            if (param.getValue() instanceof INumber){
                dbr.setBigDecimal(param.getName(), ((INumber)param.getValue()).asBigDecimal());
                continue;
            }
            if (param.getValue() instanceof Integer){
                dbr.setInteger(param.getName(), (Integer)param.getValue());
                continue;
            }
        }
        return dbr;
    }

    /**
     * Integer and binary fields default to nullable, while the two-argument defineString registers
     * a non-nullable field.
     */
    protected void defineInteger(final String name, FieldAccessor sourceRecord ) {
        defineInteger( name,sourceRecord, true );
    }
    protected void defineInteger(final String name, FieldAccessor sourceRecord, final boolean nullable) {

        // Keying by the upper-cased name is what lets every getter and setter below match names
        // regardless of case.
        this.params.put(name.toUpperCase(), new IntegerField(this,name, sourceRecord, nullable));
    }
    protected void defineBinary(final String name, FieldAccessor sourceRecord ) {
        defineBinary(name,sourceRecord, true );
    }
    protected void defineBinary(final String name, FieldAccessor sourceRecord, final boolean nullable ) {
        this.params.put(name.toUpperCase(), new BinaryParam(this,name, sourceRecord, nullable ));
    }

    protected void defineTimestamp(final String name, FieldAccessor sourceRecord ) {

        this.params.put(name.toUpperCase(), new TimestampParam(this,name, sourceRecord));
    }
      protected void defineTimestamp(final String name, FieldAccessor sourceRecord, final boolean nullable ) {
          this.params.put(name.toUpperCase(), new TimestampParam(this,name, sourceRecord, true));
      }


    protected void defineString(final String name, FieldAccessor sourceRecord ) {
        this.params.put(name.toUpperCase(), new StringField(this,name, sourceRecord, false));
    }
    protected void defineString(final String name, FieldAccessor sourceRecord, final boolean nullable) {
        this.params.put(name.toUpperCase(), new StringField(this,name, sourceRecord, nullable));
    }
    protected void defineNumber(final String name, FieldAccessor sourceRecord ){
        this.params.put(name.toUpperCase(), new NumberField(this,name, sourceRecord ));
    }
    protected void defineNumber(final String name, FieldAccessor sourceRecord, final boolean nullable ){
        NumberField nf = new NumberField(this,name, sourceRecord, nullable );

        this.params.put(name.toUpperCase(), nf);
    }

    protected void defineScaledNumber(final String name, FieldAccessor sourceRecord, final boolean nullable, int scale ){
        NumberField nf = new NumberField(this,name, sourceRecord, nullable );
        // The scale is applied after the field has already read its value from the record.
        nf.setScale(scale);
        this.params.put(name.toUpperCase(), nf);
    }

    /**
     * Returns null for a null value. A value of another type throws ClassCastException, so use
     * this only on fields defined as integers.
     */
    protected Integer getInteger(final String name) {
        Object value = ((FieldBase) this.params.get(name.toUpperCase())).getValue();
        if (value == null) {
            return null;
        }
        return ( (Integer) value);
    }

    /**
     * The field's own setValue applies its null rule; a BinaryParam that is not nullable ignores a
     * null here.
     */
    protected void setBinary(final String name, byte[] value) {
        ((FieldBase) this.params.get(name.toUpperCase())).setValue( value);
    }
    protected boolean isNull(final String name) {
        if (((FieldBase) this.params.get(name.toUpperCase())).getValue() == null) {
            return true;
        }
        return false;
    }

    /**
     * Casts to CalendarDate, so use this only on timestamp or date fields. TimestampParam values
     * have already had their time of day removed.
     */
    protected CalendarDate getTimestamp(final String name) {
        return (CalendarDate) ( (FieldBase) this.params.get(name.toUpperCase())).getValue();
    }


    protected INumber getNumber(final String name) {
        return (INumber) ((FieldBase) this.params.get(name.toUpperCase())).getValue();
    }

    protected void setInteger(final String name, final Integer value) {
        ((FieldBase) this.params.get(name.toUpperCase())).setValue( value);
    }
    protected void setTimestamp(final String name, final CalendarDate value) {
        ((FieldBase) this.params.get(name.toUpperCase())).setValue(value);
    }
    protected void setNumber(final String name, final INumber value) {
        ((FieldBase) this.params.get(name.toUpperCase())).setValue(value);
    }
    protected void putNumber(final String name, final INumber value) {
        if (this.params.get(name.toUpperCase()) == null) {
            this.setNumber(name, value);
        } else {
            ((NumberField) this.params.get(name.toUpperCase())).setValue(value);
        }
    }
    protected void setString(final String name, final String value) {
        ((FieldBase) this.params.get(name.toUpperCase())).setValue(value);
    }

    /**
     * Returns toString of the stored value, so number and date fields also come back as text here.
     */
    protected String getString(final String name) {
        if (((FieldBase) this.params.get(name.toUpperCase())).getValue() == null) {
            return null;
        }
        return ((FieldBase) this.params.get(name.toUpperCase())).getValue().
                toString();
    }
    protected void putTimestamp(final String name, final CalendarDate value) {
            ((FieldBase) this.params.get(name.toUpperCase())).setValue(value);
        }

        protected void defineDate(final String name, FieldAccessor sourceRecord ) {
            this.params.put(name.toUpperCase(), new DateField2(this,name, sourceRecord));
        }
        protected void defineDate(final String name, FieldAccessor sourceRecord, final boolean nullable) {
            this.params.put(name.toUpperCase(), new DateField2(this,name, sourceRecord, nullable));
        }
        protected CalendarDate getDate(final String name) {
            return (CalendarDate)(( (FieldBase) this.params.get(name.toUpperCase())).getValue());
        }


    /**
     * Only resets the changed flag; the stored value stays as it is.
     */
    protected void clearValue(final String name) {
        ( (FieldBase) this.params.get(name.toUpperCase())).clearChanged();
    }

    protected boolean isModified(final String name) {
        return ( (FieldBase) this.params.get(name.toUpperCase())).isChanged();
    }

    /**
     * Clears target and fills it with copies of every field, keyed by each copy's getName. These
     * keys are not upper-cased, so lookups in target need the exact case used when the field was
     * defined.
     */
    protected void copyInto(HashMap target) {
        target.clear();
        Iterator i = this.params.keySet().iterator();
        while (i.hasNext()) {
            FieldBase c = ((FieldBase) this.params.get(i.next())).copy();
            target.put(c.getName(), c);
        }
    }

    /**
     * Clears the changed flag on every field. After this, modified-only listings and updates
     * include none of them.
     */
    public void resetAll() {
        Iterator it = params.values().iterator();
        while (it.hasNext()) {
            FieldBase f = (FieldBase) it.next();
            f.clearChanged();
        }
    }
      /**
       * Sets the changed flag on every field, so a following modified-only listing or update
       * covers all fields.
       */
      public void markAllSaved(){
         Iterator it = params.values().iterator();
         while (it.hasNext()) {
             FieldBase f = (FieldBase) it.next();
             f.markChanged();
         }
     }


    /**
     * With an empty skip list, changedOnly excludes every unchanged field.
     */
    protected ArrayList listFields(final boolean modifiedOnly) throws SqlParseException, DataException {
        return listFieldsFiltered(modifiedOnly, new String[] {
        });
    }

    /**
     * Builds one bound parameter per field, named "d" plus the field name to match the :d
     * placeholders of the SQL builders. With changedOnly, an unchanged field is still included
     * when its name matches an entry of skip, ignoring case. For example, with skip {"ID"}, an
     * unchanged ID is listed while other unchanged fields are dropped.
     */
    protected ArrayList listFieldsFiltered(final boolean changedOnly,
                                        final String[] skip) throws SqlParseException, DataException {
        ArrayList res = SqlDbQueries.newParamList();
        Iterator it = this.params.values().iterator();
        while (it.hasNext()) {
            FieldBase f = (FieldBase) it.next();
            if (changedOnly) {
                if (!f.isChanged()) {
                    boolean skipped = false;
                    for (int i = 0; i < skip.length; i++) {
                        if (f.getName().equalsIgnoreCase(skip[i])) {
                            skipped = true;
                            break;
                        }
                    }
                    if (!skipped) {
                        continue;
                    }
                }

            }
            // A null value becomes a typed null parameter, so the column type is still given. A
            // field whose class is not in this chain produces no parameter.
            if (f instanceof StringField) {
                if (f.getValue() == null) {
                    res.add(SqlDbQueries.paramTyped("d" + f.getName(), DataType3.STRING));
                } else {
                    res.add(SqlDbQueries.
                            paramString("d" + f.getName(), f.getValue().toString()));
                }
            } else if ((f instanceof TimestampParam) || (f instanceof DateField2)) {
                if (f.getValue() == null) {
                    res.add(SqlDbQueries.paramTyped("d" + f.getName(), DataType3.TIMESTAMP));
                } else {
                    res.add(SqlDbQueries.
                            paramDateTime("d" + f.getName(), (CalendarDate) f.getValue()));
                }
            } else if (f instanceof NumberField) {
                if (f.getValue() == null) {
                    res.add(SqlDbQueries.paramTyped("d" + f.getName(), DataType3.NUMBER));
                } else {
                    res.add(SqlDbQueries.
                            paramNumber("d" + f.getName(), (INumber) f.getValue()));
                }
            } else if (f instanceof IntegerField) {
                if (f.getValue() == null) {
                    res.add(SqlDbQueries.paramTyped("d" + f.getName(), DataType3.INTEGER));
                } else {
                    res.add(SqlDbQueries.paramInteger("d" + f.getName(),
                                                      (Integer) f.getValue()));
                }
            } else if (f instanceof BinaryParam) {
                if (f.getValue() == null) {
                    res.add(SqlDbQueries.paramTyped("d" + f.getName(), DataType3.VARBINARY));
                } else {
                    res.add(SqlDbQueries.
                            paramBytes("d" + f.getName(), (byte[]) f.getValue()));
                }
            }
        }
        return res;
    }

    /**
     * Delegates with no quoted column names.
     */
    protected String buildUpdateSql(final boolean modifiedOnly,
                                    final String tableName,
                                    final String[] keys,
                                    final String[] timestamps) {
        return this.buildUpdateSql(modifiedOnly, tableName, keys, timestamps,
                                   new String[] {
        });
    }

    /**
     * Builds an update that sets each non-key field from its :d placeholder, appends the listed
     * timestamp columns as getdate(), and joins the keys with "and" in the where clause. For table
     * T, keys {"ID"}, timestamps {"TS"} and changed field B, the result is "update T set
     * B=:dB,TS=getdate() where ID = :dID". The order of columns follows HashMap iteration and is
     * not fixed.
     */
    protected String buildUpdateSql(final boolean modifiedOnly,
                                    final String tableName,
                                    final String[] keys,
                                    final String[] timestamps,
                                    final String[] quoted) {
        String names = "";
        String head = "update " + tableName + " set ";

        Iterator it = this.params.values().iterator();
        while (it.hasNext()) {
            FieldBase f = (FieldBase) it.next();
            // Key columns are never assigned; they appear only in the where clause.
            boolean key = false;
            for (int i = 0; i < keys.length; i++) {
                if (f.getName().equalsIgnoreCase(keys[i])) {
                    key = true;
                    break;
                }
            }
            if (key) {
                continue;
            }

            if (modifiedOnly) {
                if (!f.isChanged()) {
                    continue;
                }
            }
            // Timestamp columns are skipped here and appended once after the loop, so they are set
            // even when unchanged.
            boolean isTs = false;
            for (int i = 0; i < timestamps.length; i++) {
                if (f.getName().equalsIgnoreCase(timestamps[i])) {
                    isTs = true;
                    break;
                }
            }
            if (isTs) {
                continue;
            }

            if (names.length() != 0) names += ",";

            // Names listed in quoted are wrapped in backticks on the column side only; the
            // placeholder keeps the bare name.
            boolean qtd = false;
            for (int i = 0; i < quoted.length; i++) {
                if (f.getName().equalsIgnoreCase(quoted[i])) {
                    qtd = true;
                    break;
                }
            }

            if (qtd) {
                names += "`" + f.getName() + "`=:d" + f.getName();
            } else {
                names += f.getName() + "=:d" + f.getName();
            }
        } // while
        for (int i = 0; i < timestamps.length; i++) {
            if (names.length() != 0) names += ",";
            names += timestamps[i] + "=getdate()";
        }

        String res = head + names;
        res += " where ";
        for (int i = 0; i < keys.length; i++) {
            if (i > 0) res += " and ";
            res += keys[i] + " = :d" + keys[i];
        }
        // The empty result tells the caller there is nothing to set. This happens only when no
        // field qualifies and no timestamp column is listed.
        if (names.length() == 0) {
            res = "";
        }
        return res;
    }

    /**
     * Returns the identity_insert switch for the table when any identity field is set,
     * otherwise an empty string.
     *
     * @param tableName String
     * @param identityFields String[]
     * @return String
     */
    protected String identityInsertSql(final String tableName, final String[] identityFields, boolean on) {
        String sql = "";
        for (int i = 0; i < identityFields.length; i++) {
            String name = identityFields[i];
            if (!isNull(name)) {
                // For table T with a non-null identity field and on true, this yields "set
                // identity_insert T on;".
                sql = "set identity_insert " + tableName + (on ? " on" : " off") + ";";
                break;
            }
        }
        return sql;
    }

    /**
     * Returns true when every listed field holds null, including for an empty list. The first
     * non-null field ends the scan with false.
     */
    protected boolean allNull(final String tableName, final String[] identityFields) {
        boolean attached = true;
        for (int i = 0; i < identityFields.length; i++) {
            String name = identityFields[i];
            if (!isNull(name)) {
                attached = false;
                break;
            }
        }
        return attached;
    }

    protected String buildInsertSql(final String tableName,
                                    final String[] keys,
                                    final String[] timestamps) {
        return buildInsertSql(tableName, keys, timestamps, new String[] {
        });
    }

    /**
     * Builds an insert that lists each field as a column with its :d placeholder. A field named in
     * timestamps is left out when its value is null and is otherwise kept as an ordinary
     * parameter. Fields named in keys take getdate() as their value instead of a placeholder. For
     * table T with fields A and B and keys {"B"}, the result is "insert into T ( A,B ) values (
     * :dA,getdate() )", in map order.
     */
    protected String buildInsertSql(final String tableName,
                                    final String[] keys,
                                    final String[] timestamps,
                                    final String[] quoted) {
        String column = "";
        String values = "";
        String head = "insert into " + tableName + " ( ";

        Iterator it = this.params.values().iterator();
        while (it.hasNext()) {
            FieldBase f = (FieldBase) it.next();
            boolean isTs = false;
            boolean skip = false;
            for (int i = 0; i < timestamps.length; i++) {
                if (f.getName().equalsIgnoreCase(timestamps[i])) {
                    // isNull upper-cases the timestamps entry for its lookup, which finds this
                    // same field because the names already matched ignoring case.
                    if (isNull(timestamps[i])) {
                        skip = true;
                    }
                    break;
                }
            }
            if (!skip) {
                // Column and value lists grow in step, each getting a separator only once it
                // already holds an entry.
                if (column.length() != 0) column += ",";
                if (values.length() != 0) values += ",";

                boolean qtd = false;
                for (int i = 0; i < quoted.length; i++) {
                    if (f.getName().equalsIgnoreCase(quoted[i])) {
                        qtd = true;
                        break;
                    }
                }
                if (qtd) {
                    column += "`" + f.getName() + "`";
                } else {
                    column += f.getName();
                }

                for (int j = 0; j < keys.length; j++) {
                    if (f.getName().equalsIgnoreCase(keys[j])) {
                        isTs = true;
                        break;
                    }
                }
                if (isTs) {
                    values += "getdate()";
                } else {
                    values += ":d" + f.getName();
                }
            }
        }
        String res = head + column + " ) values ( " + values + " )";
        // Empty when no field remained, so callers can tell that nothing is to be inserted.
        if (column.length() == 0) {
            res = "";
        }
        return res;
    }

    /**
     * Passes keys on as the key list, with no timestamp columns.
     */
    protected String buildInsertSql(final String tableName, final String[] keys) {
        return buildInsertSql(tableName, keys, new String[] {
        });
    }

    /**
     * For example, keys {"A","B"} on table T give "select * from T where A = :dA and B = :dB".
     */
    protected String buildSelectSql(final String tableName, final String[] keys) {
        String head = "select * from " + tableName;
        head += " where ";
        for (int i = 0; i < keys.length; i++) {
            if (i > 0) head += " and ";
            head += keys[i] + " = :d" + keys[i];
        }
        return head;
    }

    /**
     * Null-safe equality: two nulls are equal, exactly one null is unequal, and otherwise
     * String.equals decides.
     */
    protected static boolean equalsString(final String s1, final String s2) {
        if ( (s1 == null) && (s2 == null)) {
            return true;
        }
        if ((s1 == null) && (s2 != null)) {
            return false;
        }
        if ((s1 != null) && (s2 == null)) {
            return false;
        }
        return s1.equals(s2);
    }

    /**
     * Same null rules; two non-null numbers are equal when compareTo returns 0.
     */
    public static boolean equalsNumber(final INumber s1, final INumber s2) {
        if ( (s1 == null) && (s2 == null)) {
            return true;
        }
        if ((s1 == null) && (s2 != null)) {
            return false;
        }
        if ((s1 != null) && (s2 == null)) {
            return false;
        }
        return s1.compareTo(s2) == 0;
    }

    /**
     * Same null rules, using Integer.equals, which compares values rather than references.
     */
    protected static boolean equalsInteger(final Integer s1, final Integer s2) {
        if ( (s1 == null) && (s2 == null)) {
            return true;
        }
        if ((s1 == null) && (s2 != null)) {
            return false;
        }
        if ((s1 != null) && (s2 == null)) {
            return false;
        }
        return s1.equals(s2);
    }

    /**
     * Same null rules; two non-null dates are equal when compareDates returns 0.
     */
    protected static boolean equalsTimestamp(final CalendarDate s1, final CalendarDate s2) {
        if ( (s1 == null) && (s2 == null)) {
            return true;
        }
        if ((s1 == null) && (s2 != null)) {
            return false;
        }
        if ((s1 != null) && (s2 == null)) {
            return false;
        }

        return s1.compareDates(s2) == 0;
    }


}
