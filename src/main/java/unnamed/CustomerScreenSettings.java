/*
 * Supplies the customer screen with key bindings, icon styles, fonts, privilege checks, and a set
 * of flags and counters. Eight permission-like flags come from the constructor, and six of them
 * can be changed later through setters. Getters and setters are paired by field rather than by
 * name, so the comments below say which field each getter reads. Fonts and settings flags are read
 * anew on every call.
 */
package unnamed;

import java.awt.Font;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController2;

class CustomerScreenSettings implements CustomerPanelSettings {
    private boolean canEdit;
    private boolean canDelete;
    private boolean canAdd;
    private boolean canView;
    private boolean canPrint;
    private boolean canExport;
    private boolean canSearch;
    private boolean showInactive;
    private boolean compactLayout;
    private int currentIndex;
    private int pageSize;
    private boolean focusable;
    private boolean visible;
    private boolean enabled;
    private int index;

    public CustomerScreenSettings(final boolean canAdd, final boolean canEdit, final boolean canDelete, final boolean canView, final boolean canPrint,
                                  final boolean canExport, final boolean canSearch, final boolean showInactive) {
        this.canEdit = canEdit;
        this.canDelete = canDelete;
        this.canAdd = canAdd;
        this.canView = canView;
        this.canPrint = canPrint;
        this.canExport = canExport;
        this.canSearch = canSearch;
        this.showInactive = showInactive;
        // Compact layout is fixed at construction, from the UI settings' extended-layout flag.
        this.compactLayout = !ApplicationContext.getSettings().isExtendedLayout();
        this.focusable = true;
        this.visible = true;
        this.enabled = true;
        // All three counters start at 2: getSearchColumn reads currentIndex, getPageSize reads
        // pageSize, and getIndex reads index.
        this.currentIndex = 2;
        this.pageSize = 2;
        this.index = 2;
    }

    @Override
    public Key2 getCancelKeyMap() {
        return PosKeyDefinitions.cancelKey;
    }

    @Override
    public Key2 getSearchKeyMap() {
        return PosKeyDefinitions.searchKey;
    }

    @Override
    public Key2 getCloseKeyMap() {
        return PosKeyDefinitions.closeKey;
    }

    @Override
    public Key2 getNextKeyMap() {
        return PosKeyDefinitions.nextKey;
    }

    @Override
    public Key2 getPrevKeyMap() {
        return PosKeyDefinitions.prevKey;
    }

    @Override
    public Key2 getChangeKeyMap() {
        // The change action is bound to the delete key definition.
        return PosKeyDefinitions.deleteKey;
    }

    @Override
    public Key2 getSaveKeyMap() {
        return PosKeyDefinitions.saveKey;
    }

    @Override
    public Key2 getPrintKeyMap() {
        return PosKeyDefinitions.printKey;
    }

    @Override
    public Key2 getOkKeyMap() {
        return PosKeyDefinitions.okKey;
    }

    @Override
    public IconProvider getLabelStyle() {
        return IconRegistry.labelIcon;
    }

    @Override
    public IconProvider getFieldStyle() {
        return IconRegistry.fieldIcon;
    }

    @Override
    public IconProvider getTableStyle() {
        return IconRegistry.tableIcon;
    }

    @Override
    public IconProvider getHeaderStyle() {
        return IconRegistry.headerIcon;
    }

    @Override
    public IconProvider getBorderStyle() {
        return IconRegistry.borderIcon;
    }

    @Override
    public IconProvider getTitleStyle() {
        return IconRegistry.titleIcon;
    }

    @Override
    public IconProvider getHintStyle() {
        return IconRegistry.hintIcon;
    }

    @Override
    public IconProvider getErrorStyle() {
        return IconRegistry.errorIcon;
    }

    @Override
    public IconProvider getNoteStyle() {
        return IconRegistry.noteIcon;
    }

    /**
     * Each AppSettings/ApplicationContext pair prefers AppSettings when it has an instance and
     * otherwise falls back to ApplicationContext.
     */
    @Override
    public Font getLabelFont() {
        if (AppSettings.getInstance() != null) {
            return AppSettings.getTitleFont();
        }
        // The two branches return different fonts: the AppSettings branch gives the title font,
        // while the fallback gives the button font.
        return ApplicationContext.getButtonFont();
    }

    @Override
    public Font getTableFont() {
        if (AppSettings.getInstance() != null) {
            return AppSettings.getMenuConfig().getTableFont();
        }
        return ApplicationContext.getSettings().getTableFont();
    }

    @Override
    public Font getTitleFont() {
        if (AppSettings.getInstance() != null) {
            return AppSettings.getMenuConfig().getTitleFont();
        }
        return ApplicationContext.getSettings().getTitleFont();
    }

    @Override
    public Font getHeaderFont() {
        if (AppSettings.getInstance() != null) {
            return AppSettings.getTableFont();
        }
        // Here the AppSettings branch returns its table font, while the fallback returns the
        // header font.
        return ApplicationContext.getHeaderFont();
    }

    @Override
    public IconProvider getFooterStyle() {
        // Shares noteIcon with getNoteStyle, so changing that icon affects both.
        return IconRegistry.noteIcon;
    }

    @Override
    public boolean isCardRequired() {
        if (AppSettings.getInstance() != null) {
            return AppSettings.getMenuConfig().isCardRequired();
        }
        return ApplicationContext.getSettings().isCardRequired();
    }

    @Override
    public boolean isCustomerSelectable() {
        if (AppSettings.getInstance() != null) {
            return AppSettings.getMenuConfig().isCustomerSelectable();
        }
        return ApplicationContext.getSettings().isCustomerSelectable();
    }

    @Override
    public int getMaxCards() {
        // Always 0; setMaxCards writes pageSize and does not change this result.
        return 0;
    }

    @Override
    public boolean isReadOnly() {
        if (AppSettings.getInstance() != null) {
            // Returns the result of the customer-add privilege check, made through AppSettings
            // when it has an instance and through the main window otherwise.
            return AppSettings.getAppSettings().checkPrivilege(PrivilegeController2.customerAdd, "Dodanie nowego klienta");
        }
        return ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController2.customerAdd, "Dodanie nowego klienta");
    }

    @Override
    public boolean isEnabledFor(final boolean exactMatch) {
        if (!exactMatch) {
            // Without an explicit check only the current privilege state is consulted
            switch (MainApplication.getSessionHolder().getPrivilegeState(PrivilegeController.customerCardAdd)) {
            // Both states count as granted.
            case AUTORIZATION:
            case AVAILABLE:  {
                return true;
            }
            default:
                return false;
            }
        } else {
            // An exact check goes to the main window's privilege check for adding a card; there is
            // no AppSettings branch.
            return ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.customerCardAdd, "Dodanie nowej karty");
        }
    }

    @Override
    public boolean isCompact() {
        // Checks the customer-delete privilege through AppSettings.getAppSettings() only, with no
        // ApplicationContext branch.
        return AppSettings.getAppSettings().checkPrivilege(PrivilegeController2.customerDelete, "Usunięcie klienta");
    }

    @Override
    public boolean isVisibleLabel() {
        // Checks the customer-edit privilege through the main window only.
        return ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController2.customerEdit, "Edycja danych klienta");
    }

    @Override
    public Key2 getDeleteKeyMap() {
        // Bound to the print key, the same definition that getPrintKeyMap returns.
        return PosKeyDefinitions.printKey;
    }

    @Override
    public Key2 getAddKeyMap() {
        return PosKeyDefinitions.addKey;
    }

    @Override
    public Key2 getEditKeyMap() {
        // Bound to the save key, which it shares with getSaveKeyMap.
        return PosKeyDefinitions.saveKey;
    }

    @Override
    public IconProvider getSummaryStyle() {
        return IconRegistry.summaryIcon;
    }

    @Override
    public BarcodeReader getTableModel() {
        // Returns the application's printer host in its BarcodeReader role.
        return MainApplication.getPrinterHost();
    }

    @Override
    public MsrReader getRowRenderer() {
        return MainApplication.getHardwareRegistry();
    }

    @Override
    public Key2 getPrimaryKeyMap() {
        return PosKeyDefinitions.primaryKey;
    }

    @Override
    public boolean isAllowSearch() {
        // Reads canEdit, the constructor's second argument, which setHeaderVisible overwrites.
        return this.canEdit;
    }

    @Override
    public boolean isShowFooter() {
        // Reads canDelete, the third argument, which setFooterVisible sets.
        return this.canDelete;
    }

    @Override
    public boolean isAllowExport() {
        // Reads canAdd, the first argument; no setter in this class changes it.
        return this.canAdd;
    }

    @Override
    public boolean isAllowNew() {
        // Reads canView, the fourth argument, which setEditable sets.
        return this.canView;
    }

    @Override
    public boolean isShowHeader() {
        // Reads canPrint, the fifth argument, which setAllowSave sets.
        return this.canPrint;
    }

    @Override
    public boolean isAllowDelete() {
        // Reads canExport, the sixth argument, which setAllowCancel sets.
        return this.canExport;
    }

    @Override
    public boolean isAllowEdit() {
        // Reads canSearch, the seventh argument, which setAllowPrint sets.
        return this.canSearch;
    }

    @Override
    public void setHeaderVisible(final boolean canEdit) {
        this.canEdit = canEdit;
    }

    @Override
    public void setFooterVisible(final boolean canDelete) {
        this.canDelete = canDelete;
    }

    @Override
    public void setEditable(final boolean canView) {
        this.canView = canView;
    }

    @Override
    public void setAllowSave(final boolean canPrint) {
        this.canPrint = canPrint;
    }

    @Override
    public void setAllowCancel(final boolean canExport) {
        this.canExport = canExport;
    }

    @Override
    public void setAllowPrint(final boolean canSearch) {
        this.canSearch = canSearch;
    }

    @Override
    public int getSearchColumn() {
        return this.currentIndex;
    }

    @Override
    public void setCurrentIndex(final int currentIndex) {
        this.currentIndex = currentIndex;
    }

    @Override
    public int getPageSize() {
        return this.pageSize;
    }

    /**
     * Writes pageSize, which getPageSize reads back; getMaxCards does not read it.
     */
    @Override
    public void setMaxCards(final int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public int getIndex() {
        return this.index;
    }

    /**
     * Writes index, which getIndex reads back; getPageSize is unaffected.
     */
    @Override
    public void setPageSize(final int index) {
        this.index = index;
    }

    @Override
    public boolean isFocusable() {
        return this.focusable;
    }

    @Override
    public void setReadOnly(final boolean focusable) {
        // Writes focusable, which isFocusable reads; isReadOnly does not read it.
        this.focusable = focusable;
    }

    @Override
    public boolean isVisible() {
        return this.visible;
    }

    @Override
    public void setSelectable(final boolean visible) {
        this.visible = visible;
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public void setCompact(final boolean enabled) {
        // Writes enabled, which isEnabled reads; isCompact checks a privilege instead.
        this.enabled = enabled;
    }

    @Override
    public Key2 getHelpKeyMap() {
        return PosKeyDefinitions.helpKey;
    }

    @Override
    public Key2 getRefreshKeyMap() {
        return PosKeyDefinitions.refreshKey;
    }

    @Override
    public int getRowCount() {
        // Read from the ApplicationContext settings on every call, with no AppSettings branch.
        return ApplicationContext.getSettings().getRowCount();
    }

    @Override
    public boolean isAutoSave() {
        // Returns the eighth constructor argument, which no setter changes.
        return this.showInactive;
    }

    @Override
    public boolean isConfirmOnClose() {
        // True when the extended layout was off at construction; later changes to that setting are
        // not seen.
        return this.compactLayout;
    }

    @Override
    public boolean isPlateEditAllowed() {
        // Inverted: editing is allowed unless the session manager reports the plate list as read
        // only.
        return !MainApplication.getSessionManager().isReadOnlyListLicensePlate();
    }

    @Override
    public boolean isValid() {
        return MainApplication.getDatabase().isReady();
    }

    @Override
    public Key2 getAdditionalKeyMap() {
        return PosKeyDefinitions.filterKey;
    }

    @Override
    public boolean isDirty() {
        return MainApplication.isPcLoyaltyActive();
    }
}
