package unnamed;

import java.util.List;

/**
 * The Class TFROBDataD3.
 */
public class TfrobDataD3 extends ProtocolMessage2 {

	/** The polecenie anulowania wydruku. */
	private String cancelPrintCommand;

	/** The dodatkowe atrybuty. */
	private String extraAttributes;

	/**
	 * Instantiates a new tFROB data D3.
	 */
	public TfrobDataD3() {
		// Outgoing message with a fresh token; both payload fields start empty so serialize never
		// adds a null field.
		super(ProtocolUtils.generateToken(), TerminalCode.D3 );

		this.cancelPrintCommand = new String( "" );

		this.extraAttributes = new String( "" );

	}

	/**
	 * Instantiates a new tFROB data D3.
	 * 
	 * @param aFields
	 *            the a fields
	 */
	public TfrobDataD3( List<String> aFields ) {
		// Field 2 holds the cancel print command and field 3 the extra attributes. This order must
		// match serialize.
		super( aFields );
		// ************** field [2]
		this.cancelPrintCommand = getField( 2 );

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
		addField( this.cancelPrintCommand );

		// ************** field [3]
		addField( this.extraAttributes );

	}

	/**
	 * Gets the polecenie anulowania wydruku.
	 * 
	 * @return the polecenie anulowania wydruku
	 */
	public String getCancelPrintCommand() {
		return cancelPrintCommand;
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
		return "TFROBDataD3 [getTokenPakietu()=" + getToken() +
				", getTypPakietu()=" + getType() +
				", getPolecenieAnulowaniaWydruku()=" + getCancelPrintCommand() +
				", getDodatkoweAtrybuty()=" + getExtraAttributes() + "]";
	}
}
