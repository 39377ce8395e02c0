/*
 * Window handler for editing a schedule of time slots, each a start-stop range with a numeric
 * price level, kept as one serialized string. The constructor parses that string into the shared
 * slots list, which ScheduleTableModel reads and the add, edit and delete listeners change in
 * place. The close button's SaveScheduleListener writes the list back into value through
 * serializeSlots before closing. The table and buttons exist only after addListener, which must
 * run before any listener touches table; refresh pushes and close pops the key bindings created
 * there.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

public class PriceLevelScheduleView implements WindowHandle {

    private KeyboardButton closeButton;
    ScheduleTable table;
    private ScheduleTableModel tableModel;
    private ReceiptKeyBindings constraints;
    private PanelView window = null;
    PosWindow app = null;
    private KeyboardButton addButton;
    private KeyboardButton deleteButton;
    private KeyboardButton editButton;
    /**
     * Raw list of TimeSlot objects shared with the table model and the listeners; a table row
     * index is the list index.
     */
    ArrayList slots = new ArrayList();
    /**
     * Serialized schedule; holds the constructor's input until SaveScheduleListener replaces it
     * with the edited list, and getValue returns it.
     */
    String value;

    PriceLevelScheduleView(final PosWindow app_, String value_, final UdrIdFactory udrIdFactory_) {
        value = value_;
        // Malformed segments of value_ are dropped here, so the list may hold fewer slots than the
        // string has entries.
        slots = parseSlots(value_);
        // The model is created now, but the table that uses it is only built in addListener.
        this.tableModel = new ScheduleTableModel(this);
        this.app = app_;
    }

    @Override
    public void refresh() {
        // constraints stays null until addListener runs, so an earlier refresh pushes no bindings.
        if (constraints != null) {
            app.getKeyboard().pushBindings(constraints);
        }
    }

    @Override
    public void close() {
        app.getKeyboard().popBindings();
    }

    @Override
    public void setModal(boolean saved_) throws ApplicationException {
        // Closes the attached panel if there is one, then pops the bindings that refresh pushed.
        if (window != null) {
            window.close();
        }
        // Cleared before close() so a repeated call does not close the same window again.
        window = null;
        close();
    }

    @Override
    public void addListener(final PanelView appWindow) {
        window = appWindow;
        // A fresh binding set for this window; each button binds its key into it and refresh
        // pushes it onto the keyboard.
        constraints = new ReceiptKeyBindings();
        table = new ScheduleTable(this, tableModel);

        table.getTableHeader().setVisible(true);
        table.setRowHeight(20);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // With auto resize off, the three columns keep their 100-pixel widths, and the 300 by 120
        // scroll pane below is exactly 3 times 100 wide.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.getTableHeader().setReorderingAllowed(false);
        table.getColumnModel().getColumn(0).setPreferredWidth(100);
        table.getColumnModel().getColumn(1).setPreferredWidth(100);
        table.getColumnModel().getColumn(2).setPreferredWidth(100);

        closeButton = app.createButton(IconRegistry.close, IconPosition.ICON_ON_LEFT);
        closeButton.bindKeys(PosKeyDefinitions.closeKey.getKeyCode(), constraints, PosKeyDefinitions.closeKey.getModifiers());
        closeButton.setText(MessagesBundle2.getInstance().getString("TVEPriceLevelTimeSchedule.Zamknij"));
        // Closing always saves, because the only listener on this button serializes the slots into
        // value before closing.
        closeButton.addActionListener(new SaveScheduleListener(this));

        JPanel comp2 = new JPanel(new SpringLayout());
        JLabel caption = new JLabel(MessagesBundle2.getInstance().getString("TVEPriceLevelTimeSchedule.Przedzialy_czasowe_dla_poziomu_cen"));
        caption.setFont(new Font(caption.getFont().getName(), Font.BOLD, 25));
        comp2.add(caption);
        // One row and one column holding the caption, with 10-pixel offsets and padding.
        SpringLayoutGrid.makeCompactGrid(comp2, 1, 1, 10, 10, 10, 10);

        JPanel comp = new JPanel(new BorderLayout());

        JScrollPane tableScroller = new JScrollPane(table);
        tableScroller.setPreferredSize(new Dimension(300, 120));
        comp.add(comp2, BorderLayout.NORTH);

        JPanel p1 = new JPanel();
        JPanel p2 = new JPanel();
        addButton = app.createButton(IconRegistry.add24, IconPosition.ICON_ON_LEFT);
        addButton.bindKeys(PosKeyDefinitions.addKey.getKeyCode(), constraints, PosKeyDefinitions.addKey.getModifiers());
        addButton.setText(MessagesBundle2.getInstance().getString("TVEPriceLevelTimeSchedule.Dodaj"));
        addButton.addActionListener(new AddScheduleListener(this));

        editButton = app.createButton(IconRegistry.edit24, IconPosition.ICON_ON_LEFT);
        editButton.bindKeys(PosKeyDefinitions.editKey.getKeyCode(), constraints, PosKeyDefinitions.editKey.getModifiers());
        editButton.setText(MessagesBundle2.getInstance().getString("TVEPriceLevelTimeSchedule.Edytuj"));
        editButton.addActionListener(new EditScheduleListener(this));

        deleteButton = app.createButton(IconRegistry.remove24, IconPosition.ICON_ON_LEFT);
        deleteButton.bindKeys(PosKeyDefinitions.deleteKey.getKeyCode(), constraints, PosKeyDefinitions.deleteKey.getModifiers());
        deleteButton.setText(MessagesBundle2.getInstance().getString("TVEPriceLevelTimeSchedule.Usun"));
        deleteButton.addActionListener(new DeleteScheduleListener(this));

        JPanel p3 = new JPanel(new SpringLayout());
        p3.add(addButton);
        p3.add(editButton);
        p3.add(deleteButton);
        // Stacks add, edit and delete in a grid of 3 rows and 1 column with 1-pixel spacing.
        SpringLayoutGrid.makeCompactGrid(p3, 3, 1, 1, 1, 1, 1);

        p2.add(p3);
        // p1 uses JPanel's default FlowLayout, so the table and the button column are placed in
        // the order they are added, left to right.
        p1.add(tableScroller, BorderLayout.WEST);
        p1.add(p2, BorderLayout.EAST);
        comp.add(p1, BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttonPanel.add(closeButton);
        comp.add(buttonPanel, BorderLayout.SOUTH);
        // All content goes into the supplied window's container; the same window is what setModal
        // later closes.
        window.getContainer().add(comp);
        window.setTitle(MessagesBundle2.getInstance().getString("TVEPriceLevelTimeSchedule.Konfiguracja_przedzialow_czasowych_dla_poziomu_cen"));
    }

    public String getValue() {
        return value;
    }

    @Override
    public Component getContentComponent() {

        // These WindowHandle queries return fixed values and do not look at the real window.
        return null;
    }

    /**
     *
     * @return obecna pozycja na ekranie
     */
    @Override
    public Point getLocation() {

        return null;
    }

    /**
     *
     * @return true jesli okno jest widoczne na ekranie
     */
    @Override
    public boolean isVisibleOnScreen() {
        return true;
    }

    /**
     *
     * @return true jesli okno jest aktywne
     */
    @Override
    public boolean isActive() {
        return true;
    }

    /**
     *
     * @return rozmiar okna z ramkami
     */
    @Override
    public Dimension getSize2() {
        return null;
    }

    /**
     * ponowna zmiana rozmiaru okna
     *
     * @param value
     */
    @Override
    public void setResizable2(boolean value) {

    }

    /**
     * sprawdza czy okno aktywne mozna je zamknac lub refreshowac ( uniwersalne
     * API)
     *
     * @return true jesli aktywne
     */
    @Override
    public boolean isEnabled2() {

        return false;
    }

    /**
     * pobiera skladowa
     *
     * @return skladowa
     */
    @Override
    public Component getComponent2() {

        return null;
    }

    /**
     * Accepts text of the form H:M-H:M,L in which every part parses as an int. For example,
     * "08:00-16:30,2" splits at the comma into "08:00-16:30" and "2", then at the dash and the
     * colons. A wrong part count or any parse failure returns false. Each candidate is also
     * printed to standard output.
     */
    private boolean isValidSlot(String slot) {
        System.out.println(slot);
        try {
            // The regex [,] matches a literal comma; [:] below matches a literal colon.
            String comps[] = slot.split("[,]");
            if (comps.length != 2) {
                return false;
            }
            // Only checks that the level parses; its value is not range checked, so 0 or 9 also
            // pass.
            Integer.parseInt(comps[1]);
            String tmp[] = comps[0].split("-");
            if (tmp.length != 2) {
                return false;
            }

            String tmp2[] = tmp[0].split("[:]");
            String tmp3[] = tmp[1].split("[:]");
            // Each side of the range must have exactly one colon; "8-16:00" fails here because "8"
            // gives one part.
            if (tmp2.length != 2) {
                return false;
            }

            Integer.parseInt(tmp2[0]);
            Integer.parseInt(tmp2[1]);

            if (tmp3.length != 2) {
                return false;
            }

            Integer.parseInt(tmp3[0]);
            Integer.parseInt(tmp3[1]);

        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /*
     * zwraca sloty, dla ktorych udalo sie wykonac parsowanie
     * 
     */
    public ArrayList parseSlots(String value) {
        // Splits on semicolons, skips blank segments and any that fail isValidSlot. For example,
        // "08:00-12:00,1;;bad" yields one slot. An empty string yields an empty list, and a null
        // value throws a NullPointerException.
        String tmp[] = value.split(";");
        ArrayList cSlots = new ArrayList();
        for (int i = 0; i < tmp.length; i++) {

            if (tmp[i].trim().length() > 0) {
                if (isValidSlot(tmp[i].trim())) {
                    TimeSlot slot = new TimeSlot(this, tmp[i]);

                    cSlots.add(slot);
                }
            }
        }
        return cSlots;
    }

    /**
     * Inverse of parseSlots: joins each slot as start-stop,level, separated by semicolons with
     * none at the end. For example, two slots give "08:00-12:00,1;12:00-20:00,3", and an empty
     * list gives "".
     */
    public String serializeSlots(ArrayList cSlots) {
        String result = "";
        for (int i = 0; i < cSlots.size(); i++) {
            // The first slot is written without a leading separator; every later one is prefixed
            // with a semicolon.
            if (i == 0) {
                result = result + ((TimeSlot) cSlots.get(i)).getStart() + "-" + ((TimeSlot) cSlots.get(i)).getStop() + "," + ((TimeSlot) cSlots.get(i)).getLevel();
            } else {
                result = result + ";" + ((TimeSlot) cSlots.get(i)).getStart() + "-" + ((TimeSlot) cSlots.get(i)).getStop() + "," + ((TimeSlot) cSlots.get(i)).getLevel();
            }
        }
        return result;
    }
}
