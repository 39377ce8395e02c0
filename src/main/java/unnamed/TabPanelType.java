/*
 * Kinds of button panels and tabs, with ALL first; ComponentFactory2.newMainView takes one as its
 * button family.
 */
package unnamed;

public enum TabPanelType {
    ALL,
    PARAGON,
    PARAGON_SAMOOBSLUGOWY,
    ZAKLADKA_FUNKCYJNA,
    ZAKLADKA_KONTRAHENTA,
    ZAKLADKA_NUMERYCZNA,
    ZAKLADKA_SPECJALNA,
    ZAKLADKA_SZYBKIEJ_SPRZEDAZY,
    PANEL_DOLNY,
    PANEL_BOCZNY,
    PANEL_BOCZNY_ZAMROZONY
}
