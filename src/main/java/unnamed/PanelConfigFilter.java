/*
 * Accepts a panel configuration action only when the user holds the panelsChangeDesign privilege
 * and the main window is not read-only; the action itself is not inspected.
 */
package unnamed;

class PanelConfigFilter implements ConfigFilter {

    final GastroReceiptPanel d;

    PanelConfigFilter(GastroReceiptPanel d) {
        this.d = d;
    }

    @Override
    public boolean accepts(ConfigAction action) {
        // The privilege check runs first on every call, even when the window is read-only.
        boolean hasAccess = ApplicationContext.getMainWindow().checkPrivilege(pl.com.galnolix.pcpos7.application.main.PrivilegeController.panelsChangeDesign,
                Translations.getInstance().getString("TVEReceipt.Konfiguracja_paneli"));

        boolean isReadOnly = ApplicationContext.getMainWindow().isReadOnly();

        return hasAccess && !isReadOnly;
    }
}
