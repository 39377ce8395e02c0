/*
 * Holds an Integer record field, read from a FieldAccessor or given directly; setValue marks it
 * changed and copyInteger carries that flag into the copy.
 */
package unnamed;

/**
 * Wartość typu Integer
 *
 */
public class IntegerField extends FieldBase {

    protected Integer value = 0;
    final ParamBase integerOwner;

    IntegerField(ParamBase owner, String name, Integer value) {
        super(owner, name);
        this.integerOwner = owner;
        this.value = value;
    }

    /**
     * Only Integer, BigDecimal or Long source objects are converted through DataUtils.toInt; a
     * missing field, a null or any other type gives null when nullable and 0 otherwise.
     */
    IntegerField(ParamBase owner, String name, FieldAccessor src, boolean nullable) {
        super(owner, name);
        this.integerOwner = owner;
        this.nullable = nullable;
        try {
            if (src.hasField(this.name) && src.getObject(this.name) != null
                    && (src.getObject(this.name) instanceof java.lang.Integer
                    || src.getObject(this.name) instanceof java.math.BigDecimal
                    || src.getObject(this.name) instanceof java.lang.Long)) {
                this.value = new Integer(DataUtils.toInt(src.getObject(this.name)));
            } else if (this.nullable) {
                this.value = null;
            } else {
                this.value = 0;
            }
        } catch (DataException e) {
            e.printStackTrace();
        }
    }

    public Integer getIntegerValue() {
        return this.value;
    }

    @Override
    public Object getValue() {
        return this.getIntegerValue();
    }

    @Override
    void setValue(Object value) {
        // For a non-nullable field a null argument keeps the old value but still marks the field
        // changed; a non-Integer argument throws ClassCastException.
        if (value == null) {
            if (this.nullable) {
                this.value = null;
            }
        } else {
            this.value = (Integer) value;
        }
        this.changed = true;
    }

    public IntegerField copyInteger() {
        // The value constructor does not take nullable, so the copy returns to the default of
        // true.
        IntegerField r = new IntegerField(this.integerOwner, this.name, this.value);
        r.changed = this.changed;
        return r;
    }

    @Override
    public FieldBase copy() {
        return this.copyInteger();
    }
}
