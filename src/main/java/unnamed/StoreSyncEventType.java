/*
 * Pairs each store sync event with a fixed integer code read through getCode; the codes are not
 * consecutive (102, 208, 701 and so on), so ordinal() cannot stand in for getCode.
 */
package unnamed;

public enum StoreSyncEventType {
    TowarZmianaAsortyment(208),
    TowarZmianaIndeks1(222),
    TowarZmianaStawka(102),
    TowarZmianaCenySpNetto(213),
    SklepTowarNowy(711),
    SklepTowarAktualizacja(712),
    SklepTowarZalPowiazania(713),
    SklepTowarUsuPowiazania(714),
    SklepKontrNowy(701),
    SklepKontrAktualizacja(702),
    SklepKontrZalPowiazania(703),
    SklepKontrUsuPowiazania(704);

    private int code = 0;

    StoreSyncEventType(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
