/*
 * Holds one product-group component: a name, a CodeKind, a quantity, a price, two flags and a raw
 * list of child ProductEditor objects. It converts the component to and from FieldAccessor
 * records. The record constructor reads each key only when it is present and builds a
 * TransactionalLine for each non-null row of the Produkty table. toData writes the same fields
 * back and serializes each child through the child's own toData. deepCopy, which getParent
 * returns, puts copied children into a new list. encodeType and decodeType translate CodeKind to
 * and from the stored integer, and sneakyThrow lets checked exceptions leave methods that do not
 * declare them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class ComponentData implements ProductGroupItem {

    private String name;
    /**
     * Starts as null, but the no-argument constructor sets ONE_OBLIG. The FieldAccessor
     * constructor calls only Object's constructor, so a record without a Type key leaves this
     * null, and toData then omits Type.
     */
    private CodeKind type = null;
    private INumber quantity = null; // ilość wystąpień składnika
    private INumber price = null;
    /**
     * Read from the isdifferentprice key and also set by setFlagged. toData writes it under the
     * key IsDifferentPrice. Every TransactionalLine built from the Produkty table receives this
     * value.
     */
    private boolean differentPrice = false;
    /**
     * Becomes true only when WyliczenieCeny equals 1. No method here sets it any other way, and
     * toData writes WyliczenieCeny only when it is true.
     */
    private boolean priceCalculated = false;
    // potomstwo
    private List products = new ArrayList();

    @Override
    public void setName(String string) {
        name = string;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setKind(CodeKind obligatory) {
        type = obligatory;
    }

    @Override
    public CodeKind getKind() {
        return type;
    }

    @Override
    public void setValue(INumber i) {
        quantity = i;
    }

    @Override
    public INumber getValue() {
        return quantity;
    }

    @Override
    public void setFactor(INumber i) {
        price = i;
    }

    @Override
    public INumber getTotal() {
        return price;
    }

    /**
     * Scans the children and stops at the first flagged one; an empty list gives false. Each
     * element must be a ProductEditor, or the cast throws ClassCastException.
     */
    @Override
    public Boolean isFlagged() {
        boolean jestFlagowane = false;
        for (int i = 0; i < products.size(); i++) {
            ProductEditor produkt = (ProductEditor) products.get(i);
            if (produkt.isFlagged()) {
                jestFlagowane = true;
                break;
            }
        }
        return jestFlagowane;
    }

    @Override
    public List getChildren() {
        return products;
    }

    /**
     * Starts a blank component of kind ONE_OBLIG with no name, quantity or price. deepCopy builds
     * on this constructor, so copying a source whose type is null gives a copy of kind ONE_OBLIG.
     */
    public ComponentData() {
        name = null;
        setKind(CodeKind.ONE_OBLIG);
        quantity = null;
        price = null;
    }

    /**
     * Each field is read only when hasField(key) returns true for it, and keeps its default
     * otherwise.
     */
    public ComponentData(FieldAccessor data) throws DataException2, DataException {
        super();
        if (data.hasField("Name")) {
            name = data.getString("Name");
        }
        if (data.hasField("Type")) {
            // getInteger returns an Integer, which is unboxed when it is passed to decodeType
            // inside the try. A null value (NullPointerException) and an unknown code such as 7
            // therefore both end up wrapped in DataException2.
            Integer type = data.getInteger("Type");
            try {
                this.type = decodeType(type);
            } catch (Exception e) {
                throw new DataException2("Błąd dekodowania typu składnika", e);
            }
        }
        if (data.hasField("WyliczenieCeny")) {
            // The null check on getObject comes first because comparing a null Integer with 1
            // would throw NullPointerException on unboxing. Any value other than 1 leaves
            // priceCalculated false.
            if (data.getObject("WyliczenieCeny") != null) {
                if (data.getInteger("WyliczenieCeny") == 1) {
                    priceCalculated = true;
                }
            }
        }
        if (data.hasField("Quantity")) {
            quantity = TNumbersFactory.createNumber(data.getBigDecimal("Quantity"));
        }
        if (data.hasField("Price")) {
            price = TNumbersFactory.createNumber(data.getBigDecimal("Price"));
        }
        // This block must run before the Produkty loop, because each TransactionalLine receives
        // differentPrice when it is constructed. A null or non-1 value keeps the flag false.
        if (data.hasField("isdifferentprice")) {
            if (data.getInteger("isdifferentprice") != null) {
                if (data.getInteger("isdifferentprice") == 1) {
                    differentPrice = true;
                }
            }
        }
        if (data.hasField("Produkty")) {
            // A present Produkty key replaces the initial list even when the table is empty. Null
            // rows are skipped, so the list can be shorter than the table.
            products = new ArrayList();
            ValueList3 nSub = data.getTable("Produkty");
            for (int i = 0; i < nSub.size(); i++) {
                FieldAccessor k = (FieldAccessor) nSub.getItem(i);
                if (k != null) {
                    products.add(new TransactionalLine(k, differentPrice));
                }
            }
        }
    }

    @Override
    public FieldAccessor toData() {
        FieldStruct result = new FieldStruct();
        if (name != null) {
            result.setString("Name", name);
        }
        // Type is written only when a quantity exists too. If encodeType throws, the stack trace
        // is printed and -1 is stored, and the rest of the record is still written.
        if (quantity != null && type != null) {
            int typSkł = -1;
            try {
                typSkł = encodeType(type);
            } catch (Exception e) {
                e.printStackTrace();
            }
            result.setInteger("Type", typSkł);
        }
        if (quantity != null) {
            result.setBigDecimal("Quantity", quantity.asBigDecimal());
        }
        if (price != null) {
            result.setBigDecimal("Price", price.asBigDecimal());
        }
        // No Produkty table is written for an empty list. A child's DataException is rethrown
        // through sneakyThrow, so it leaves toData unchanged without being declared.
        if (products != null && products.size() > 0) {
            StructValue n = new StructValue(DataType4.STRUCT);
            try {
                for (int i = 0; i < products.size(); i++) {
                    ProductEditor sl = (ProductEditor) products.get(i);
                    n.add(sl.toData());
                }
            } catch (DataException e) {
                throw sneakyThrow(e);
            }
            result.setTable("Produkty", n);
        }
        // Written on every call as 0 or 1, unlike the optional fields above.
        result.setInteger("IsDifferentPrice", differentPrice ? 1 : 0);
        if (priceCalculated) {
            result.setInteger("WyliczenieCeny", 1);
        }
        return result;
    }

    /**
     * Builds a separate object. The name goes through new String, the enum constant is shared, and
     * the numbers are rebuilt with TNumbersFactory.createNumber. Each child is replaced by the
     * result of its copy() in a new list, so adding or removing entries on the copy leaves this
     * list as it was.
     */
    public ComponentData deepCopy() {
        ComponentData skł = new ComponentData();
        if (this.name != null) {
            skł.name = new String(this.name);
        }
        if (this.type != null) {
            skł.type = this.type; // enum
        }
        if (this.quantity != null) {
            skł.quantity = TNumbersFactory.createNumber(quantity);
        }
        if (this.price != null) {
            skł.price = TNumbersFactory.createNumber(price);
        }
        if (this.products != null) {
            skł.products = new ArrayList();
            for (int i = 0; i < this.products.size(); i++) {
                ProductEditor sl = ((ProductEditor) this.products.get(i)).copy();
                skł.products.add(sl);
            }
        }
        skł.differentPrice = this.differentPrice; // boolean
        skł.priceCalculated = this.priceCalculated; // boolean
        return skł;
    }

    /*
     * Metoda kodująca enum CodeKind do int-a.
     * <ul> <li>MANY_OBLIG - 0</li> <li>ONE - 1</li> <li>ONE_OBLIG - 2</li>
     * <li>MANY - 3</li> </ul>
     * Dla nieobsługiwanego typu rzuca wyjątek.
     * @param type Typ składnika.
     * @return int Zakodowany typ.
     */
    public static int encodeType(CodeKind type) {
        // A null type makes the switch throw NullPointerException, which the catch passes on
        // unchanged through sneakyThrow. For 0 to 3, encodeType(decodeType(n)) returns n: for
        // example, decodeType(2) is ONE_OBLIG and encodeType(ONE_OBLIG) is 2.
        try {
            switch (type) {
                case MANY_OBLIG:
                    return 0;
                case ONE:
                    return 1;
                case ONE_OBLIG:
                    return 2;
                case MANY:
                    return 3;
                default:
                    throw new Exception(
                            "Kodowanie typu składnika: nieobsługiwany typ składnika (wartość enum)");
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /*
     * Metoda dekodująca int do enum CodeKind.
     * <ul> <li>0 - MANY_OBLIG</li> <li>1 - ONE</li> <li>2 - ONE_OBLIG</li>
     * <li>3 - MANY</li> </ul>
     * Dla nieobsługiwanej wartości rzuca wyjątek.
     * @param type Zakodowany typ.
     * @return Zdekodowany typ.
     */
    public static CodeKind decodeType(int type) {
        // Any int outside 0 to 3 reaches the default branch, such as 4 or the -1 that toData
        // stores after an encoding failure. The resulting Exception escapes through sneakyThrow
        // even though the signature declares none.
        try {
            switch (type) {
                case 0:
                    return CodeKind.MANY_OBLIG;
                case 1:
                    return CodeKind.ONE;
                case 2:
                    return CodeKind.ONE_OBLIG;
                case 3:
                    return CodeKind.MANY;
                default:
                    throw new Exception(
                            "Dekodowanie typu składnika: nieobsługiwany typ składnika (wartość int)");
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void setFlagged(boolean b) {
        // Sets differentPrice, the field toData writes as IsDifferentPrice. Children and their
        // flags are not touched, so isFlagged may still return false afterwards.
        this.differentPrice = b;
    }

    @Override
    public ProductGroupItem getParent() {
        // Returns a fresh deepCopy on every call. VersionedComponent relies on this to keep its
        // committed and working objects apart.
        return this.deepCopy();
    }

    // Rzuca wyjątek bez deklarowania go w sygnaturze metody.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is rethrown as it is.
        // The method never returns; its RuntimeException return type only lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }
}
