/*
 * Holds a numeric record field as an INumber, read from a FieldAccessor's BigDecimal, given
 * directly or copied. An optional scale rounds the value in setScale and setValue. add accumulates
 * into the value. setValue and add set the changed flag, and copyNumber carries that flag along
 * with the scale.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Wartość liczbowa rekordu bazy danych.
 *
 */
public class NumberField extends FieldBase {

    /**
     * The zero default survives only when a reader constructor's DataException comes before any
     * assignment.
     */
    protected INumber value = TNumbersFactory.createNumber(0);
    /**
     * -1 means no rounding; rounding happens only for a scale above 0, so 0 also leaves values as
     * they are.
     */
    protected int scale = -1;
    final ParamBase numberOwner;

    /**
     * Ignores nullable: a missing field or a null value always gives null.
     */
    NumberField(ParamBase owner, String name, FieldAccessor src) {
        super(owner, name);
        this.numberOwner = owner;
        try {
            if (src.hasField(this.name) && src.getBigDecimal(this.name) != null) {
                this.value = TNumbersFactory.createNumber(src.getBigDecimal(this.name));
            } else {
                this.value = null;
            }
        } catch (DataException e) {
            e.printStackTrace();
        }
    }

    NumberField(ParamBase owner, String name, FieldAccessor src, boolean nullable) {
        super(owner, name);
        this.numberOwner = owner;
        this.nullable = nullable;
        try {
            if (src.hasField(this.name) && src.getBigDecimal(this.name) != null) {
                this.value = TNumbersFactory.createNumber(src.getBigDecimal(this.name));
            } else if (this.nullable) {
                this.value = null;
            } else {
                this.value = TNumbersFactory.ZERO;
            }
        } catch (DataException e) {
            e.printStackTrace();
        }
    }

    NumberField(ParamBase owner, String name, INumber value) {
        super(owner, name);
        this.numberOwner = owner;
        if (value == null) {
            this.value = null;
        } else {
            this.value = TNumbersFactory.createNumber(value);
        }
    }

    @Override
    public Object getValue() {
        return this.getNumberValue();
    }

    public INumber getNumberValue() {
        return this.value;
    }

    /**
     * Rounds the current value at once, so a later larger scale cannot restore digits: 1.2345 at
     * scale 2 and then scale 4 keeps its 2-place result.
     */
    public void setScale(int scale) {
        this.scale = scale;
        if (this.scale > 0 && this.value != null) {
            this.value = this.value.round(this.scale);
        }
    }

    @Override
    void setValue(Object value) {
        if (value == null) {
            if (this.nullable) {
                this.value = null;
            }
        } else {
            this.value = TNumbersFactory.createNumber((INumber) value);
            if (this.scale > 0) {
                this.value = this.value.round(this.scale);
            }
        }
        this.changed = true;
    }

    /**
     * A null value counts as zero, so adding 5 to an empty field gives 5; the scale is not applied
     * here.
     */
    void add(INumber value) {
        if (this.value == null) {
            this.value = TNumbersFactory.ZERO;
        }
        this.value = this.value.add(value);
        this.changed = true;
    }

    public NumberField copyNumber() {
        // The value constructor passes the number through TNumbersFactory.createNumber; scale and
        // changed are set afterwards, and nullable is not copied.
        NumberField r = new NumberField(this.numberOwner, this.name, this.value);
        r.changed = this.changed;
        r.scale = this.scale;
        return r;
    }

    @Override
    public FieldBase copy() {
        return this.copyNumber();
    }
}
