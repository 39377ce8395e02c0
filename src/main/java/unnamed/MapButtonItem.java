/*
 * Edits a parameter stored as a map from definition keys to strings, using a button that opens a
 * tree dialog. The constructor builds definitions with ShortcutGroupsBuilder, filtered by product
 * type unless showAll is set. It keeps them both in a key-indexed map and in an ordered list that
 * the dialog receives. load copies bound strings onto matching definitions as comments, save
 * gathers those comments into a new map, and cancel reverts the bound value.
 */
package unnamed;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

import javax.swing.JButton;

import pl.com.galnolix.pcpos7.application.main.DbController;

class MapButtonItem implements ParamEditor2 {
    private ParamAccessor binding;
    /**
     * Holds the same definitions as fieldList, indexed by getKey. If two definitions share a key,
     * the map keeps the last one while fieldList keeps both.
     */
    HashMap fields;
    /**
     * Insertion-ordered list handed to the tree dialog. Its entries are the same objects as the
     * map values, so a change made through one is seen through the other.
     */
    ArrayList fieldList;
    PosWindow context;
    private JButton button = null;
    private String title = null;

    MapButtonItem(PosWindow dialogHost, String name, String buttonText, ActionButtons actionButtons, String description, boolean showAll, ParamAccessor paramAccessor) {
        this.fields = new HashMap();
        this.fieldList = new ArrayList();
        this.binding = paramAccessor;
        this.context = dialogHost;
        this.button = new JButton(buttonText);
        this.fields = new HashMap();
        boolean miniMarketOrNet = true;
        boolean petrol = true;
        // With showAll both product flags stay true. Otherwise they follow the running
        // application's product type.
        if (!showAll) {
            miniMarketOrNet = MainApplication.isMiniMarketOrNetProduct();
            petrol = MainApplication.isPetrolProduct();
        }
        Iterator it = ShortcutGroupsBuilder.buildShortcutGroups(miniMarketOrNet, petrol).iterator();
        while (it.hasNext()) {
            ParamDefinition2 paramDefinition2 = (ParamDefinition2) it.next();
            this.fields.put(paramDefinition2.getKey(), paramDefinition2);
            this.fieldList.add(paramDefinition2);
        }
        this.button.addActionListener(new OpenMapDialogListener(this, actionButtons));
        this.title = name;
        reset();
    }

    @Override
    public String getName() {
        return this.title;
    }

    @Override
    public Component getComponent() {
        return this.button;
    }

    @Override
    public String getValueText() {
        return openEditorLabel;
    }

    @Override
    public void reset() {
    }

    @Override
    public void load() {
        // Requires a non-null HashMap value. Keys that have no matching definition are skipped.
        HashMap hashMap = (HashMap) this.binding.getValue();
        for (String key : (Set<String>) hashMap.keySet()) {
            if (this.fields.get(key) != null) {
                ((ParamSpec) this.fields.get(key)).setComment((String) hashMap.get(key));
            }
        }
    }

    @Override
    public void save() throws DbController, ApplicationException, CommandException, ConfigException2 {
        // Builds a new map on each save, so keys filtered out below are absent from the stored
        // value rather than kept from the previous one.
        HashMap hashMap = new HashMap();
        for (String key : (Set<String>) this.fields.keySet()) {
            ParamSpec paramSpec = (ParamSpec) this.fields.get(key);
            // Definitions whose isRequired is true are left out. For example, three definitions
            // with one required save two entries.
            if (!paramSpec.isRequired()) {
                hashMap.put(key, paramSpec.getComment());
            }
        }
        this.binding.setValue(hashMap);
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public boolean isLabel() {
        return false;
    }

    @Override
    public void cancel() {
        this.binding.revert();
    }
}
