/*
 * Scope for setParamValue: shortcut-button parameters, privilege parameters, or all of them.
 */
package unnamed;

public enum ParamKind {
    SHORTCUT_BUTTONS_PARAM,
    PRIVILEGE_PARAM,
    ALL_PARAMS,
}
