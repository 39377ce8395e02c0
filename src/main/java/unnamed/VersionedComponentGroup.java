/*
 * Keeps a committed and a working ComponentGroup, both taken from getParent copies. Item access,
 * the flags and toData all go through working. clear copies working into committed, and copy
 * duplicates both. propagatePriceToProducts pushes flags and prices from components down to their
 * chosen products. isEmpty checks each component's flagged count against its CodeKind, and getAll
 * gathers the flagged products of every component.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VersionedComponentGroup implements CategoryList {

    private CategoryTree committed = null;
    private CategoryTree working = null;

    @Override
    public List getItems() {
        return working.getChildren();
    }

    @Override
    public void addItem(ProductLine5 odp) {
        working.getChildren().add(odp);
    }

    @Override
    public void removeAt(int n) {
        working.getChildren().remove(n);
    }

    public VersionedComponentGroup() {
        super();
        committed = new ComponentGroup();
        working = committed.getParent();
    }

    public VersionedComponentGroup(FieldAccessor data, String aktywnosc)
            throws DataException2, DataException {
        super();
        committed = new ComponentGroup(data, aktywnosc);
        working = committed.getParent();
    }

    @Override
    public boolean isModified() {
        // Returns the working group's isRoot flag, which ComponentGroup sets from the third
        // character of aktywnosc.
        return working.isRoot();
    }

    @Override
    public boolean isReadOnly() {
        // Returns working's isLeaf flag, which is set from the first character of aktywnosc.
        return working.isLeaf();
    }

    @Override
    public FieldAccessor toData() throws DataException {
        // Serializes working, so unlike VersionedComponent the output includes edits that clear
        // has not yet moved to committed.
        return working.toData();
    }

    @Override
    public void clear() {
        committed = working.getParent();
    }

    @Override
    public CategoryList copy() {
        VersionedComponentGroup obj = new VersionedComponentGroup();
        obj.committed = committed.getParent();
        obj.working = working.getParent();
        return obj;
    }

    public void propagatePriceToProducts() {
        Iterator itr = getItems().iterator();
        while (itr.hasNext()) {
            ProductLine5 sk = (ProductLine5) itr.next();
            // getCodes supplies each component's chosen products, and every one of them is
            // flagged. The component's total replaces a product's price only when it is positive;
            // a total of 0 or -2 keeps the product's own price.
            List zaznaczone = sk.getCodes();
            Iterator itr2 = zaznaczone.iterator();
            while (itr2.hasNext()) {
                ProductEditor odp = (ProductEditor) itr2.next();
                odp.setFlagged(true);
                if (sk.getTotal().isPositive()) {
                    odp.setPrice(sk.getTotal());
                }
            }
        }
    }

    @Override
    public boolean isEmpty() {
        Iterator itr = getItems().iterator();
        // Starts as true, so a group with no components passes. The loop stops at the first
        // component that breaks its rule.
        boolean bOk = true;
        while (itr.hasNext()) {
            ProductLine5 sk = (ProductLine5) itr.next();
            // Counts flagged products. ONE_OBLIG needs exactly 1, MANY_OBLIG at least 1, ONE at
            // most 1, MANY any number, and any other kind fails. For example, two flagged products
            // pass under MANY_OBLIG but fail under ONE.
            int nProds = sk.getItems().size();
            switch (sk.getKind()) {
                case ONE_OBLIG:
                    if (nProds != 1) {
                        bOk = false;
                    }
                    break;
                case MANY_OBLIG:
                    if (nProds == 0) {
                        bOk = false;
                    }
                    break;
                case ONE:
                    if (nProds > 1) {
                        bOk = false;
                    }
                    break;
                case MANY:
                    break;
                default:
                    bOk = false;
                    break;
            }
            if (!bOk) {
                break;
            }
        }
        return bOk;
    }

    @Override
    public List getAll() {
        List wszyskie = new ArrayList();
        Iterator itr = getItems().iterator();
        while (itr.hasNext()) {
            ProductLine5 sk = (ProductLine5) itr.next();
            // Concatenates the flagged products of every component in list order, keeping any that
            // appear more than once.
            wszyskie.addAll(sk.getItems());
        }
        return wszyskie;
    }
}
