package unnamed;

/**
 * Tells both tables of the set configurator that the set changed: a pick on one side changes the
 * other side too, so both tables are rebuilt.
 */
class SetChangeNotifier {

    final SetConfiguratorPanel owner;

    SetChangeNotifier(SetConfiguratorPanel owner) {
        this.owner = owner;
    }

    void notifyChanged() {
        if (owner.paletteTable != null) {
            owner.paletteTable.refresh();
        }
        if (owner.composedTable != null) {
            owner.composedTable.refresh();
        }
    }
}
