/*
 * Parameter editor for a table's column layout, shown as a button that ColumnsListAction turns
 * into a columns editor. The constructor fills three lists from an OptionsHolder: columns from the
 * model's columns, visibleColumns from its labels and serverColumns from its values, each holding
 * the results of copy(). columns is the working list that the editor and the action read. load
 * refills it from the model, reset refills it from serverColumns, and save pushes it back into the
 * model and stores it.
 */
package unnamed;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JButton;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class ColumnsListParam implements ParamEditor2 {
    private JButton button = null;
    private String label;
    OptionsHolder columnsSource;
    ArrayList visibleColumns;
    ArrayList serverColumns;
    /**
     * Raw lists whose elements are later cast to TreeNode3, so only TreeNode3 instances may be
     * added.
     */
    ArrayList columns;
    ArrayList selectedColumns = new ArrayList();
    String columnsKey;
    PosWindow context;
    SettingsStore storage;
    /**
     * Passed to the columns editor; stays 0 when the six-argument constructor is used.
     */
    int columnCount = 0;


    ColumnsListParam(PosWindow context, String label, String buttonText, String columnsKey, OptionsHolder columnsSource, SettingsStore storage) {
        this.context = context;
        this.columnsSource = columnsSource;
        this.storage = storage;
        this.columnsKey = columnsKey;
        String[] kolumny = columnsSource.getLabels();
        String[] ukryte = columnsSource.getValues();
        visibleColumns = new ArrayList();
        columns = new ArrayList();
        for (int i = 0; i < this.columnsSource.model.getCount(); i++) {
            columns.add(this.columnsSource.model.getColumn(i).copy());
        }

        for (TreeNode3 column : VisualElementsFactory.createOptionArray(kolumny)) {
            visibleColumns.add(column.copy());
        }

        // serverColumns is assigned only if createOptionArray(values) returns normally; on an
        // exception the stack trace is printed and construction continues.
        try {
            TreeNode3[] hiddenOptions = VisualElementsFactory.createOptionArray(ukryte);
            serverColumns = new ArrayList();
            for (TreeNode3 column : hiddenOptions) {
                serverColumns.add(column.copy());
            }
        } catch(Exception e){
            e.printStackTrace();
        }

        button = new JButton(buttonText);
        button.addActionListener(new ColumnsListAction(this));
        this.label = label;
        selectedColumns.clear();
    }

    ColumnsListParam(PosWindow context, int columnCount, String label, String buttonText, String columnsKey, OptionsHolder columnsSource, SettingsStore storage) {
        this(context, label, buttonText, columnsKey, columnsSource, storage);
        this.columnCount = columnCount;
    }

    @Override
    public String getName() {
        return label;
    }

    @Override
    public Component getComponent() {
        return button;
    }

    @Override
    public String getValueText() {
        // The text is the bundle string for TLibParamsEditors.ilosc_kolumn followed directly by
        // the count, with no separator, e.g. the text plus "7" for seven columns.
        Integer count = columns.size();

        return MessagesBundle2.getInstance().getString("TLibParamsEditors.ilosc_kolumn") + count;
    }

    /**
     * Replaces the working columns with fresh copy() results from serverColumns, discarding
     * unsaved edits.
     */
    @Override
    public void reset() {
        columns.clear();
        for (int i = 0; i < serverColumns.size(); i++) {
            columns.add(((TreeNode3) serverColumns.get(i)).copy());
        }

    }

    @Override
    public void load() {
        columns.clear();
        // In set mode the source is refreshed before copying, so the working list reflects the
        // reloaded model.
        if (MainApplication.isModeSet()) {
            columnsSource.refresh();
        }

        for (int i = 0; i < columnsSource.model.getCount(); i++) {
            columns.add(columnsSource.model.getColumn(i).copy());
            // The put sits inside the loop, so it runs once per column with the same key and
            // value; with an empty model nothing is written to storage.
            if (MainApplication.isModeSet()) {
                String key = columnsSource.model.getKey();
                String value = columnsSource.model.toCommaString();
                storage.getHelper().put(key, value);
            }
        }
    }

    @Override
    public void save() {
        // toArray is given a TreeNode3[] so the cast holds, and the model receives the columns in
        // the working list's order.
        TreeNode3[] array = new TreeNode3[columns.size()];
        array = (TreeNode3[]) columns.toArray(array);
        columnsSource.model.setColumns(array);
        columnsSource.model.store();
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public boolean isLabel() {
        return false;
    }

    /**
     * Leaves the working columns as they are and only asks the settings store to refresh.
     */
    @Override
    public void cancel() {
        storage.markRefreshing();
    }
}
