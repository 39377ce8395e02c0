/*
 * Adapts a ValueStore to the ConfigStore interface: each of the three calls passes its arguments
 * unchanged to the matching store method and lets that method's exception propagate to the caller.
 */
package unnamed;

import pl.com.galnolix.paramconfig.ConfigStore;

class ConfigDelegate implements ConfigStore {

    /**
     * Store that receives every read and write; it is fixed at construction.
     */
    final ValueStore owner;
    final DeliveryVisualEditor ownerTable;

    ConfigDelegate(DeliveryVisualEditor visualEditor, ValueStore store) {
        this.ownerTable = visualEditor;
        this.owner = store;
    }

    @Override
    public void saveParamValue(String cid, ParamKind ptkind, Value2 value) throws ShiftException {

        owner.storeEntry(cid, ptkind, value);
    }

    @Override
    public void saveConfig(String cid, String moduleKey, String configKey, 
            String value) throws ShiftException {

        owner.writeValue(cid,moduleKey,configKey,value);
    }

    @Override
    public String loadConfig(String cid, String moduleKey, String configKey) throws  MessageException {

        return owner.readValue(cid,moduleKey,configKey);
    }
}
