/*
 * Checks the NIP field before a company lookup. An empty field shows a message and stops. A value
 * that panel.isNipFormatted rejects shows an error message. Only a formatted value triggers
 * panel.searchCompanyData. All message texts come from MessageBundle6.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NipCheckListener2 implements ActionListener {
   NipCheckListener2(CustomerPanel panel) {
      this.panel = panel;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      if (panel.nipField.getText().length() == 0) {
         panel.host.showMessage(
               MessageBundle6.getInstance().getString(
                     "TVECustomer.Pole_Nip_nie_moze_byc_puste"),
               MessageBundle6.getInstance().getString(
                     "TVECustomer.Pole_Nip_nie_moze_byc_puste"));
         return;
      }
      // The format check runs only after the empty check, so an empty field never reaches
      // isNipFormatted.
      if (!panel.isNipFormatted())
         panel.host
               .showMessage(
                     MessageBundle6.getInstance().getString(
                           "TVECustomer.Blad"),
                     MessageBundle6
                           .getInstance()
                           .getString(
                                 "TVECustomer.NIP_niezgodny_z_obowiazujacym_formatem_sprawdzenie_statusu_podmiotu_w_VAT_dozwolone_jest_dla_numerow_NIP_w_formacie_PL"));
      else
         panel.searchCompanyData();
   }

   final CustomerPanel panel;
}
