/*
 * Holds one boolean parameter row for the operator permissions editor, with its labels and a
 * parallel flags array giving the boolean each label stands for. The selected value is read once
 * in the constructor: from the session manager outside role mode, or from the POS group parameters
 * in role mode. selectFlag later replaces it with the flag at a chosen index.
 */
package unnamed;

import pl.com.galnolix.paramconfig.ParamConfig;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

class ParamConfigEntry {

    private String title = "";
    private String[] options = null;
    private boolean[] flags = null;
    private boolean selected;
    String name = "";
    String value = "";
    String key = "";
    final OperatorPermissionsEditor owner;

    public ParamConfigEntry(final OperatorPermissionsEditor owner, final String name, final String title, final String key, final String value, final boolean[] flags, final String[] options) {
        this.owner = owner;
        this.title = title;
        this.name = name;
        this.value = value;
        this.flags = flags;
        this.options = options;
        this.key = key;
        // The lookup runs only when both key and value are non-empty; otherwise selected stays
        // false.
        if (this.key.length() > 0 && value.length() > 0) {
            if (!owner.roleMode) {
                selected = MainApplication.getSessionManager().isFlag(this.key, value);
            }
            else {
                selected = ParamConfig.readBooleanParam(ParamConfig.getPosGroup().toString(), this.key, value, false);
            }
        }
    }

    public boolean[] getFlags() {
        return flags;
    }

    public boolean isSelected() {
        return selected;
    }

    public String[] getOptions() {
        return options;
    }

    public void selectFlag(final int idx) {
        selected = flags[idx];
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }
}
