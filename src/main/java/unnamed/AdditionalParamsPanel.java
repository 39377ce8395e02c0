/*
 * Shows a form for five text values held in one ReceiptDataSource (registration, driver, counter,
 * vehicle type and notes), marks the ones its flags make mandatory, and checks them on OK.
 * addListener builds the layout inside the host PanelView, fills the fields from params and
 * chooses which field gets focus; refresh then gives the keypad to this panel's key bindings. On
 * OK, OkButtonListener5 calls validateInput, then applyInput to write the text back and mirror two
 * values into ReceiptAmounts, then setModal to close. The fields are package-visible because the
 * button listeners read and write them directly.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

public class AdditionalParamsPanel implements WindowHandle {
   PosWindow parent;
   /**
    * Key bindings created fresh in addListener and installed on the keypad by refresh, so refresh
    * needs addListener to have run first.
    */
   private ReceiptKeyBindings context;
   /**
    * Host view attached in addListener and cleared by setModal.
    */
   private PanelView dialog = null;
   private KeyboardButton okButton = null;
   Key2 cancelKey = null;
   Key2 okKey = null;
   Key2 editKey = null;
   JTextField registrationField;
   JTextField driverField;
   JTextField counterField;
   JTextField vehicleTypeField;
   JTextField notesField;
   private ReceiptDataSource params;
   /**
    * Same object as params, seen through its ReceiptAmounts type; applyInput checks it for null
    * before mirroring values into it.
    */
   ReceiptAmounts amounts = null;
   /**
    * Set by OkButtonListener5 from the result of applyInput once validation passes; read through
    * isConfirmed.
    */
   boolean confirmed = false;
   private Component focusComponent = null;
   private boolean editable = true;

   /**
    * The last argument serves as both the data source and the amounts, so every write in
    * applyInput lands on one object; if it is null, addListener fails at its first params read.
    */
   AdditionalParamsPanel(PosWindow window, Key2 keyConfigCancel, Key2 keyConfigOk, Key2 key2ConfigEdit, ReceiptAmounts ReceiptAmounts) {
      this.parent = window;
      this.cancelKey = keyConfigCancel;
      this.okKey = keyConfigOk;
      this.editKey = key2ConfigEdit;
      this.params = ReceiptAmounts;
      this.amounts = ReceiptAmounts;
   }

   /**
    * Here setModal closes the dialog once, drops the reference and closes, whatever the flag is.
    */
   @Override
   public void setModal(boolean flag) throws ApplicationException {
      // The host view is closed only when addListener has attached one, so a second call skips
      // this step.
      if(this.dialog != null) {
         this.dialog.close();
      }

      this.dialog = null;
      this.close();
   }

   @Override
   public void close() {
   }

   @Override
   public void addListener(PanelView dlg) {
      // A new binding set on each build; the OK and cancel keys are bound into it below, and
      // refresh later installs it on the keypad.
      this.context = new ReceiptKeyBindings();
      this.dialog = dlg;
      this.dialog.setTitle(NonFoodMessages.getInstance().getString("TVEInvoiceAdditionalParams.Informacje_o_tankowaniu"));
      this.dialog.getContainer().setLayout(new BorderLayout());
      JPanel keyPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
      this.okButton = this.parent.createButton(IconRegistry.OK, IconPosition.ICON_ON_LEFT);
      this.okButton.bindKeys(this.okKey.getKeyCode(), this.context, this.okKey.getModifiers());
      this.okButton.setText(NonFoodMessages.getInstance().getString("TVEInvoiceAdditionalParams.OK"));
      this.okButton.addActionListener(new OkButtonListener5(this));
      // OK follows the editable flag but cancel is always enabled, so a read-only panel can still
      // be left.
      this.okButton.setEnabled(this.editable);
      keyPanel.add(this.okButton);
      KeyboardButton buttonCancel = this.parent.createButton(IconRegistry.CANCEL, IconPosition.ICON_ON_LEFT);
      buttonCancel.bindKeys(this.cancelKey.getKeyCode(), this.context, this.cancelKey.getModifiers());
      buttonCancel.setText(NonFoodMessages.getInstance().getString("TVEInvoiceAdditionalParams.Anuluj"));
      buttonCancel.addActionListener(new InvoiceRefreshListener(this));
      keyPanel.add(buttonCancel);
      // Four fields are given 15 columns; the notes field has no column hint and takes its width
      // from the layout.
      this.registrationField = new JTextField(15);
      this.registrationField.setEnabled(this.editable);
      this.driverField = new JTextField(15);
      this.driverField.setEnabled(this.editable);
      this.counterField = new JTextField(15);
      this.counterField.setEnabled(this.editable);
      this.vehicleTypeField = new JTextField(15);
      this.vehicleTypeField.setEnabled(this.editable);
      this.notesField = new JTextField();
      this.notesField.setEnabled(this.editable);
      // Swing keeps a component in only one parent, so each row below gets its own spacer
      // labels.
      JPanel fieldsBox = new JPanel(new SpringLayout());
      JPanel fieldsBoxLeft = new JPanel(new SpringLayout());
      fieldsBoxLeft.add(new JLabel(NonFoodMessages.getInstance().getString("TVEInvoiceAdditionalParams.Nr_rejestracyjny")));
      JPanel row1Panel = new JPanel(new SpringLayout());
      row1Panel.add(new JLabel(" "));
      row1Panel.add(this.registrationField);
      // The mandatory marker appears beside registration only when params.isActive() is true;
      // otherwise a blank label keeps the stack at three rows.
      row1Panel.add(this.params.isActive()?new JLabel(NonFoodMessages.getInstance().getString("TVEInvoiceAdditionalParams.pole_obowiazkowe")):new JLabel(" "));
      // Stacks spacer, field and marker in 3 rows by 1 column with no padding.
      SpringLayoutGrid.makeCompactGrid(row1Panel, 3, 1, 0, 0, 0, 0);
      fieldsBoxLeft.add(row1Panel);
      KeyboardButton btnKeyboard1 = this.parent.createButton(IconRegistry.KEYBOARD, IconPosition.ICON_ON_LEFT);
      btnKeyboard1.setEnabled(this.editable);
      btnKeyboard1.addActionListener(new RegistrationTextListener(this));
      fieldsBoxLeft.add(btnKeyboard1);
      KeyboardButton btnTest = this.parent.createButton(IconRegistry.LIST, IconPosition.ICON_ON_TOP);
      btnTest.setEnabled(this.editable);
      btnTest.addActionListener(new RegistrationPickListener(this));
      fieldsBoxLeft.add(btnTest);
      fieldsBoxLeft.add(new JLabel(NonFoodMessages.getInstance().getString("TVEInvoiceAdditionalParams.Imie_i_nazwisko_kierowcy")));
      JPanel row2Panel = new JPanel(new SpringLayout());
      row2Panel.add(new JLabel(" "));
      row2Panel.add(this.driverField);
      // Driver is marked mandatory by isLocked, counter by isDeleted and vehicle type by
      // isVisible, the same flags that validateInput checks.
      row2Panel.add(this.params.isLocked()?new JLabel(NonFoodMessages.getInstance().getString("TVEInvoiceAdditionalParams.pole_obowiazkowe")):new JLabel(" "));
      SpringLayoutGrid.makeCompactGrid(row2Panel, 3, 1, 0, 0, 0, 0);
      fieldsBoxLeft.add(row2Panel);
      KeyboardButton btnKeyboard2 = this.parent.createButton(IconRegistry.KEYBOARD, IconPosition.ICON_ON_LEFT);
      btnKeyboard2.setEnabled(this.editable);
      btnKeyboard2.addActionListener(new DriverTextListener(this));
      fieldsBoxLeft.add(btnKeyboard2);
      KeyboardButton btnTest2 = this.parent.createButton(IconRegistry.LIST, IconPosition.ICON_ON_TOP);
      btnTest2.setEnabled(this.editable);
      btnTest2.addActionListener(new DriverPickListener(this));
      fieldsBoxLeft.add(btnTest2);
      fieldsBoxLeft.add(new JLabel(NonFoodMessages.getInstance().getString("TVEInvoiceAdditionalParams.Stan_licznika")));
      JPanel row3Panel = new JPanel(new SpringLayout());
      row3Panel.add(new JLabel(" "));
      row3Panel.add(this.counterField);
      row3Panel.add(this.params.isDeleted()?new JLabel(NonFoodMessages.getInstance().getString("TVEInvoiceAdditionalParams.pole_obowiazkowe")):new JLabel(" "));
      SpringLayoutGrid.makeCompactGrid(row3Panel, 3, 1, 0, 0, 0, 0);
      fieldsBoxLeft.add(row3Panel);
      KeyboardButton btnKeyboard3 = this.parent.createButton(IconRegistry.KEYBOARD, IconPosition.ICON_ON_LEFT);
      btnKeyboard3.setEnabled(this.editable);
      btnKeyboard3.addActionListener(new FuelInfoEditListener(this));
      fieldsBoxLeft.add(btnKeyboard3);
      // Counter and vehicle type have no list button, so an empty label fills the fourth cell and
      // each row keeps four components.
      fieldsBoxLeft.add(new JLabel(""));
      fieldsBoxLeft.add(new JLabel(NonFoodMessages.getInstance().getString("TVEInvoiceAdditionalParams.Rodzaj_samochodu")));
      JPanel row4Panel = new JPanel(new SpringLayout());
      row4Panel.add(new JLabel(" "));
      row4Panel.add(this.vehicleTypeField);
      row4Panel.add(this.params.isVisible()?new JLabel(NonFoodMessages.getInstance().getString("TVEInvoiceAdditionalParams.pole_obowiazkowe")):new JLabel(" "));
      SpringLayoutGrid.makeCompactGrid(row4Panel, 3, 1, 0, 0, 0, 0);
      fieldsBoxLeft.add(row4Panel);
      KeyboardButton btnKeyboard4 = this.parent.createButton(IconRegistry.KEYBOARD, IconPosition.ICON_ON_LEFT);
      btnKeyboard4.setEnabled(this.editable);
      btnKeyboard4.addActionListener(new PaymentFormEditListener(this));
      fieldsBoxLeft.add(btnKeyboard4);
      fieldsBoxLeft.add(new JLabel(""));
      // The 16 components added above fill 4 rows of 4 cells in the order they were added: label,
      // field stack, keyboard button, then list button or filler.
      SpringLayoutGrid.makeCompactGrid(fieldsBoxLeft, 4, 4, 0, 0, 5, 5);
      fieldsBox.add(fieldsBoxLeft);
      JPanel fieldsBoxRight = new JPanel(new SpringLayout());
      fieldsBoxRight.add(new JLabel(NonFoodMessages.getInstance().getString("TVEInvoiceAdditionalParams.Uwagi")));
      fieldsBoxRight.add(this.notesField);
      // The notes marker is added only when required, giving 2 or 3 components in one column.
      if(this.params.isReadOnly()) {
         fieldsBoxRight.add(new JLabel(NonFoodMessages.getInstance().getString("TVEInvoiceAdditionalParams.pole_obowiazkowe")));
      }

      SpringLayoutGrid.makeCompactGrid(fieldsBoxRight, fieldsBoxRight.getComponentCount(), 1, 0, 0, 5, 5);
      JPanel fieldsBoxRightWrapper = new JPanel(new SpringLayout());
      fieldsBoxRightWrapper.add(fieldsBoxRight);
      KeyboardButton btnKeyboard5 = this.parent.createButton(IconRegistry.KEYBOARD, IconPosition.ICON_ON_LEFT);
      btnKeyboard5.setEnabled(this.editable);
      btnKeyboard5.addActionListener(new BankAccountEditListener(this));
      fieldsBoxRightWrapper.add(btnKeyboard5);
      // Places the notes column and its keyboard button side by side in one row.
      SpringLayoutGrid.makeCompactGrid(fieldsBoxRightWrapper, 1, 2, 0, 0, 5, 5);
      fieldsBox.add(fieldsBoxRightWrapper);
      SpringLayoutGrid.makeCompactGrid(fieldsBox, fieldsBox.getComponentCount(), 1, 10, 10, 5, 5);
      this.dialog.getContainer().add(fieldsBox, "Center");
      this.dialog.getContainer().add(keyPanel, "South");
      // Fields are filled after layout: registration from getName, driver from getCode, counter
      // from getDescription, vehicle type from getUnit and notes from getVersion; applyInput
      // writes each one back through the matching setter.
      this.registrationField.setText(this.params.getName());
      this.driverField.setText(this.params.getCode());
      this.counterField.setText(this.params.getDescription());
      this.vehicleTypeField.setText(this.params.getUnit());
      this.notesField.setText(this.params.getVersion());
      // initial focus goes to the first empty field
      if(this.registrationField.getText().trim().length() == 0) {
         this.focusComponent = this.registrationField;
      } else if(this.driverField.getText().trim().length() == 0) {
         this.focusComponent = this.driverField;
      } else {
         // When registration and driver both hold text, focus goes to the counter even if it is
         // filled too.
         this.focusComponent = this.counterField;
      }

   }

   @Override
   public Component getContentComponent() {
      // Null until addListener has chosen the field that gets focus.
      return this.focusComponent;
   }

   @Override
   public Point getLocation() {
      return null;
   }

   @Override
   public boolean isVisibleOnScreen() {
      return false;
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
   public Component getComponent2() {
      return null;
   }

   @Override
   public boolean isEnabled2() {
      return false;
   }

   @Override
   public void setResizable2(boolean flag) {
   }

   @Override
   public void refresh() {
      // Resets the shared keypad before installing this panel's bindings so that keys reach
      // context; context is null until addListener has run.
      MainApplication.getKeypad().reset();
      MainApplication.getKeypad().setDispatcher(this.context);
   }

   boolean isConfirmed() {
      return this.confirmed;
   }

   /**
    * Collects one message for each mandatory field that fails, in the order registration, counter,
    * driver, vehicle type, notes; a field counts as blank when it is empty after trim. If any
    * message was added, a heading is prepended, everything is shown in one message and the method
    * returns false.
    */
   final boolean validateInput() {
      StringBuilder errorMsg = new StringBuilder();
      if(this.params.isActive() && this.registrationField.getText().trim().length() == 0) {
         errorMsg.append(NonFoodMessages.getInstance().getString("TVEInvoiceAdditionalParams.uzupelnij_pole_nr_rejestracyjny"));
      }

      if(this.params.isDeleted()) {
         if(this.counterField.getText().trim().length() == 0) {
            errorMsg.append(NonFoodMessages.getInstance().getString("TVEInvoiceAdditionalParams.uzupelnij_pole_stan_licznika"));
         } else if(StringUtils.parseInt(this.counterField.getText().trim(), 0) == 0) {
            errorMsg.append(NonFoodMessages.getInstance().getString("TVEInvoiceAdditionalParams.wpisz_poprawnie_stan_licznika"));
         }
      }

      if(this.params.isLocked() && this.driverField.getText().trim().length() == 0) {
         errorMsg.append(NonFoodMessages.getInstance().getString("TVEInvoiceAdditionalParams.uzupelnij_pole_imie_i_nazwisko_kierowcy"));
      }

      if(this.params.isVisible() && this.vehicleTypeField.getText().trim().length() == 0) {
         errorMsg.append(NonFoodMessages.getInstance().getString("TVEInvoiceAdditionalParams.uzupelnij_pole_rodzaj_pojazdu"));
      }

      if(this.params.isReadOnly() && this.notesField.getText().trim().length() == 0) {
         errorMsg.append(NonFoodMessages.getInstance().getString("TVEInvoiceAdditionalParams.uzupelnij_pole_uwagi"));
      }

      if(errorMsg.length() != 0) {
         errorMsg.insert(0, NonFoodMessages.getInstance().getString("TVEInvoiceAdditionalParams.jedno_z_pol_obowiazkowych_nie_jest_nalezycie_wypelnione"));
         this.parent.showMessage(NonFoodMessages.getInstance().getString("TVEInvoiceAdditionalParams.popraw"), errorMsg.toString());
         return false;
      } else {
         return true;
      }
   }

   /**
    * Writes the raw, untrimmed field text back to params. When amounts is set, it also copies the
    * driver text to getGross and the registration text to getNet. The method always returns true,
    * so confirmed becomes true whenever validation passes.
    */
   final boolean applyInput() {
      this.params.setUnit(this.vehicleTypeField.getText());
      this.params.setVersion(this.notesField.getText());
      this.params.setDescription(this.counterField.getText());
      this.params.setCode(this.driverField.getText());
      if(this.amounts != null) {
         this.amounts.getGross().setText(this.driverField.getText());
      }

      String text = this.registrationField.getText();
      this.params.setName(text);
      if(this.amounts != null) {
         this.amounts.getNet().setText(text);
      }

      return true;
   }

   /**
    * Must be called before addListener, which is the only place the flag is read.
    */
   public void setEditable(boolean flag) {
      this.editable = flag;
   }
}
