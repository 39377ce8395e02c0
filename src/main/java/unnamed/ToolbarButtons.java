/*
 * Creates thirteen toolbar actions on the given PosWindow in the constructor and hands them out
 * through the ActionButtons getters, each returning the same stored item on every call. Every
 * action is built with a key definition, an icon, true, 100 and an icon position; toolbarButton11,
 * 12 and 13 put the icon on the left, the rest on top. Getters map roles to fields out of numeric
 * order, so a field's number does not tell its role.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class ToolbarButtons implements ActionButtons {

   /**
    * All thirteen start null and are assigned in the constructor before any getter can run.
    */
   ToolbarItem toolbarButton1 = null;
    ToolbarItem toolbarButton2 = null;
    ToolbarItem toolbarButton3 = null;
    ToolbarItem toolbarButton4 = null;
    ToolbarItem toolbarButton5 = null;
    ToolbarItem toolbarButton6 = null;
    ToolbarItem toolbarButton7 = null;
    ToolbarItem toolbarButton8 = null;
    ToolbarItem toolbarButton9 = null;
    ToolbarItem toolbarButton10 = null;
    ToolbarItem toolbarButton11 = null;
    ToolbarItem toolbarButton12 = null;
    ToolbarItem toolbarButton13 = null;

    final ApplicationContext owner;

    ToolbarButtons(ApplicationContext applcationContext, PosWindow posWindow) {
        this.owner = applcationContext;

        // Calls run in the order written, with toolbarButton5 created between 11 and 12, so any
        // effect createAction has on the window follows that order.
        this.toolbarButton1 = posWindow.createAction(PosKeyDefinitions.keySave, IconRegistry.missingIcon24, true, 100, IconPosition.ICON_ON_TOP);
        this.toolbarButton2 = posWindow.createAction(PosKeyDefinitions.keyAdd, IconRegistry.edit24, true, 100, IconPosition.ICON_ON_TOP);
        this.toolbarButton3 = posWindow.createAction(PosKeyDefinitions.keyEdit, IconRegistry.edit24, true, 100, IconPosition.ICON_ON_TOP);
        this.toolbarButton4 = posWindow.createAction(PosKeyDefinitions.keyDelete, IconRegistry.edit24, true, 100, IconPosition.ICON_ON_TOP);
        this.toolbarButton6 = posWindow.createAction(PosKeyDefinitions.keyMove, IconRegistry.edit24, true, 100, IconPosition.ICON_ON_TOP);
        this.toolbarButton7 = posWindow.createAction(PosKeyDefinitions.keyCopy, IconRegistry.choose24, true, 100, IconPosition.ICON_ON_TOP);
        // Built with exactly the same arguments as toolbarButton4; toolbarButton5 and 6 likewise
        // share keyMove and edit24, and 11 and 13 share keyClose with different icons.
        this.toolbarButton8 = posWindow.createAction(PosKeyDefinitions.keyDelete, IconRegistry.edit24, true, 100, IconPosition.ICON_ON_TOP);
        this.toolbarButton9 = posWindow.createAction(PosKeyDefinitions.keyRead, IconRegistry.edit24, true, 100, IconPosition.ICON_ON_TOP);
        this.toolbarButton10 = posWindow.createAction(PosKeyDefinitions.keyExtra, IconRegistry.edit24, true, 100, IconPosition.ICON_ON_TOP);
        this.toolbarButton11 = posWindow.createAction(PosKeyDefinitions.keyClose, IconRegistry.closeIcon, true, 100, IconPosition.ICON_ON_LEFT);
        this.toolbarButton5 = posWindow.createAction(PosKeyDefinitions.keyMove, IconRegistry.edit24, true, 100, IconPosition.ICON_ON_TOP);
        this.toolbarButton12 = posWindow.createAction(PosKeyDefinitions.keyFind, IconRegistry.choose24, true, 100, IconPosition.ICON_ON_LEFT);
        this.toolbarButton13 = posWindow.createAction(PosKeyDefinitions.keyClose, IconRegistry.clear24, true, 100, IconPosition.ICON_ON_LEFT);
    }

    @Override
    public ToolbarItem getCloseButton() {
       return this.toolbarButton11;
    }

    @Override
    public ToolbarItem getSaveButton() {
        return this.toolbarButton1;
    }

    @Override
    public ToolbarItem getDeleteButton() {
        return this.toolbarButton4;
    }

    @Override
    public ToolbarItem getEditButton() {
        return this.toolbarButton3;
    }

    @Override
    public ToolbarItem getCopyButton() {
        return this.toolbarButton7;
    }

    @Override
    public ToolbarItem getResetButton() {
        // Reset is toolbarButton8, the second keyDelete action, not toolbarButton4 returned by
        // getDeleteButton.
        return this.toolbarButton8;
    }

    @Override
    public ToolbarItem getMoveUpButton() {
        // Move up and move down are toolbarButton5 and 6, built identically from keyMove.
        return this.toolbarButton5;
    }

    @Override
    public ToolbarItem getMoveDownButton() {
        return this.toolbarButton6;
    }

    @Override
    public ToolbarItem getAddButton() {
        return this.toolbarButton2;
    }

    @Override
    public ToolbarItem getReadButton() {
        return this.toolbarButton9;
    }

    @Override
    public ToolbarItem getOtherButton() {
        // Returns toolbarButton13, the keyClose action with the clear24 icon; getCloseButton
        // returns toolbarButton11.
        return this.toolbarButton13;
    }

    @Override
    public ToolbarItem getFindButton() {
        return this.toolbarButton12;
    }
    
    
    
}
