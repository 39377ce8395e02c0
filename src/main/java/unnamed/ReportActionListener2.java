package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu action behind the report listener (menu StatisticCashiers, MenuLAction): opens the cashier
 * statistics report through the controller's frame.
 */
class ReportActionListener2 implements ActionListener{
    final MainAppController controller;

    ReportActionListener2(MainAppController controller){
        this.controller = controller;
    }

    @Override
    public void actionPerformed( ActionEvent evt ){
        controller.frame.showCashierStatisticsReport();
    }
}
