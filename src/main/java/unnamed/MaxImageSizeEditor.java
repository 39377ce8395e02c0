/*
 * Holds a string parameter that is edited through a dialog action. The button's
 * GastroRoomsDialogAction receives this editor, the flag, the settings page, the value store and
 * the theme. value starts empty, load and save move it to and from the accessor, and both the
 * button text and getValueText are always openEditorLabel. getMaxImageSize reads a configured
 * maximum image size from one of two sources.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JButton;

import pl.com.galnolix.paramconfig.ParamConfig;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.DbController;

class MaxImageSizeEditor implements ParamEditor2 {

    private String name;

    private JButton button;

    String value;

    ParamAccessor accessor;

    PosWindow owner;

    MaxImageSizeEditor(PosWindow owner, String name,
                       ParamAccessor accessor, boolean b, ValueStore valueStore,
                       PosSettingsPage settingsPage, ButtonTheme theme) {
        // reset runs first, so value is an empty string before any load.
        reset();

        this.owner = owner;

        button = new JButton(openEditorLabel);
        this.name = name;
        this.accessor = accessor;
        button.addActionListener(new GastroRoomsDialogAction(this, b, settingsPage,
                valueStore, theme));
    }

    // falls back to 700 when the configured value cannot be read
    final int getMaxImageSize() {
        int rc = 0;
        try {
            // When a session manager is present, its value is used; otherwise the MaximumImageSize
            // key is read from the configuration for the POS group.
            if (MainApplication.getSessionManager() != null) {
                rc = Integer.parseInt(MainApplication.getSessionManager().getMaximumImageSize());
            } else {
                rc = Integer.parseInt(ParamConfig.getConfigManager().readValue(
                        ParamConfig.getPosGroup().toString(),
                        "UiNonFoodProdShcut",
                        "MaximumImageSize"));
            }
        } catch (Exception e) {
            // Any failure lands here, including a non-numeric string such as "abc" or a null
            // string.
            rc = 700;
        }
        return rc;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Component getComponent() {
        return button;
    }

    @Override
    public String getValueText() {
        return openEditorLabel;
    }

    @Override
    public void reset() {
        value = "";
    }

    @Override
    public void load() {
        value = (String) accessor.getValue();
    }

    @Override
    public void save() throws DbController, ApplicationException, CommandException,
            ConfigException2 {
        accessor.setValue(value);
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public boolean isLabel() {
        return false;
    }

    @Override
    public void cancel() {
        accessor.revert();
    }
}
