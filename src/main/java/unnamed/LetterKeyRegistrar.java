/*
 * Key binding registry that binds letter-type keys from PosKeyDefinitions to LetterKeyHandlers, so
 * each bound key types a character into the owner TextEntryScreen's input field. The constructor
 * binds nothing; registerLetterKeys must be called before any of these keys has a handler. The
 * registry's own handleKeyPressed declines every press, so any typing happens in the bound
 * handlers, which act on release.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.keyboard.KeyBindingRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class LetterKeyRegistrar extends KeyBindingRegistry {
	/**
	 * Passed to each LetterKeyHandler created here so the handlers can reach its input field; this
	 * class does not use it otherwise.
	 */
	final TextEntryScreen owner;

	public LetterKeyRegistrar(TextEntryScreen owner) {
		this.owner = owner;
	}

	/**
	 * Returns false for every press, leaving the event unhandled at this level.
	 */
	public boolean handleKeyPressed(KeyEvent event, Component component) {
		return false;
	}

	/**
	 * Registers 78 keys, the same set as PosKeyboardHandler: the 26 letters at indices 0 to 25,
	 * ALF_EXT_A to ALF_EXT_Z at 26 to 51 and ALF_NUM_A to ALF_NUM_Z at 52 to 77. The array size must
	 * equal the last index plus one, because a null slot throws at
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
			// The ALF_EXT and ALF_NUM keys match none of the identity checks in LetterKeyHandler,
			// so each of them types the single character of its own text, or nothing when that
			// text is not exactly one character.
			keys[26] = PosKeyDefinitions.ALF_EXT_A;
			keys[27] = PosKeyDefinitions.ALF_EXT_B;
			keys[28] = PosKeyDefinitions.ALF_EXT_C;
			keys[29] = PosKeyDefinitions.ALF_EXT_D;
			keys[30] = PosKeyDefinitions.ALF_EXT_E;
			keys[31] = PosKeyDefinitions.ALF_EXT_F;
			keys[32] = PosKeyDefinitions.ALF_EXT_G;
			keys[33] = PosKeyDefinitions.ALF_EXT_H;
			keys[34] = PosKeyDefinitions.ALF_EXT_I;
			keys[35] = PosKeyDefinitions.ALF_EXT_J;
			keys[36] = PosKeyDefinitions.ALF_EXT_K;
			keys[37] = PosKeyDefinitions.ALF_EXT_L;
			keys[38] = PosKeyDefinitions.ALF_EXT_M;
			keys[39] = PosKeyDefinitions.ALF_EXT_N;
			keys[40] = PosKeyDefinitions.ALF_EXT_O;
			keys[41] = PosKeyDefinitions.ALF_EXT_P;
			keys[42] = PosKeyDefinitions.ALF_EXT_Q;
			keys[43] = PosKeyDefinitions.ALF_EXT_R;
			keys[44] = PosKeyDefinitions.ALF_EXT_S;
			keys[45] = PosKeyDefinitions.ALF_EXT_T;
			keys[46] = PosKeyDefinitions.ALF_EXT_U;
			keys[47] = PosKeyDefinitions.ALF_EXT_V;
			keys[48] = PosKeyDefinitions.ALF_EXT_W;
			keys[49] = PosKeyDefinitions.ALF_EXT_X;
			keys[50] = PosKeyDefinitions.ALF_EXT_Y;
			keys[51] = PosKeyDefinitions.ALF_EXT_Z;
			keys[52] = PosKeyDefinitions.ALF_NUM_A;
			keys[53] = PosKeyDefinitions.ALF_NUM_B;
			keys[54] = PosKeyDefinitions.ALF_NUM_C;
			keys[55] = PosKeyDefinitions.ALF_NUM_D;
			keys[56] = PosKeyDefinitions.ALF_NUM_E;
			keys[57] = PosKeyDefinitions.ALF_NUM_F;
			keys[58] = PosKeyDefinitions.ALF_NUM_G;
			keys[59] = PosKeyDefinitions.ALF_NUM_H;
			keys[60] = PosKeyDefinitions.ALF_NUM_I;
			keys[61] = PosKeyDefinitions.ALF_NUM_J;
			keys[62] = PosKeyDefinitions.ALF_NUM_K;
			keys[63] = PosKeyDefinitions.ALF_NUM_L;
			keys[64] = PosKeyDefinitions.ALF_NUM_M;
			keys[65] = PosKeyDefinitions.ALF_NUM_N;
			keys[66] = PosKeyDefinitions.ALF_NUM_O;
			keys[67] = PosKeyDefinitions.ALF_NUM_P;
			keys[68] = PosKeyDefinitions.ALF_NUM_Q;
			keys[69] = PosKeyDefinitions.ALF_NUM_R;
			keys[70] = PosKeyDefinitions.ALF_NUM_S;
			keys[71] = PosKeyDefinitions.ALF_NUM_T;
			keys[72] = PosKeyDefinitions.ALF_NUM_U;
			keys[73] = PosKeyDefinitions.ALF_NUM_V;
			keys[74] = PosKeyDefinitions.ALF_NUM_W;
			keys[75] = PosKeyDefinitions.ALF_NUM_X;
			keys[76] = PosKeyDefinitions.ALF_NUM_Y;
			keys[77] = PosKeyDefinitions.ALF_NUM_Z;

			// Each key gets its own handler, bound under that key's getKeyCode. If getKeyCode or
			// addBindings throws, the loop stops at that index and the exception is printed: keys
			// before it stay bound and keys from it onward stay unbound.
			for (int i = 0; i < keys.length; i++)
				super.addBindings((keys[i]).getKeyCode(), new LetterKeyHandler(owner, keys[i]));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
