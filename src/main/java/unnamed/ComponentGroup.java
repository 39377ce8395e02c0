/*
 * Holds a raw list of components, which are VersionedComponent objects when read from a record,
 * plus two flags. It converts the list to and from the Skladniki table of a FieldAccessor record.
 * The flags come from the aktywnosc string and are exposed through isLeaf and isRoot. getParent
 * returns a copy built from each child's getParent.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ComponentGroup implements CategoryTree {

    private List components = new ArrayList();
    // + flagi
    private boolean pierwszySkładnik;
    private boolean czyVisible;

    @Override
    public List getChildren() {
        return components;
    }

    public ComponentGroup() {
        components = new ArrayList();
        pierwszySkładnik = false;
        czyVisible = false;
    }

    public ComponentGroup(FieldAccessor data, String aktywnosc)
            throws DataException2, DataException {
        super();
        pierwszySkładnik = false;
        czyVisible = false;
        if (data.hasField("Skladniki")) {
            components = new ArrayList();
            ValueList3 nSub = data.getTable("Skladniki");
            for (int i = 0; i < nSub.size(); i++) {
                FieldAccessor k = (FieldAccessor) nSub.getItem(i);
                if (k != null) {
                    components.add(new VersionedComponent(k));
                }
            }
        }
        // aktywnosc must be exactly three characters for either flag to be set. "101" sets both,
        // "100" sets only pierwszySkładnik, and "11" or "1111" set neither. The middle character
        // is ignored, and a null string throws NullPointerException here.
        if (aktywnosc.length() == 3) {
            if (aktywnosc.substring(0, 1).equalsIgnoreCase("1")) {
                pierwszySkładnik = true;
            }
            if (aktywnosc.substring(2, 3).equalsIgnoreCase("1")) {
                czyVisible = true;
            }
        }
    }

    @Override
    public boolean isRoot() {
        return czyVisible;
    }

    @Override
    public boolean isLeaf() {
        return pierwszySkładnik;
    }

    @Override
    public FieldAccessor toData() throws DataException {
        FieldStruct result = new FieldStruct();
        if (components != null && components.size() > 0) {
            StructValue n = new StructValue(DataType4.STRUCT);
            try {
                for (int i = 0; i < components.size(); i++) {
                    ProductLine5 sk = (ProductLine5) components.get(i);
                    n.add(sk.toData());
                }
            } catch (DataException2 e) {
                e.printStackTrace();
            }
            result.setTable("Skladniki", n);
        }
        return result;
    }

    @Override
    public CategoryTree getParent() {
        // The two flags are copied directly. Each child is copied through its getParent into a new
        // list; for a VersionedComponent child, that yields a new object with copied state.
        ComponentGroup obj = new ComponentGroup();
        if (this.components != null) {
            obj.components = new ArrayList();
            for (int i = 0; i < this.components.size(); i++) {
                obj.components
                        .add(((ProductLine5) this.components.get(i))
                                .getParent());
            }
        }
        obj.pierwszySkładnik = this.pierwszySkładnik;
        obj.czyVisible = this.czyVisible;
        return obj;
    }
}
