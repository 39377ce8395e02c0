/*
 * Defines one virtual key, focusCycleBackKey, which is registered once in a static initializer
 * when the class loads.
 */
package unnamed;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.keyboard.KeyDefinition;

public class FocusCycleKeys extends VirtualKeyRegistry {
    public static final Key2 focusCycleBackKey;

    static {
        // The label and the description both come from the same message key, and the key code and
        // flags are passed to createCode as they stand.
        focusCycleBackKey = VirtualKeyRegistry.createKey(
            "Btn_FocusCycleBack",
            new KeyDefinition[] { VirtualKeyRegistry.createCode(9,false,false,true)  },
            AppMessages.getInstance().getString("TMiniMarketKeyDef.Powrot_fokusa")
            , 
            AppMessages.getInstance().getString("TMiniMarketKeyDef.Powrot_fokusa")
        );
    }    

    protected FocusCycleKeys(Logger2 logger) {
        super(logger);
    }
}
