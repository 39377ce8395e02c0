/*
 * Opens the schedule screen for the price plan selected in the dialog's table. On each selection
 * event, if inactiveModel has rows, it reads the plan number from activeModel column 0 and the
 * plan's start date, end date and selected flag from pricePlans at the same row index. It then
 * shows a PromoListScreen tab built with the dialog's collection, callback, inactiveModel and the
 * selected view label. Any exception is printed and reported in an error dialog with its message
 * appended.
 */
package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ScheduleOpenListener implements ListSelectionListener
{
	final PricePlanListDialog owner;

	ScheduleOpenListener( PricePlanListDialog owner )
	{
		this.owner = owner;
	}

	public void valueChanged( ListSelectionEvent listSelectionEvent )
	{
		try
		{
			if( owner.inactiveModel.getRowCount() > 0 )
			{
				int selectedRow = owner.table.getSelectedRow();

				String planNumber = this.owner.activeModel.getValueAt( selectedRow, 0 ).toString();

				CalendarDate validFrom;
				CalendarDate validTo;
				boolean planActive;

				// showActive decides whether the plan is fetched with getItem or getItemOrNull.
				if( owner.showActive )
				{
					validFrom = owner.pricePlans.getItem( selectedRow ).getStartDate();
					validTo = owner.pricePlans.getItem( selectedRow ).getEndDate();
					planActive = owner.pricePlans.getItem( selectedRow ).isSelected();
				}
				else
				{
					validFrom = owner.pricePlans.getItemOrNull( selectedRow ).getStartDate();
					validTo = owner.pricePlans.getItemOrNull( selectedRow ).getEndDate();
					planActive = owner.pricePlans.getItemOrNull( selectedRow ).isSelected();
				}

				PromoListScreen pricePlanDialog = new PromoListScreen( owner, owner.buttonFactory, owner.pricePlans, owner.listener, owner.inactiveModel, validTo, validFrom, planActive, owner.viewOptions[owner.viewSelector.getSelectedIndex()], planNumber );

				ApplicationContext.getMainWindow().showTab( pricePlanDialog, true );
			}
		}
		catch( Exception exception )
		{
			exception.printStackTrace();
			ApplicationContext.getMainWindow().showError( NonFoodMessages.getInstance().getString( "TMiniMarketFunctions.Nie_mozna_otworzyc_okna_harmonogramu" ),
				NonFoodMessages.getInstance().getString( "TMiniMarketFunctions.Nie_mozna_otworzyc_okna_harmonogramu" ) + exception.getMessage() );
		}
	}
}
