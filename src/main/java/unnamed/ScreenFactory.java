/*
 * Static factories that build the column configuration and screen settings objects for the list
 * screens, passing their arguments on unchanged.
 */
package unnamed;

public class ScreenFactory {
    public static UiConfiguration createSearchModel(final ConfigStore5 configStore, final Logger2 logger, final String suffix, final boolean primaryFlag,
                                                    final boolean secondaryFlag) {
        return new ProductListColumnConfig(configStore, logger, suffix, primaryFlag, secondaryFlag);
    }

    public static ScreenStyles createEmptyModel() {
        return new UiResourceProvider();
    }

    public static CustomerScreenSettings createSettings(final boolean canAdd, final boolean canEdit, final boolean canDelete, final boolean canView, final boolean canPrint,
                                                        final boolean canExport, final boolean canSearch, final boolean inactiveIgnored) {
        // The last argument becomes the value that isAutoSave returns on the settings.
        return new CustomerScreenSettings(canAdd, canEdit, canDelete, canView, canPrint, canExport, canSearch, inactiveIgnored);
    }

    public static ItemList5 createColumnConfig(final ConfigStore5 configStore, final Logger2 logger, final String fallbackSuffix, final String suffix) {
        // The returned config holds no columns until setItemNames is called.
        return new CustomerColumnConfig(configStore, logger, fallbackSuffix, suffix);
    }
}
