package unnamed;

import java.util.List;

/**
 * The Class TFROBDataD7.
 */
public class TfrobDataD7 extends ProtocolMessage2 {

	/** The id grafiki. */
	private String graphicId;

	/** The dodatkowe atrybuty. */
	private String extraAttributes;

	/**
	 * Instantiates a new tFROB data D7.
	 */
	public TfrobDataD7() {
		// Outgoing message with a fresh token; the graphic id and the extra attributes start empty
		// so serialize never adds a null field.
		super(ProtocolUtils.generateToken(), TerminalCode.D7 );
		this.graphicId = new String( "" );

		this.extraAttributes = new String( "" );

	}

	/**
	 * Instantiates a new tFROB data D7.
	 * 
	 * @param aFields
	 *            the a fields
	 */
	public TfrobDataD7( List<String> aFields ) {
		// Field 2 holds the graphic id and field 3 the extra attributes. This order must match
		// serialize.
		super( aFields );
		// ************** field [2]
		this.graphicId = getField( 2 );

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
		// The base fields go first, then index 2 and index 3, mirroring the parsing constructor.
		super.refreshFields();
		// ************** field [2]
		addField( this.graphicId );

		// ************** field [3]
		addField( this.extraAttributes );

	}

	/**
	 * Gets the id grafiki.
	 * 
	 * @return the id grafiki
	 */
	public String getGraphicId() {
		return graphicId;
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
		return "TFROBDataD7 [getTokenPakietu()=" + getToken() +
				", getTypPakietu()=" + getType() +
				", getIdGrafiki()=" + getGraphicId() +
				", getDodatkoweAtrybuty()=" + getExtraAttributes() + "]";
	}
}
