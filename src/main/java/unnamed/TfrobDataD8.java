package unnamed;

import java.util.List;

/**
 * The Class TFROBDataD8.
 */
public class TfrobDataD8 extends ProtocolMessage2 {

	/** The wynik. */
	private String result;

	/** The skrot grafiki. */
	private String graphicAbbreviation;

	/** The dodatkowe atrybuty. */
	private String extraAttributes;

	/**
	 * Instantiates a new tFROB data D8.
	 */
	public TfrobDataD8() {
		// Outgoing message with a fresh token; result, graphic abbreviation and extra attributes
		// start empty so serialize never adds a null field.
		super(ProtocolUtils.generateToken(), TerminalCode.D8 );
		

		this.result = new String( "" );

		this.graphicAbbreviation = new String( "" );

		this.extraAttributes = new String( "" );

	}

	/**
	 * Instantiates a new tFROB data D8.
	 * 
	 * @param aFields
	 *            the a fields
	 */
	public TfrobDataD8( List<String> aFields ) {
		// Field 2 holds the result, field 3 the graphic abbreviation and field 4 the extra
		// attributes. Any change must be mirrored in serialize.
		super( aFields );
		// ************** field [2]
		this.result = getField( 2 );

		// ************** field [3]
		this.graphicAbbreviation = getField( 3 );

		// ************** field [4]
		this.extraAttributes = getField( 4 );

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ProtocolMessage2#serialize()
	 */
	@Override
	protected void serialize() {
		// The base fields go first, then indices 2 to 4 in ascending order, the same order the
		// parsing constructor reads them.
		super.refreshFields();
		// ************** field [2]
		addField( this.result );

		// ************** field [3]
		addField( this.graphicAbbreviation );

		// ************** field [4]
		addField( this.extraAttributes );

	}

	/**
	 * Gets the wynik.
	 * 
	 * @return the wynik
	 */
	public String getResult() {
		return result;
	}

	/**
	 * Gets the skrot grafiki.
	 * 
	 * @return the skrot grafiki
	 */
	public String getGraphicAbbreviation() {
		return graphicAbbreviation;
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
		return "TFROBDataD8 [getTokenPakietu()=" + getToken() +
				", getTypPakietu()=" + getType() +
				", getWynik()=" + getResult() +
				", getSkrotGrafiki()=" + getGraphicAbbreviation() +
				", getDodatkoweAtrybuty()=" + getExtraAttributes() + "]";
	}
}
