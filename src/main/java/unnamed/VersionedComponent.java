/*
 * Wraps a component in two ProductGroupItem objects, both ComponentData copies. working receives
 * every read and edit, while committed is what toData serializes. reset copies working into
 * committed, and expand replaces working with a copy of committed, so edits reach toData only
 * after reset. Both objects come from getParent calls, which on ComponentData return deep copies,
 * so the two never share a child list. getCodes and getItems filter the working children by
 * selection and by flag.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;

public class VersionedComponent implements ProductLine5 {

    private ProductGroupItem committed = null;
    private ProductGroupItem working = null;

    @Override
    public void setName(String string) {
        working.setName(string);
    }

    @Override
    public String getName() {
        return working.getName();
    }

    @Override
    public void setValue(INumber i) {
        working.setValue(i);
    }

    @Override
    public INumber getValue() {
        return working.getValue();
    }

    @Override
    public void setFactor(INumber i) {
        working.setFactor(i);
    }

    @Override
    public INumber getTotal() {
        return working.getTotal();
    }

    @Override
    public Boolean isFlagged() {
        return working.isFlagged();
    }

    @Override
    public List getChildren() {
        return working.getChildren();
    }

    @Override
    public void setChildListener(ProductEditor cpr) {
        // Adds the editor to the working children only; committed sees it after reset.
        working.getChildren().add(cpr);
    }

    @Override
    public void setLevel(int n) {
        // Removes the child at index n from the working list. An index outside 0 to size-1 throws
        // IndexOutOfBoundsException.
        working.getChildren().remove(n);
    }

    public VersionedComponent() {
        super();
        committed = new ComponentData();
        // working starts as a copy of committed, so edits made before any reset leave the toData
        // output unchanged.
        working = committed.getParent();
    }

    public VersionedComponent(FieldAccessor data) throws DataException2, DataException {
        super();
        committed = new ComponentData(data);
        working = committed.getParent();
    }

    @Override
    public FieldAccessor toData() {
        return committed.toData();
    }

    @Override
    public ProductLine5 getParent() {
        // The no-argument constructor first builds throwaway objects. These are then replaced by
        // copies of both states, so the copy also keeps uncommitted edits.
        VersionedComponent obj = new VersionedComponent();
        obj.committed = committed.getParent();
        obj.working = working.getParent();
        return obj;
    }

    @Override
    public void reset() {
        committed = working.getParent();
    }

    @Override
    public void expand() {
        working = committed.getParent();
    }

    @Override
    public void setKind(CodeKind obligatory) {
        working.setKind(obligatory);
    }

    @Override
    public CodeKind getKind() {
        return working.getKind();
    }

    @Override
    public List getCodes() {
        List tylkoZaznaczone = new ArrayList();
        // A single child under ONE_OBLIG or MANY_OBLIG counts as chosen even when it is not
        // selected; otherwise only selected children are kept. For example, one unselected child
        // gives a one-element list under ONE_OBLIG but an empty list under ONE.
        if (working.getChildren().size() == 1
                && (working.getKind() == CodeKind.ONE_OBLIG || working
                .getKind() == CodeKind.MANY_OBLIG)) {
            tylkoZaznaczone.add((ProductEditor) working.getChildren().get(0));
        } else {
            Iterator itr = working.getChildren().iterator();
            while (itr.hasNext()) {
                ProductEditor skl = (ProductEditor) itr.next();
                if (skl.isSelected()) {
                    tylkoZaznaczone.add(skl);
                }
            }
        }
        return tylkoZaznaczone;
    }

    @Override
    public List getItems() {
        List tylkoZaflagowane = new ArrayList();
        // Collects the flagged children; VersionedComponentGroup.isEmpty counts them against the
        // kind rules.
        Iterator itr = working.getChildren().iterator();
        while (itr.hasNext()) {
            ProductEditor skl = (ProductEditor) itr.next();
            if (skl.isFlagged()) {
                tylkoZaflagowane.add(skl);
            }
        }
        return tylkoZaflagowane;
    }

    @Override
    public void setFlagged(boolean b) {
        working.setFlagged(b);
    }
}
