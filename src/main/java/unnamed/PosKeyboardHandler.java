/*
 * Routes keyboard events for the receipt panel: dispatch handles two timed cases itself, sends
 * typed characters to handleKeyPressed, and looks every other event up in the sorted binding list
 * by key code and modifiers. The constructor binds the panel's fixed keys, four each for view
 * switch, filter, sort and toggle among them, plus any keys the petrol client reports;
 * addNumPadActions and addFunctionKeyActions add more when called. The suppressKeys flag is shared
 * with the view-switch actions, which set it on press and clear it on release.
 */
package unnamed;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.util.Collections;
import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.keyboard.KeyBinding;
import pl.com.galnolix.keyboard.KeyBindingRegistry;
import pl.com.galnolix.keyboard.KeyStroke2;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class PosKeyboardHandler extends KeyBindingRegistry {
	final GastroReceiptPanel window;

	public PosKeyboardHandler(final GastroReceiptPanel window) {
		this.window = window;
		super.addBindings(PosKeyDefinitions.KEY_EMPTY_ACTION.getKeyStrokes(), new ConfirmKeyAction(this,window));
		super.addBindings(PosKeyDefinitions.KEY_PRIMARY.getKeyStrokes(), new PrimaryKeyAction(this,window));
		super.addBindings(PosKeyDefinitions.KEY_SECONDARY.getKeyStrokes(), new SecondaryKeyAction(this, window));

		super.addBindings(PosKeyDefinitions.KEY_RETURN.getKeyStrokes(), new KeyReleasedReturnListener(this, window));
		super.addBindings(PosKeyDefinitions.KEY_CONFIRM.getKeyStrokes(),	new KeyReleasedConfirmListener(this, window));
		super.addBindings(PosKeyDefinitions.KEY_FORWARD.getKeyStrokes(), 	new KeyReleasedForwardListener(this, window));
		super.addBindings(PosKeyDefinitions.KEY_BACKWARD.getKeyStrokes(), 	new KeyReleasedBackwardListener(this, window));

		super.addBindings(PosKeyDefinitions.RIGHT_KEYBOARD.getKeyStrokes(), new RightKeyboardClearFieldsListener(this, window));
		super.addBindings(PosKeyDefinitions.LEFT_KEYBOARD.getKeyStrokes(), new LeftKeyboardClearFieldsListener(this, window));

		super.addBindings(PosKeyDefinitions.KEY_VIEW_0.getKeyStrokes(), new ViewSwitchKeyAction0(this,window));
		super.addBindings(PosKeyDefinitions.KEY_VIEW_1.getKeyStrokes(), new ViewSwitchKeyAction1(this,window));
		super.addBindings(PosKeyDefinitions.KEY_VIEW_2.getKeyStrokes(), new ViewSwitchKeyAction2(this,window));
		super.addBindings(PosKeyDefinitions.KEY_VIEW_3.getKeyStrokes(), new ViewSwitchKeyAction3(this,window));


		super.addBindings(PosKeyDefinitions.KEY_FILTER_0.getKeyStrokes(), new ColumnFilterAction0(this,window));
		super.addBindings(PosKeyDefinitions.KEY_FILTER_1.getKeyStrokes(), new ColumnFilterAction1(this,window));
		super.addBindings(PosKeyDefinitions.KEY_FILTER_2.getKeyStrokes(), new ColumnFilterAction2(this,window));
		super.addBindings(PosKeyDefinitions.KEY_FILTER_3.getKeyStrokes(), new ColumnFilterAction3(this,window));

		super.addBindings(PosKeyDefinitions.KEY_SORT_0.getKeyStrokes(), new ColumnSortAction0(this,window));
		super.addBindings(PosKeyDefinitions.KEY_SORT_1.getKeyStrokes(), new ColumnSortAction1(this,window));
		super.addBindings(PosKeyDefinitions.KEY_SORT_2.getKeyStrokes(), new ColumnSortAction2(this,window));
		super.addBindings(PosKeyDefinitions.KEY_SORT_3.getKeyStrokes(), new ColumnSortAction3(this,window));

		super.addBindings(PosKeyDefinitions.KEY_TOGGLE_0.getKeyStrokes(), new ColumnToggleAction0(this,window));
		super.addBindings(PosKeyDefinitions.KEY_TOGGLE_1.getKeyStrokes(), new ColumnToggleAction1(this,window));
		super.addBindings(PosKeyDefinitions.KEY_TOGGLE_2.getKeyStrokes(), new ColumnToggleAction2(this,window));
		super.addBindings(PosKeyDefinitions.KEY_TOGGLE_3.getKeyStrokes(), new ColumnToggleAction3(this,window));

		// With no petrol client nothing extra is bound here; otherwise each client key forwards
		// through its own KeyEventDispatchListener.
		PetrolClient client = ApplicationContext.getMainWindow().getPetrolClient();
		if (client != null){
			for(Key2 key: client.getKeys()){
				super.addBindings(key.getKeyStrokes(), new KeyEventDispatchListener(this,key));
			}
		}
	}

	/**
	 * While true, handleKeyPressed reports every typed character as handled, so dispatch consumes
	 * it.
	 */
	boolean suppressKeys = false;


	/**
	 * Przekazuje wpisany znak do pola tekstowego.
	 * */
	@Override
	public boolean handleKeyPressed(KeyEvent event, Component source){

		// retuns true if no further handling is needed
		if(suppressKeys){
			return true;
		}

		// Acts only before the window is initialized and only for characters typed into the amount
		// display; otherwise the character is left to normal handling.
		if(!window.isInitialized() && source == window.amountField.getDisplayComponent()){
			// With a keyboardState present, a copy of the character is added to it; without one,
			// the copy goes straight to the quantity field as a new KEY_TYPED event.
			if (window.keyboardState!=null){
				window.keyboardState.add
					(new KeyEvent(source, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED,  event.getKeyChar()));
			}else{
				KeyboardFocusManager.getCurrentKeyboardFocusManager()
					.redispatchEvent(window.amountField.getQuantityField(),
							new KeyEvent(source, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, event.getKeyChar()));
			}
			// Backspace is forwarded like any character but leaves showFirstTab unchanged.
			if(event.getKeyChar() == '\b')
				return false;

			// Digits and the decimal point set showFirstTab, anything else clears it: typing '7'
			// gives true, typing 'x' gives false.
			if(	(event.getKeyChar() >= '0' && event.getKeyChar() <= '9')
					||
					event.getKeyChar()=='.'){
				window.showFirstTab = true;
			}else{
				window.showFirstTab = false;
			}
			// Returns false so dispatch leaves the original event unconsumed.
			return false;
		}
		return false;
	}

	/**
	 * Obsługuje na własny sposób event klawiatury w niektórych sytuacjach.
	 * */
	private long lastKeyReleaseTime = 0;

	/**
	 * Starts at construction time, not zero, so a Ctrl+Enter within 100 ms of creating the handler
	 * already counts as a quick press.
	 */
	private long lastControlEnterTime = System.currentTimeMillis();

	@Override
	public boolean dispatch(KeyEvent event, Component source){
		// Every key press updates the timestamp, so the 100 ms window is measured from the
		// previous press of any key.
		if(event.getID()==KeyEvent.KEY_PRESSED){
			long nextControlEnterTime = lastControlEnterTime;
			lastControlEnterTime = System.currentTimeMillis();
			// Ctrl+Enter pressed within 100 ms of the previous press becomes a synthetic release
			// of Shift+backslash with char '|', sent to the input component if it exists, and the
			// original is consumed either way. Example: presses at 1000 and 1060 ms give 60, under
			// 100.
			if(lastControlEnterTime-nextControlEnterTime<100 &&
					event.getKeyChar()=='\n'	&& event.isControlDown()){
				KeyEvent virtualEvent = new KeyEvent(event.getComponent(), KeyEvent.KEY_RELEASED, System.currentTimeMillis(), KeyEvent.SHIFT_DOWN_MASK,	KeyEvent.VK_BACK_SLASH, '|');
				if(window.amountField.getInputComponent() != null) window.amountField.getInputComponent().dispatchEvent(virtualEvent);
				event.consume();
				return true;
			}
		}
//		Czasowe odfiltrowywanie znaków alfabetu
		if(event.getID()==KeyEvent.KEY_RELEASED){
			// lastKeyReleaseTime starts at zero, so the first release is far beyond 200 ms and
			// never filtered.
			long nextKeyReleaseTime = lastKeyReleaseTime;
			lastKeyReleaseTime = System.currentTimeMillis();
			// A release with key code A to Z but a non-letter char, within 200 ms of the previous
			// release, is dropped. Example: releases at 5000 and 5150 ms give 150, so such a VK_A
			// release is consumed.
			if (lastKeyReleaseTime-nextKeyReleaseTime<200 
					&& !Character.isLetter(event.getKeyChar()) 
					&& event.getKeyCode()>=KeyEvent.VK_A 
					&& event.getKeyCode()<=KeyEvent.VK_Z){
				event.consume();
				return true;
			}
		}
		// Typed characters never reach the binding lookup; their result comes only from
		// handleKeyPressed.
		if(event.getID()==KeyEvent.KEY_TYPED){
			boolean conumed = handleKeyPressed(event, source);
			if(conumed){
				event.consume();
			}
			return conumed;
		}	
		// find a matching binding
		KeyStroke2 event2 = new KeyStroke2(this,
				event.getKeyCode(),
				event.isAltDown(),
				event.isControlDown(),
				event.isShiftDown(),null);
		// Binary search is valid only while entries stays sorted by comparator; the probe is built
		// from the key code and the Alt, Ctrl and Shift states. Presses and unfiltered releases
		// both land here, so bound actions see both ids.
		int index = Collections.binarySearch(super.entries, event2, comparator);
		// A found binding that reports false leaves the event unconsumed, the same as no match.
		if ( (index >= 0)&& ((KeyBinding) entries.get(index)).handle(source,event)) {
			event.consume();
			return true;
		}
		return false;
	}

	/**
	 * Usuń dodane dynamicznie akcje.
	 * */
	public void removeTemporaryActions(){
		// Removes only bindings that are unnamed.KeyBinding2 or a subtype; all others stay
		// registered.
		for(KeyBinding binding:getBindings()){
			if(binding instanceof unnamed.KeyBinding2){
				removeBinding(binding);
			}
		}
	}

	@Override
	public void addBinding(KeyBinding binding) {
		super.addBinding(binding);
	}

    /**
     * Dodaje obsługę klawiszy klawiatury barcodeKeypad oraz klawisza
     * pionowej kreski.
     *
     */
    final void addNumPadActions() {
    	// The check runs only with assertions enabled; otherwise a null barcodeKeypad throws
    	// inside the try and is just printed.
    	assert (window.barcodeKeypad != null):"Metody addNumPadActions() można użyć tylko, gdy virtNumKeypad!=null";
    	try {
    		// Each keypad cell becomes a virtual key bound to its own NumPadKeyAction; the
    		// vertical bar key then gets a LetterKeyListener.
    		final Key2[] numKeys = VirtualKeyRegistry.toVirtualKeys(window.barcodeKeypad.getCells());
    		for (int i = 0; i < numKeys.length; i++) {
    			super.addBindings(numKeys[i].getKeyStrokes(), new NumPadKeyAction(this,numKeys[i]));
    		}
    		super.addBindings(VirtualKeyRegistry.ALF_VERTICAL_BAR.getKeyStrokes(), 
    				new LetterKeyListener(this, VirtualKeyRegistry.ALF_VERTICAL_BAR));
    	} catch (Exception e) {
    		// Failures are only printed, so keys bound before the failing one stay registered and
    		// the caller sees no error.
    		e.printStackTrace();
    	}
    }

    /**
     * Dodaje obsługę klawiszy literowych.
     *
     */
    final void addFunctionKeyActions() {
    	// Three groups of 26: ALF_ at 0 to 25, ALF_EXT_ at 26 to 51 and ALF_NUM_ at 52 to 77; for
    	// example ALF_NUM_K sits at 52 + 10 = 62.
    	final Key2[] alfKeys = new Key2[78];
    	try {
    		alfKeys[0] = PosKeyDefinitions.ALF_A;
    		alfKeys[1] = PosKeyDefinitions.ALF_B;
    		alfKeys[2] = PosKeyDefinitions.ALF_C;
    		alfKeys[3] = PosKeyDefinitions.ALF_D;
    		alfKeys[4] = PosKeyDefinitions.ALF_E;
    		alfKeys[5] = PosKeyDefinitions.ALF_F;
    		alfKeys[6] = PosKeyDefinitions.ALF_G;
    		alfKeys[7] = PosKeyDefinitions.ALF_H;
    		alfKeys[8] = PosKeyDefinitions.ALF_I;
    		alfKeys[9] = PosKeyDefinitions.ALF_J;
    		alfKeys[10] = PosKeyDefinitions.ALF_K;
    		alfKeys[11] = PosKeyDefinitions.ALF_L;
    		alfKeys[12] = PosKeyDefinitions.ALF_M;
    		alfKeys[13] = PosKeyDefinitions.ALF_N;
    		alfKeys[14] = PosKeyDefinitions.ALF_O;
    		alfKeys[15] = PosKeyDefinitions.ALF_P;
    		alfKeys[16] = PosKeyDefinitions.ALF_Q;
    		alfKeys[17] = PosKeyDefinitions.ALF_R;
    		alfKeys[18] = PosKeyDefinitions.ALF_S;
    		alfKeys[19] = PosKeyDefinitions.ALF_T;
    		alfKeys[20] = PosKeyDefinitions.ALF_U;
    		alfKeys[21] = PosKeyDefinitions.ALF_V;
    		alfKeys[22] = PosKeyDefinitions.ALF_W;
    		alfKeys[23] = PosKeyDefinitions.ALF_X;
    		alfKeys[24] = PosKeyDefinitions.ALF_Y;
    		alfKeys[25] = PosKeyDefinitions.ALF_Z;
    		alfKeys[26] = PosKeyDefinitions.ALF_EXT_A;
    		alfKeys[27] = PosKeyDefinitions.ALF_EXT_B;
    		alfKeys[28] = PosKeyDefinitions.ALF_EXT_C;
    		alfKeys[29] = PosKeyDefinitions.ALF_EXT_D;
    		alfKeys[30] = PosKeyDefinitions.ALF_EXT_E;
    		alfKeys[31] = PosKeyDefinitions.ALF_EXT_F;
    		alfKeys[32] = PosKeyDefinitions.ALF_EXT_G;
    		alfKeys[33] = PosKeyDefinitions.ALF_EXT_H;
    		alfKeys[34] = PosKeyDefinitions.ALF_EXT_I;
    		alfKeys[35] = PosKeyDefinitions.ALF_EXT_J;
    		alfKeys[36] = PosKeyDefinitions.ALF_EXT_K;
    		alfKeys[37] = PosKeyDefinitions.ALF_EXT_L;
    		alfKeys[38] = PosKeyDefinitions.ALF_EXT_M;
    		alfKeys[39] = PosKeyDefinitions.ALF_EXT_N;
    		alfKeys[40] = PosKeyDefinitions.ALF_EXT_O;
    		alfKeys[41] = PosKeyDefinitions.ALF_EXT_P;
    		alfKeys[42] = PosKeyDefinitions.ALF_EXT_Q;
    		alfKeys[43] = PosKeyDefinitions.ALF_EXT_R;
    		alfKeys[44] = PosKeyDefinitions.ALF_EXT_S;
    		alfKeys[45] = PosKeyDefinitions.ALF_EXT_T;
    		alfKeys[46] = PosKeyDefinitions.ALF_EXT_U;
    		alfKeys[47] = PosKeyDefinitions.ALF_EXT_V;
    		alfKeys[48] = PosKeyDefinitions.ALF_EXT_W;
    		alfKeys[49] = PosKeyDefinitions.ALF_EXT_X;
    		alfKeys[50] = PosKeyDefinitions.ALF_EXT_Y;
    		alfKeys[51] = PosKeyDefinitions.ALF_EXT_Z;
    		alfKeys[52] = PosKeyDefinitions.ALF_NUM_A;
    		alfKeys[53] = PosKeyDefinitions.ALF_NUM_B;
    		alfKeys[54] = PosKeyDefinitions.ALF_NUM_C;
    		alfKeys[55] = PosKeyDefinitions.ALF_NUM_D;
    		alfKeys[56] = PosKeyDefinitions.ALF_NUM_E;
    		alfKeys[57] = PosKeyDefinitions.ALF_NUM_F;
    		alfKeys[58] = PosKeyDefinitions.ALF_NUM_G;
    		alfKeys[59] = PosKeyDefinitions.ALF_NUM_H;
    		alfKeys[60] = PosKeyDefinitions.ALF_NUM_I;
    		alfKeys[61] = PosKeyDefinitions.ALF_NUM_J;
    		alfKeys[62] = PosKeyDefinitions.ALF_NUM_K;
    		alfKeys[63] = PosKeyDefinitions.ALF_NUM_L;
    		alfKeys[64] = PosKeyDefinitions.ALF_NUM_M;
    		alfKeys[65] = PosKeyDefinitions.ALF_NUM_N;
    		alfKeys[66] = PosKeyDefinitions.ALF_NUM_O;
    		alfKeys[67] = PosKeyDefinitions.ALF_NUM_P;
    		alfKeys[68] = PosKeyDefinitions.ALF_NUM_Q;
    		alfKeys[69] = PosKeyDefinitions.ALF_NUM_R;
    		alfKeys[70] = PosKeyDefinitions.ALF_NUM_S;
    		alfKeys[71] = PosKeyDefinitions.ALF_NUM_T;
    		alfKeys[72] = PosKeyDefinitions.ALF_NUM_U;
    		alfKeys[73] = PosKeyDefinitions.ALF_NUM_V;
    		alfKeys[74] = PosKeyDefinitions.ALF_NUM_W;
    		alfKeys[75] = PosKeyDefinitions.ALF_NUM_X;
    		alfKeys[76] = PosKeyDefinitions.ALF_NUM_Y;
    		alfKeys[77] = PosKeyDefinitions.ALF_NUM_Z;

    		// A null key definition throws here, stopping the loop with the earlier keys still
    		// bound.
    		for (int i = 0; i < alfKeys.length; i++) {
    			super.addBindings(alfKeys[i].getKeyStrokes(), new LetterKeyListener(this, alfKeys[i]));
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }

}
