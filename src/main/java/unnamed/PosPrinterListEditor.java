/*
 * Builds and drives a keyboard-operated window that shows the stations of a PaymentFormListModel
 * in a JTable. It works either as the full editable list or, in single-till mode, as a picker for
 * one row. addListener must run first, because it builds the buttons, the table and its model, and
 * sets the table and eventListener fields that the other methods read. The save and cancel buttons
 * call save and setModal(false). Details and assortments open through PosWindow.showTabDialog, and
 * the table is repainted once that call returns. Both save and cancel close the host, refresh and
 * drop the list, and then reset the keyboard in close.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.util.logging.Level;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpringLayout;

class PosPrinterListEditor implements WindowHandle
{
    private pl.com.galnolix.keyboard.Key2 saveKeys = null;
    private pl.com.galnolix.keyboard.Key2 assortmentKeys = null;
    /**
     * Passed on to the detail and assortment editors; no button here binds it.
     */
    private pl.com.galnolix.keyboard.Key2 keyboard = null;
    /**
     * Set by addListener and cleared by save and cancel, which both check it for null before
     * closing it.
     */
    private PanelView host = null; //view container 
    private Font font = null;
    private Font buttonFont = null;
    private Font titleFont = null;
    /**
     * Set to null when save or cancel finishes, so nothing that reads it may run on this editor
     * after that.
     */
    PaymentFormListModel list = null;
    /**
     * Non-null only through the single-till constructor; save uses it to choose between storing
     * the selected row and saving the whole list.
     */
    TaskSlot singleItem = null;
    private PosWindow dialogs = null;
    /**
     * Created in addListener; openDetails, removeItem, showItem and single-till save read it, so
     * they need addListener to have run.
     */
    JTable table = null;
    /**
     * Dispatcher that every button binds its shortcut to; refresh installs it on the keyboard only
     * after addListener has created it.
     */
    private ReceiptKeyBindings eventListener;
    private KeyboardButton saveButton = null;
    private pl.com.galnolix.keyboard.Key2 addKeys = null;
    private pl.com.galnolix.keyboard.Key2 editKeys = null;
    private pl.com.galnolix.keyboard.Key2 deleteKeys = null;
    private pl.com.galnolix.keyboard.Key2 cancelKeys = null;
    /**
     * The two detail key sets are only forwarded to PosPrinterEditor in createDetailPanel.
     */
    private pl.com.galnolix.keyboard.Key2 detailKeysH = null;
    private pl.com.galnolix.keyboard.Key2 detailKeysI = null;
    private IconProvider saveIcon = null;
    private IconProvider cancelIcon = null;
    /**
     * addIcon and deleteIcon are also handed to the assortment editor.
     */
    private IconProvider addIcon = null;
    private IconProvider deleteIcon = null;
    private IconProvider editIcon = null;

    /** Creates the editor for the whole list of stations. */
    PosPrinterListEditor(PosWindow dialogs, PaymentFormListModel list,
            pl.com.galnolix.keyboard.Key2 keyboard,
            pl.com.galnolix.keyboard.Key2 cancelKeys, pl.com.galnolix.keyboard.Key2 saveKeys, pl.com.galnolix.keyboard.Key2 addKeys,
            pl.com.galnolix.keyboard.Key2 deleteKeys, pl.com.galnolix.keyboard.Key2 editKeys, pl.com.galnolix.keyboard.Key2 assortmentKeys,
            pl.com.galnolix.keyboard.Key2 detailKeysH,
            pl.com.galnolix.keyboard.Key2 detailKeysI,
            Font font, //table font
            IconProvider saveIcon, IconProvider cancelIcon, IconProvider addIcon, IconProvider deleteIcon, IconProvider editIcon, Font titleFont, Font buttonFont)
    {
        // singleItem stays null here, which puts save into whole-list mode.
        this.list = list;
        this.dialogs = dialogs;
        this.keyboard = keyboard;
        this.cancelKeys = cancelKeys;
        this.saveKeys = saveKeys;
        this.detailKeysH = detailKeysH;
        this.detailKeysI = detailKeysI;
        this.addKeys = addKeys;
        this.deleteKeys = deleteKeys;
        this.editKeys = editKeys;
        this.assortmentKeys = assortmentKeys;
        this.font = font;
        this.saveIcon = saveIcon;
        this.cancelIcon = cancelIcon;
        this.addIcon = addIcon;
        this.deleteIcon = deleteIcon;
        this.editIcon = editIcon;
        this.titleFont = titleFont;
        this.buttonFont = buttonFont;
    }

    /**
     * Creates the editor for choosing a single till; the list is taken from the slot.
     */
    PosPrinterListEditor(PosWindow dialogs, TaskSlot singleItem,
            pl.com.galnolix.keyboard.Key2 keyboard,
            pl.com.galnolix.keyboard.Key2 cancelKeys, //cancel shortcut 
            pl.com.galnolix.keyboard.Key2 saveKeys,
            pl.com.galnolix.keyboard.Key2 detailKeysH,
            pl.com.galnolix.keyboard.Key2 detailKeysI,
            Font font, //table font
            IconProvider saveIcon,
            IconProvider cancelIcon, Font titleFont, Font buttonFont)
    {
        // A non-null singleItem makes save store the selected row instead of saving the list.
        this.singleItem = singleItem;
        // The list shown is the slot's task, so both constructors fill the same list field.
        this.list = singleItem.getTask();
        this.dialogs = dialogs;
        this.keyboard = keyboard;
        this.cancelKeys = cancelKeys;
        this.saveKeys = saveKeys;
        this.detailKeysH = detailKeysH;
        this.detailKeysI = detailKeysI;
        // The add, edit, delete and assortment keys and icons stay null, so addListener leaves out
        // the right-hand button panel in this mode.
        addKeys = null;
        deleteKeys = null;
        editKeys = null;
        assortmentKeys = null;
        this.font = font;
        this.saveIcon = saveIcon;
        this.cancelIcon = cancelIcon;
        addIcon = null;
        deleteIcon = null;
        editIcon = null;
        this.titleFont = titleFont;
        this.buttonFont = buttonFont;
    }

    //wy¶wietla parametry stanowiska
    final void openDetails()
    {
        try
        {
            // list.addNew supplies a fresh config for the detail editor; an ItemCreationException
            // from this block ends in the error dialog instead of propagating.
            WindowHandle p = createDetailPanel(list.addNew());
            dialogs.showTabDialog(p, true);
            // Revalidate and repaint after the dialog returns, so the table shows any rows it
            // changed.
            table.revalidate();
            table.repaint();
        } catch (ItemCreationException e)
        {
            dialogs.showError(MessagesBundle3.getInstance().getString("TVEPosPrinterListEditor.Blad") , e.getMessage());
        }
    }

    /**
     * Asks for confirmation naming row i and removes the row only on YES.
     */
    void removeItem(int i)
    {
        try
        {
            // The question is the bundle text followed by the row's name and " ?".
            String msg = MessagesBundle3.getInstance().getString("TVEPosPrinterListEditor.Czy_na_pewno_usunac_stanowisko") 
                    + list.getNameAt(i) + " ?";
            // Any answer other than YES returns with the list untouched.
            if (dialogs.askQuestion(MessagesBundle3.getInstance().getString("TVEPosPrinterListEditor.Pytanie") , msg) != YesNoOption.YES)
                return;
            list.removeAt(i);
            table.revalidate();
            table.repaint();
        } catch (ItemCreationException e)
        {
            dialogs.showError(MessagesBundle3.getInstance().getString("TVEPosPrinterListEditor.Blad") , e.getMessage());
        }
    }

    /**
     * Opens the detail editor on the existing config at row i; unlike openDetails, it adds no row.
     */
    void showItem(int i)
    {
        try
        {
            WindowHandle p = createDetailPanel(list.getConfigAt(i));
            dialogs.showTabDialog(p, true);
            table.revalidate();
            table.repaint();
        } catch (ItemCreationException e)
        {
            dialogs.showError(MessagesBundle3.getInstance().getString("TVEPosPrinterListEditor.Blad") , e.getMessage());
        }
    }

    final void editAssortments(int i) //zdefiniowanie przydzialu asortymentow dla wybranego stanowiska
    {
        try
        {
            // Row i gives a record id, and that id gives the data source whose table the
            // assortment editor changes.
            Value2 record = list.getIdAt(i);

            DataSource2 source = list.getTableFor(record);

            // The copy taken before editing lets compareWith below tell whether the editor changed
            // anything.
            FilterSet backup = source.getTable().copy();

            //do assortment selection
            SelectableTablePanel p = createAssortmentEditor(source);
            dialogs.showTabDialog(p, true);

            // Changes are applied only when the editor was confirmed, its table differs from the
            // backup (compareWith is nonzero) and the user answers YES. Because && short-circuits,
            // the question is asked only for a confirmed, changed table.
            if (p.isConfirmed() && source.getTable().compareWith(backup) != 0
                    && dialogs.askQuestion("", MessagesBundle3.getInstance().getString("TVEPosPrinterListEditor.Zapisac_zmiany_w_przydziale_asortymentow")) == YesNoOption.YES)
                list.applyFilter(record, source.getTable());
        } catch (ItemCreationException ex)
        {
            dialogs.showError(MessagesBundle3.getInstance().getString("TVEPosPrinterListEditor.Blad") , ex.getMessage());
        } catch (NameLookupException ex)
        {
            // Both exception types end in the same error dialog.
            dialogs.showError(MessagesBundle3.getInstance().getString("TVEPosPrinterListEditor.Blad") , ex.getMessage());
        }
    }

    /**
     * Saves or, in single-till mode, stores the selected row, then disposes the list and closes; a
     * NO answer or a failed save returns before any of this.
     */
    final void save()
    {
        //single item
        if (singleItem != null)
        {
            // Single-till mode confirms first and then hands the selected row index to the slot.
            String msg = MessagesBundle3.getInstance().getString("TVEPosPrinterListEditor.Czy_na_pewno_wybrac_wskazana_kase")+ " ?";
            if (dialogs.askQuestion(MessagesBundle3.getInstance().getString("TVEPosPrinterListEditor.Pytanie") , msg) != YesNoOption.YES)
                return;
            // JTable.getSelectedRow returns -1 when no row is selected, and that value is passed
            // on unchanged.
            singleItem.setPriority(table.getSelectedRow());
        }
        //list
        else
        {
            String msg = MessagesBundle3.getInstance().getString("TVEPosPrinterListEditor.Czy_na_pewno_zapisac_liste_kas");
            if (dialogs.askQuestion(MessagesBundle3.getInstance().getString("TVEPosPrinterListEditor.Pytanie"), msg) != YesNoOption.YES)
                return;

            // A failed save is reported and the editor stays open so the list can be corrected.
            try
            {
                list.save();
            } catch (NameLookupException ex)
            {
                // A NameLookupException is logged at SEVERE and shown through showError together
                // with the exception.
                dialogs.getLogger().log(Level.SEVERE, ex.getMessage(), ex);
                dialogs.showError(MessagesBundle3.getInstance().getString("TVEPosPrinterListEditor.Blad"), ex.getMessage(), ex);
                return;
            } catch (PaymentFormException ex)
            {
                // A PaymentFormException is logged with an extra bundle suffix and shown through
                // showMessage, with its message in brackets ahead of a longer bundle text.
                dialogs.getLogger().log(Level.SEVERE, ex.getMessage() + MessagesBundle3.getInstance().getString("TVEPosPrinterListEditor.-_konflikt_nazw"), ex);
                dialogs.showMessage(MessagesBundle3.getInstance().getString("TVEPosPrinterListEditor.Blad"), "[" + ex.getMessage() + "]"
                        + MessagesBundle3.getInstance().getString("TVEPosPrinterListEditor.wystapil_konflikt_nazw._Bylo_lub_jest_zdefiniowane_takie_stanowisko._Nazwa_kazdego_stanowiska_powinna_byc_unikalna_i_nie_moze_byc_uzywana_wielokrotnie."));
                return;
            }
        }
        // Teardown order: close the host, dispose and drop the list, then unregister keys in
        // close().
        if (host != null)
            host.close();
        // refresh runs while the model is still held, just before the reference is dropped.
        list.refresh();
        list = null;
        host = null;
        close();
    }

    /**
     * Serves as the cancel path: the cancel button calls setModal(false), and the modal argument
     * itself is never read.
     */
    @Override
    public void setModal(boolean modal) //canceled
    {
        // Only unsaved changes trigger a prompt; declining keeps the editor open with the edits
        // intact.
        if (list.isChanged())
        {
            String msg = MessagesBundle3.getInstance().getString("TVEPosPrinterListEditor.Czy_na_pewno_zrezygnowac_z_zapisu_zmian_listy_kas");
            if (dialogs.askQuestion(MessagesBundle3.getInstance().getString("TVEPosPrinterListEditor.Pytanie"), msg) != YesNoOption.YES)
                return;
        }
        list.clear(); //cancel user modifications, revert original
        if (host != null)
            host.close();
        // Same teardown as save, run after clear has reverted the list.
        list.refresh();
        list = null;
        host = null;
        close();
    }

    /**
     * Content here is built into the host through addListener, so asking for a content component
     * or a size always throws ProcessingException.
     */
    @Override
    public Component getContentComponent() throws ProcessingException
    {
        throw new ProcessingException("");
    }

    /**
     * setResizable2 does nothing, and the getters below return fixed values: not enabled, no
     * component, visible, no location and not active.
     */
    @Override
    public void setResizable2(boolean b)
    {
    }

    @Override
    public boolean isEnabled2()
    {
        return false;
    }

    @Override
    public Component getComponent2()
    {
        return null;
    }

    @Override
    public Dimension getSize2() throws ProcessingException
    {
        throw new ProcessingException("");
    }

    @Override
    public boolean isVisibleOnScreen()
    {
        return true;
    }

    @Override
    public Point getLocation()
    {
        return null;
    }

    @Override
    public boolean isActive()
    {
        return false;
    }

    /**
     * Builds the whole UI into the host container: save and cancel at the bottom, the station
     * table in the centre and, when every optional key and icon is present, extra buttons on the
     * right.
     */
    @Override
    public void addListener(PanelView host)
    {
        // A new dispatcher is created on each call; every button binds its shortcut to it, and
        // refresh installs it on the keyboard.
        eventListener = new ReceiptKeyBindings();
        this.host = host;
        // BorderLayout puts the buttons SOUTH, the table CENTER and the extra buttons EAST.
        this.host.getContainer().setLayout(new BorderLayout());

        JPanel cp = new JPanel(new FlowLayout(FlowLayout.CENTER));
        saveButton = dialogs.createButton(saveIcon, IconPosition.ICON_ON_LEFT);
        saveButton.bindKeys(saveKeys.getKeyCode(), eventListener, saveKeys.getModifiers());
        saveButton.setText(MessagesBundle3.getInstance().getString("TVEPosPrinterListEditor.Zapisz")); 
        saveButton.addActionListener(new SaveButtonListener9(this));
        cp.add(saveButton);

        KeyboardButton aButton = dialogs.createButton(cancelIcon, IconPosition.ICON_ON_LEFT);
        aButton.bindKeys(cancelKeys.getKeyCode(), eventListener, cancelKeys.getModifiers());
        aButton.setText(MessagesBundle3.getInstance().getString("TVEPosPrinterListEditor.Anuluj")); 
        aButton.addActionListener(new CancelButtonListener13(this));
        cp.add(aButton);
        this.host.getContainer().add(cp, BorderLayout.SOUTH);

        JPanel left = new JPanel(new SpringLayout());

        // The table model gets both this editor and the list.
        PosPrinterTableModel model = new PosPrinterTableModel(this, list);
        table = new JTable(model);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setFont(font);
        // Row height is the font size plus 6: a 14-point font gives 20-pixel rows, so the viewport
        // set below is 250 wide by ten rows, that is 200 pixels high.
        table.setRowHeight(font.getSize() + 6);
        table.getTableHeader().setFont(font);
        table.addMouseListener(new PosPrinterTableMouseListener(this));
        table.setPreferredScrollableViewportSize(new Dimension(250, table.getRowHeight() * 10));
        // Users can neither reorder nor resize columns; their widths come from the model.
        table.getTableHeader().setReorderingAllowed(false);

        for (int i = 0; i < model.getColumnCount(); i++)
        {
            table.getColumnModel().getColumn(i).setResizable(false);
            table.getColumnModel().getColumn(i).setPreferredWidth(model.getColumnWidth(i));
        }

        JScrollPane sc = new JScrollPane(table);
        sc.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        left.add(sc);
        // The second argument is the grid's row count, as with the right panel below.
        SpringLayoutGrid.makeCompactGrid(left, 1, 1, 10, 10, 10, 10);
        this.host.getContainer().add(left, BorderLayout.CENTER);

        //Prawa strona
        if (addIcon != null && addKeys != null && editIcon != null && editKeys != null && deleteIcon != null && deleteKeys != null && editIcon != null && assortmentKeys != null)
        {
            JPanel right = new JPanel(new SpringLayout());

            KeyboardButton pButton = dialogs.createButton(addIcon, IconPosition.ICON_ON_LEFT);
            pButton.bindKeys(addKeys.getKeyCode(), eventListener, addKeys.getModifiers()); //add item
            pButton.setText(MessagesBundle3.getInstance().getString("TVEPosPrinterListEditor.Dodaj"));
            pButton.addActionListener(new RefreshAction12(this));

            KeyboardButton eButton = dialogs.createButton(editIcon, IconPosition.ICON_ON_LEFT);
            eButton.bindKeys(editKeys.getKeyCode(), eventListener, editKeys.getModifiers()); 
            eButton.setText(MessagesBundle3.getInstance().getString("TVEPosPrinterListEditor.Edytuj"));
            eButton.addActionListener(new EditButtonListener(this));

            KeyboardButton dButton = dialogs.createButton(deleteIcon, IconPosition.ICON_ON_LEFT);
            dButton.bindKeys(deleteKeys.getKeyCode(), eventListener, deleteKeys.getModifiers()); //delete
            dButton.setText(MessagesBundle3.getInstance().getString("TVEPosPrinterListEditor.Usun"));
            dButton.addActionListener(new DeleteButtonListener(this));

            // The assortment button reuses editIcon.
            KeyboardButton asButton = dialogs.createButton(editIcon, IconPosition.ICON_ON_LEFT);
            asButton.bindKeys(assortmentKeys.getKeyCode(), eventListener, assortmentKeys.getModifiers());
            asButton.setText(MessagesBundle3.getInstance().getString("TVEPosPrinterListEditor.Asortymenty"));
            asButton.addActionListener(new SelectRowAction(this));

            // rows counts only the buttons actually added and becomes the grid's row count.
            int rows = 0;
            // Add, edit and delete appear only when the list is not showing names, and the
            // assortment button only when it is read-only and showing names. A list that shows
            // names but is not read-only therefore adds no buttons, and rows stays 0.
            if (!list.isShowingNames())
            {
                rows++;
                right.add(pButton);
            }

            if (!list.isShowingNames())
            {
                right.add(eButton);
                rows++;
            }

            if (!list.isShowingNames())
            {
                rows++;
                right.add(dButton);
            }


            if (list.isReadOnly() && list.isShowingNames())
            {
                rows++;
                right.add(asButton);
            }

            SpringLayoutGrid.makeCompactGrid(right, rows, 1, 10, 10, 10, 10);
            this.host.getContainer().add(right, BorderLayout.EAST);
        }

        // The subtitle's bundle key is chosen by isShowingNames.
        String subtitle = MessagesBundle3.getInstance().getString(list.isShowingNames() ? "TVEPosPrinterListEditor.Urzadzenia" : "TVEPosPrinterListEditor.Lista_stanowisk_w_sieci_kas");
        this.host.setTitle(subtitle);
    }

    @Override
    public void refresh()
    {
        if (eventListener != null)
            dialogs.getKeyboard().setDispatcher(eventListener);
    }

    @Override
    public void close()
    {
        dialogs.getKeyboard().reset();
    }

    /**
     * Each call builds a new PosPrinterEditor on the given config, passing the cancel and detail
     * keys, the save and cancel icons, and the title and button fonts, but not the table font.
     */
    private WindowHandle createDetailPanel(PosPrinterConfig config) throws ItemCreationException
    {
        return new PosPrinterEditor(dialogs, config, keyboard, cancelKeys, detailKeysH, detailKeysI, saveIcon, cancelIcon, titleFont, buttonFont);
    }

    /**
     * The assortment editor reuses the table font, the cancel and save keys, addIcon and
     * deleteIcon, and is given STD_ACCEPT_NONE.
     */
    private SelectableTablePanel createAssortmentEditor(DataSource2 source) throws ItemCreationException, NameLookupException
    {
        return new SelectableTablePanel(source, MessagesBundle3.getInstance().getString("TVEPosPrinterListEditor.Asortymenty"), font, cancelKeys, saveKeys, keyboard, VirtualKeyRegistry.STD_ACCEPT_NONE, addIcon, deleteIcon, dialogs, dialogs.getKeyboard());
    }
}
