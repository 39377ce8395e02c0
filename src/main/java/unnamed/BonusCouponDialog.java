/*
 * Builds a keypad-driven window for entering bonus coupon amounts. addListener lays out six
 * buttons and a single-selection table over a CouponCodeTableModel2, and each button calls back
 * into one of the package-private row methods here through its own small ActionListener class.
 * Shortcuts are bound onto buttonStyle, which refresh installs on the keypad and close resets.
 * Adding a row goes through the application's number prompt with a BonusValueListener callback,
 * while removal and up/down moves act on the table's current selection. The table exists only
 * after addListener, so every row method depends on that call having run first.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpringLayout;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Dialog obsługi bonów.
 */
public class BonusCouponDialog implements WindowHandle {

    /**
     * Read once in the constructor; when true, addListener draws a titled border around each
     * sub-panel.
     */
    private boolean showBorders;
    /**
     * Host view handed over in addListener; it stays null until then, which is why closeDialog and
     * acceptDialog check it before closing.
     */
    private PanelView dialog = null;
    /**
     * Collects the key bindings made in addListener; refresh makes it the keypad's dispatcher.
     */
    private ReceiptKeyBindings buttonStyle = new ReceiptKeyBindings();
    /**
     * Created in addListener; addBonusRow, removeBonusRow and both select methods dereference it.
     */
    private JTable table = null;
    /**
     * Shortcuts supplied by the caller. addListener binds each one to its button, passing the
     * key's own description for close, ok, add and delete and an empty description for up and
     * down.
     */
    private Key2 closeKey = null;
    private Key2 okKey = null;
    private Key2 addKey = null;
    private Key2 deleteKey = null;
    private Key2 upKey = null;
    private Key2 downKey = null;
    /**
     * Used to create buttons and show messages; BonusValueListener also reaches it directly to
     * report a zero amount.
     */
    PosWindow window = null;
    /**
     * Holds the entered coupon rows; it is package-visible so BonusValueListener can add a row to
     * it.
     */
    CouponCodeTableModel2 bonusModel = null;

    /**
     * Stores the keys and the window and creates an empty model. Nothing is built on screen until
     * addListener is called.
     */
    BonusCouponDialog(PosWindow window, ArrayList codes, Key2 close, Key2 ok, Key2 add, Key2 delete, Key2 up, Key2 down) {
        showBorders = ApplicationContext.getSettings().isShowPanelBorders();

        this.closeKey = close;
        this.okKey = ok;
        this.addKey = add;
        this.deleteKey = delete;
        this.upKey = up;
        this.downKey = down;
        this.window = window;
        this.bonusModel = new CouponCodeTableModel2();
    }
    /**
     * Rejestruje powiązania klawiszy okna.
     */
    @Override
    public void refresh() {
        // The shortcuts bound in addListener live on buttonStyle, so this call is what routes them
        // through the keypad.
        MainApplication.getKeypad().setDispatcher(buttonStyle);
    }

    /**
     * Usuwa powiązania klawiszy okna.
     */
    @Override
    public void close() {
        MainApplication.getKeypad().reset();
    }

    @Override
    public void setResizable2(boolean b) {
    }

    /**
     * These overrides return fixed values rather than querying the view. Visible is always true,
     * while active and enabled are always false, and size, location and component are null. Only
     * getContentComponent returns a live object, the table, which is null before addListener.
     */
    @Override
    public boolean isVisibleOnScreen() {
        return true;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public Dimension getSize2() {
        return null;
    }

    @Override
    public Point getLocation() {
        return null;
    }

    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public Component getComponent2() {
        return null;
    }

    @Override
    public Component getContentComponent() {
        return table;
    }

    @Override
    public void setModal(boolean b) {
        // Any call, whatever the flag, closes the host view via closeDialog.
        closeDialog();
    }

    /**
     * Closes the host view if addListener has attached one; before that it does nothing.
     */
    final void closeDialog() {
        if(dialog != null) dialog.close();
    }

    /**
     * Closes the view the same way as closeDialog. The entered rows stay in bonusModel, so
     * getBonusValue can still be read afterwards.
     */
    final void acceptDialog() {
        if(dialog != null) dialog.close();
    }

    /**
     * The number prompt reports back through BonusValueListener, which adds the row only for a
     * non-zero amount. Row 0 below is selected only when the model holds a row, and table must
     * exist, so call this only after addListener.
     */
    final void addBonusRow(){
        // The prompt starts from zero; BonusValueListener rejects a zero result with an error
        // instead of adding a row.
        INumber value = TNumbersFactory.createNumber(0);
        BonusValueListener callback = new BonusValueListener(this);

        // The 2 and 13 and the five true flags are passed to getNumberInput as they are. The
        // accepted number and its text come back through callback.onNumberAccept.
        ApplicationContext.getInstance().getNumberInput(
                window,
                "",
                NonFoodMessages.getInstance().getString("TVECouponCodes.Kwota_bonu"),
                value,
                callback,
                2,
                13,
                true, true, true, true, true);
    
        if(bonusModel.getCount() != 0) table.addRowSelectionInterval(0, 0);

        // Re-lays out and redraws the table after the prompt.
        table.revalidate();
        table.repaint();
    }

    /**
     * Deletes the selected row from the model. When nothing is selected, getSelectedRow returns -1
     * and the user gets a message instead.
     */
    final void removeBonusRow(){
        int row = table.getSelectedRow();

        if (row != -1) {
            // The view row index is used directly as the model index; this matches because no row
            // sorter is installed on the table.
            bonusModel.removeAt(row);

            // Redraws explicitly so the removed row disappears from the table.
            table.revalidate();
            table.repaint();
        } else {
            window.showMessage("",
                    NonFoodMessages.getInstance().getString("TVECouponCodes.Najpierw_zaznacz_pozycje_ktora_chcesz_usunac"));
        }
    }

    /**
     * Moves the selection one row up. At row 0, or with no selection (-1 becomes -2), the check
     * fails and nothing changes; with row 3 selected, row 2 becomes selected.
     */
    final void selectPreviousRow(){

        int row = table.getSelectedRow();

        int nextRow = row - 1;
        if (nextRow >= 0) {
            // With SINGLE_SELECTION set in addListener, adding an interval replaces the current
            // selection instead of extending it.
            table.addRowSelectionInterval(nextRow, nextRow);
        }
    }

    /**
     * Moves the selection one row down and stops at the last row. With no selection, -1 becomes 0,
     * so the first row is selected; with 5 rows and row 4 selected, nextRow 5 fails the check.
     */
    final void selectNextRow(){
        int row = table.getSelectedRow();

        int nextRow = row + 1;
        if (nextRow <= bonusModel.getCount() - 1) {
            table.addRowSelectionInterval(nextRow, nextRow);
        }
    }

    /**
     * Buduje zawartość okna: przyciski i tabelę bonów.
     */
    @Override
    public void addListener(PanelView view) {
        // Kept so closeDialog and acceptDialog can close this view later.
        dialog = view;
        dialog.setTitle(NonFoodMessages.getInstance().getString("TVECouponCodes.Bony"));


        dialog.getContainer().setLayout(new BorderLayout());
      
        // Every button follows the same steps: the window creates it with an icon, it gets a
        // localized label, its shortcut is bound on buttonStyle, and a listener calls back into
        // this dialog.
        KeyboardButton closeBtn = window.createButton(IconRegistry.close24, IconPosition.ICON_ON_LEFT);
        closeBtn.setText(NonFoodMessages.getInstance().getString("TVECouponCodes.Zamknij"));

        // podpinamy skrót klawisz do cancel
        closeBtn.bindKeys(this.closeKey.getKeyCode(), this.buttonStyle, this.closeKey.getDescription());
        closeBtn.addActionListener(new CloseAction2(this));



        KeyboardButton acceptBtn = window.createButton(IconRegistry.ok24, IconPosition.ICON_ON_LEFT);
        acceptBtn.setText(NonFoodMessages.getInstance().getString("TVECouponCodes.Ok"));

        // podpinamy skrót klawisz do confirm
        acceptBtn.bindKeys(this.okKey.getKeyCode(), this.buttonStyle, this.okKey.getDescription());
        acceptBtn.addActionListener(new AcceptAction(this));

        KeyboardButton addBtn = window.createButton(IconRegistry.add24, IconPosition.ICON_ON_LEFT);
        addBtn.setText(NonFoodMessages.getInstance().getString("TVECouponCodes.Dodaj"));

        // podpinamy skrót klawisz do add
        addBtn.bindKeys(this.addKey.getKeyCode(), this.buttonStyle, this.addKey.getDescription());
        addBtn.addActionListener(new AddAction(this));



        KeyboardButton deleteBtn = window.createButton(IconRegistry.remove24, IconPosition.ICON_ON_LEFT);
        deleteBtn.setText(NonFoodMessages.getInstance().getString("TVECouponCodes.Usun"));

        // podpinamy skrót klawisz do delete
        deleteBtn.bindKeys(this.deleteKey.getKeyCode(), this.buttonStyle, this.deleteKey.getDescription());
        deleteBtn.addActionListener(new RemoveAction(this));


        // Up and down show only an icon, and their shortcuts are bound with an empty description.
        KeyboardButton upBtn = window.createButton(IconRegistry.up24, IconPosition.ICON_ON_LEFT);

        // podpinamy skrót klawisz góra
        upBtn.bindKeys(this.upKey.getKeyCode(), this.buttonStyle, "");
        upBtn.addActionListener(new MoveUpAction(this));

        KeyboardButton downBtn = window.createButton(IconRegistry.down24, IconPosition.ICON_ON_LEFT);

        // podpinamy skrót klawisz dół
        downBtn.bindKeys(this.downKey.getKeyCode(), this.buttonStyle, "");
        downBtn.addActionListener(new MoveDownAction2(this));




        // Konstruujemy tabelę z danymi
        table = new JTable(this.bonusModel);
        // Single selection keeps getSelectedRow meaningful for removal and for the up/down moves.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The viewport starts at 260x170 pixels inside the scroll pane.
        table.setPreferredScrollableViewportSize(new Dimension(260, 170));
        table.setFont(ApplicationContext.getSettings().getDefaultFont());
        // Row height is set to the default font's size, so rows are as tall as that size value.
        table.setRowHeight(ApplicationContext.getSettings().getDefaultFont().getSize());
        table.getTableHeader().setFont(ApplicationContext.getSettings().getDefaultFont());

        // Preselects the first row when the model already holds rows, so the up/down moves start
        // from a selection.
        if(bonusModel.getCount() != 0) table.addRowSelectionInterval(0, 0);

        // Extra thickness from settings, added to both the width and the height of each
        // scrollbar's preferred size; for example, a 17x48 preferred size with 10 becomes 27x58.
        final int size = ApplicationContext.getSettings().getScrollBarSize();

        JScrollPane scrollPane = new JScrollPane(table);
        // Keeping the vertical bar always visible stops the table area from changing width as rows
        // are added or removed.
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        Dimension vbdim = scrollPane.getVerticalScrollBar().getPreferredSize();
        scrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(vbdim.width + size, vbdim.height + size));

        Dimension hbdim = scrollPane.getHorizontalScrollBar().getPreferredSize();
        scrollPane.getHorizontalScrollBar().setPreferredSize(new Dimension(hbdim.width + size, hbdim.height + size));

        // OK and Close go along the bottom, Add and Delete down the right, the table in the
        // centre, and Up and Down down the left.
        JPanel panBtnsUpDown = new JPanel(new SpringLayout());
        JPanel panBtns1 = new JPanel(new FlowLayout(FlowLayout.CENTER));
        JPanel panBtns2 = new JPanel(new SpringLayout());
        JPanel panTbl = new JPanel(new FlowLayout());

        panBtnsUpDown.add(upBtn);
        panBtnsUpDown.add(downBtn);

        panBtns1.add(acceptBtn);
        panBtns1.add(closeBtn);

        panBtns2.add(addBtn);
        panBtns2.add(deleteBtn);
      
        panTbl.add(scrollPane);

        dialog.getContainer().add(panBtns1, BorderLayout.SOUTH);
        dialog.getContainer().add(panBtns2, BorderLayout.EAST);
        dialog.getContainer().add(panTbl, BorderLayout.CENTER);
        dialog.getContainer().add(panBtnsUpDown, BorderLayout.WEST);

        

        // Uporządkuj przyciski
        SpringLayoutGrid.makeCompactGrid(
                panBtns2,
                panBtns2.getComponentCount(), 1,
                10, 10,
                10, 10);

        // Each SpringLayout panel is arranged as one column with a row per button, passing 10 for
        // all four spacing arguments. This runs after the buttons are added because the row count
        // comes from getComponentCount.
        SpringLayoutGrid.makeCompactGrid(
                panBtnsUpDown,
                panBtnsUpDown.getComponentCount(), 1,
                10, 10,
                10, 10);

        // Titled borders labeled with each panel's name appear only when the settings flag is on.
        if (showBorders) {
            panBtns1.setBorder(BorderFactory.createTitledBorder("panBtns1"));
            panBtns2.setBorder(BorderFactory.createTitledBorder("panBtns2"));
            panTbl.setBorder(BorderFactory.createTitledBorder("panTbl"));
            panBtnsUpDown.setBorder(BorderFactory.createTitledBorder("panUpDown"));
        }


    }

    /**
     * Can be read after the dialog closes, since neither close path clears bonusModel.
     */
    public INumber getBonusValue(){
        // suma wprowadzonych bonów
        return bonusModel.getTotal();
    }

}
