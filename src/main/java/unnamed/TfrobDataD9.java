package unnamed;

import java.util.List;

/**
 * The Class TFROBDataD9.
 */
public class TfrobDataD9 extends ProtocolMessage2 {

	/** The id grafiki. */
	private String graphicId;

	/** The indeks pakietu. */
	private String packetIndex;

	/** The dane grafiki. */
	private String graphicData;

	/** The dodatkowe atrybuty. */
	private String extraAttributes;

	/**
	 * Instantiates a new tFROB data D9.
	 */
	public TfrobDataD9() {
		// Outgoing message with a fresh token; all four payload fields start empty so serialize
		// never adds a null field.
		super(ProtocolUtils.generateToken(), TerminalCode.D9 );
		this.graphicId = new String( "" );

		this.packetIndex = new String( "" );

		this.graphicData = new String( "" );

		this.extraAttributes = new String( "" );

	}

	/**
	 * Instantiates a new tFROB data D9.
	 * 
	 * @param aFields
	 *            the a fields
	 */
	public TfrobDataD9( List<String> aFields ) {
		// Field 2 holds the graphic id, 3 the packet index, 4 the graphic data and 5 the extra
		// attributes. The packet index stays a string here and is not checked or parsed.
		super( aFields );
		// ************** field [2]
		this.graphicId = getField( 2 );

		// ************** field [3]
		this.packetIndex = getField( 3 );

		// ************** field [4]
		this.graphicData = getField( 4 );

		// ************** field [5]
		this.extraAttributes = getField( 5 );

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ProtocolMessage2#serialize()
	 */
	@Override
	protected void serialize() {
		// The base fields go first, then indices 2 to 5 in ascending order, mirroring the parsing
		// constructor. Swapping two addField calls would swap their positions on the wire.
		super.refreshFields();
		// ************** field [2]
		addField( this.graphicId );

		// ************** field [3]
		addField( this.packetIndex );

		// ************** field [4]
		addField( this.graphicData );

		// ************** field [5]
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
	 * Gets the indeks pakietu.
	 * 
	 * @return the indeks pakietu
	 */
	public String getPacketIndex() {
		return packetIndex;
	}

	/**
	 * Gets the dane grafiki.
	 * 
	 * @return the dane grafiki
	 */
	public String getGraphicData() {
		return graphicData;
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
		return "TFROBDataD9 [getTokenPakietu()=" + getToken() +
				", getTypPakietu()=" + getType() +
				", getIdGrafiki()=" + getGraphicId() +
				", getIndeksPakietu()=" + getPacketIndex() +
				", getDaneGrafiki()=" + getGraphicData() +
				", getDodatkoweAtrybuty()=" + getExtraAttributes() + "]";
	}
}
