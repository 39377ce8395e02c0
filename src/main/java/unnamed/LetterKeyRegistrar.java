package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.keyboard.KeyBindingRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

/**
 * Binding registry that routes the letter keys and the extra keys to LetterKeyHandler instances
 * for one screen.
 */
class LetterKeyRegistrar extends KeyBindingRegistry {
	final TextEntryScreen owner;

	public LetterKeyRegistrar(TextEntryScreen owner) {
		this.owner = owner;
	}

	/**
	 * Returns false for every event, so handling is left to the bindings added in
	 * registerLetterKeys.
	 */
	public boolean dispatch(KeyEvent event, Component component) {
		return false;
	}

	/**
	 * Registers 78 keys: the 26 letters at indices 0 to 25 and extraKey26 to extraKey77 at indices
	 * 26 to 77. The array size must equal the last index plus one, because a null slot throws at
	 * getKeyCode.
	 */
	final void registerLetterKeys() {
		Key2 keys[] = new Key2[78];
		try {
			keys[0] = PosKeyDefinitions.keyLetterA;
			keys[1] = PosKeyDefinitions.keyLetterB;
			keys[2] = PosKeyDefinitions.keyLetterC;
			keys[3] = PosKeyDefinitions.keyLetterD;
			keys[4] = PosKeyDefinitions.keyLetterE;
			keys[5] = PosKeyDefinitions.keyLetterF;
			keys[6] = PosKeyDefinitions.keyLetterG;
			keys[7] = PosKeyDefinitions.keyLetterH;
			keys[8] = PosKeyDefinitions.keyLetterI;
			keys[9] = PosKeyDefinitions.keyLetterJ;
			keys[10] = PosKeyDefinitions.keyLetterK;
			keys[11] = PosKeyDefinitions.keyLetterL;
			keys[12] = PosKeyDefinitions.keyLetterM;
			keys[13] = PosKeyDefinitions.keyLetterN;
			keys[14] = PosKeyDefinitions.keyLetterO;
			keys[15] = PosKeyDefinitions.keyLetterP;
			keys[16] = PosKeyDefinitions.keyLetterQ;
			keys[17] = PosKeyDefinitions.keyLetterR;
			keys[18] = PosKeyDefinitions.keyLetterS;
			keys[19] = PosKeyDefinitions.keyLetterT;
			keys[20] = PosKeyDefinitions.keyLetterU;
			keys[21] = PosKeyDefinitions.keyLetterV;
			keys[22] = PosKeyDefinitions.keyLetterW;
			keys[23] = PosKeyDefinitions.keyLetterX;
			keys[24] = PosKeyDefinitions.keyLetterY;
			keys[25] = PosKeyDefinitions.keyLetterZ;
			keys[26] = PosKeyDefinitions.extraKey26;
			keys[27] = PosKeyDefinitions.extraKey27;
			keys[28] = PosKeyDefinitions.extraKey28;
			keys[29] = PosKeyDefinitions.extraKey29;
			keys[30] = PosKeyDefinitions.extraKey30;
			keys[31] = PosKeyDefinitions.extraKey31;
			keys[32] = PosKeyDefinitions.extraKey32;
			keys[33] = PosKeyDefinitions.extraKey33;
			keys[34] = PosKeyDefinitions.extraKey34;
			keys[35] = PosKeyDefinitions.extraKey35;
			keys[36] = PosKeyDefinitions.extraKey36;
			keys[37] = PosKeyDefinitions.extraKey37;
			keys[38] = PosKeyDefinitions.extraKey38;
			keys[39] = PosKeyDefinitions.extraKey39;
			keys[40] = PosKeyDefinitions.extraKey40;
			keys[41] = PosKeyDefinitions.extraKey41;
			keys[42] = PosKeyDefinitions.extraKey42;
			keys[43] = PosKeyDefinitions.extraKey43;
			keys[44] = PosKeyDefinitions.extraKey44;
			keys[45] = PosKeyDefinitions.extraKey45;
			keys[46] = PosKeyDefinitions.extraKey46;
			keys[47] = PosKeyDefinitions.extraKey47;
			keys[48] = PosKeyDefinitions.extraKey48;
			keys[49] = PosKeyDefinitions.extraKey49;
			keys[50] = PosKeyDefinitions.extraKey50;
			keys[51] = PosKeyDefinitions.extraKey51;
			keys[52] = PosKeyDefinitions.extraKey52;
			keys[53] = PosKeyDefinitions.extraKey53;
			keys[54] = PosKeyDefinitions.extraKey54;
			keys[55] = PosKeyDefinitions.extraKey55;
			keys[56] = PosKeyDefinitions.extraKey56;
			keys[57] = PosKeyDefinitions.extraKey57;
			keys[58] = PosKeyDefinitions.extraKey58;
			keys[59] = PosKeyDefinitions.extraKey59;
			keys[60] = PosKeyDefinitions.extraKey60;
			keys[61] = PosKeyDefinitions.extraKey61;
			keys[62] = PosKeyDefinitions.extraKey62;
			keys[63] = PosKeyDefinitions.extraKey63;
			keys[64] = PosKeyDefinitions.extraKey64;
			keys[65] = PosKeyDefinitions.extraKey65;
			keys[66] = PosKeyDefinitions.extraKey66;
			keys[67] = PosKeyDefinitions.extraKey67;
			keys[68] = PosKeyDefinitions.extraKey68;
			keys[69] = PosKeyDefinitions.extraKey69;
			keys[70] = PosKeyDefinitions.extraKey70;
			keys[71] = PosKeyDefinitions.extraKey71;
			keys[72] = PosKeyDefinitions.extraKey72;
			keys[73] = PosKeyDefinitions.extraKey73;
			keys[74] = PosKeyDefinitions.extraKey74;
			keys[75] = PosKeyDefinitions.extraKey75;
			keys[76] = PosKeyDefinitions.extraKey76;
			keys[77] = PosKeyDefinitions.extraKey77;

			// Each key gets its own handler bound to its key code. When two definitions share a
			// code, both go to addBindings and the registry decides which one wins.
			for (int i = 0; i < keys.length; i++)
				super.addBindings((keys[i]).getKeyCode(), new LetterKeyHandler(owner, keys[i]));
		} catch (Exception e) {
			// A failure stops registration at that key, so every later key stays unbound; the
			// error is only printed.
			e.printStackTrace();
		}
	}
}
