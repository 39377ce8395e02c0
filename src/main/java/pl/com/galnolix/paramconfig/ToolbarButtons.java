/*
 * Creates a fixed set of toolbar actions on the given PosWindow and hands them out through the
 * ActionButtons getters. Every action is created once in the constructor with the same true flag,
 * size 100 and an icon position, so each getter returns the same object on every call.
 */
package pl.com.galnolix.paramconfig;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

import unnamed.ActionButtons;
import unnamed.PosWindow;
import unnamed.IconPosition;
import unnamed.ToolbarItem;

class ToolbarButtons implements ActionButtons {

    /**
     * Field numbers do not follow the getter names; each getter shows its own mapping.
     */
    private final ToolbarItem toolbarButton1, toolbarButton2, toolbarButton3, toolbarButton4,
            toolbarButton5, toolbarButton6, toolbarButton7, toolbarButton8, toolbarButton9,
            toolbarButton10, toolbarButton11, toolbarButton12, toolbarButton13;

    /**
     * Only the close, find and clear-icon CLOSE actions put the icon on the left; the rest put it
     * on top.
     */
    ToolbarButtons(final PosWindow app) {
        toolbarButton1 = app.createAction(PosKeyDefinitions.SAVE, IconRegistry.missingIcon24,
                true, 100, IconPosition.ICON_ON_TOP);
        toolbarButton2 = app.createAction(PosKeyDefinitions.ADD, IconRegistry.edit24,
                true, 100, IconPosition.ICON_ON_TOP);
        toolbarButton3 = app.createAction(PosKeyDefinitions.EDIT, IconRegistry.edit24,
                true, 100, IconPosition.ICON_ON_TOP);
        toolbarButton4 = app.createAction(PosKeyDefinitions.DELETE, IconRegistry.edit24,
                true, 100, IconPosition.ICON_ON_TOP);
        toolbarButton6 = app.createAction(PosKeyDefinitions.MOVE, IconRegistry.edit24,
                true, 100, IconPosition.ICON_ON_TOP);
        toolbarButton7 = app.createAction(PosKeyDefinitions.COPY, IconRegistry.choose24,
                true, 100, IconPosition.ICON_ON_TOP);
        toolbarButton8 = app.createAction(PosKeyDefinitions.DELETE, IconRegistry.edit24,
                true, 100, IconPosition.ICON_ON_TOP);
        toolbarButton9 = app.createAction(PosKeyDefinitions.READ, IconRegistry.edit24,
                true, 100, IconPosition.ICON_ON_TOP);
        toolbarButton10 = app.createAction(PosKeyDefinitions.WRITE, IconRegistry.edit24,
                true, 100, IconPosition.ICON_ON_TOP);
        toolbarButton11 = app.createAction(PosKeyDefinitions.CLOSE, IconRegistry.close24,
                true, 100, IconPosition.ICON_ON_LEFT);
        toolbarButton5 = app.createAction(PosKeyDefinitions.MOVE, IconRegistry.edit24,
                true, 100, IconPosition.ICON_ON_TOP);
        toolbarButton12 = app.createAction(PosKeyDefinitions.FIND, IconRegistry.choose24,
                true, 100, IconPosition.ICON_ON_LEFT);
        toolbarButton13 = app.createAction(PosKeyDefinitions.CLOSE, IconRegistry.clear24,
                true, 100, IconPosition.ICON_ON_LEFT);
    }

    @Override
    public ToolbarItem getCloseButton() {
        return toolbarButton11;
    }

    @Override
    public ToolbarItem getSaveButton() {
        return toolbarButton1;
    }

    @Override
    public ToolbarItem getDeleteButton() {
        // Delete and reset return separate objects, toolbarButton4 and toolbarButton8, both built
        // from the DELETE key definition.
        return toolbarButton4;
    }

    @Override
    public ToolbarItem getEditButton() {
        return toolbarButton3;
    }

    @Override
    public ToolbarItem getCopyButton() {
        return toolbarButton7;
    }

    @Override
    public ToolbarItem getResetButton() {
        return toolbarButton8;
    }

    @Override
    public ToolbarItem getMoveUpButton() {
        // Move up and move down are both MOVE actions with the edit24 icon; up is toolbarButton5
        // and down is toolbarButton6.
        return toolbarButton5;
    }

    @Override
    public ToolbarItem getMoveDownButton() {
        return toolbarButton6;
    }

    @Override
    public ToolbarItem getAddButton() {
        return toolbarButton2;
    }

    @Override
    public ToolbarItem getReadButton() {
        // Read returns the READ action, toolbarButton9.
        return toolbarButton9;
    }

    @Override
    public ToolbarItem getOtherButton() {
        // Returns toolbarButton13, a second CLOSE action with the clear24 icon, separate from the
        // close button's close24 one.
        return toolbarButton13;
    }

    @Override
    public ToolbarItem getFindButton() {
        return toolbarButton12;
    }

}
