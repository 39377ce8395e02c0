/*
 * Holds twelve groups of one code and four values, nineteen tail values, two texts and two
 * BitSets. buildMessage writes them for the serial port as one fixed-width frame and for the FTP
 * manager as a semicolon-separated line, with the fields in the same order in both. In both forms
 * the BitSets go through BitSetCodec before they are formatted. The finished serial text is
 * encoded again with a true flag. Any other channel type gets an empty packet.
 */
package unnamed;

import java.util.BitSet;

public class ExtendedRecord2 implements FrameConverter {

	/**
	 * Unlike the single-code head of other records, group 1 here has one code before its four
	 * values, so every group spans 42 serial columns.
	 */
	public int group1Code;
	public double group1Value1;
	public double group1Value2;
	public double group1Value3;
	public double group1Value4;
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
	 * The two texts take twelve right-aligned columns each in the serial frame, and a null prints
	 * as null.
	 */
	public String tailTextOne;
	public String tailTextTwo;
	/**
	 * Each BitSet is written in its BitSetCodec-encoded form, not as the raw set.
	 */
	public BitSet bitsOne;
	public BitSet bitsTwo;

	@Override
	public EcrPacket buildMessage(ChannelType type) {
		if(type == ChannelType.SERIAL_PORT) {
			// Layout is "D", "o", "#01" (5 characters), twelve groups of 42 (504), nineteen tail
			// values of 10 (190), two 12-column texts (24) and two 8-column encoded BitSets (16),
			// for 739 characters when every value fits. Widths are minimums, so a code of 100 or
			// an encoded set longer than eight characters shifts what follows. %10.0f rounds half
			// up, so 7.5 prints as nine spaces then 8.
			String data = String.format(
					"%s%s%s%2d%10.0f%10.0f%10.0f%10.0f" +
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
					"%12s%12s%8s%8s", 
			"D", "o", "#01",
					group1Code, group1Value1, group1Value2, group1Value3, group1Value4,
					group2Code, group2Value1, group2Value2, group2Value3, group2Value4,
					group3Code, group3Value1, group3Value2, group3Value3, group3Value4,
					group4Code, group4Value1, group4Value2, group4Value3, group4Value4,
					group5Code, group5Value1, group5Value2, group5Value3, group5Value4,
					group6Code, group6Value1, group6Value2, group6Value3, group6Value4,
					group7Code, group7Value1, group7Value2, group7Value3, group7Value4,
					group8Code, group8Value1, group8Value2, group8Value3, group8Value4,
					group9Code, group9Value1, group9Value2, group9Value3, group9Value4,
					group10Code, group10Value1, group10Value2, group10Value3, group10Value4,
					group11Code, group11Value1, group11Value2, group11Value3, group11Value4,
					group12Code, group12Value1, group12Value2, group12Value3, group12Value4,
					tailValue1, tailValue2, tailValue3, tailValue4, tailValue5,
					tailValue6, tailValue7, tailValue8, tailValue9, tailValue10,
					tailValue11, tailValue12, tailValue13, tailValue14, tailValue15,
					tailValue16, tailValue17, tailValue18, tailValue19,
					tailTextOne, tailTextTwo, 
					BitSetCodec.encode(bitsOne),
					BitSetCodec.encode(bitsTwo));

			// The whole fixed-width text is encoded once more with a true flag before it is
			// wrapped in the packet.
			return new EcrPacket(BitSetCodec.encode(data, true));
		} else if(type == ChannelType.FTP_MANAGER) {
			// "o" and "#01" are joined with no separator, so a group1Code of 4 starts the line as
			// "o#01;4;". The two encoded BitSets come last, and every field ends with a semicolon.
			String id = String.format(
					"%s%s;%d;%.0f;%.0f;%.0f;%.0f;" +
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
					"%.0f;%.0f;%.0f;%s;%s;%s;%s;",
					"o", "#01", 
					group1Code, group1Value1, group1Value2, group1Value3, group1Value4,
					group2Code, group2Value1, group2Value2, group2Value3, group2Value4,
					group3Code, group3Value1, group3Value2, group3Value3, group3Value4,
					group4Code, group4Value1, group4Value2, group4Value3, group4Value4,
					group5Code, group5Value1, group5Value2, group5Value3, group5Value4,
					group6Code, group6Value1, group6Value2, group6Value3, group6Value4,
					group7Code, group7Value1, group7Value2, group7Value3, group7Value4,
					group8Code, group8Value1, group8Value2, group8Value3, group8Value4,
					group9Code, group9Value1, group9Value2, group9Value3, group9Value4,
					group10Code, group10Value1, group10Value2, group10Value3, group10Value4,
					group11Code, group11Value1, group11Value2, group11Value3, group11Value4,
					group12Code, group12Value1, group12Value2, group12Value3, group12Value4,
					tailValue1, tailValue2, tailValue3, tailValue4, tailValue5,
					tailValue6, tailValue7, tailValue8, tailValue9, tailValue10,
					tailValue11, tailValue12, tailValue13, tailValue14, tailValue15,
					tailValue16, tailValue17, tailValue18, tailValue19, tailTextOne,
					tailTextTwo, BitSetCodec.encode(bitsOne),
					BitSetCodec.encode(bitsTwo));
			return new EcrPacket(id, true);
		}
		// Any channel type other than these two gets an empty packet.
		return new EcrPacket();
	}
}
