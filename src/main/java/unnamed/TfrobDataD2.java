package unnamed;

import java.util.List;

/**
 * The Class TFROBDataD2.
 */
public class TfrobDataD2 extends ProtocolMessage2 {

	/** The dodatkowe atrybuty. */
	private String extraAttributes;

	/**
	 * Instantiates a new tFROB data D2.
	 */
	public TfrobDataD2() {
		// Outgoing message: gets a fresh token and the D2 code; the extra attributes start empty
		// so serialize never adds a null field.
		super(ProtocolUtils.generateToken(), TerminalCode.D2 );
		

		this.extraAttributes = new String( "" );

	}

	/**
	 * Instantiates a new tFROB data D2.
	 * 
	 * @param aFields
	 *            the a fields
	 */
	public TfrobDataD2( List<String> aFields ) {
		// Incoming message: the base class takes fields 0 and 1, and extra attributes come from
		// field 2.
		super( aFields );
		// ************** field [2]
		this.extraAttributes = getField( 2 );

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ProtocolMessage2#serialize()
	 */
	@Override
	protected void serialize() {
		// Refreshes the base fields first, so that extra attributes land at index 2, matching the
		// parsing constructor.
		super.refreshFields();
		// ************** field [2]
		addField( this.extraAttributes );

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
		return "TFROBDataD2 [getTokenPakietu()=" + getToken() +
				", getTypPakietu()=" + getType() +
				", getDodatkoweAtrybuty()=" + getExtraAttributes() + "]";
	}
}
