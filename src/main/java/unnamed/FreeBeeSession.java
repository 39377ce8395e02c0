/*
 * Represents one FreeBee loyalty card on a sale. It keeps only the card number and the owning
 * service. Most Transaction2 queries return fixed empty, zero or closed answers. Its helper
 * objects (customer info, card data, card session) are created fresh on each call and read the
 * card number back from this session. The only outbound work happens in setLocked: once a document
 * is locked and not cancelled, it builds a FreeBeeRequest and sends it through the service's
 * client.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import pl.com.galnolix.retail.loyalty.freebee.comm.CommException;
import pl.com.galnolix.retail.loyalty.freebee.comm.FaultException;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class FreeBeeSession
	extends AbstractFlatRateDiscount
	implements Transaction2 {

	private final FreeBeeService service;
	private final Logger2 settings;

	/**
	 * Package-visible so the helper views can read it on each call.
	 */
	final String cardNumber;


	public FreeBeeSession( String frequentProgramNumber, FreeBeeService service, Logger2 log ) {
		super( log );
		settings = log;
		this.service = service;
		cardNumber = frequentProgramNumber;
	}

	@Override
	public String getTransactionId() {
		return "";
	}

	@Override
	public int getLineCount() {
		return 0;
	}

	@Override
	public boolean isClosed() {
		return true;
	}

	@Override
	public String getCurrency() {
		return "";
	}

	@Override
	public PromotionEntry[] getPayments() {
		return new PromotionEntry[ 0 ];
	}

	@Override
	public boolean isEmpty3() {
		return false;
	}

	@Override
	public ColumnInfo2 getCustomer() {
		return new FreeBeeCardInfo( this );
	}

	@Override
	public INumber getTotal() {
		return TNumbersFactory.ZERO;
	}

	@Override
	public List filterLines( CouponSet payments ) {
		return new ArrayList();
	}

	@Override
	public CardSession2 startCardSession( Value2 value, SaleDocument direction ) {
		return new FreeBeeProcess( this );
	}

	@Override
	public PromoOptions getSnapshot() {
		return new FreeBeeCardData( this );
	}

	@Override
	public void setLocked( boolean locked, SaleDocument ne ) {
		if ( !locked || ne.isCancelled() ) {
			return;
		}
		FreeBeeRequest r = new FreeBeeRequest( ne );
		try {
			// With sendFullReceipt the request's line items are sent as well; otherwise only
			// receipt number, customer id, total and auth code.
			if ( service.sendFullReceipt ) {
				service.client.startTransaction( r.receiptNumber, r.customerId, r.totalAmount, r.authCode, r.items );
			}
			else {
				service.client.endTransaction( r.receiptNumber, r.customerId, r.totalAmount, r.authCode );
			}
		}
		catch ( FaultException e ) {
			e.printStackTrace();
		}
		catch ( CommException e ) {
			e.printStackTrace();
		}
	}

	@Override
	public CouponStatus createSnapshot( ReceiptEditor3 c ) {
		return new BasicPointsOption( false, false, "" );
	}

	@Override
	public void applyOptions( SaleDocument ne, DocumentFactory5 doc ) {
	}

	@Override
	public void applyCoupon( PaymentFormType couponKind, String couponCode, ReceiptEditor3 editor ) {
	}

	@Override
	public void finish( ReceiptEditor3 c ) {
	}

	@Override
	public boolean hasDiscountOfSource( DiscountMode filterMode, INumber amount ) {
		return true;
	}

	@Override
	public boolean isRefund() {
		return false;
	}

	@Override
	public void setPending( boolean pending ) {
	}

	@Override
	public void setRefund( boolean refund ) {
	}

	@Override
	public void cancel( ReceiptEditor3 c ) {
	}

	@Override
	public void setTotal( INumber value ) {
	}

	@Override
	public PromotionEntry[] getVouchers() {
		return new PromotionEntry[ 0 ];
	}

}
