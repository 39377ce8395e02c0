/*
 * Holds a date value for a named record field, read from a FieldAccessor, given directly or
 * copied, and every stored date passes through toDate. The value starts at the current time, so a
 * constructor path that assigns nothing keeps that default. setValue marks the field changed, and
 * copyDate carries that flag into the copy.
 */
package unnamed;

/**
 * Wartość datowa rekordu bazy danych.
 *
 */
public class DateField2 extends FieldBase {

    CalendarDate value = toDate(DateFactory.now().toJavaDate().getTime());
    final ParamBase dateOwner;

    /**
     * When hasField is false the current-time default stays; when the field exists with a null
     * date the value becomes null whatever nullable says.
     */
    DateField2(ParamBase owner, String name, FieldAccessor src) {
        super(owner, name);
        this.dateOwner = owner;
        try {
            // The value is read only when hasField returns true together with a non-null date, so
            // the hasField result is taken as the read condition as it stands.
            if (src.hasField(this.name) && src.getDate(this.name) != null) {
                this.value = toDate(src.getDate(this.name).getTime());
            } else if (src.hasField(this.name) && src.getDate(this.name) == null) {
                this.value = null;
            }
        } catch (DataException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the three-argument reader, a missing or null date becomes null only when nullable,
     * and otherwise becomes DateFactory.now().
     */
    DateField2(ParamBase owner, String name, FieldAccessor src, boolean nullable) {
        super(owner, name);
        this.dateOwner = owner;
        this.nullable = nullable;
        try {
            if (src.hasField(this.name) && src.getDate(this.name) != null) {
                this.value = toDate(src.getDate(this.name).getTime());
            } else if (this.nullable) {
                this.value = null;
            } else {
                this.value = DateFactory.now();
            }
        } catch (DataException e) {
            e.printStackTrace();
        }
    }

    DateField2(ParamBase owner, String name, CalendarDate value) {
        super(owner, name);
        this.dateOwner = owner;
        if (value == null) {
            this.value = null;
        } else {
            this.value = toDate(value.toJavaDate().getTime());
        }
    }

    /**
     * Single conversion point used by the constructors and setValue; a subclass can override it to
     * change how dates are built from milliseconds.
     */
    protected CalendarDate toDate(long millis) {
        return DateFactory.fromMillis(millis);
    }

    @Override
    public Object getValue() {
        return this.getDateValue();
    }

    public CalendarDate getDateValue() {
        return this.value;
    }

    @Override
    void setValue(Object value) {
        if (value == null) {
            this.value = null;
        } else {
            // A non-null argument must be a CalendarDate or the cast throws ClassCastException;
            // null is stored without checking nullable.
            this.value = toDate(((CalendarDate) value).toJavaDate().getTime());
        }
        this.changed = true;
    }

    public DateField2 copyDate() {
        // The copy goes through the value constructor, so its nullable flag stays at the base
        // default of true.
        DateField2 r = new DateField2(this.dateOwner, this.name, this.value);
        r.changed = this.changed;
        return r;
    }

    @Override
    public FieldBase copy() {
        return this.copyDate();
    }
}
