package unnamed;

import pl.com.galnolix.pcpos7.application.main.OptionSet;

/**
 * Writes values into a settings store's cache under their cache id "group:key" (the form the
 * column lists use as their key); nothing reaches the backend before the store is saved. The
 * mini market parameters of the store (MiniMarketConfig) are read and written through it too.
 */
public class SettingsStoreHelper extends MiniMarketConfig {

    final SettingsStore owner;

    SettingsStoreHelper(SettingsStore owner) {
        super(owner);
        this.owner = owner;
    }

    /**
     * Puts the value in the cache as it is, without an audit record (values read from elsewhere).
     */
    public void put(String key, String value) {
        owner.cache.put(key, createEntry(key, value));
    }

    /**
     * Puts the value in the cache; a changed value is written to the audit log.
     */
    public void saveValue(String key, String value) {
        CacheEntry old = owner.cache.get(key);
        owner.cache.put(key, createEntry(key, value));
        owner.logChange(key, old == null ? null : old.value, value);
    }

    /**
     * Flaga o numerze (np. przycisk EDI na dokumencie o numerze typu): to samo ustawienie co
     * UiConfig.isPutEdiButtonOnDocument(n), czytane przez bufor magazynu (MiniMarketConfig).
     */
    public boolean loadNumberedFlag(String udrSetup, int number) {
        return new MiniMarketConfig(owner).isPutEdiButtonOnDocument(udrSetup, number);
    }

    /** Zapis flagi o numerze w buforze magazynu; do magazynu trafia przy zapisie sklepu. */
    public void storeNumberedFlag(int number, Boolean value) {
        new MiniMarketConfig(owner).setPutEdiButtonOnDocument(number, value);
    }

    /**
     * Tryb wyszukiwania w oknie przesunięć towarów (to samo ustawienie co
     * UiConfig.getProductTransferSearchMode()), czytany przez bufor magazynu.
     */
    public ListMode loadListMode(String udrSetup) {
        return new MiniMarketConfig(owner).getSearchMode(udrSetup);
    }

    /** Zapis trybu wyszukiwania przesunięć towarów w buforze magazynu. */
    public void storeListMode(ListMode mode) {
        new MiniMarketConfig(owner).setSearchMode(mode);
    }

    /**
     * Konfiguracja listy kontrahentów na wydaniu wewnętrznym (to samo ustawienie co
     * UiConfig.getCustomerListConfigOnInternalIssue()); udrSetup to wartość domyślna.
     */
    public OptionSet loadPaymentMask(String udrSetup) {
        return new MiniMarketConfig(owner).getCustomerListConfig(udrSetup);
    }

    /** Zapis konfiguracji listy kontrahentów w buforze magazynu. */
    public void storePaymentMask(OptionSet options) {
        new MiniMarketConfig(owner).setCustomerListConfig(options);
    }

    // "group:key" gives the group and the key; an id without ':' has an empty group
    private CacheEntry createEntry(String id, String value) {
        int split = id.indexOf(':');
        String group = split < 0 ? "" : id.substring(0, split);
        String key = split < 0 ? id : id.substring(split + 1);
        return new CacheEntry(owner, group, key, value);
    }
}
