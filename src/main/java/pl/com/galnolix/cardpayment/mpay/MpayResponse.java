/*
 * Parses one mPay reply root into typed fields. The MpayHeader constructor first reads and checks
 * the five header attributes. This constructor then reads pending and errno as integers and the
 * remaining attributes as raw strings, any of which may be null. A bad number becomes a logged
 * ServiceException7, and a successful NEW reply must also carry terminal, object and marker ids.
 */
package pl.com.galnolix.cardpayment.mpay;

import java.util.logging.Level;

import org.xml.sax.Attributes;

import unnamed.ServiceException7;
import unnamed.XmlNode2;

/**
 *  Obiekt, w którym przechowywane są odpowiedzi z mPay po
 *  przetworzeniu do postaci obiektowej.
 */
class MpayResponse extends MpayHeader {

	//---------------------------------------------------------------------
	// Fields
	//---------------------------------------------------------------------

	final int pending;

	/** Numer błędu w transakcji (jeżeli zaistniał). 0 jeśli nie wystąpił żaden błąd */
	final int errorNumber;

	final String markerEcho;

	final String templateId;

	final String terminalId;

	final String objectId;

	final String transactionYear;

	final String transactionShortId;

	final String transactionLongId;

	final String expirationTimestamp;

	final String merchantPassword;

	final String userMsisdn;

	final String beginTimestamp;

	final String endTimestamp;

	final MpayConnection owner;

	//---------------------------------------------------------------------
	// Constructors & initialization
	//---------------------------------------------------------------------

	/**
	 *  Creates a new instance of MpayResponse
	 */
	MpayResponse(MpayConnection connection, XmlNode2 root) throws ServiceException7 {
		super(connection,root);
		this.owner=connection;
		try {
			Attributes set=root.getAttributes();
			// pending is required. A missing value reaches Integer.valueOf as null and throws
			// NumberFormatException, which is handled below like a non-numeric value.
			this.pending=Integer.valueOf(set.getValue("pending")).intValue();
			String str=set.getValue("errno");
			// errno is optional and counts as 0 when absent. For example, no errno with
			// pending="1" gives errorNumber 0.
			this.errorNumber=(str==null) ? 0 : Integer.valueOf(str).intValue();
			this.markerEcho=set.getValue("marker_echo");
			this.templateId=set.getValue("template_id");
			this.terminalId=set.getValue("terminal_id");
			this.objectId=set.getValue("object_id");
			this.transactionYear=set.getValue("tran_id_year");
			this.transactionShortId=set.getValue("tran_id_short");
			this.transactionLongId=set.getValue("tran_id_long");
			this.expirationTimestamp=set.getValue("expiration_ts");
			this.merchantPassword=set.getValue("mer_passwd");
			this.userMsisdn=set.getValue("user_msisdn");
			this.beginTimestamp=set.getValue("begin_ts");
			this.endTimestamp=set.getValue("end_ts");
		}
		catch (NumberFormatException e) {
			String msg="Nieprawidłowa wartość atrybutu otrzymanego od mPay";
			connection.logger.log(Level.SEVERE,msg,e);
			throw new ServiceException7(msg,e);
		}
		// merchantCommand cannot be null here, because the header constructor rejects a missing
		// mer_cmd. Replies with a non-zero errno skip this check.
		if (merchantCommand.equals("NEW") && errorNumber==0) {
			if( terminalId==null || objectId==null || markerEcho==null ) {
				throw new ServiceException7("Brak obowiązkowego atrybutu w rekordzie przychodzącym od mPay");
			}
		}
	}
}
