/*
 * Shows a table of discount coupons from a DiscountCouponTableModel with OK, close, add, delete,
 * up and down buttons, each also reachable from a keypad key through one shared
 * ReceiptKeyBindings. addListener has to run before the other actions, since it stores the host
 * panel and creates the JTable that adding, removing and moving the selection use. Adding opens a
 * CouponDiscountDialog, validates the entered code and stores it in the model. Closing clears the
 * model, while OK only closes the panel. refresh installs the key bindings on the keypad and close
 * resets it.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class CouponListPanel
implements WindowHandle {

  // Model z danymi do wyswietlenia
  private final DiscountCouponTableModel couponModel;

  //Flaga mowiaca czy obramowania paneli debugowania podwietlac
  private boolean debugBorders;

  /**
   * Host panel handed to addListener; while it is null, closeWindow and cancel skip closing.
   */
  private PanelView panel					=	null;
  /**
   * Shared by all six buttons' key bindings; refresh installs it as the keypad dispatcher.
   */
  private ReceiptKeyBindings buttonBindings					=	new ReceiptKeyBindings();

  /**
   * Created in addListener; addCoupon, removeCoupon, selectPrevious and selectNext dereference it,
   * so they need addListener to have run first.
   */
  private JTable couponTable				=	null;

  /**
   * addListener calls getKeys and getLabel on these keys, so none of them may be null by then.
   */
  private pl.com.galnolix.keyboard.Key2 closeKey				=	null;
  private pl.com.galnolix.keyboard.Key2 okKey					=	null;
  private pl.com.galnolix.keyboard.Key2 addKey					=	null;
  private pl.com.galnolix.keyboard.Key2 deleteKey				=	null;
  private pl.com.galnolix.keyboard.Key2 upKey					=	null;
  private pl.com.galnolix.keyboard.Key2 downKey				=	null;

  private PosWindow dialogHost	=	null;

  //  Dozwolona dlugosc kodu kuponu
  private int maxCodeLength	=	8;

  //  Czy kupony w postaci kodow numerycznych
  private boolean allowEdit	=	false;

  //  Czy pokazywac kwote rabatu kuponu
  private boolean editable	=	true;

  //  Tytul okna
  private String title = "";

  //	Rodzaj kuponu
  private CouponType couponType = null;


  //--------------------------------------
  //  Konstruktor
  //--------------------------------------
  CouponListPanel(
    PosWindow dialogHost,
    String title,
    DiscountCouponTableModel couponModel,
    pl.com.galnolix.keyboard.Key2 closeKey,
    pl.com.galnolix.keyboard.Key2 okKey,
    pl.com.galnolix.keyboard.Key2 addKey,
    pl.com.galnolix.keyboard.Key2 deleteKey,
    pl.com.galnolix.keyboard.Key2 upKey,
    pl.com.galnolix.keyboard.Key2 downKey,
    int maxCodeLength,
    boolean allowEdit,
    boolean editable,
    CouponType couponType) {

    this.couponModel  = couponModel;
    // The same flag both sets whether the model shows the amount and is passed to the entry dialog
    // as whether its discount field is visible.
    this.couponModel.setShowAmount(editable);
    this.editable     = editable;

    // Read once, at construction; a later change to the setting does not reach this panel.
    this.debugBorders =
      ApplicationContext.getSettings().isExtendedLayout();

    this.closeKey				=	closeKey;
    this.okKey					=	okKey;
    this.addKey					=	addKey;
    this.deleteKey				=	deleteKey;
    this.upKey						=	upKey;
    this.downKey					=	downKey;

    this.dialogHost	=	dialogHost;
    this.maxCodeLength	=	maxCodeLength;
    // allowEdit is passed to the entry dialog as its numericCoupon flag, which gives a plain text
    // field for the code instead of a numeric one.
    this.allowEdit	=	allowEdit;
    this.title							=	title;

    this.couponType						=	couponType;
  }

  @Override
  public void refresh() {
    // Makes the keypad keys reach this panel's buttons while it is shown.
    MainApplication.getKeypad().setDispatcher(buttonBindings);
  }

  @Override
  public void close() {
    MainApplication.getKeypad().reset();
  }

  @Override
  public void setResizable2(boolean resizable) {

  }

  @Override
  public boolean isEnabled2() {
    return false;
  }

  @Override
  public boolean isVisibleOnScreen() {
    return true;
  }

  @Override
  public boolean isActive() {
    return false;
  }

  @Override
  public Component getComponent2() {
    return null;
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
  public Component getContentComponent() {
    return couponTable;
  }

  @Override
  public void setModal(boolean modal) {
    // Any call, with true or false, clears the model and closes the panel.
    closeWindow();
  }


  //--------------------------------------
  // Metody pomocnicze silnika
  //--------------------------------------
  final void closeWindow() {
    //Reset modelu tabeli
    couponModel.reset();

    //Pokazanie dolaczonego panelu
    if (panel != null) {
      panel.close();
    }
  }


  final void cancel() {
    //Pokazanie dolaczonego panelu
    if (panel != null) {
      panel.close();
    }
  }


  /**
   * Opens a masked entry dialog with an empty code and zero discount, attached to transactions and
   * devices with the keypad visible, then reads its result. A confirmed code is checked in order:
   * not blank after trimming, the exact length when maxCodeLength is non-zero, and no ';' or '='.
   * Any failed check shows a message and returns before the table is refreshed.
   */
  final void addCoupon() {
    //Utworzenie okna dialogowego
    CouponDiscountDialog cdd	=
      CouponDiscountDialog.create(
        dialogHost,
        "", //Tytul okna
        "", //Domyslny kod kuponu
        TNumbersFactory.ZERO, //Domyslny rabat
        true, //Maskowanie pola tekstowego
        true, //Dolaczenie okna do transakcji
        true, //Dolaczenie okna do urzadzen
        true, //Podglad klawiatury
        PosKeyDefinitions.keyCouponDiscount,
        true,
        allowEdit,
        editable
      );

    //Wyswietlenie okna dialogowego
    dialogHost.showTabDialog(cdd,
      true);

    //  Sprawdzenie czy operacja zatwierdzona
    if (cdd.isConfirmed()) {

      //Sprawdzenie czy kod kuponu wprowadzony
      if (cdd.getCouponCode().trim().length() == 0) {

        //Wyswietlnie komunuikatu
        dialogHost.showMessage(
          "",
          NonFoodMessages.getInstance().getString("TVEDiscountCouponList.Kod_kuponu_nie_moze_byc_pusty"));

        return;
      } else if ((maxCodeLength != 0) && (cdd.getCouponCode().length() != maxCodeLength)) {
        //Wyswietlenie komunikatu
        dialogHost.showMessage(
          "",
          NonFoodMessages.getInstance().getString("TVEDiscountCouponList.Kod_kuponu_musi_miec_dlugosc") + ": " + maxCodeLength);

        // The length check uses the untrimmed code, for example 7 characters against a
        // maxCodeLength of 8; a maxCodeLength of 0 turns the check off.
        return;
      } else {
        String code = cdd.getCouponCode();

        if (code.contains(";") || code.contains("=")) {
          //	Wyswietlenie komunikatu o blednych danych
          dialogHost.showMessage(
            "",
            NonFoodMessages.getInstance().getString("TVEDiscountCouponList.Kod_kuponu_nie_moze_zawierac_znakow"));

          return;
        }

        // Only PC loyalty coupons, with PC loyalty enabled, a non-null discount and a code
        // starting with "990", get the check-code test; every other code is added directly.
        if ((couponType == CouponType.KUPON_PC_LOYALTY)
            && ApplicationContext.getSettings().isPcLoyaltyEnabled()
            && (cdd.getDiscountAmount() != null)
            && (cdd.getCouponCode().toString().startsWith("990"))) {

          // The value calculateCheckCode returns for the entered code must equal that code
          // exactly, or the coupon is refused.
          String checkCode	=
            StringUtils.calculateCheckCode(
              cdd.getCouponCode());

          if (!checkCode.equals(cdd.getCouponCode())) {
            //Wyswietlenie komunikaut o bladzie kuponu
            dialogHost.showMessage(
              "",
              NonFoodMessages.getInstance().getString("TVEDiscountCouponList.Nieprawidlowy_kod_kuponu"));

            return;
          }

          couponModel.addCoupon(
            cdd.getCouponCode(),
            cdd.getDiscountAmount());
        } else {
          couponModel.addCoupon(
            cdd.getCouponCode(),
            cdd.getDiscountAmount());
        }
      }
    }

    // Also reached when the dialog was not confirmed. The table is repainted, and when it has
    // rows, row 0 becomes the selected one.
    couponTable.revalidate();
    couponTable.repaint();

    if (couponTable.getRowCount() > 0) {
      couponTable.addRowSelectionInterval(0, 0);
    }
  }


  /**
   * Deletes by the code string in column 0 of the selected row through removeCode, not by row
   * index.
   */
  final void removeCoupon() {
    int index	=	couponTable.getSelectedRow();

    // -1 means no row is selected, so the user is asked to select one first.
    if (index == -1) {
      dialogHost.showMessage(
        "",
        NonFoodMessages.getInstance().getString("TVECouponCodes.Najpierw_zaznacz_pozycje_ktora_chcesz_usunac"));

      return;
    }

    if (couponModel.getRowCount() == 0) {
      return;
    }

    // The view row is used directly as the model row; no sorter is set on this table, so the two
    // match.
    couponModel.removeCode((String)couponModel.getValueAt(index, 0));

    couponTable.revalidate();
    couponTable.repaint();
  }


  /**
   * With SINGLE_SELECTION, addRowSelectionInterval replaces the selection. From row 0, or with no
   * selection (-1), the index drops below 0 and nothing changes.
   */
  final void selectPrevious() {
    int index									=	couponTable.getSelectedRow();
    if (--index >= 0) couponTable.addRowSelectionInterval(index, index);
  }


  /**
   * With 3 rows and row 2 selected, index 3 exceeds 2 and nothing changes; with no selection, -1
   * becomes 0 and row 0 is selected.
   */
  final void selectNext() {
    int index									=	couponTable.getSelectedRow();
    if (++index <= couponModel.getRowCount() - 1) couponTable.addRowSelectionInterval(index, index);
  }


  @Override
  public void addListener(PanelView window) {
    // Must be stored first, because closeWindow and cancel rely on it to close the panel.
    panel	=	window;
    this.panel.setTitle(title);
    this.panel.getContainer().setLayout(new BorderLayout());
    KeyboardButton closeButton	= dialogHost.createButton(IconRegistry.closeIcon, IconPosition.ICON_ON_LEFT); 
    closeButton.setText(NonFoodMessages.getInstance().getString("TVECouponCodes.Zamknij"));
    closeButton.bindKeys(closeKey.getKeys(), buttonBindings, closeKey.getLabel());
    closeButton.addActionListener(new CouponListCloseListener(this));

    KeyboardButton okButton	= dialogHost.createButton(IconRegistry.okIcon, IconPosition.ICON_ON_LEFT); 
    okButton.setText(NonFoodMessages.getInstance().getString("TVECouponCodes.Ok"));
    okButton.bindKeys(okKey.getKeys(), buttonBindings, okKey.getLabel());
    okButton.addActionListener(new CouponListOkListener(this));

    KeyboardButton addButton = dialogHost.createButton(IconRegistry.add24, IconPosition.ICON_ON_LEFT); 

    addButton.setText(NonFoodMessages.getInstance().getString("TVECouponCodes.Dodaj"));
    addButton.bindKeys(addKey.getKeys(), buttonBindings, addKey.getLabel());
    addButton.addActionListener(new CouponListAddListener(this));

    KeyboardButton deleteButton = dialogHost.createButton(IconRegistry.remove24, IconPosition.ICON_ON_LEFT); 
    deleteButton.setText(NonFoodMessages.getInstance().getString("TVECouponCodes.Usun"));
    deleteButton.bindKeys(deleteKey.getKeys(), buttonBindings, deleteKey.getLabel());
    deleteButton.addActionListener(new CouponListRemoveListener(this));

    KeyboardButton upButton		=	dialogHost.createButton(IconRegistry.upIcon, IconPosition.ICON_ON_LEFT); 

    // The up and down buttons get no text and an empty key label, only their icon.
    upButton.bindKeys(upKey.getKeys(), buttonBindings, "");
    upButton.addActionListener(new CouponListUpListener(
        this));

    KeyboardButton downButton	=	dialogHost.createButton(IconRegistry.downIcon, IconPosition.ICON_ON_LEFT); 

    downButton.bindKeys(downKey.getKeys(), buttonBindings, "");
    downButton.addActionListener(new CouponListDownListener(
        this));

    couponTable				=	new JTable(couponModel);
    // Single selection makes the addRowSelectionInterval calls in this class replace the selection
    // instead of extending it.
    couponTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    couponTable.setPreferredScrollableViewportSize(new Dimension(260, 170));
    couponTable.setFont(
      ApplicationContext.getSettings().getTableFont());
    // The row height is set to the table font's point size, so rows are exactly as tall as that
    // size.
    couponTable.setRowHeight(
      ApplicationContext.getSettings().getTableFont().getSize());
    couponTable.getTableHeader().setFont(
      ApplicationContext.getSettings().getTableFont());

    if (couponModel.getRowCount() != 0)
      couponTable.addRowSelectionInterval(0, 0);

    couponTable.getTableHeader().setReorderingAllowed(false);
    couponTable.getColumnModel().getColumn(0).setCellRenderer(new QueueTableCellRenderer(
        SwingConstants.LEFT));
    couponTable.getColumnModel().getColumn(0).setPreferredWidth(150);

    // Column 1 is styled only when the column model reports more than one column.
    if (couponTable.getColumnModel().getColumnCount() > 1) {
      couponTable.getColumnModel().getColumn(1).setCellRenderer(new QueueTableCellRenderer(
          SwingConstants.RIGHT));
      couponTable.getColumnModel().getColumn(1).setPreferredWidth(50);
    }

    // The padding is added to both dimensions of each scrollbar; for example, a 17-pixel bar with
    // padding 8 becomes 25.
    int scrollPadding		=
            ApplicationContext.getSettings().getScrollPadding();

    JScrollPane scrollPane	=	new JScrollPane(couponTable);
    scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    Dimension dim	=	scrollPane.getVerticalScrollBar().getPreferredSize();
    scrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(dim.width + scrollPadding, dim.height + scrollPadding));
    dim	=	scrollPane.getHorizontalScrollBar().getPreferredSize();
    scrollPane.getHorizontalScrollBar().setPreferredSize(new Dimension(dim.width + scrollPadding, dim.height + scrollPadding));

    JPanel panUpDown	=	new JPanel(new SpringLayout());
    JPanel panBtns1		=	new JPanel(new FlowLayout(FlowLayout.CENTER));
    JPanel panBtns2		=	new JPanel(new SpringLayout());
    JPanel panTbl			=	new JPanel(new FlowLayout());

    panUpDown.add(
      upButton);
    panUpDown.add(downButton);
    panBtns1.add(okButton);

    panBtns1.add(closeButton);

    panBtns2.add(addButton);

    panBtns2.add(deleteButton);

    panTbl.add(scrollPane);

    // OK and close go south, add and delete east, up and down west, and the table in the centre.
    this.panel.getContainer().add(panBtns1, BorderLayout.SOUTH);

    this.panel.getContainer().add(panBtns2, BorderLayout.EAST);
    this.panel.getContainer().add(panTbl, BorderLayout.CENTER);

    this.panel.getContainer().add(panUpDown, BorderLayout.WEST);
    // Each side panel becomes a single-column grid with one row per button, with 10 for every
    // spacing argument.
    SpringLayoutGrid.makeCompactGrid(panBtns2, panBtns2.getComponentCount(), 1, 10, 10, 10, 10);
    SpringLayoutGrid.makeCompactGrid(panUpDown, panUpDown.getComponentCount(), 1, 10, 10, 10, 10);

    //Jezeli wlaczono rozszerzone obramowania
    if (debugBorders) {
      // Titled borders name each sub-panel, so the layout can be checked when the extended layout
      // setting is on.
      panBtns1.setBorder(BorderFactory.createTitledBorder("panBtns1"));
      panBtns2.setBorder(BorderFactory.createTitledBorder("panBtns2"));
      panTbl.setBorder(BorderFactory.createTitledBorder("panTbl"));
      panUpDown.setBorder(BorderFactory.createTitledBorder("panUpDown"));
    }

  }
    

}
