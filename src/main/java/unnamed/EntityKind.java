/*
 * Gives each entity kind a fixed integer code read through getCode; Asortyment (7) and Towar (9)
 * are declared last, so ordinal() never equals their code.
 */
package unnamed;

public enum EntityKind {
    Brak(0),Kategoria(1),Uzytkownik(2),
    Dok(3),Kontrahent(4),Magazyn(5),
    Kasa(6),KodWazony(8),
    JM(10),Wzorzec(11),SklepKontr(12),
    SklepTowar(13),SklepDok(14),Waluta(15),HarmWpis(16),
    Polityka(17),SklepFlagi(18),Kraj(19),
    Asortyment(7),Towar(9);

    private int code = 0;

    EntityKind(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
