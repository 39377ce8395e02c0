/*
 * Holds a code and a sequence number, plus an optional model, revision, count, holder and item
 * list, and builds serial strings from them. Both format methods join the fixed numeric prefix,
 * the code padded to 8 with '0' and a sequence padded to 4 with '0'. formatSerial takes the
 * sequence as an argument, and formatSequence uses the stored one.
 */
package pl.com.galnolix.mplatform;

import java.util.ArrayList;

import unnamed.KeyTokenPair;
import unnamed.StringUtils;
import unnamed.Value2;

public class SerialInfo {
	private final String prefix = "737883797084";
	private int sequence = 0;
	private String code;
	private Value2 model;
	private int revision;
	private int count;
	private ArrayList items = new ArrayList();
	private KeyTokenPair holder = null;

	public SerialInfo(String code, int revision, Value2 model, int count, int sequence, KeyTokenPair holder) {
		this.code = code;
		this.revision = revision;
		this.model = model;
		this.count = count;
		this.sequence = sequence;
		this.holder = holder;
	}

	/**
	 * Leaves model and holder null, revision and count 0, and items an empty list.
	 */
	public SerialInfo(String code, int sequence) {
		this.code = code;
		this.sequence = sequence;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show through getItems.
	 */
	public void setItems(ArrayList items) {
		this.items = items;
	}

	public ArrayList getItems() {
		return items;
	}

	public String formatSerial(int sequence) {
		String seq = StringUtils.pad(String.valueOf(sequence), 4, '0');
		// String.valueOf turns a null code into the text "null" before padding.
		return prefix + StringUtils.pad(String.valueOf(code), 8, '0') + seq;
	}

	public String formatSequence() {
		String seq = StringUtils.pad(String.valueOf(sequence), 4, '0');
		return prefix + StringUtils.pad(String.valueOf(code), 8, '0') + seq;
	}

	public String getCode() {
		return code;
	}

	public int getRevision() {
		return revision;
	}

	public Value2 getModel() {
		return model;
	}

	public int getCount() {
		return count;
	}

	public KeyTokenPair getHolder() {
		return holder;
	}

	public void setHolder(KeyTokenPair holder) {
		this.holder = holder;
	}
}
