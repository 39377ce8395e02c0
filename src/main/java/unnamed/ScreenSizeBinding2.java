/*
 * Ties the right-panel button size to a parameter editor; the session returns one size value, but
 * saving writes height and width through two separate setters.
 */
package unnamed;

import java.awt.Dimension;

class ScreenSizeBinding2 implements ParamAccessor {

    final ButtonParamsPage owner;

    ScreenSizeBinding2(ButtonParamsPage owner) {

        this.owner = owner;

    }

    @Override
    public Object getValue() {

        return owner.context.getStore().getSession().getButtonSizeRightPanel();

    }

    @Override
    public void setValue(Object value) {

        // A null passes the cast but fails on .height; e.g. Dimension(120, 80) stores height 80
        // and width 120.
        Dimension controlValue = (Dimension) value;
        owner.context.getStore().getSession().setButtonSizeRightPanelHeight(controlValue.height);
        owner.context.getStore().getSession().setButtonSizeRightPanelWidth(controlValue.width);

    }

    @Override
    public void revert() {

        owner.context.getStore().markRefreshing();

    }

}
