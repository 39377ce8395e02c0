package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DateRangeAction implements ActionListener {
    
    final OrderSearchPanel panel;

    DateRangeAction(OrderSearchPanel action) {
        panel = action;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
              
        // The dialog edits a copy, so cancelling leaves the panel's filter untouched.
        DateFilter filterClone = panel.filter.copy();
	//Okno z wybieraniem filtra zakresu dat
        DocumentSelectDatePanel window = new DocumentSelectDatePanel(null, filterClone, null, null, ApplicationContext.getInstance().createColorScheme(), panel.posWindow);
        panel.posWindow.showTabDialog(window, true);
        //Jeżeli operator nacisnął ["OK"]
        if (window.isConfirmed()) {
            //to ustaw nowy zakres dat
            panel.filter = filterClone.copy();
            //i odśwież opis filtra
            panel.refreshFilterText();
        }
    }
}
