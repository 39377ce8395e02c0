/*
 * Builds a Swing editor for an ordered list of items: a single-selection table over
 * columnProvider, four buttons and, when config.syncEnabled is set, a sorting combo box plus an
 * optional two-entry summary combo. The constructor does all construction and keeps the finished
 * layout for getPanel. Each button and combo gets a listener that receives this object and the
 * shared ColumnsEditorPanel2, and the constructor also writes dropDown and choiceBox into that
 * shared object. moveSelectedRow reorders a TableHolder's item list and moves the table's
 * selection along with the moved row.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;

class ColumnsEditorPanel3 {

    JTable table;
    private JScrollPane tableScroll;
    KeyboardButton addButton;
    KeyboardButton removeButton;
    KeyboardButton upButton;
    private JPanel mainPanel;
    KeyboardButton downButton;

    final ColumnsEditorPanel2 config;
    HasItems columnProvider;

    ColumnsEditorPanel3(ColumnsEditorPanel2 config, HasItems columnProvider, String key) {

        this.config = config;
        this.columnProvider = columnProvider;

        // The table model receives the same columnProvider whose items later fill the sort combo,
        // so both are built from one source.
        table = new ComponentAwareTable(this.config, new ColumnsTableModel2(this.config, 2, this.columnProvider));
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Column reordering is switched off, so the model's column order is always the visible
        // order.
        table.getTableHeader().setReorderingAllowed(false);
        table.setRowHeight(30);
        tableScroll = new JScrollPane(table);

        // All four buttons follow one rule: with a columnsConfig they come from that config's
        // matching panel entry, otherwise from the matching model in config.config, with that
        // keyboard definition's keys bound under config.settings.
        if (this.config.columnsConfig != null) {
            upButton = this.config.context.createActionButton(this.config.settings, this.config.columnsConfig.getFirstPanel());
        } else {
            upButton = this.config.context.createButton(this.config.config.getPrimaryModel(), IconPosition.ICON_ON_TOP);
            upButton.bindKeys(this.config.config.getPrimaryKeyboard().getKeys(), this.config.settings, this.config.config.getPrimaryKeyboard().getName());
        }
        upButton.addActionListener(new RunListener(this, this.config));

        if (this.config.columnsConfig != null) {
            downButton = this.config.context.createActionButton(this.config.settings, this.config.columnsConfig.getSecondPanel());
        } else {
            downButton = this.config.context.createButton(this.config.config.getSecondaryModel(), IconPosition.ICON_ON_TOP);
            downButton.bindKeys(this.config.config.getSecondaryKeyboard().getKeys(), this.config.settings, this.config.config.getSecondaryKeyboard().getName());
        }
        downButton.addActionListener(new OpenDialogListener3(this, this.config));

        if (this.config.columnsConfig != null) {
            addButton = this.config.context.createActionButton(this.config.settings, this.config.columnsConfig.getThirdPanel());
        } else {
            addButton = this.config.context.createButton(this.config.config.getThirdModel(), IconPosition.ICON_ON_TOP);
            addButton.bindKeys(this.config.config.getThirdKeyboard().getKeys(), this.config.settings, this.config.config.getThirdKeyboard().getName());
        }
        addButton.addActionListener(new ColumnsAddButtonListener(this, this.config));

        if (this.config.columnsConfig != null) {
            removeButton = this.config.context.createActionButton(this.config.settings, this.config.columnsConfig.getFourthPanel());
        } else {
            removeButton = this.config.context.createButton(this.config.config.getFourthModel(), IconPosition.ICON_ON_TOP);
            removeButton.bindKeys(this.config.config.getFourthKeyboard().getKeys(), this.config.settings, this.config.config.getFourthKeyboard().getName());
        }
        removeButton.addActionListener(new ButtonActionListener2(this, this.config));

        // Add and remove share one two-cell grid and up and down share another; each grid call
        // passes counts that match the children added just before it.
        JPanel buttonsRowPanel = new JPanel(new SpringLayout());
        buttonsRowPanel.add(addButton);
        buttonsRowPanel.add(removeButton);
        SpringLayoutGrid.makeCompactGrid(buttonsRowPanel, 2, 1, 1, 1, 1, 1);

        JPanel additionalRowPanel = new JPanel(new SpringLayout());
        additionalRowPanel.add(upButton);
        additionalRowPanel.add(downButton);
        SpringLayoutGrid.makeCompactGrid(additionalRowPanel, 2, 1, 1, 1, 1, 1);

        JPanel totalPanel = new JPanel(new SpringLayout());
        totalPanel.add(buttonsRowPanel);

        JPanel tableWrapper = new JPanel(new SpringLayout());
        JPanel sortingPanel = new JPanel(new SpringLayout());
        JPanel totalsRow = new JPanel(new SpringLayout());

        // With sync enabled the table is wrapped together with the sort row and, when config.owner
        // exists, a summary row; otherwise the bare scroll pane takes the middle cell.
        if (this.config.syncEnabled) {

            tableWrapper.add(tableScroll);
            if (this.config.owner != null) {

                // The first entry is selected when owner.getEnabled() is true and the second
                // otherwise; the listener is attached only afterwards, so this initial selection
                // does not reach PaymentViewToggleListener.
                this.config.dropDown = new JComboBox(new String[]{"Tak", "Nie"});
                if (this.config.owner.getEnabled()) {
                    this.config.dropDown.setSelectedIndex(0);
                    this.config.dropDown.validate();
                    this.config.dropDown.repaint();
                } else {
                    this.config.dropDown.setSelectedIndex(1);
                    this.config.dropDown.validate();
                    this.config.dropDown.repaint();
                }
                this.config.dropDown.addActionListener(new PaymentViewToggleListener(this, this.config));
                totalsRow.add(new JLabel(MessagesBundle.getInstance().getString("TVEColumnsEditor.Pokazuj_podsumowanie")));
                totalsRow.add(this.config.dropDown);
                SpringLayoutGrid.makeCompactGrid(totalsRow, 1, 2, 1, 1, 1, 1);
                tableWrapper.add(totalsRow);
            }

            sortingPanel.add(new JLabel(MessagesBundle.getInstance().getString("TVEColumnsEditor.Sortuj_po")));

            this.config.choiceBox = new JComboBox();
            sortingPanel.add(this.config.choiceBox);
            SpringLayoutGrid.makeCompactGrid(sortingPanel, 1, 2, 1, 1, 1, 1);
            tableWrapper.add(sortingPanel);

            // Each item shows its label, or its name when the label is null, and the item whose
            // name equals columnsDescriptor's text becomes selected. Example: items named a and b
            // with labels null and B, and descriptor text b, give entries a and B with B selected.
            // Every item must be a SpinnerParam or the cast throws.
            for (int i = 0; i < this.columnProvider.getItems().size(); ++i) {

                String label = ((SpinnerParam) this.columnProvider.getItems().get(i)).getLabel();
                if (label == null) {
                    label = ((SpinnerParam) this.columnProvider.getItems().get(i)).getName();
                }

                this.config.choiceBox.addItem(label);

                if (((SpinnerParam) this.columnProvider.getItems().get(i)).getName().equals(this.config.columnsDescriptor.getText())) {
                    this.config.choiceBox.setSelectedItem(label);
                }

            }

            // Attached after population, so the addItem and setSelectedItem calls above do not
            // reach ComboSelectionListener2.
            this.config.choiceBox.addActionListener(new ComboSelectionListener2(this, this.config));
            if (this.config.owner != null) {
                // Three rows for scroll, summary and sort; two when no summary row was added.
                SpringLayoutGrid.makeCompactGrid(tableWrapper, 3, 1, 1, 1, 1, 1);
            } else {
                SpringLayoutGrid.makeCompactGrid(tableWrapper, 2, 1, 1, 1, 1, 1);
            }
            totalPanel.add(tableWrapper);
        } else {
            totalPanel.add(tableScroll);
        }

        // totalPanel ends up with buttons, table area and the up/down column, matching its
        // three-cell grid.
        totalPanel.add(additionalRowPanel);
        SpringLayoutGrid.makeCompactGrid(totalPanel, 1, 3, 1, 1, 1, 1);
        mainPanel = totalPanel;
        mainPanel.setPreferredSize(new Dimension(310, 480));

    }

    JPanel getPanel() {
        return mainPanel;
    }

    /**
     * Moves the selected row one step: upDown true moves it toward index 0, false toward the end.
     * It removes the item from config's action handler list, reinserts it at the neighbouring
     * index, scrolls there and moves the selection's anchor and lead. Nothing happens with no
     * selection, at the first row going up, or at the last row going down. Example: 5 rows, row 2
     * selected, false moves the item to index 3; row 4 with false stays put. A null upDown throws
     * NullPointerException when unboxed. The config parameter is used, not the field of that name.
     */
    final void moveSelectedRow(TableHolder config, Boolean upDown) {

        if (config.getTable().getSelectedRow() >= 0) {
            int selectedIndex = config.getTable().getSelectedRow();

            if (selectedIndex < config.getTable().getRowCount()) {
                if (upDown) {
                    if (selectedIndex > 0) {
                        // Remove then add keeps the list length unchanged; the reinserted item
                        // must be a SpinnerParam.
                        Object itemToMove = config.getActionHandler().getItems().remove(selectedIndex);
                        config.getActionHandler().getItems().add(selectedIndex - 1, (SpinnerParam) itemToMove);
                        config.getTable().scrollRectToVisible(config.getTable().getCellRect(selectedIndex - 1, 0, false));
                        config.getTable().getSelectionModel().setAnchorSelectionIndex(selectedIndex - 1);
                        config.getTable().getSelectionModel().setLeadSelectionIndex(selectedIndex - 1);
                        config.getTable().repaint();
                        config.getTable().revalidate();
                    }
                } else {
                    if (selectedIndex < config.getTable().getRowCount() - 1) {
                        Object itemToMove = config.getActionHandler().getItems().remove(selectedIndex);
                        config.getActionHandler().getItems().add(selectedIndex + 1, (SpinnerParam) itemToMove);
                        config.getTable().scrollRectToVisible(config.getTable().getCellRect(selectedIndex + 1, 0, true));
                        config.getTable().getSelectionModel().setAnchorSelectionIndex(selectedIndex + 1);
                        config.getTable().getSelectionModel().setLeadSelectionIndex(selectedIndex + 1);
                        config.getTable().repaint();
                        config.getTable().revalidate();
                    }
                }
            }
        }
    }

}
