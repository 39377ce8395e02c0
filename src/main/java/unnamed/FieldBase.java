/*
 * Common base for typed record fields, with an owner, a nullable flag defaulting to true and a
 * changed flag that setValue sets.
 */
package unnamed;

/**
 * Baza pola bazy danych.
 */
public abstract class FieldBase {

    protected String name;
    protected boolean changed;
    protected boolean nullable;
    final ParamBase owner;

    FieldBase(ParamBase owner, String name) {
        this.owner = owner;
        this.nullable = true;
        // Names are stored uppercased, and subclasses query the FieldAccessor with that form.
        this.name = new String(name.toUpperCase());
    }

    public abstract Object getValue();

    abstract void setValue(Object value);

    public boolean isChanged() {
        return this.changed;
    }

    void clearChanged() {
        this.changed = false;
    }

    void markChanged() {
        this.changed = true;
    }

    public String getName() {
        return new String(this.name);
    }

    public abstract FieldBase copy();
}
