package unnamed;

import java.util.List;

/**
 * The Class TFROBDataD6.
 */
public class TfrobDataD6 extends ProtocolMessage2 {

	/** The porcja danych do druku. */
	private String printDataPortion;

	/** The dodatkowe atrybuty. */
	private String extraAttributes;

	/**
	 * Instantiates a new tFROB data D6.
	 */
	public TfrobDataD6() {
		// Outgoing message with a fresh token; both payload fields start empty so serialize never
		// adds a null field.
		super(ProtocolUtils.generateToken(), TerminalCode.D6 );

		this.printDataPortion = new String( "" );

		this.extraAttributes = new String( "" );

	}

	/**
	 * Instantiates a new tFROB data D6.
	 * 
	 * @param aFields
	 *            the a fields
	 */
	public TfrobDataD6( List<String> aFields ) {
		// Field 2 holds the print data portion and field 3 the extra attributes. This order must
		// match serialize.
		super( aFields );
		// ************** field [2]
		this.printDataPortion = getField( 2 );

		// ************** field [3]
		this.extraAttributes = getField( 3 );

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ProtocolMessage2#serialize()
	 */
	@Override
	protected void serialize() {
		// The base fields go first, then index 2 and index 3, in the same order the parsing
		// constructor reads them.
		super.refreshFields();
		// ************** field [2]
		addField( this.printDataPortion );

		// ************** field [3]
		addField( this.extraAttributes );

	}

	/**
	 * Gets the porcja danych do druku.
	 * 
	 * @return the porcja danych do druku
	 */
	public String getPrintDataPortion() {
		return printDataPortion;
	}

	/**
	 * Gets the dodatkowe atrybuty.
	 * 
	 * @return the dodatkowe atrybuty
	 */
	public String getExtraAttributes() {
		return extraAttributes;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "TFROBDataD6 [getTokenPakietu()=" + getToken() +
				", getTypPakietu()=" + getType() +
				", getPorcjaDanychDoDruku()=" + getPrintDataPortion() +
				", getDodatkoweAtrybuty()=" + getExtraAttributes() + "]";
	}
}
