/*
 * Maps six panel slots to toolbar actions of an AbstractScreenSettings. Each getter reads the
 * owner's field at call time, so it returns whatever initButtons assigned.
 */
package unnamed;

class ButtonSet implements PanelFactory2 {

    final AbstractScreenSettings owner;

    ButtonSet(AbstractScreenSettings owner) {
        this.owner = owner;
    }

    @Override
    public ToolbarItem getSixthPanel() {
        return owner.printButton;
    }

    @Override
    public ToolbarItem getFifthPanel() {
        return owner.editButton;
    }

    @Override
    public ToolbarItem getFirstPanel() {
        return owner.addButton;
    }

    @Override
    public ToolbarItem getThirdPanel() {
        return owner.copyButton;
    }

    @Override
    public ToolbarItem getFourthPanel() {
        return owner.deleteButton;
    }

    @Override
    public ToolbarItem getSecondPanel() {
        return owner.refreshButton;
    }
}
