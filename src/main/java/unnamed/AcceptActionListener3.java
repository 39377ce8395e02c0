package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu action behind the accept listener (menu HourCashReaport): opens the hourly report through
 * the controller's frame.
 */
class AcceptActionListener3 implements ActionListener{
    final MainAppController controller;

    AcceptActionListener3(MainAppController controller){
        this.controller = controller;
    }

    @Override
    public void actionPerformed( ActionEvent evt ){
        controller.frame.showHourlyReport();
    }
}
