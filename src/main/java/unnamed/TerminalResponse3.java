/*
 * Accumulates the packets of one terminal reply. Each parseResponse call splits a frame on '|' and
 * stores the parts. For a few message codes it also appends a length-checked TLV chunk and records
 * whether more packets follow. After the last packet, collectTlv parses the joined TLV data into
 * fields that findTlvString and findTlvInt search by tag.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;

public class TerminalResponse3 {
	private int messageCode;
	/**
	 * One split array per received packet, in arrival order; getField indexes into it.
	 */
	private ArrayList fields;
	/**
	 * Each entry is a TlvField array, and each collectTlv call adds at most one.
	 */
	private ArrayList tlvGroups;
	private String tlvData;
	private boolean tlvFound;
	private boolean complete;
	final TerminalConnection3 owner;

	TerminalResponse3(TerminalConnection3 owner) {
		this.owner = owner;
		this.fields = null;
		this.tlvGroups = null;
		this.tlvData = "";
		this.tlvFound = false;
		// Starts true, so a single packet with a non-TLV code ends the receive loop; non-TLV
		// packets leave it unchanged.
		this.complete = true;
		this.fields = new ArrayList();
		this.tlvGroups = new ArrayList();
	}

	public void parseResponse(byte[] message) throws ServiceException7 {
		try{
			// Element 1 of the split frame is read as the message code.
			String[] listMessage = StringUtils.split(new String(message, "UTF-8"), "[|]");
			this.messageCode = Integer.parseInt(listMessage[1]);
			this.fields.add(listMessage);

			// Only these five codes carry TLV data; a packet with any other code is stored and
			// returns without touching the TLV state.
			if ((this.messageCode != 2810000) &&
				(this.messageCode != 2880300) &&
				(this.messageCode != 2880400) &&
				(this.messageCode != 2821311) &&
				(this.messageCode != 2810200)){
				return;
			}

			this.tlvFound = true;

			// A positive value in element 2 means more packets follow.
			if (Integer.parseInt(listMessage[2]) > 0){
				this.complete = false;
			} else {
				this.complete = true;
			}

			String data = "";
			int lenght = -1;

			try {
				if((this.messageCode == 2810000)
						|| (this.messageCode == 2880300)
						|| (this.messageCode == 2880400)
						|| (this.messageCode == 2810200)) {
					// Length and data sit at elements 5 and 6, or at 3 and 4 for 2821311; missing
					// or non-numeric values skip the chunk silently.
					lenght = Integer.parseInt(listMessage[5]);
					data = listMessage[6];
				} else if (this.messageCode == 2821311){
					lenght = Integer.parseInt(listMessage[3]);
					data = listMessage[4];
				}
			} catch (Exception e) { return; }

			// The declared length must equal the chunk's character count, e.g. 4 with "ABCD".
			if (lenght != data.length()){
				throw new ServiceException7("Zła długość danych TLV.");
			}

			this.tlvData += data;
		} catch (UnsupportedEncodingException e) {
			throw new ServiceException7("Błąd odczytu danych");
		}
	}

	/**
	 * Parses fields back to back, advancing by each field's total length, and does nothing if no
	 * TLV code was seen.
	 */
	public void collectTlv(){
		if (this.tlvFound){
			ArrayList group = new ArrayList();

			byte[] block = StringUtils.decode(StringUtils.encode(this.tlvData.getBytes()));
			for(int i = 0; i < block.length;){
				TlvField field = new TlvField();
				field.parse(block, i);
				group.add(field);
				i += field.getTotalLength();
			}

			TlvField[] arr = (TlvField[])group.toArray(new TlvField[group.size()]);
			this.tlvGroups.add(arr);
		}
	}

	public int getMessageType() {
		return this.messageCode;
	}

	public boolean isComplete() {
		return this.complete;
	}

	public int getFieldCount() {
		return this.fields.size();
	}

	/**
	 * packetNumber 0 is the first packet received.
	 */
	public String getField(int packetNumber, int fieldNumber) {
		return ((String[])this.fields.get(packetNumber))[fieldNumber];
	}

	public ArrayList getTags() {
		return this.tlvGroups;
	}

	/**
	 * Returns the text of the first field with the tag, searching groups in order, or null if none
	 * matches.
	 */
	public String findTlvString(int tag){
		TlvField[] group;
		for(Iterator iterator = this.tlvGroups.iterator(); iterator.hasNext();){
			group = (TlvField[])iterator.next();
			for(TlvField field : group){
				if (field.getTagCode() == tag) {
					return field.getText();
				}
			}
		}
		return null;
	}

	/**
	 * Same search returning the integer value, or -1 when the tag is absent, which a stored -1
	 * cannot be told apart from.
	 */
	public int findTlvInt(int tag) {
		TlvField[] group;
		for(Iterator iterator = this.tlvGroups.iterator(); iterator.hasNext();){
			group = (TlvField[])iterator.next();
			for(TlvField field : group){
				if (field.getTagCode() == tag) {
					return field.getIntValue();
				}
			}
		}
		return -1;
	}
}
