/*
 * Moves the card panel layout between the store's session and one CardPanelSettings object.
 * getValue builds a fresh object from six session getters, setValue writes its fields back through
 * the matching setters, and revert marks the store for refreshing.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;

class UserPanelsBinding extends ButtonBindingBase {

    final PosSettingsPage owner128;

    UserPanelsBinding(PosSettingsPage owner) {

        super(owner);
        this.owner128 = owner;

    }

    @Override
    public Object getValue() {

        // dane ze strony do wartości obiektu
        CardPanelSettings value = new CardPanelSettings();
        value.type = owner128.context.getStore().getSession().getCardPanelsLayout();
        value.columnCount = owner128.context.getStore().getSession().getButtonSizeGrX();
        value.rowCount = owner128.context.getStore().getSession().getButtonSizeGrY();
        // fontSize takes the X grid size and lineHeight the Y grid size, while columnCount and
        // rowCount come from the button sizes.
        value.fontSize = owner128.context.getStore().getSession().getGridSizeGrX();
        value.lineHeight = owner128.context.getStore().getSession().getGridSizeGrY();
        value.panelsData = owner128.context.getStore().getSession().getPanels();
        return value;

    }

    @Override
    public void setValue(Object value) throws SettingsException {

        // dane z obiektu na strone
        CardPanelSettings value2 = (CardPanelSettings) value;
        owner128.context.getStore().getSession().setCardPanelsLayout(value2.type);
        owner128.context.getStore().getSession().setButtonSizeGrX(value2.columnCount);
        owner128.context.getStore().getSession().setButtonSizeGrY(value2.rowCount);
        owner128.context.getStore().getSession().setGridSizeGrX(value2.fontSize);
        owner128.context.getStore().getSession().setGridSizeGrY(value2.lineHeight);
        owner128.context.getStore().getSession().setPanels(value2.panelsData);

    }

    @Override
    public void revert() {

        owner128.context.getStore().markRefreshing();

    }

}
