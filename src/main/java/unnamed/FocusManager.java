/*
 * Keeps an ordered list of focus targets and moves focus among them through a shared index. onAdd
 * walks a component tree and registers each FocusAwareField directly, and wraps focusable buttons,
 * tables, text fields, text areas and combo boxes in FocusableComponentWrapper; each entry gets a
 * ReceiptFocusListener. onOpen and onClose step the index to an item with buttons. onSave,
 * onCancel and onRefresh call clearFocus on a chosen item, and the last two first look up the
 * object remembered by onRemove.
 */
package unnamed;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JViewport;

class FocusManager implements LifecycleListener {

    /**
     * Steps forward with wraparound until an item's hasButtons is true or the index is back at its
     * start, then calls clearFocus on it. Example: three items, index 2, item 0 without buttons,
     * item 1 with them: index goes 2, 0 (wrap), 1, and item 1 is chosen.
     */
    @Override
    public void onOpen() {
        if (items.size() == 0) {
            return;
        }

        int start = index;

        do {
            index++;
            if (index >= items.size()) {
                index = 0;
            }
        } while (!items.get(index).hasButtons() && index != start);

        items.get(index).clearFocus();
    }

    /**
     * Mirror of onOpen going backward, wrapping from 0 to the last item; from the initial -1 the
     * first step lands on the last item.
     */
    @Override
    public void onClose() {
        if (items.size() == 0) {
            return;
        }

        int start = index;

        do {
            index--;
            if (index < 0) {
                index = items.size() - 1;
            }
        } while (!items.get(index).hasButtons() && index != start);


        items.get(index).clearFocus();
    }

    @Override
    public void onSave() {
        // Guards the initial -1 and an index left past the end after items were removed.
        if (index < 0 || index >= items.size()) {
            return;
        }

        items.get(index).clearFocus();
    }

    @Override
    public void onCancel() {
        // The remembered object is looked up first as a registered item by identity, then as a
        // wrapped component; if neither matches, nothing gets focus and index is kept.
        if (focusedObject != null) {

            int i = -1;
            if (focusedObject instanceof FocusAwareField)
                i = indexOfItem((FocusAwareField)focusedObject);
            if (i == -1 && focusedObject instanceof Component)
                i = indexOfComponent((Component)focusedObject);
            
            if (i == -1)
                return;
            
            index = i;
            onSave();
        } else {
            if (index < 0 || index >= items.size()) {
                return;
            }
            items.get(index).clearFocus();
        }
    }

    /**
     * Gives focus back to the remembered object, or else to the current item.
     */
    void restoreFocus() {
        onCancel();
    }

    @Override
    public void onClear() {
        items.clear();
    }

    @Override
    public void onRefresh() {

        // Same lookup as onCancel; without a remembered object the scan restarts from item 0.
        if (focusedObject != null) {
            int i = -1;
            if (focusedObject instanceof FocusAwareField)
                i = indexOfItem((FocusAwareField)focusedObject);
            if (i == -1 && focusedObject instanceof Component)
                i = indexOfComponent((Component)focusedObject);
            
            if (i == -1)
                return;
            
            index = i;

            onSave();
        } else {
            if (items.size() == 0) {
                return;
            }

            // Picks the first item with buttons; if none has them, the loop wraps back to 0 and
            // item 0 still gets clearFocus.
            index = 0;

            int start = index;
            FocusAwareField quantityField;
            do {
                quantityField = items.get(index);
                if (!quantityField.hasButtons()) {
                    index++;
                    if (index >= items.size()) {
                        index = 0;
                    }
                } else {
                    break; // found valid component
                }
            } while (index != start);

            items.get(index).clearFocus();
        }
    }

    @Override
    public void onAdd(Object target) {
        // The literal 0 equals ADD_TO_FOCUS, so the tree is registered.
        applyToTree(target, 0);
    }

    private static final int ADD_TO_FOCUS = 0;
    private static final int REMOVE_FROM_FOCUS = 1;

    @Override
    public void onRemove(Object target) {
        applyToTree(target, ADD_TO_FOCUS);
        // The target is remembered for onCancel and onRefresh only if it is a FocusAwareField or a
        // focusable button, table or text field; text areas and combo boxes are not remembered.
        if (target instanceof FocusAwareField) {
            focusedObject = target;
        }
        
        if (target instanceof JButton ||
            target instanceof JTable ||
            target instanceof JTextField) {
            if (((Component)target).isFocusable()) {

            focusedObject = target;
            }
        }
    }

    /**
     * FocusAwareField is tested first, so a field that is also a panel is registered whole, not
     * descended into. Only JPanel, JScrollPane and JViewport children are visited, and the listed
     * leaf types count only when focusable.
     */
    private void applyToTree(Object target, int type) {
        if (target instanceof FocusAwareField) {
            switch (type) {
                case ADD_TO_FOCUS:
                    registerItem((FocusAwareField) target);
                    break;
                case REMOVE_FROM_FOCUS:
                    unregisterItem((FocusAwareField) target);
                    break;
            }
        } else if (target instanceof JPanel) {
            for (int i = 0; i < ((JPanel) target).getComponentCount(); i++) {
                applyToTree(((JPanel) target).getComponent(i), type);
            }
        } else if (target instanceof JScrollPane) {
            for (int i = 0; i < ((JScrollPane) target).getComponentCount(); i++) {
                applyToTree(((JScrollPane) target).getComponent(i), type);
            }
        } else if (target instanceof JViewport) {
            for (int i = 0; i < ((JViewport) target).getComponentCount(); i++) {
                applyToTree(((JViewport) target).getComponent(i), type);
            }
        } else if (target instanceof JButton ||
                   target instanceof JTable ||
                   target instanceof JTextField ||
                   target instanceof JTextArea ||
                   target instanceof JComboBox) {
            if (((Component)target).isFocusable()) {
            switch (type) {
                case ADD_TO_FOCUS:
                    registerComponent((Component)target);
                    break;
                case REMOVE_FROM_FOCUS:
                    unregisterComponent((Component)target);
                    break;
            }
            }
        }
    }
    
    /**
     * Duplicates are detected by the wrapped component's identity, so registering a tree twice
     * adds nothing. Entries are appended, and list order is the order onOpen and onClose cycle
     * through.
     */
    private void registerComponent(Component component) {
        if (indexOfComponent(component) != -1) {
            return;
        }
        
        FocusAwareField quantityField = new FocusableComponentWrapper(this, component);
        quantityField.registerFocusListener(new ReceiptFocusListener(this, quantityField));
        items.add(quantityField);
    }    

    private void unregisterComponent(Component component) {
        int i = indexOfComponent(component);
        if (i != -1) {
            // The listener is detached by passing null before the entry is dropped.
            items.get(i).registerFocusListener(null);
            items.remove(i);
        }
    }    
    
    private void registerItem(FocusAwareField quantityField) {
        if (indexOfItem(quantityField) != -1) {
            return;
        }

        quantityField.registerFocusListener(new ReceiptFocusListener(this, quantityField));
        items.add(quantityField);
    }

    private void unregisterItem(FocusAwareField quantityField) {
        int i = indexOfItem(quantityField);
        if (i != -1) {
            items.get(i).registerFocusListener(null);
            items.remove(i);
        }
    }
    
    /**
     * Only wrapper entries are compared, by reference to their component; directly registered
     * fields never match.
     */
    private int indexOfComponent(Component component) {
        for (int i = 0; i < items.size(); i++) {
            FocusAwareField quantityField = items.get(i);
            
            if (quantityField instanceof FocusableComponentWrapper &&
                ((FocusableComponentWrapper)quantityField).getComponent() == component)
                return i;
        }
        
        return -1;
    }

    private int indexOfItem(FocusAwareField quantityField) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) == quantityField) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Same reference search as indexOfItem, but it moves index to the match; when nothing matches
     * it returns false and leaves index unchanged.
     */
    final boolean setIndexTo(FocusAwareField quantityField) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) == quantityField) {
                index = i;
                return true;
            }
        }

        return false;
    }
    
    /**
     * Set by onRemove and never cleared here, not even by onClear, so later onCancel and onRefresh
     * calls keep looking it up.
     */
    private Object focusedObject = null;
    /**
     * -1 means no item chosen; onSave does nothing until onOpen, onClose, onRefresh or setIndexTo
     * sets it.
     */
    private int index = -1;
    private ArrayList<FocusAwareField> items = new ArrayList<FocusAwareField>();
}
