/*
 * Immutable holder for one elementary service (biller), with every field final and set once by the
 * constructor.
 */
package unnamed;

/**
 * Kontener na dane na temat elementarnej usługi (billera).
 */
class BillItemDef {

    final String number;
    final String code;
    final int index;
    final String title;
    final Company shop;
    final boolean active;
    final String type;
    final boolean fixed;

    BillItemDef(String number, String code, int index, String title,
            Company shop, String type, boolean fixed, boolean active) {

        // new String throws NullPointerException on null, so number, code and title must be
        // non-null, while type is stored as given. Callers pass fixed before active.
        this.number = new String(number);
        this.code = new String(code);
        this.index = index;
        this.title = new String(title);
        this.shop = shop;
        this.active = active;
        this.type = type;
        this.fixed = fixed;
    }
}
