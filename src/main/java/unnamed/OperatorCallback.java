/*
 * Reloads the owner's operator list whenever operator data changes; doFull is ignored and false is
 * always passed to reload.
 */
package unnamed;

class OperatorCallback implements FormatChangeListener {

    final CashierService owner;

    OperatorCallback(CashierService owner) {
        this.owner = owner;
    }

    @Override
    public DbObjectType2 getType() {
        return DbObjectType2.OPERATOR;
    }

    @Override
    public void onChange(RefreshableView data, boolean doFull) {
        owner.operators.reload(data, false);
    }
}
