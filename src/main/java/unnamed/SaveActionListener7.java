/*
 * Save button handler for PaymentDialog. For safe pay-out and safe release documents it compares
 * each currency with a positive total against the safe's PaymentValues entry with the same
 * currency code, and shows a no-funds message instead of saving when any total is larger;
 * otherwise onConfirm(false) runs the confirmation.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class SaveActionListener7 implements ActionListener {
		@Override
		public void actionPerformed( ActionEvent e ) {
			boolean canAcceptPayment = true;
			if( owner.paymentDocument.getCutter() == DocumentType7.SAFE_PAY_OUT
					|| owner.paymentDocument.getCutter() == DocumentType7.SAFE_RELEASE )
			{
				try{
					ValueList3 sejfKeysStore = MainApplication.getDatabase().getSafe()
							.getState()
							.getList( "PaymentValues" );
					SaleItemView paymentItem;
					for( int i = 0; i < owner.paymentDocument.getCurrencyCount(); i++ ){
						if( owner.paymentDocument.getCurrency( i ).getTotalAmount()
								.isPositive() ){
							paymentItem = owner.paymentDocument.getCurrency( i );
							for( int j = 0; j < sejfKeysStore.size(); j++ )
							{
								FieldAccessor sejf = (FieldAccessor) sejfKeysStore.getItem( j );
								if( paymentItem.getCurrency().getCode().equals(
										sejf.getString( "CurrencyId" ) ) )
								{// ta sama waluta
									// Only a larger total blocks: 150.00 against 100.00 in the
									// safe fails, while 100.00 against 100.00 passes because
									// compareTo must be above zero.
									if( paymentItem.getTotalAmount()
											.compareTo(
													TNumbersFactory.createNumber(
															sejf.getBigDecimal( "ValueInCurrency" ) ) ) > 0 )
									{
										canAcceptPayment = false;
									}
								}
							}
						}
					}
				} catch( Exception ex ){
					// Any failure reading the safe state also blocks the save, so an unreadable
					// safe is treated as lacking funds.
					ex.printStackTrace();
					canAcceptPayment = false;
				}
			}
			if( canAcceptPayment ){
				owner.onConfirm( false );
			} else{
				ApplicationContext.getMainWindow().showMessage(
						Translations.getInstance().getString( "TVEPosDocPayment.Blad" ),
						Translations.getInstance().getString(
								"TVEPosDocPayment.Brak_srodkow_w_sejfie" ) );
			}
		}

		SaveActionListener7(PaymentDialog owner) {
			this.owner = owner;

		}

		final PaymentDialog owner;
	}
