/*
 * Item flags that are always false. Enabled, visible and read-only are set to false in the
 * constructor, and no method changes them, so every query returns false.
 */
package unnamed;

class FlagSet implements ItemFlags {

    private boolean enabled;
    private boolean visible;
    private boolean readOnly;
    final ItemContext owner;

    FlagSet(ItemContext owner) {
        this.owner = owner;
        this.enabled = false;
        this.visible = false;
        this.readOnly = false;
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public boolean isVisible() {
        return this.visible;
    }

    @Override
    public boolean isReadOnly() {
        return this.readOnly;
    }
}
