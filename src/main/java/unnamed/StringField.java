/*
 * Holds a text record field, storing new String instances from the FieldAccessor, the constructor
 * or setValue. getStringValue hands out a fresh copy, so callers never hold the stored instance.
 */
package unnamed;

/**
 * Tekstowa wartość rekordu bazy danych.
 *
 */
public class StringField extends FieldBase {

    protected String value = new String("");
    final ParamBase stringOwner;

    StringField(ParamBase owner, String name, FieldAccessor src, boolean nullable) {
        super(owner, name);
        this.stringOwner = owner;
        this.nullable = nullable;
        try {
            // A value is read only when hasField returns true and the string is non-null; otherwise
            // a nullable field gets null and a non-nullable one gets an empty string.
            if (src.hasField(this.name) && src.getString(this.name) != null) {
                this.value = new String(src.getString(this.name));
            } else if (this.nullable) {
                this.value = null;
            } else {
                this.value = "";
            }
        } catch (DataException e) {
            e.printStackTrace();
        }
    }

    StringField(ParamBase owner, String name, String value, boolean nullable) {
        super(owner, name);
        this.stringOwner = owner;
        this.nullable = nullable;
        if (value == null) {
            if (this.nullable) {
                this.value = null;
            } else {
                this.value = "";
            }
        } else {
            this.value = new String(value);
        }
    }

    public String getStringValue() {
        if (this.value == null) {
            return null;
        }
        return new String(this.value);
    }

    @Override
    public Object getValue() {
        return this.getStringValue();
    }

    @Override
    void setValue(Object value) {
        if (value == null) {
            if (this.nullable) {
                this.value = null;
            } else {
                this.value = "";
            }
        } else {
            // Any non-null object is accepted and stored through toString, so an Integer 5 becomes
            // "5".
            this.value = new String(value.toString());
        }
        this.changed = true;
    }

    public StringField copyString() {
        // Unlike the other field types, the copy keeps nullable by passing it to the constructor.
        StringField r = new StringField(this.stringOwner, this.name, this.value, this.nullable);
        r.changed = this.changed;
        return r;
    }

    @Override
    public FieldBase copy() {
        return this.copyString();
    }
}
