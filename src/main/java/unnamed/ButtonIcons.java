/*
 * Collects shared icon providers as static constants, each made once by createField when the class
 * loads.
 */
package unnamed;

/**
 * Icons of the common dialog buttons, read from the application's icon set at their natural size.
 */
public class ButtonIcons extends KeyIcons {

    /**
     * Base resource path that every icon below is read from, with createField combining it with
     * the icon's name.
     */
    private static final String ICON_SET = "/pl/com/galnolix/pcpos7/application/resources/";

    public static final IconProvider accept = createField(ICON_SET, "ok", 100);
    public static final IconProvider cancel = createField(ICON_SET, "no", 100);
    public static final IconProvider add24 = createField(ICON_SET, "24_add", 100);
    public static final IconProvider edit24 = createField(ICON_SET, "24_edit", 100);
    public static final IconProvider remove24 = createField(ICON_SET, "24_remove", 100);
    public static final IconProvider numpad = createField(ICON_SET, "klawiatura_numeryczna", 100);
    public static final IconProvider next = createField(ICON_SET, "kursor_prawo", 100);
    public static final IconProvider previous = createField(ICON_SET, "kursor_lewo", 100);

    /**
     * OK and CONFIRM refer to the same provider object as accept, and CANCEL refers to the same
     * object as cancel, so no icon is loaded twice for them.
     */
    public static final IconProvider OK = accept;
    public static final IconProvider CONFIRM = accept;
    public static final IconProvider SAVE = createField(ICON_SET, "zapis_paragonu", 100);
    public static final IconProvider CANCEL = cancel;
    public static final IconProvider CLOSE = createField(ICON_SET, "wyjscie_z_programu", 100);
    public static final IconProvider REFRESH = createField(ICON_SET, "wymus_przeladowanie_wykazow", 100);
    public static final IconProvider CUSTOMER_DATA = createField(ICON_SET, "dane_stalego_klienta", 100);
    public static final IconProvider PAYMENT_FORM = createField(ICON_SET, "platnosc_gotowka_inne", 100);

}
