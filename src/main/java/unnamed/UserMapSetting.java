/*
 * Button binding that exposes a set of shortcut parameters as a key-to-string map. getValue builds
 * the shortcut specs, skips required ones and reads each remaining key with an empty-string
 * default. setValue writes every map entry back as a string parameter.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

class UserMapSetting extends ButtonBindingBase {
    final PosSettingsPage page;

    UserMapSetting(PosSettingsPage page) {
        super(page);
        this.page = page;
    }

    @Override
    public Object getValue() {
        HashMap<String, String> values = new HashMap<String, String>();
        boolean miniMarket = true;
        boolean petrol = true;
        // A read-only page keeps both flags true, so the specs for every variant are built.
        // Otherwise the flags come from the page and the application.
        if (!this.page.readOnly) {
            miniMarket = this.page.miniMarket;
            petrol = MainApplication.isPetrolProduct();
        }
        List<ParamSpec> specs = (List<ParamSpec>) ShortcutGroupsBuilder.buildShortcutGroups(miniMarket, petrol);
        for (ParamSpec spec : specs) {
            if (spec.isRequired()) continue;
            String key = spec.getKey();
            values.put(key, this.page.context.getConfiguration().getParameters().getString(key, ""));
        }
        return values;
    }

    @Override
    public void setValue(Object object) {
        HashMap<String, String> values = (HashMap<String, String>) object;
        for (String key : values.keySet()) {
            String value = values.get(key);
            try {
                this.page.context.getConfiguration().getParameters().setString(key, value);
            } catch (ConfigException2 e) {
                e.printStackTrace();
            }
        }
    }
}
