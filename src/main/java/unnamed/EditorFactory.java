/*
 * Static factory for the operator screens. The login panel is built from login and cashier
 * settings. The other two overloads both build an OperatorListPanel: one from a list model, a
 * read-only flag and monitoring, the other from one session, passing true last.
 */
package unnamed;

public class EditorFactory {
    public static WindowHandle createEditor(PosWindow top, LoginProvider loginConfig, CashierSettings config) {
        return new LoginPanel(top, loginConfig, config);
    }

    public static WindowHandle createEditor(PosWindow parent, ViewState2 list, ShiftSettings config, boolean readOnly, MonitoringBuilder monitoring) {
        return new OperatorListPanel(parent, list, config, readOnly, monitoring);
    }

    public static WindowHandle createEditor(PosWindow owner, OperatorSession3 selected, ShiftSettings config) {
        return new OperatorListPanel(owner, selected, config, true);
    }
}
