package unnamed;

import java.util.List;

/**
 * The Class TFROBDataD5.
 */
public class TfrobDataD5 extends ProtocolMessage2 {

	/** The cpl. */
	private String cpl;

	/** The cpl2x. */
	private String cpl2x;

	/** The cpl4x. */
	private String cpl4x;

	/** The cpln. */
	private String cplN;

	/** The h2. */
	private String h2;

	/** The h4. */
	private String h4;

	/** The negatyw. */
	private String negatives;

	/** The dlugosc kodu kreskowego. */
	private String barcodeLength;

	/** The dlugosc koduqr. */
	private String qrLength;

	/** The ilosc grafik. */
	private String graphicsCount;

	/** The szerokosc grafiki. */
	private String graphicWidth;

	/** The wysokosc grafiki. */
	private String graphicHeight;

	/** The wspolczynnik proporcji. */
	private String proportionRatio;

	/** The wielkosc buforawydruku. */
	private String printBufferSize;

	/** The dlc. */
	private String dlc;

	/** The dcpl. */
	private String dcpl;

	/** The opisy klawiszy. */
	private String keyDescriptions;

	/** The topologia eft. */
	private String eftTopology;

	/** The czytnik nfc. */
	private String nfcReader;

	/** The czytnik ccr. */
	private String ccrReader;

	/** The czytnik mcr. */
	private String mcrReader;

	/** The czytnik kodow kreskowych. */
	private String barcodeReader;

	/** The dodatkowe atrybuty. */
	private String extraAttributes;

	/**
	 * Instantiates a new tFROB data D5.
	 */
	public TfrobDataD5() {
		// Outgoing message with a generated token. All 23 payload fields start empty, so serialize
		// never writes a null into fields 2 to 24, even when the caller sets only some of them.
		super( ProtocolUtils.generateToken(), TerminalCode.D5 );

		this.cpl = new String( "" );
		this.cpl2x = new String( "" );
		this.cpl4x = new String( "" );
		this.cplN = new String( "" );
		this.h2 = new String( "" );
		this.h4 = new String( "" );
		this.negatives = new String( "" );
		this.barcodeLength = new String( "" );
		this.qrLength = new String( "" );
		this.graphicsCount = new String( "" );
		this.graphicWidth = new String( "" );
		this.graphicHeight = new String( "" );
		this.proportionRatio = new String( "" );
		this.printBufferSize = new String( "" );
		this.dlc = new String( "" );
		this.dcpl = new String( "" );
		this.keyDescriptions = new String( "" );
		this.eftTopology = new String( "" );
		this.nfcReader = new String( "" );
		this.ccrReader = new String( "" );
		this.mcrReader = new String( "" );
		this.barcodeReader = new String( "" );
		this.extraAttributes = new String( "" );

	}

	/**
	 * Same as the default constructor, but reuses a caller-supplied token. This lets a reply carry
	 * the token of the message it answers instead of a new one.
	 */
	public TfrobDataD5( String token) {
		super( token, TerminalCode.D5 );

		this.cpl = new String( "" );
		this.cpl2x = new String( "" );
		this.cpl4x = new String( "" );
		this.cplN = new String( "" );
		this.h2 = new String( "" );
		this.h4 = new String( "" );
		this.negatives = new String( "" );
		this.barcodeLength = new String( "" );
		this.qrLength = new String( "" );
		this.graphicsCount = new String( "" );
		this.graphicWidth = new String( "" );
		this.graphicHeight = new String( "" );
		this.proportionRatio = new String( "" );
		this.printBufferSize = new String( "" );
		this.dlc = new String( "" );
		this.dcpl = new String( "" );
		this.keyDescriptions = new String( "" );
		this.eftTopology = new String( "" );
		this.nfcReader = new String( "" );
		this.ccrReader = new String( "" );
		this.mcrReader = new String( "" );
		this.barcodeReader = new String( "" );
		this.extraAttributes = new String( "" );

	}

	/**
	 * Instantiates a new tFROB data D5.
	 * 
	 * @param aFields
	 *            the a fields
	 */
	public TfrobDataD5( List<String> aFields ) {
		// Each field maps by position: cpl is at index 2 and extra attributes at index 24, so 23
		// payload fields follow the base fields. Inserting or reordering a field here shifts every
		// later index and must be mirrored in serialize.
		super( aFields );
		// ************** field [2]
		this.cpl = getField( 2 );

		// ************** field [3]
		this.cpl2x = getField( 3 );

		// ************** field [4]
		this.cpl4x = getField( 4 );

		// ************** field [5]
		this.cplN = getField( 5 );

		// ************** field [6]
		this.h2 = getField( 6 );

		// ************** field [7]
		this.h4 = getField( 7 );

		// ************** field [8]
		this.negatives = getField( 8 );

		// ************** field [9]
		this.barcodeLength = getField( 9 );

		// ************** field [10]
		this.qrLength = getField( 10 );

		// ************** field [11]
		this.graphicsCount = getField( 11 );

		// ************** field [12]
		this.graphicWidth = getField( 12 );

		// ************** field [13]
		this.graphicHeight = getField( 13 );

		// ************** field [14]
		this.proportionRatio = getField( 14 );

		// ************** field [15]
		this.printBufferSize = getField( 15 );

		// ************** field [16]
		this.dlc = getField( 16 );

		// ************** field [17]
		this.dcpl = getField( 17 );

		// ************** field [18]
		this.keyDescriptions = getField( 18 );

		// ************** field [19]
		this.eftTopology = getField( 19 );

		// ************** field [20]
		this.nfcReader = getField( 20 );

		// ************** field [21]
		this.ccrReader = getField( 21 );

		// ************** field [22]
		this.mcrReader = getField( 22 );

		// ************** field [23]
		this.barcodeReader = getField( 23 );

		// ************** field [24]
		this.extraAttributes = getField( 24 );

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ProtocolMessage2#serialize()
	 */
	@Override
	protected void serialize() {
		// Base fields first, then the 23 payload fields in strictly ascending index order (2 to
		// 24). addField appends, so the call order alone decides each field's position on the wire
		// and must stay identical to the parsing constructor.
		super.refreshFields();
		// ************** field [2]
		addField( this.cpl );

		// ************** field [3]
		addField( this.cpl2x );

		// ************** field [4]
		addField( this.cpl4x );

		// ************** field [5]
		addField( this.cplN );

		// ************** field [6]
		addField( this.h2 );

		// ************** field [7]
		addField( this.h4 );

		// ************** field [8]
		addField( this.negatives );

		// ************** field [9]
		addField( this.barcodeLength );

		// ************** field [10]
		addField( this.qrLength );

		// ************** field [11]
		addField( this.graphicsCount );

		// ************** field [12]
		addField( this.graphicWidth );

		// ************** field [13]
		addField( this.graphicHeight );

		// ************** field [14]
		addField( this.proportionRatio );

		// ************** field [15]
		addField( this.printBufferSize );

		// ************** field [16]
		addField( this.dlc );

		// ************** field [17]
		addField( this.dcpl );

		// ************** field [18]
		addField( this.keyDescriptions );

		// ************** field [19]
		addField( this.eftTopology );

		// ************** field [20]
		addField( this.nfcReader );

		// ************** field [21]
		addField( this.ccrReader );

		// ************** field [22]
		addField( this.mcrReader );

		// ************** field [23]
		addField( this.barcodeReader );

		// ************** field [24]
		addField( this.extraAttributes );

	}

	/**
	 * Gets the cpl.
	 * 
	 * @return the cpl
	 */
	public String getCpl() {
		return cpl;
	}

	/**
	 * Sets the cpl.
	 * 
	 * @param cPL
	 *            the new cpl
	 */
	public void setCpl( String cPL ) {
		// Setters store the value as given. A null passed here reaches addField unchanged in
		// serialize.
		cpl = cPL;
	}

	/**
	 * Gets the cpl2x.
	 * 
	 * @return the cpl2x
	 */
	public String getCpl2x() {
		return cpl2x;
	}

	/**
	 * Sets the cpl2x.
	 * 
	 * @param cPL2x
	 *            the new cpl2x
	 */
	public void setCpl2x( String cPL2x ) {
		cpl2x = cPL2x;
	}

	/**
	 * Gets the cpl4x.
	 * 
	 * @return the cpl4x
	 */
	public String getCpl4x() {
		return cpl4x;
	}

	/**
	 * Sets the cpl4x.
	 * 
	 * @param cPL4x
	 *            the new cpl4x
	 */
	public void setCpl4x( String cPL4x ) {
		cpl4x = cPL4x;
	}

	/**
	 * Gets the cpln.
	 * 
	 * @return the cpln
	 */
	public String getCplN() {
		return cplN;
	}

	/**
	 * Sets the cpln.
	 * 
	 * @param cPLN
	 *            the new cpln
	 */
	public void setCplN( String cPLN ) {
		cplN = cPLN;
	}

	/**
	 * Gets the h2.
	 * 
	 * @return the h2
	 */
	public String getH22() {
		// The getter name differs from the field name h2. toString calls it under this name.
		return h2;
	}

	/**
	 * Sets the h2.
	 * 
	 * @param h2
	 *            the new h2
	 */
	public void setH2( String h2 ) {
		this.h2 = h2;
	}

	/**
	 * Gets the h4.
	 * 
	 * @return the h4
	 */
	public String getH42() {
		// The getter name differs from the field name h4. toString calls it under this name.
		return h4;
	}

	/**
	 * Sets the h4.
	 * 
	 * @param h4
	 *            the new h4
	 */
	public void setH4( String h4 ) {
		this.h4 = h4;
	}

	/**
	 * Gets the negatyw.
	 * 
	 * @return the negatyw
	 */
	public String getNegatives() {
		return negatives;
	}

	/**
	 * Sets the negatyw.
	 * 
	 * @param negatyw
	 *            the new negatyw
	 */
	public void setNegatives( String negatyw ) {
		negatives = negatyw;
	}

	/**
	 * Gets the dlugosc kodu kreskowego.
	 * 
	 * @return the dlugosc kodu kreskowego
	 */
	public String getBarcodeLength() {
		return barcodeLength;
	}

	/**
	 * Sets the dlugosc kodu kreskowego.
	 * 
	 * @param dlugoscKoduKreskowego
	 *            the new dlugosc kodu kreskowego
	 */
	public void setBarcodeLength( String dlugoscKoduKreskowego ) {
		barcodeLength = dlugoscKoduKreskowego;
	}

	/**
	 * Gets the dlugosc koduqr.
	 * 
	 * @return the dlugosc koduqr
	 */
	public String getQrLength() {
		return qrLength;
	}

	/**
	 * Sets the dlugosc koduqr.
	 * 
	 * @param dlugoscKoduqr
	 *            the new dlugosc koduqr
	 */
	public void setQrLength( String dlugoscKoduqr ) {
		qrLength = dlugoscKoduqr;
	}

	/**
	 * Gets the ilosc grafik.
	 * 
	 * @return the ilosc grafik
	 */
	public String getGraphicsCount() {
		return graphicsCount;
	}

	/**
	 * Sets the ilosc grafik.
	 * 
	 * @param iloscGrafik
	 *            the new ilosc grafik
	 */
	public void setGraphicsCount( String iloscGrafik ) {
		graphicsCount = iloscGrafik;
	}

	/**
	 * Gets the szerokosc grafiki.
	 * 
	 * @return the szerokosc grafiki
	 */
	public String getGraphicWidth() {
		return graphicWidth;
	}

	/**
	 * Sets the szerokosc grafiki.
	 * 
	 * @param szerokoscGrafiki
	 *            the new szerokosc grafiki
	 */
	public void setGraphicWidth( String szerokoscGrafiki ) {
		graphicWidth = szerokoscGrafiki;
	}

	/**
	 * Gets the wysokosc grafiki.
	 * 
	 * @return the wysokosc grafiki
	 */
	public String getGraphicHeight() {
		return graphicHeight;
	}

	/**
	 * Sets the wysokosc grafiki.
	 * 
	 * @param wysokoscGrafiki
	 *            the new wysokosc grafiki
	 */
	public void setGraphicHeight( String wysokoscGrafiki ) {
		graphicHeight = wysokoscGrafiki;
	}

	/**
	 * Gets the wspolczynnik proporcji.
	 * 
	 * @return the wspolczynnik proporcji
	 */
	public String getProportionRatio() {
		return proportionRatio;
	}

	/**
	 * Sets the wspolczynnik proporcji.
	 * 
	 * @param wspolczynnikProporcji
	 *            the new wspolczynnik proporcji
	 */
	public void setProportionRatio( String wspolczynnikProporcji ) {
		proportionRatio = wspolczynnikProporcji;
	}

	/**
	 * Gets the wielkosc buforawydruku.
	 * 
	 * @return the wielkosc buforawydruku
	 */
	public String getPrintBufferSize() {
		return printBufferSize;
	}

	/**
	 * Sets the wielkosc buforawydruku.
	 * 
	 * @param wielkoscBuforawydruku
	 *            the new wielkosc buforawydruku
	 */
	public void setPrintBufferSize( String wielkoscBuforawydruku ) {
		printBufferSize = wielkoscBuforawydruku;
	}

	/**
	 * Gets the dlc.
	 * 
	 * @return the dlc
	 */
	public String getDlc() {
		return dlc;
	}

	/**
	 * Sets the dlc.
	 * 
	 * @param dlc
	 *            the new dlc
	 */
	public void setDlc( String dlc ) {
		this.dlc = dlc;
	}

	/**
	 * Gets the dcpl.
	 * 
	 * @return the dcpl
	 */
	public String getDcpl() {
		return dcpl;
	}

	/**
	 * Sets the dcpl.
	 * 
	 * @param dcpl
	 *            the new dcpl
	 */
	public void setDcpl( String dcpl ) {
		this.dcpl = dcpl;
	}

	/**
	 * Gets the opisy klawiszy.
	 * 
	 * @return the opisy klawiszy
	 */
	public String getKeyDescriptions() {
		return keyDescriptions;
	}

	/**
	 * Sets the opisy klawiszy.
	 * 
	 * @param opisyKlawiszy
	 *            the new opisy klawiszy
	 */
	public void setKeyDescriptions( String opisyKlawiszy ) {
		keyDescriptions = opisyKlawiszy;
	}

	/**
	 * Gets the topologia eft.
	 * 
	 * @return the topologia eft
	 */
	public String getEftTopology() {
		return eftTopology;
	}

	/**
	 * Sets the topologia eft.
	 * 
	 * @param topologiaEft
	 *            the new topologia eft
	 */
	public void setEftTopology( String topologiaEft ) {
		eftTopology = topologiaEft;
	}

	/**
	 * Gets the czytnik nfc.
	 * 
	 * @return the czytnik nfc
	 */
	public String getNfcReader() {
		return nfcReader;
	}

	/**
	 * Sets the czytnik nfc.
	 * 
	 * @param czytnikNfc
	 *            the new czytnik nfc
	 */
	public void setNfcReader( String czytnikNfc ) {
		nfcReader = czytnikNfc;
	}

	/**
	 * Gets the czytnik ccr.
	 * 
	 * @return the czytnik ccr
	 */
	public String getCcrReader() {
		return ccrReader;
	}

	/**
	 * Sets the czytnik ccr.
	 * 
	 * @param czytnikCcr
	 *            the new czytnik ccr
	 */
	public void setCcrReader( String czytnikCcr ) {
		ccrReader = czytnikCcr;
	}

	/**
	 * Gets the czytnik mcr.
	 * 
	 * @return the czytnik mcr
	 */
	public String getMcrReader() {
		return mcrReader;
	}

	/**
	 * Sets the czytnik mcr.
	 * 
	 * @param czytnikMcr
	 *            the new czytnik mcr
	 */
	public void setMcrReader( String czytnikMcr ) {
		mcrReader = czytnikMcr;
	}

	/**
	 * Gets the czytnik kodow kreskowych.
	 * 
	 * @return the czytnik kodow kreskowych
	 */
	public String getBarcodeReader() {
		return barcodeReader;
	}

	/**
	 * Sets the czytnik kodow kreskowych.
	 * 
	 * @param czytnikKodowKreskowych
	 *            the new czytnik kodow kreskowych
	 */
	public void setBarcodeReader( String czytnikKodowKreskowych ) {
		barcodeReader = czytnikKodowKreskowych;
	}

	/**
	 * Gets the dodatkowe atrybuty.
	 * 
	 * @return the dodatkowe atrybuty
	 */
	public String getExtraAttributes() {
		return extraAttributes;
	}

	/**
	 * Sets the dodatkowe atrybuty.
	 * 
	 * @param dodatkoweAtrybuty
	 *            the new dodatkowe atrybuty
	 */
	public void setExtraAttributes( String dodatkoweAtrybuty ) {
		extraAttributes = dodatkoweAtrybuty;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// The labels use the getter names in the other language, not the current method names.
		// Anything that reads this log output depends on those labels.
		return "TFROBDataD5 [getTokenPakietu()=" + getToken() +
				", getTypPakietu()=" + getType() +
				", getCPL()=" + getCpl() +
				", getCPL2x()=" + getCpl2x() +
				", getCPL4x()=" + getCpl4x() +
				", getCPLN()=" + getCplN() +
				", getH2()=" + getH22() +
				", getH4()=" + getH42() +
				", getNegatyw()=" + getNegatives() +
				", getDlugoscKoduKreskowego()=" + getBarcodeLength() +
				", getDlugoscKoduQR()=" + getQrLength() +
				", getIloscGrafik()=" + getGraphicsCount() +
				", getSzerokoscGrafiki()=" + getGraphicWidth() +
				", getWysokoscGrafiki()=" + getGraphicHeight() +
				", getWspolczynnikProporcji()=" + getProportionRatio() +
				", getWielkoscBuforaWydruku()=" + getPrintBufferSize() +
				", getDLC()=" + getDlc() +
				", getDCPL()=" + getDcpl() +
				", getOpisyKlawiszy()=" + getKeyDescriptions() +
				", getTopologiaEFT()=" + getEftTopology() +
				", getCzytnikNFC()=" + getNfcReader() +
				", getCzytnikCCR()=" + getCcrReader() +
				", getCzytnikMCR()=" + getMcrReader() +
				", getCzytnikKodowKreskowych()=" + getBarcodeReader() +
				", getDodatkoweAtrybuty()=" + getExtraAttributes() + "]";
	}
}
