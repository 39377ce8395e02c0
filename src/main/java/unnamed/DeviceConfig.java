/*
 * Converts a device configuration record of 36 fields, including twelve hex codes, texts, decimal
 * numbers and ten flag sets, between an EcrPacket and public final fields. The constructor reads
 * SERIAL_PORT text by fixed column ranges and FTP_MANAGER text by semicolon-separated fields, in
 * the same field order for both. buildMessage writes the fields back in the requested layout, and
 * the serial parse calls it at once to check the rebuilt length. Any parse failure that is not
 * already a FiscalException2 is reported as EXCEPTION_0E.
 */
package unnamed;

import java.util.BitSet;

/**
 * Parser for channel D record that configures the device.
 */
public class DeviceConfig implements FrameConverter {

    /**
     * Written at the front of each serial message; the FTP form omits recordTag and starts with
     * typeTag plus versionTag.
     */
    private final String recordTag     = "D";
    private final String typeTag       = "A";
    private final String versionTag    = "#08";

    /**
     * These twelve codes are held as int but carried as hexadecimal text. In the serial form each
     * takes two columns; for example, "1A" parses to 26 and is written back as "1A".
     */
    public final int baseCode;
    public final int portCode;
    public final int modeCode;
    public final int rateCode;
    public final int parityCode;
    public final int stopCode;
    public final int dataCode;
    public final int flowCode;
    public final int timeoutCode;
    public final int retryCode;
    public final int levelCode;
    public final int checkCode;
    /**
     * label and description are trimmed when read. primaryText, secondaryText, pathOne and pathTwo
     * are kept untrimmed, so their padding stays part of the value.
     */
    public final String label;
    public final String description;
    public final BitSet optionBits;
    public final String primaryText;
    public final String secondaryText;
    /**
     * These are decimal numbers, parsed in base 10 after trimming and written back with fixed %d
     * widths in the serial form.
     */
    public final int slotCount;
    public final int waitSeconds;
    public final int repeatCount;
    public final String pathOne;
    public final String pathTwo;
    public final int widthValue;
    public final int heightValue;
    public final int depthValue;
    public final int offsetValue;
    public final int lengthValue;
    /**
     * Each mask is decoded by BitSetCodec from an 8-character column in the serial form.
     */
    public final BitSet maskB;
    public final BitSet maskC;
    public final BitSet maskD;
    public final BitSet maskE;
    public final BitSet maskF;
    public final BitSet maskG;
    public final BitSet maskH;
    public final BitSet maskI;
    public final BitSet maskJ;

    /**
     * Fixed at true and passed to both packet builders; it is not taken from the incoming packet.
     */
    private final boolean enabled = true;
    /**
     * Length the serial packet text rebuilt from the parsed fields must have.
     */
    private final int expectedLength = 376;

    /**
     * Creates a DeviceConfig instance from a framed packet.
     *
     * @param packet the packet to decode
     * @throws FiscalException2 if the packet cannot be parsed
     */
    public DeviceConfig(EcrPacket packet) throws FiscalException2 {
        String payload = packet.getText();
        try {
            if (packet.getChannel() == ChannelType.SERIAL_PORT) {
                // The twelve hex codes fill two-character columns from index 6 to 30. trim accepts
                // a right-aligned single digit such as " A" (10), which is also what %2s writes
                // back for any value below 16.
                baseCode    = Integer.parseInt(payload.substring(6, 8).trim(), 16);
                portCode    = Integer.parseInt(payload.substring(8, 10).trim(), 16);
                modeCode    = Integer.parseInt(payload.substring(10, 12).trim(), 16);
                rateCode    = Integer.parseInt(payload.substring(12, 14).trim(), 16);
                parityCode  = Integer.parseInt(payload.substring(14, 16).trim(), 16);
                stopCode    = Integer.parseInt(payload.substring(16, 18).trim(), 16);
                dataCode    = Integer.parseInt(payload.substring(18, 20).trim(), 16);
                flowCode    = Integer.parseInt(payload.substring(20, 22).trim(), 16);
                timeoutCode = Integer.parseInt(payload.substring(22, 24).trim(), 16);
                retryCode   = Integer.parseInt(payload.substring(24, 26).trim(), 16);
                levelCode   = Integer.parseInt(payload.substring(26, 28).trim(), 16);
                checkCode   = Integer.parseInt(payload.substring(28, 30).trim(), 16);
                // label takes 100 columns (30 to 130), description 20 (130 to 150) and optionBits
                // 8 (150 to 158).
                label       = payload.substring(30, 130).trim();
                description = payload.substring(130, 150).trim();
                optionBits  = BitSetCodec.decode(payload.substring(150, 158).trim());
                // No trim here, so a 40-column text keeps its padding and rebuilds to exactly 40
                // characters.
                primaryText = payload.substring(158, 198);
                secondaryText = payload.substring(198, 238);
                // Column widths 2, 6 and 2 match %2d%6d%2d in buildMessage; for example, "   30 "
                // in columns 240 to 246 gives waitSeconds 30.
                slotCount   = Integer.parseInt(payload.substring(238, 240).trim());
                waitSeconds = Integer.parseInt(payload.substring(240, 246).trim());
                repeatCount = Integer.parseInt(payload.substring(246, 248).trim());
                // pathOne takes 20 columns and pathTwo 15; both are kept untrimmed.
                pathOne     = payload.substring(248, 268);
                pathTwo     = payload.substring(268, 283);
                // Widths 4, 4, 2, 3 and 3 match %4d%4d%2d%3d%3d; for example, " 640" gives 640.
                widthValue  = Integer.parseInt(payload.substring(283, 287).trim());
                heightValue = Integer.parseInt(payload.substring(287, 291).trim());
                depthValue  = Integer.parseInt(payload.substring(291, 293).trim());
                offsetValue = Integer.parseInt(payload.substring(293, 296).trim());
                lengthValue = Integer.parseInt(payload.substring(296, 299).trim());
                // Nine masks follow in consecutive 8-column slots from 299 to 371.
                maskB       = BitSetCodec.decode(payload.substring(299, 307).trim());
                maskC       = BitSetCodec.decode(payload.substring(307, 315).trim());
                maskD       = BitSetCodec.decode(payload.substring(315, 323).trim());
                maskE       = BitSetCodec.decode(payload.substring(323, 331).trim());
                maskF       = BitSetCodec.decode(payload.substring(331, 339).trim());
                maskG       = BitSetCodec.decode(payload.substring(339, 347).trim());
                maskH       = BitSetCodec.decode(payload.substring(347, 355).trim());
                maskI       = BitSetCodec.decode(payload.substring(355, 363).trim());
                maskJ       = BitSetCodec.decode(payload.substring(363, 371).trim());
                // Round-trip check: the record is rebuilt and its framed length must be 376, so
                // any value too wide for its field, such as a hex code above FF or a label over
                // 100 characters, is rejected with EXCEPTION_13.
                if (buildMessage(ChannelType.SERIAL_PORT).getText().length() != expectedLength) {
                    throw new FiscalException2(ErrorCode2.EXCEPTION_13);
                }
            } else if (packet.getChannel() == ChannelType.FTP_MANAGER) {
                // In the form buildMessage writes, parts[0] is typeTag plus versionTag, and
                // parts[1] to parts[36] follow the serial field order. This path makes no length
                // check, so texts and numbers are not held to the serial widths.
                String[] parts = payload.split(";");
                // Codes are hexadecimal in this form too, so "FF" gives 255.
                baseCode    = Integer.parseInt(parts[1].trim(), 16);
                portCode    = Integer.parseInt(parts[2].trim(), 16);
                modeCode    = Integer.parseInt(parts[3].trim(), 16);
                rateCode    = Integer.parseInt(parts[4].trim(), 16);
                parityCode  = Integer.parseInt(parts[5].trim(), 16);
                stopCode    = Integer.parseInt(parts[6].trim(), 16);
                dataCode    = Integer.parseInt(parts[7].trim(), 16);
                flowCode    = Integer.parseInt(parts[8].trim(), 16);
                timeoutCode = Integer.parseInt(parts[9].trim(), 16);
                retryCode   = Integer.parseInt(parts[10].trim(), 16);
                levelCode   = Integer.parseInt(parts[11].trim(), 16);
                checkCode   = Integer.parseInt(parts[12].trim(), 16);
                label       = parts[13].trim();
                description = parts[14].trim();
                optionBits  = BitSetCodec.decode(parts[15].trim());
                // Left untrimmed, as on the serial path.
                primaryText = parts[16];
                secondaryText = parts[17];
                slotCount   = Integer.parseInt(parts[18].trim());
                waitSeconds = Integer.parseInt(parts[19].trim());
                repeatCount = Integer.parseInt(parts[20].trim());
                pathOne     = parts[21];
                pathTwo     = parts[22];
                widthValue  = Integer.parseInt(parts[23].trim());
                heightValue = Integer.parseInt(parts[24].trim());
                depthValue  = Integer.parseInt(parts[25].trim());
                offsetValue = Integer.parseInt(parts[26].trim());
                lengthValue = Integer.parseInt(parts[27].trim());
                maskB       = BitSetCodec.decode(parts[28].trim());
                maskC       = BitSetCodec.decode(parts[29].trim());
                maskD       = BitSetCodec.decode(parts[30].trim());
                maskE       = BitSetCodec.decode(parts[31].trim());
                maskF       = BitSetCodec.decode(parts[32].trim());
                maskG       = BitSetCodec.decode(parts[33].trim());
                maskH       = BitSetCodec.decode(parts[34].trim());
                maskI       = BitSetCodec.decode(parts[35].trim());
                maskJ       = BitSetCodec.decode(parts[36].trim());
            } else {
                throw new FiscalException2(ErrorCode2.EXCEPTION_0E);
            }
        } catch (FiscalException2 ex) {
            throw ex;
        } catch (Exception ex) {
            // Every other failure surfaces as a single EXCEPTION_0E.
            throw new FiscalException2(ErrorCode2.EXCEPTION_0E);
        }

    }


    @Override
    public EcrPacket buildMessage (ChannelType channelType){
        if (channelType == ChannelType.SERIAL_PORT) {
        	
            // Minimum widths sum to 5 + 12 × 2 + 100 + 20 + 8 + 40 + 40 + 2 + 6 + 2 + 20 + 15 + 4
            // + 4 + 2 + 3 + 3 + 9 × 8 = 370 characters. %100s and %20s right-justify, so label and
            // description get leading spaces that the constructor's trim removes. A code parsed
            // from "-1" is written by Integer.toHexString as FFFFFFFF, which is eight characters
            // and fails the length check.
            String payload = String.format(
            		
                    "%s%s%s%2s%2s%2s%2s%2s%2s%2s%2s%2s%2s%2s%2s%100s%20s%8s%40s%40s%2d%6d%2d%20s%15s%4d%4d%2d%3d%3d%8s%8s%8s%8s%8s%8s%8s%8s%8s",
                    recordTag,
                    typeTag,
                    versionTag,
                    Integer.toHexString(baseCode).toUpperCase(),
                    Integer.toHexString(portCode).toUpperCase(),
                    Integer.toHexString(modeCode).toUpperCase(),
                    Integer.toHexString(rateCode).toUpperCase(),
                    Integer.toHexString(parityCode).toUpperCase(),
                    Integer.toHexString(stopCode).toUpperCase(),
                    Integer.toHexString(dataCode).toUpperCase(),
                    Integer.toHexString(flowCode).toUpperCase(),
                    Integer.toHexString(timeoutCode).toUpperCase(),
                    Integer.toHexString(retryCode).toUpperCase(),
                    Integer.toHexString(levelCode).toUpperCase(),
                    Integer.toHexString(checkCode).toUpperCase(),
                    label,
                    description,
                    BitSetCodec.encode(optionBits),
                    primaryText,
                    secondaryText,
                    slotCount,
                    waitSeconds,
                    repeatCount,
                    pathOne,
                    pathTwo,
                    widthValue,
                    heightValue,
                    depthValue,
                    offsetValue,
                    lengthValue,
                    BitSetCodec.encode(maskB),
                    BitSetCodec.encode(maskC),
                    BitSetCodec.encode(maskD),
                    BitSetCodec.encode(maskE),
                    BitSetCodec.encode(maskF),
                    BitSetCodec.encode(maskG),
                    BitSetCodec.encode(maskH),
                    BitSetCodec.encode(maskI),
                    BitSetCodec.encode(maskJ)
            );
            // The serial payload goes through BitSetCodec.encode with enabled before wrapping.
            return new EcrPacket(BitSetCodec.encode(payload, enabled));
        } else if (channelType == ChannelType.FTP_MANAGER) {
            // Hex codes are written uppercase with no padding, and numbers as plain %d, each
            // followed by ';'.
            String payload = String.format(
            		"%s%s;%s;%s;%s;%s;%s;%s;%s;%s;%s;%s;%s;%s;%s;%s;%s;%s;%s;%d;%d;%d;%s;%s;%d;%d;%d;%d;%d;%s;%s;%s;%s;%s;%s;%s;%s;%s;",
            		typeTag,
            		versionTag,
            		Integer.toHexString(baseCode).toUpperCase(),
                    Integer.toHexString(portCode).toUpperCase(),
                    Integer.toHexString(modeCode).toUpperCase(),
                    Integer.toHexString(rateCode).toUpperCase(),
                    Integer.toHexString(parityCode).toUpperCase(),
                    Integer.toHexString(stopCode).toUpperCase(),
                    Integer.toHexString(dataCode).toUpperCase(),
                    Integer.toHexString(flowCode).toUpperCase(),
                    Integer.toHexString(timeoutCode).toUpperCase(),
                    Integer.toHexString(retryCode).toUpperCase(),
                    Integer.toHexString(levelCode).toUpperCase(),
                    Integer.toHexString(checkCode).toUpperCase(),
                    label,
                    description,
                    BitSetCodec.encode(optionBits),
                    primaryText,
                    secondaryText,
                    slotCount,
                    waitSeconds,
                    repeatCount,
                    pathOne,
                    pathTwo,
                    widthValue,
                    heightValue,
                    depthValue,
                    offsetValue,
                    lengthValue,
                    BitSetCodec.encode(maskB),
                    BitSetCodec.encode(maskC),
                    BitSetCodec.encode(maskD),
                    BitSetCodec.encode(maskE),
                    BitSetCodec.encode(maskF),
                    BitSetCodec.encode(maskG),
                    BitSetCodec.encode(maskH),
                    BitSetCodec.encode(maskI),
                    BitSetCodec.encode(maskJ)
            		
            );
        	return new EcrPacket(payload, enabled);
        }
        // Any other channel gets an EcrPacket from the no-argument constructor.
        return new EcrPacket();
    }
}
