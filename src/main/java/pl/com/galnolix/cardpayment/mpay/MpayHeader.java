package pl.com.galnolix.cardpayment.mpay;

import org.xml.sax.Attributes;

import unnamed.ServiceException7;
import unnamed.XmlElement;
import unnamed.XmlNode2;

/**
 *  Nagłówek pakietu XML zawierający atrybuty wersji komunikatu,
 *  identyfikatora sesji itp.
 *
 *  Zestaw atrybutów zależy od tego, czy generowane jest żądanie
 *  wysyłane do mPay, czy odczytywana odpowiedź z mPay.
 *  Klasa ta przechowuje atrybuty wspólne dla obu struktur.
 */
class MpayHeader {

	//---------------------------------------------------------------------
	// Fields
	//---------------------------------------------------------------------

	final String xmlVersion;

	/**
	 * Set only for headers read from a response; request headers leave it null and addFields never
	 * writes it.
	 */
	final String merchantCommand;

	final String clientId;

	final String clientMessageId;

	final String clientSessionId;

	final MpayConnection connection;

	/**
	 *  Creates a header read from the root of a response from mPay
	 */
	MpayHeader(MpayConnection connection, XmlNode2 root)
	throws ServiceException7 {
		this.connection=connection;
		Attributes set=root.getAttributes();
		this.xmlVersion=set.getValue("xml_ver");
		this.merchantCommand=set.getValue("mer_cmd");
		this.clientId=set.getValue("cli_id");
		this.clientMessageId=set.getValue("cli_msg_id");
		this.clientSessionId=set.getValue("cli_sess_id");
		if (xmlVersion==null || merchantCommand==null ||
			clientId==null || clientMessageId==null || clientSessionId==null) {
			throw new ServiceException7("Brak obowiązkowego atrybutu w rekordzie przychodzącym od mPay");
		}
	}

	/**
	 *  Creates a header for a request sent to mPay
	 */
	MpayHeader(MpayConnection connection, String clientId, String clientMessageId, String clientSessionId) {
		this.connection=connection;
		// Requests always declare protocol version "017".
		this.xmlVersion="017";
		this.merchantCommand=null;
		this.clientId=clientId;
		this.clientMessageId=clientMessageId;
		this.clientSessionId=clientSessionId;
	}

	/**
	 *  Adds all attributes of this instance to the provided XmlElement
	 */
	void addFields(XmlElement element)  {
		element.addAttribute2("xml_ver",this.xmlVersion);
		element.addAttribute2("cli_id",this.clientId);
		element.addAttribute2("cli_msg_id",this.clientMessageId);
		element.addAttribute2("cli_sess_id",this.clientSessionId);
	}
}
