/*
 * Handles the OK button of the barcode dialog. It checks the required fields, sends their contents
 * to the dialog's payment handler, and closes the dialog only if the handler accepts them. With a
 * cash register, the receipt step needs a system number and a register number, while the amount
 * step needs an amount and sends the card text with it as a row. Without a cash register, only the
 * receipt step sends a document number. It reads and writes the owner's package fields directly,
 * so the dialog must have built its fields before the button can fire.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

@SuppressWarnings("serial")
class OkActionListener implements ActionListener
{
  
  final VEBarcodeDialog owner;
  
  OkActionListener(VEBarcodeDialog theOwner)
  {
    owner = theOwner;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    // The result is set to OK before any check, so a warning return leaves it OK while the dialog
    // stays open.
    owner.result = ChooseResult.OK;
    boolean accepted = false;
    if (owner.withCashRegister)
    {
      if (owner.receiptStep)
      {
        if (owner.numberField.getText().length()==0)
        {
          owner.buttonFactory.showWarning(MessageBundle3.getInstance().getString("TVEBarcode.Numer_systemowy_nie_moze_byc_pusty"), MessageBundle3.getInstance().getString("TVEBarcode.Numer_systemowy_nie_moze_byc_pusty") );
          return;
        }
        if (owner.cashRegisterField.getText().length()==0)
        {
          owner.buttonFactory.showWarning(MessageBundle3.getInstance().getString("TVEBarcode.Numer_kasy_nie_moze_byc_pusty"), MessageBundle3.getInstance().getString("TVEBarcode.Numer_kasy_nie_moze_byc_pusty") );
          return;
        }
        // Both values are joined with a semicolon: system number 1234 and register 2 reach the
        // handler as the text "1234;2".
        accepted = owner.paymentHandler.acceptsText(owner.numberField.getText()+";"+owner.cashRegisterField.getText());
      }
      else
      {
        if (owner.amountField.getText().length()==0)
        {
          owner.buttonFactory.showWarning(MessageBundle3.getInstance().getString("TVEBarcode.Kwota_nie_moze_byc_pusta"), MessageBundle3.getInstance().getString("TVEBarcode.Kwota_nie_moze_byc_pusta") );
          return;
        }
        // The card text may be empty; only the amount is required, and it is parsed by
        // TNumbersFactory before being passed on with the button factory.
        String aName = owner.cardField.getText();
        String anAmount = owner.amountField.getText();
        if (anAmount.length()==0)
          accepted = false;
        else
        accepted = owner.paymentHandler.acceptsRow(aName, TNumbersFactory.createNumber(anAmount), owner.buttonFactory);
      }
    }
    else
    {
      // This has no amount branch, so in the amount step without a register OK leaves accepted
      // false and the dialog open.
      if (owner.receiptStep)
      {
        if (owner.numberField.getText().length()==0)
        {
          owner.buttonFactory.showWarning(MessageBundle3.getInstance().getString("TVEBarcode.Numer_dokumentu_nie_moze_byc_pusty"), MessageBundle3.getInstance().getString("TVEBarcode.Numer_dokumentu_nie_moze_byc_pusty") );
          return;
        }
        // Without a cash register only the document number is sent.
        accepted = owner.paymentHandler.acceptsText(owner.numberField.getText());
      }
    }
    if (accepted)
    {
      // The active flag is cleared before close2 closes the view and resets the keypad.
      owner.active = false;
      owner.close2();
    }
  }
}
