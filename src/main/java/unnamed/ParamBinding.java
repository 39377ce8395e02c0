/*
 * Holds one named parameter binding for the parameter editor: the trimmed name, the ConfigStore2,
 * and a SettingsStore built for one section. Each constructor fills exactly one of target and
 * source and leaves the other null.
 */
package unnamed;

class ParamBinding {

    /**
     * Nazwa obsugiwanego atrybutu.
     */
    final String name;
    /**
     * Bindowany store
     */
    final SettingsStore binding;
    /**
     * Obiekt docelowy
     */
    final Value2 target;
    /**
     * Źródło danych
     */
    final Value2 source;
    /**
     * Store parametrów
     */
    final ConfigStore2 store;
    /**
     * Obiekt edytora parametrów.
     */
    final ParamConfigEditor owner;

    ParamBinding(ParamConfigEditor aOwner, String aName, ConfigStore2 aStore, Logger2 aLog, String aSectionName, Value2 aTarget) {
        owner = aOwner;
        // Trimmed, so " Foo " and "Foo" give the same name; a null aName throws here.
        name = aName.trim();
        store = aStore;
        // Reads owner.paramData, which is why owner is assigned before this line.
        binding = SettingsStoreFactory.createStore(store, aLog, aSectionName, owner.paramData);
        target = aTarget;
        source = null;
    }

    /**
     * Same setup as the first constructor, but it fills source and leaves target null.
     */
    ParamBinding(ParamConfigEditor aOwner, Value2 aSource, String aName, ConfigStore2 aStore, Logger2 aLog, String aSectionName) {
        owner = aOwner;
        source = aSource;
        name = aName.trim();
        store = aStore;
        binding = SettingsStoreFactory.createStore(store, aLog, aSectionName, owner.paramData);
        target = null;
    }

}
