/*
 * Holds a header block with two codes and four values, eleven more groups of one code and four
 * values, nineteen tail values and two texts. buildMessage writes them for the serial port as one
 * fixed-width frame passed through BitSetCodec, or for the FTP manager as a semicolon-separated
 * line. Both outputs list the fields in the same order. Every other channel type gets an empty
 * packet. The private trailingFlag goes to both the encoder and the FTP packet in place of a
 * literal.
 */
package unnamed;

public class DetailedRecord implements FrameConverter {
	/**
	 * The two codes take two-column %2d slots at the head of the serial frame, ahead of the first
	 * four values.
	 */
	public int primaryCode;
	public int secondaryCode;
	public double primaryValue1;
	public double primaryValue2;
	public double primaryValue3;
	public double primaryValue4;
	/**
	 * Groups 2 to 12 each pair a two-column code with four ten-column values.
	 */
	public int group2Code;
	public double group2Value1;
	public double group2Value2;
	public double group2Value3;
	public double group2Value4;
	public int group3Code;
	public double group3Value1;
	public double group3Value2;
	public double group3Value3;
	public double group3Value4;
	public int group4Code;
	public double group4Value1;
	public double group4Value2;
	public double group4Value3;
	public double group4Value4;
	public int group5Code;
	public double group5Value1;
	public double group5Value2;
	public double group5Value3;
	public double group5Value4;
	public int group6Code;
	public double group6Value1;
	public double group6Value2;
	public double group6Value3;
	public double group6Value4;
	public int group7Code;
	public double group7Value1;
	public double group7Value2;
	public double group7Value3;
	public double group7Value4;
	public int group8Code;
	public double group8Value1;
	public double group8Value2;
	public double group8Value3;
	public double group8Value4;
	public int group9Code;
	public double group9Value1;
	public double group9Value2;
	public double group9Value3;
	public double group9Value4;
	public int group10Code;
	public double group10Value1;
	public double group10Value2;
	public double group10Value3;
	public double group10Value4;
	public int group11Code;
	public double group11Value1;
	public double group11Value2;
	public double group11Value3;
	public double group11Value4;
	public int group12Code;
	public double group12Value1;
	public double group12Value2;
	public double group12Value3;
	public double group12Value4;
	/**
	 * The nineteen tail values follow the twelfth group, each as a ten-column whole number.
	 */
	public double tailValue1;
	public double tailValue2;
	public double tailValue3;
	public double tailValue4;
	public double tailValue5;
	public double tailValue6;
	public double tailValue7;
	public double tailValue8;
	public double tailValue9;
	public double tailValue10;
	public double tailValue11;
	public double tailValue12;
	public double tailValue13;
	public double tailValue14;
	public double tailValue15;
	public double tailValue16;
	public double tailValue17;
	public double tailValue18;
	public double tailValue19;
	/**
	 * Each tail text takes twelve right-aligned columns in the serial frame, and a null prints as
	 * the word null.
	 */
	public String tailTextOne;
	public String tailTextTwo;
	
	/**
	 * Nothing in this class assigns it, so it keeps Java's default false. The sibling records pass
	 * a literal true at the same two call sites.
	 */
	private boolean trailingFlag;

	@Override
	public EcrPacket buildMessage(ChannelType type) {
		if(type == ChannelType.SERIAL_PORT) {
			// Frame layout is "D", "n", "#01" (5 characters), then two 2-column codes (4), four
			// 10-column values (40), eleven groups of 42 (462), nineteen tail values (190) and two
			// 12-column texts (24), for 725 characters when every value fits. A code of 100 or a
			// value of 10^10 or more takes an extra column and shifts all later fields. %10.0f
			// rounds half up, so 2.5 prints as nine spaces then 3.
			String packet = String.format(
					"%s%s%s%2d%2d" +
					"%10.0f%10.0f%10.0f%10.0f" +
					"%2d%10.0f%10.0f%10.0f%10.0f" +  
					"%2d%10.0f%10.0f%10.0f%10.0f" +
					"%2d%10.0f%10.0f%10.0f%10.0f" +  
					"%2d%10.0f%10.0f%10.0f%10.0f" +  
					"%2d%10.0f%10.0f%10.0f%10.0f" +
					"%2d%10.0f%10.0f%10.0f%10.0f" + 
					"%2d%10.0f%10.0f%10.0f%10.0f" +
					"%2d%10.0f%10.0f%10.0f%10.0f" +
					"%2d%10.0f%10.0f%10.0f%10.0f" + 
					"%2d%10.0f%10.0f%10.0f%10.0f" +
					"%2d%10.0f%10.0f%10.0f%10.0f" +
					"%10.0f%10.0f%10.0f%10.0f" +  
					"%10.0f%10.0f%10.0f%10.0f" +  
					"%10.0f%10.0f%10.0f%10.0f" +
					"%10.0f%10.0f%10.0f%10.0f" +
					"%10.0f%10.0f%10.0f" +
					"%12s%12s", "D", "n", "#01",
					primaryCode,
					secondaryCode,
					primaryValue1,
					primaryValue2,
					primaryValue3,
					primaryValue4,
					group2Code,
					group2Value1,
					group2Value2,
					group2Value3,
					group2Value4,
					group3Code,
					group3Value1,
					group3Value2,
					group3Value3,
					group3Value4,
					group4Code,
					group4Value1,
					group4Value2,
					group4Value3,
					group4Value4,
					group5Code,
					group5Value1,
					group5Value2,
					group5Value3,
					group5Value4,
					group6Code,
					group6Value1,
					group6Value2,
					group6Value3,
					group6Value4,
					group7Code,
					group7Value1,
					group7Value2,
					group7Value3,
					group7Value4,
					group8Code,
					group8Value1,
					group8Value2,
					group8Value3,
					group8Value4,
					group9Code,
					group9Value1,
					group9Value2,
					group9Value3,
					group9Value4,
					group10Code,
					group10Value1,
					group10Value2,
					group10Value3,
					group10Value4,
					group11Code,
					group11Value1,
					group11Value2,
					group11Value3,
					group11Value4,
					group12Code,
					group12Value1,
					group12Value2,
					group12Value3,
					group12Value4,
					tailValue1,
					tailValue2,
					tailValue3,
					tailValue4,
					tailValue5,
					tailValue6,
					tailValue7,
					tailValue8,
					tailValue9,
					tailValue10,
					tailValue11,
					tailValue12,
					tailValue13,
					tailValue14,
					tailValue15,
					tailValue16,
					tailValue17,
					tailValue18,
					tailValue19,
					tailTextOne, 
					tailTextTwo);
			// The fixed-width text and trailingFlag go to BitSetCodec together, and the result
			// becomes the packet.
			return new EcrPacket(BitSetCodec.encode(packet, trailingFlag));
		} else if(type == ChannelType.FTP_MANAGER) {
			// "n" and "#01" are joined with no separator, so primaryCode 3 and secondaryCode 12
			// start the line as "n#01;3;12;". Values print as rounded whole numbers with no
			// padding, and every field ends with a semicolon.
			String id = String.format(
					"%s%s;%d;%d;" +
					"%.0f;%.0f;%.0f;%.0f;" +
					"%d;%.0f;%.0f;%.0f;%.0f;" +  
					"%d;%.0f;%.0f;%.0f;%.0f;" +
					"%d;%.0f;%.0f;%.0f;%.0f;" +  
					"%d;%.0f;%.0f;%.0f;%.0f;" +  
					"%d;%.0f;%.0f;%.0f;%.0f;" +
					"%d;%.0f;%.0f;%.0f;%.0f;" +  
					"%d;%.0f;%.0f;%.0f;%.0f;" +
					"%d;%.0f;%.0f;%.0f;%.0f;" + 
					"%d;%.0f;%.0f;%.0f;%.0f;" +
					"%d;%.0f;%.0f;%.0f;%.0f;" +
					"%d;%.0f;%.0f;%.0f;%.0f;" +
					"%.0f;%.0f;%.0f;%.0f;" +  
					"%.0f;%.0f;%.0f;%.0f;" +
					"%.0f;%.0f;%.0f;%.0f;" +
					"%.0f;%.0f;%.0f;%.0f;" +  
					"%.0f;%.0f;%.0f;%s;%s;", "n", "#01", 
					primaryCode,
					secondaryCode,
					primaryValue1,
					primaryValue2,
					primaryValue3,
					primaryValue4,
					group2Code,
					group2Value1,
					group2Value2,
					group2Value3,
					group2Value4,
					group3Code,
					group3Value1,
					group3Value2,
					group3Value3,
					group3Value4,
					group4Code,
					group4Value1,
					group4Value2,
					group4Value3,
					group4Value4,
					group5Code,
					group5Value1,
					group5Value2,
					group5Value3,
					group5Value4,
					group6Code,
					group6Value1,
					group6Value2,
					group6Value3,
					group6Value4,
					group7Code,
					group7Value1,
					group7Value2,
					group7Value3,
					group7Value4,
					group8Code,
					group8Value1,
					group8Value2,
					group8Value3,
					group8Value4,
					group9Code,
					group9Value1,
					group9Value2,
					group9Value3,
					group9Value4,
					group10Code,
					group10Value1,
					group10Value2,
					group10Value3,
					group10Value4,
					group11Code,
					group11Value1,
					group11Value2,
					group11Value3,
					group11Value4,
					group12Code,
					group12Value1,
					group12Value2,
					group12Value3,
					group12Value4,
					tailValue1,
					tailValue2,
					tailValue3,
					tailValue4,
					tailValue5,
					tailValue6,
					tailValue7,
					tailValue8,
					tailValue9,
					tailValue10,
					tailValue11,
					tailValue12,
					tailValue13,
					tailValue14,
					tailValue15,
					tailValue16,
					tailValue17,
					tailValue18,
					tailValue19,
					tailTextOne, 
					tailTextTwo);
			// The same trailingFlag accompanies the FTP text, so both channel types carry the same
			// flag value.
			return new EcrPacket(id, trailingFlag);
		}
		// Any channel type other than these two gets an empty packet.
		return new EcrPacket();
	}
}
