/*
 * Edits the buyer's address on a receipt invoice. addListener builds the fields and buttons into
 * the given PanelView and fills them from the CustomerInfo2 object. The OK button copies the text
 * back through applyInput and sets accepted, while Cancel only closes. refresh makes the dialog's
 * own key bindings the keypad's dispatcher, so the OK and Cancel keys reach these buttons.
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

/**
 * Dialog body editing the buyer's address on a receipt invoice: NIP, address, postal code, city
 * and country. OK writes the fields back into the buyer snapshot the invoice holds; Cancel leaves
 * it as it was. Built like AdditionalParamsPanel.
 */
public class BuyerAddressDialog implements WindowHandle {
   PosWindow parent;
   /**
    * Created in addListener, so refresh depends on addListener having run first.
    */
   private ReceiptKeyBindings context;
   private PanelView dialog = null;
   Key2 cancelKey = null;
   Key2 okKey = null;
   JTextField nipField;
   JTextField addressField;
   JTextField zipCodeField;
   JTextField cityField;
   JTextField countryField;
   /**
    * Edited in place: applyInput writes into this object, so the caller sees the changes through
    * its own reference.
    */
   private CustomerInfo2 address;
   boolean accepted = false;
   /**
    * The NIP field once addListener has run, null before; getContentComponent returns it.
    */
   private Component focusComponent = null;

   BuyerAddressDialog(PosWindow window, Key2 keyConfigCancel, Key2 keyConfigOk, CustomerInfo2 address) {
      this.parent = window;
      this.cancelKey = keyConfigCancel;
      this.okKey = keyConfigOk;
      this.address = address;
   }

   /**
    * Shows the dialog once, drops the reference and closes, as AdditionalParamsPanel does.
    */
   @Override
   public void setModal(boolean flag) throws ApplicationException {
      // The dialog is null before addListener or after an earlier close, and then only close()
      // runs.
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
      // Each call starts a new set of key bindings, and the OK and Cancel keys are bound into it
      // below.
      this.context = new ReceiptKeyBindings();
      this.dialog = dlg;
      this.dialog.setTitle(NonFoodMessages.getInstance().getString("TVEInvoiceBuyerAddress.Adres_nabywcy"));
      this.dialog.getContainer().setLayout(new BorderLayout());
      JPanel keyPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
      KeyboardButton okButton = this.parent.createButton(IconRegistry.OK, IconPosition.ICON_ON_LEFT);
      // okKey and cancelKey must be non-null by now, or reading the key code throws
      // NullPointerException.
      okButton.bindKeys(this.okKey.getKeyCode(), this.context, this.okKey.getModifiers());
      okButton.setText(NonFoodMessages.getInstance().getString("TVEInvoiceBuyerAddress.OK"));
      okButton.addActionListener(e -> {
         // The text is copied before the dialog closes, so after OK, isAccepted is true and the
         // address already holds the new values.
         this.accepted = this.applyInput();
         try {
            this.setModal(false);
         } catch (ProcessingException ex) {
         }
      });
      keyPanel.add(okButton);
      KeyboardButton buttonCancel = this.parent.createButton(IconRegistry.CANCEL, IconPosition.ICON_ON_LEFT);
      buttonCancel.bindKeys(this.cancelKey.getKeyCode(), this.context, this.cancelKey.getModifiers());
      buttonCancel.setText(NonFoodMessages.getInstance().getString("TVEInvoiceBuyerAddress.Anuluj"));
      // Cancel skips applyInput, so the typed text is dropped and accepted keeps its earlier
      // value.
      buttonCancel.addActionListener(e -> {
         try {
            this.setModal(false);
         } catch (ProcessingException ex) {
         }
      });
      keyPanel.add(buttonCancel);
      this.nipField = new JTextField(15);
      this.addressField = new JTextField(30);
      this.zipCodeField = new JTextField(10);
      this.cityField = new JTextField(20);
      this.countryField = new JTextField(20);
      JPanel fieldsBox = new JPanel(new SpringLayout());
      // Labels and fields are added in pairs, so the two-column grid puts each label to the left
      // of its field; adding one component out of turn would shift every pair after it.
      fieldsBox.add(new JLabel(NonFoodMessages.getInstance().getString("TVEInvoiceBuyerAddress.NIP")));
      fieldsBox.add(this.nipField);
      fieldsBox.add(new JLabel(NonFoodMessages.getInstance().getString("TVEInvoiceBuyerAddress.Adres")));
      fieldsBox.add(this.addressField);
      fieldsBox.add(new JLabel(NonFoodMessages.getInstance().getString("TVEInvoiceBuyerAddress.Kod_pocztowy")));
      fieldsBox.add(this.zipCodeField);
      fieldsBox.add(new JLabel(NonFoodMessages.getInstance().getString("TVEInvoiceBuyerAddress.Miasto")));
      fieldsBox.add(this.cityField);
      fieldsBox.add(new JLabel(NonFoodMessages.getInstance().getString("TVEInvoiceBuyerAddress.Kraj")));
      fieldsBox.add(this.countryField);
      // 5 rows of label and field.
      SpringLayoutGrid.makeCompactGrid(fieldsBox, 5, 2, 10, 10, 5, 5);
      this.dialog.getContainer().add(fieldsBox, "Center");
      this.dialog.getContainer().add(keyPanel, "South");
      // The fields are filled only after they exist, from the address passed to the constructor.
      this.nipField.setText(this.address.getNip());
      this.addressField.setText(this.address.getAddress());
      this.zipCodeField.setText(this.address.getPostalCode());
      this.cityField.setText(this.address.getCity());
      this.countryField.setText(this.address.getCountry());
      this.focusComponent = this.nipField;
   }

   @Override
   public Component getContentComponent() {
      return this.focusComponent;
   }

   @Override
   public Point getLocation() {
      // Location, size, component, visibility and enabled state are not tracked here and report
      // null or false.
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
      // Resets the shared keypad before setting this dialog's bindings as its dispatcher, so keys
      // from the previous screen no longer apply.
      MainApplication.getKeypad().reset();
      MainApplication.getKeypad().setDispatcher(this.context);
   }

   /** True once OK has written the fields into the buyer address. */
   boolean isAccepted() {
      return this.accepted;
   }

   /** Writes the field text back into the buyer address; always returns true. */
   final boolean applyInput() {
      // Every field is copied as typed, empty text included, with no checks. The zip code goes
      // through setZipCode although it was read with getPostalCode.
      this.address.setNip(this.nipField.getText());
      this.address.setAddress(this.addressField.getText());
      this.address.setZipCode(this.zipCodeField.getText());
      this.address.setCity(this.cityField.getText());
      this.address.setCountryName(this.countryField.getText());
      return true;
   }
}
