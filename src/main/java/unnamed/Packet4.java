/*
 * Represents one terminal packet, either built from a ProtocolMessage2 for sending or parsed from
 * received bytes. Parsing checks the XOR checksum and detects the ESC marker that flags an
 * AES-encrypted body. It then converts the text to UTF-8 and splits it on the FS character (\034)
 * into fields, with field 1 naming the TerminalCode. encode does the reverse. getPacketBody turns
 * the fields into the message class for that code on first use and caches it.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class Packet4 {
	/**
	 * Null for a parsed packet until getPacketBody builds it; a body passed to the first
	 * constructor is returned as is.
	 */
	private ProtocolMessage2 packetBody;
	private TerminalCode packetType;
	/**
	 * Raw field strings held in UTF-8; element 1 holds the type code name.
	 */
	private List fields;
	/**
	 * Set from the ESC marker when parsing and overwritten by every encode call.
	 */
	private boolean extended = false;
	/**
	 * The packet's own character set; fields are converted between it and UTF-8 when parsing and
	 * encoding.
	 */
	private Encoding encoding;

	public Packet4(ProtocolMessage2 body, Encoding encoding){
		this.packetBody = body;

		this.packetType = this.packetBody.getType();
		this.fields = this.packetBody.getFields();
		this.encoding = encoding;
	}

	/**
	 * Expects the frame laid out as encode writes it: STX, an optional ESC marker, text, ETX, then
	 * the XOR checksum. Throws PacketException on a checksum mismatch or when fewer than two
	 * fields are found.
	 */
	public Packet4(List message, Encoding encoding, byte[] aesKey) throws PacketException {
		byte[] packetBytes = ProtocolUtils.toByteArray(message);
		this.encoding = encoding;

		// The checksum covers every byte after STX up to and including ETX, matching how encode
		// computes it over marker, text and ETX.
		byte checkSum = ProtocolUtils.computeXor(StringUtils.subArray(packetBytes, 1, packetBytes.length - 2));

		if (checkSum != packetBytes[(packetBytes.length - 1)])
		{
			throw new PacketException("Błędna suma kontrolna pakietu");
		}

		String contents;
		// 27 is the ESC marker that encode inserts after STX for an encrypted body, so the
		// decrypted range skips it as well as STX.
		if (packetBytes[1] == 27)
		{
			this.extended = true;
			contents = ProtocolUtils.aesDecrypt(StringUtils.encode(StringUtils.subArray(packetBytes, 2, packetBytes.length - 4)), aesKey);
		}
		else
		{
			this.extended = false;
			contents = StringUtils.encode(StringUtils.subArray(packetBytes, 1, packetBytes.length - 3));
		}

		// Java's split drops trailing empty strings, so the FS that encode appends after the last
		// field adds no empty field; e.g. "X\034B1\034" gives ["X", "B1"].
		this.fields = Arrays.asList(StringUtils.convert(contents, encoding, Encoding.UTF8).split("\034"));

		if (this.fields.size() < 2) {
			throw new PacketException("Niepoprawny pakiet. Brak typu pakietu");
		}

		// A name that TerminalCode.valueOf rejects leaves the type UNKNOWN instead of failing the
		// parse.
		this.packetType = TerminalCode.UNKNOWN;
		try{
			this.packetType = TerminalCode.valueOf((String)this.fields.get(1));
		} catch(Exception e) { }
	}

	/**
	 * Each field is converted to the packet encoding and followed by FS, and the optional AES step
	 * encrypts that whole string. The frame is STX, ESC if extended, the text bytes, ETX, then the
	 * XOR of every byte between STX and the checksum.
	 */
	public byte[] encode(boolean extended, byte[] aesKey) throws PacketException {
		this.extended = extended;

		String body = new String();
		for(Iterator iterator = this.fields.iterator(); iterator.hasNext();)
		{
		    String field = (String)iterator.next();
			field = StringUtils.convert(field, Encoding.UTF8, this.encoding);
			body = body + field + '\034';
		}

		if(extended){
			body = ProtocolUtils.aesEncrypt(body, aesKey);
		}

		byte[] extendedByte = { 2 };
		byte[] encryptedByte = new byte[0];
		if (extended) {
			byte[] marker = new byte[1]; marker[0] = 27; encryptedByte = marker;
		}
		byte[] text = body.getBytes();
		byte[] endByte = { 3 };
		byte[] checkSumByte = { ProtocolUtils.computeXor(StringUtils.concat(new byte[][] { encryptedByte, text, endByte })) };

		return StringUtils.concat(new byte[][] { extendedByte, encryptedByte, text, endByte, checkSumByte });
	}

	/**
	 * Builds the typed message from the parsed fields on the first call and returns the cached one
	 * afterwards; a type with no case here yields a BareMessage marked UNKNOWN.
	 */
	public ProtocolMessage2 getPacketBody(){
		if(this.packetBody != null){
			return this.packetBody;
		}
		switch(this.packetType){
			case A1: this.packetBody = new ResultMessageA1(this.fields);
			break;

			case A2: this.packetBody = new ExtraAttrsMessageA2(this.fields);
			break;

			case B1: this.packetBody = new DeviceInfoMessageB1(this.fields);
			break;

			case B2: this.packetBody = new OperationReply(this.fields);
			break;

			case B3: this.packetBody = new KeyExchangeMessageB3(this.fields);
			break;

			case B4: this.packetBody = new ResultMessageB4(this.fields);
			break;

			case C1: this.packetBody = new PacketC1(this.fields);
			break;

			case C2: this.packetBody = new ReadResponseMessageC2(this.fields);
			break;

			case D0: this.packetBody = new PrinterStatusMessageD0(this.fields);
			break;

			case D1: this.packetBody = new TfrobDataD1(this.fields);
			break;

			case D2: this.packetBody = new TfrobDataD2(this.fields);
			break;

			case D3: this.packetBody = new TfrobDataD3(this.fields);
			break;

			case D4: this.packetBody = new TfrobDataD4(this.fields);
			break;

			case D5: this.packetBody = new TfrobDataD5(this.fields);
			break;

			case D6: this.packetBody = new TfrobDataD6(this.fields);
			break;

			case D7: this.packetBody = new TfrobDataD7(this.fields);
			break;

			case D8: this.packetBody = new TfrobDataD8(this.fields);
			break;

			case D9: this.packetBody = new TfrobDataD9(this.fields);
			break;

			case DA: this.packetBody = new TfrobDataDA(this.fields);
			break;

			case DD: this.packetBody = new TfrobDataDD(this.fields);
			break;

			case I1: this.packetBody = new StatusPacket(this.fields);
			break;

			case K0: this.packetBody = new ResultPacket(this.fields);
			break;

			case K1: this.packetBody = new AttributesPacket(this.fields);
			break;

			case K2: this.packetBody = new AttributePacket(this.fields);
			break;

			case K3: this.packetBody = new TimeoutDisplayPacket(this.fields);
			break;

			case K4: this.packetBody = new QuestionPacket(this.fields);
			break;

			case K5: this.packetBody = new MenuPacket(this.fields);
			break;

			case K6: this.packetBody = new ListPacket(this.fields);
			break;

			case K7: this.packetBody = new InputRequest(this.fields);
			break;

			case K8: this.packetBody = new PacketK8(this.fields);
			break;

			case K9: this.packetBody = new TimerPacket(this.fields);
			break;

			case L1: this.packetBody = new UnavailabilityPacket(this.fields);
			break;

			case M1: this.packetBody = new TfrobM1Packet(this.fields);
			break;

			case P1: this.packetBody = new TfrobP1Packet(this.fields);
			break;

			case S1: this.packetBody = new TfrobS1Packet(this.fields);
			break;

			case S2: this.packetBody = new PacketS2(this.fields);
			break;

			case SA: this.packetBody = new TfrobSAPacket(this.fields);
			break;

			case SB: this.packetBody = new TfrobSBPacket(this.fields);
			break;

			case T1: this.packetBody = new TfrobT1Packet(this.fields);
			break;

			case T2: this.packetBody = new TfrobT2Packet(this.fields);
			break;

			default: this.packetBody = new BareMessage(TerminalCode.UNKNOWN);
		}
		return this.packetBody;
	}
}
