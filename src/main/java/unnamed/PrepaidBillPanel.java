/*
 * Drives a prepaid top-up or bill-payment dialog whose body addListener builds into a host
 * PanelView: an icon and message area on top, a text or password editor with an on-screen keyboard
 * in the middle, and keyboard buttons below. setResizable2(true) starts a worker thread that runs
 * the session, and the session talks to the operator through the blocking ask* and waitForOk
 * methods. Each prompt shows only the buttons it needs, polls pendingResult until setResult stores
 * an answer, resets it and returns the text. Results and errors come back through showResult,
 * showError and notifyDone.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SpringLayout;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

/**
 * Okno transakcji dla bonów prepaid i biletów zapłaconych u usługodawcy
 * 
 */
public class PrepaidBillPanel implements WindowHandle, DialogView, MatchPredicate {

    /**
     * Service the operator is working with. It is null until refreshServices picks one, and
     * StartPrepaidSessionTask reads it to decide whether to continue.
     */
    PaymentSession3 selectedService = null;
    private final PaymentSession3[] services;
    private final String title;
    /**
     * Last error passed to showError. Nothing here resets it, so every later rethrowPending call
     * throws it again.
     */
    private DeviceException2 pendingException = null;
    /**
     * Both arrays start empty so lastService and getServices work before any result arrives; the
     * showResult overloads replace them wholesale.
     */
    private PrepaidDetail[] statuses = new PrepaidDetail[0];
    private PaymentDetail[] states = new PaymentDetail[0];
    private KeyboardButton closeButton;
    private KeyboardButton okButton;
    private KeyboardButton cancelButton;
    private KeyboardButton yesButton;
    private KeyboardButton noButton;
    private KeyNavigable keyboardPanel = null;
    /**
     * Key sets and labels bound in addListener: the No key goes to No, the Cancel key to both
     * Close and Cancel, and the Accept key to both OK and Yes.
     */
    private Key2 keyboardForNo = null;
    private Key2 keyboardForCancel = null;
    private Key2 keyboardForAccept = null;
    private JTextArea messageArea;
    private JTextField editField = null;
    private JPasswordField passwordField = null;
    /**
     * Editor that prompts read and write, either editField or passwordField. showEditor switches
     * it, and the mask, the length filter and matches all act on it.
     */
    JTextField activeField = null;
    private JPanel keyboardContainer;
    private JPanel editorCards;
    private JPanel selectButtonsPanel;
    private JButton iconButton;
    private final boolean debugLayout;
    private PanelView dialogHost = null;
    private ReceiptKeyBindings keyboardBinding;
    /**
     * sessionActive and inputEnabled must both be true for this panel to register as a printer
     * host filter; refresh and setInputMode each check the other flag.
     */
    private boolean sessionActive = false;
    private boolean inputEnabled = false;
    /**
     * Set by setBusy; while true, setModal leaves the host open.
     */
    private boolean suppressHide = false;
    final PrepaidProduct context;
    private PosWindow guiFactory = null;
    /**
     * Handshake between the button listeners and the thread waiting in a prompt: setResult stores
     * a non-null answer, and the waiting loop sees it and sets it back to null. Volatile plus
     * synchronized accessors keep the write visible to the polling thread.
     */
    private volatile DialogResult5 pendingResult = null;

    

    /**
     * Only stores its arguments and reads the debug-layout setting; no component exists until
     * addListener runs.
     */
    PrepaidBillPanel(PosWindow guiFactory, PaymentSession3[] services, PrepaidProduct context, String title,
            Key2 keyboardForNo, Key2 keyboardForCancel, Key2 keyboardForAccept) {

        this.debugLayout = ApplicationContext.getSettings().isDebugLayout();
        this.services = services;
        this.title = title;
        this.context = context;
        this.keyboardForNo = keyboardForNo;
        this.keyboardForCancel = keyboardForCancel;
        this.keyboardForAccept = keyboardForAccept;
        
        this.guiFactory = guiFactory;
    }

    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public Dimension getSize2() {
        return null;
    }

    @Override
    public void setResizable2(boolean b) {
        // Acts only for true and a non-empty services array, and only the first service's type
        // decides the path. A PrepaidSession with a non-null context starts a prepaid session, a
        // BillSession starts a bill session, and anything else does nothing.
        if(b && services!=null && services.length > 0){
            if(context != null && services[0] instanceof PrepaidSession){
                startPrepaidSession();
            }else if(services[0] instanceof BillSession){
                startBillSession();
            }
        }
    }

    @Override
    public boolean isVisibleOnScreen() {
        return true;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public Point getLocation() {
        return null;
    }

    @Override
	public Component getContentComponent() {
		// Needs dialogHost, which addListener sets.
		return dialogHost.getContainer();
	}

    @Override
    public Component getComponent2() {
        return null;
    }

    @Override
	public void refresh() {
        // Installs the keyboard dispatcher once addListener has built it, and registers for
        // printer host input only if input mode is already on.
        sessionActive = true;
        if(keyboardBinding!=null){
            MainApplication.getKeypad().setDispatcher(keyboardBinding);
        }
        if(this.inputEnabled){
            MainApplication.getPrinterHost().clearBuffer();
            MainApplication.getPrinterHost().addFilter(this);
        }
	}

	@Override
	public void close() {
        // Marks the session inactive so setInputMode(true) no longer registers the filter, resets
        // the keypad and drops buffered printer host input.
        sessionActive = false;
        MainApplication.getKeypad().reset();
        MainApplication.getPrinterHost().clearBuffer();
	}

	@Override
	public void setModal(boolean b) {
		// The argument is ignored. The host is closed on every call unless suppressHide was set.
		if(dialogHost!=null)
			if(!suppressHide) dialogHost.close();
	}
	
	@Override
	public void addListener(PanelView dialog) throws ProcessingException{
		// Everything built below hangs off the host's container, so the host must be stored first;
		// showEditor and addButton use it later too.
		this.dialogHost = dialog;
		this.dialogHost.setTitle(title);
		JPanel panel1;
		JPanel panel2;
		JPanel panel3;
		JPanel panel4;
		JPanel panel5;
        // Layout: panel1 holds panel3 on top (icon in panel5, message in panel4),
        // keyboardContainer in the middle and the button row panel2 at the bottom.
        panel1 = new JPanel(new BorderLayout());
        panel2 = new JPanel(new FlowLayout(FlowLayout.CENTER));
        panel3 = new JPanel(new FlowLayout(FlowLayout.CENTER));
        panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        panel5 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        editorCards = new JPanel(new CardLayout());
        keyboardContainer = new JPanel(new BorderLayout());
        selectButtonsPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        dialogHost.getContainer().add(panel1);
        panel1.add(panel3, BorderLayout.NORTH);
        panel3.add(panel5);
        panel3.add(panel4);
        panel1.add(keyboardContainer, BorderLayout.CENTER);
        panel1.add(panel2, BorderLayout.SOUTH);
        editField = this.guiFactory.createTextField();
        editField.setBackground(Color.WHITE);
        try {
			// Any failure creating the keyboard view is rethrown as ProcessingException with the
			// same message and cause.
			keyboardPanel = guiFactory.createDocumentView(null, editField, false,false, false);
		} catch (Exception e) {
			throw new ProcessingException(e.getMessage(),e);
		}
        // The bindings route keypad input to the keyboard view and editField, and every button
        // below registers its keys through them.
        keyboardBinding = new ReceiptKeyBindings(keyboardPanel, editField);
        closeButton = guiFactory.createButton(IconRegistry.closeIcon,
                IconPosition.ICON_ON_LEFT);
        closeButton.setText(NonFoodMessages.getInstance().getString("TVEPrepaidBill.Zamknij"));
		closeButton.bindKeys(this.keyboardForCancel.getKeys(),keyboardBinding,this.keyboardForCancel.getLabel());
        okButton = guiFactory.createButton(IconRegistry.acceptIcon,
                IconPosition.ICON_ON_LEFT);
        okButton.setText(NonFoodMessages.getInstance().getString("TVEPrepaidBill.OK"));
        okButton.bindKeys(this.keyboardForAccept.getKeys(),keyboardBinding,this.keyboardForAccept.getLabel());
        cancelButton = guiFactory.createButton(IconRegistry.closeIcon,
                IconPosition.ICON_ON_LEFT);
        cancelButton.setText(NonFoodMessages.getInstance().getString("TVEPrepaidBill.Anuluj"));
		cancelButton.bindKeys(this.keyboardForCancel.getKeys(),keyboardBinding,this.keyboardForCancel.getLabel());
        yesButton = guiFactory.createButton(IconRegistry.acceptIcon,
                IconPosition.ICON_ON_LEFT);
        yesButton.setText(NonFoodMessages.getInstance().getString("TVEPrepaidBill.Tak"));
        yesButton.bindKeys(this.keyboardForAccept.getKeys(),keyboardBinding,this.keyboardForAccept.getLabel());
        noButton = guiFactory.createButton(IconRegistry.closeIcon,
                IconPosition.ICON_ON_LEFT);
        noButton.setText(NonFoodMessages.getInstance().getString("TVEPrepaidBill.Nie"));
		noButton.bindKeys(this.keyboardForNo.getKeys(),keyboardBinding,this.keyboardForNo.getLabel());
        messageArea = new JTextArea(5, 40);
        messageArea.setEditable(false);
        messageArea.setFocusable(false);
        messageArea.setLineWrap(true);
        messageArea.setWrapStyleWord(true);
        messageArea.setForeground(new Color(0x00FF00));
        messageArea.setBackground(Color.BLACK);
        messageArea.setMargin(new Insets(5, 5, 5, 5));
        // The message font is the base font in bold at 130% size with integer division, so base
        // size 15 gives 1950 / 100 = 19.
        messageArea.setFont(new Font(ApplicationContext.getBaseFont()
                .getFontName(), Font.BOLD,
                (ApplicationContext.getBaseFont().getSize() * 130) / 100));
        passwordField = guiFactory.createPasswordField();
        passwordField.setBackground(Color.WHITE);
        // Prompts start on the plain editor.
        activeField = editField;
        iconButton = new JButton();
        iconButton.setBorderPainted(false);
        iconButton.setContentAreaFilled(false);
        iconButton.setFocusable(false);
        panel5.add(iconButton);
        panel2.add(okButton);
        panel2.add(closeButton);
        panel2.add(cancelButton);
        panel2.add(yesButton);
        panel2.add(noButton);
        panel4.add(messageArea);
        // Card names that showEditor uses to flip between the two editors.
        editorCards.add(editField, "edField");
        editorCards.add(passwordField, "passField");
        keyboardContainer.add(editorCards, BorderLayout.NORTH);
        keyboardContainer.add(keyboardPanel.getComponent(), BorderLayout.SOUTH);
        // Starts with every button hidden and the keyboard off, then shows only Close, wired to a
        // HideListener.
        clear();
        setInputMode(false);
        addButton(DialogButton.BTN_CLOSE, new HideListener(this));
        if (debugLayout) {
            panel1.setBorder(BorderFactory.createTitledBorder("panMain"));
            panel2.setBorder(BorderFactory.createTitledBorder("panBtns"));
            panel3.setBorder(BorderFactory.createTitledBorder("panInfo"));
            panel5.setBorder(BorderFactory.createTitledBorder("panIcon"));
            panel4.setBorder(BorderFactory.createTitledBorder("panMsgArea"));
            keyboardContainer.setBorder(BorderFactory.createTitledBorder("panKeyboard"));
            editorCards.setBorder(BorderFactory.createTitledBorder("panEditors"));
            selectButtonsPanel.setBorder(BorderFactory.createTitledBorder("panSelButtons"));
        }
        // With no service chosen yet, this sets the default icon. updateIcon for a real service
        // scales to the current icon's size, so an icon must already be set.
        updateIcon(selectedService);
    }

    /**
     * Each call starts a new named thread; the prepaid task picks a service and then runs the
     * session.
     */
    private synchronized void startPrepaidSession(){
        new Thread(new StartPrepaidSessionTask(this),"TVEPrepaidBill.startPrepaidSession()").start();
    }
    
    /**
     * Same pattern for bill payment, run by BillActionRunnable on its own thread.
     */
    private synchronized void startBillSession(){
        new Thread(new BillActionRunnable(this),"TVEPrepaidBill.startBillSession()").start();
    }

    /**
     * Lets the session thread resurface a device error that was reported through showError.
     */
    void rethrowPending() throws DeviceException2 {
        if(pendingException != null){
            throw pendingException;
        }
    }
    
    /**
     * Most recent prepaid result from the last showResult, or null when none has arrived or the
     * array was empty.
     */
    PrepaidDetail lastService() {
        if (statuses.length > 0) {
            return statuses[statuses.length - 1];
        }
        return null;
    }

    PaymentDetail[] getServices(){
        return states;
    }
    
    /**
     * For a service, keeps the current icon's width and height and swaps in a picture chosen from
     * the product's name4. BillBird gives the bill or top-up picture depending on the session
     * type, PeP gets its own picture, and anything else gets the product icon or the default. If
     * getType throws, the type stays null and BillBird falls to the top-up picture.
     */
    private void updateIcon(PaymentSession3 s){
        if(s == null){
            iconButton.setIcon(IconRegistry.bills100.getIcon(100, false));
        }else{
            int height = iconButton.getIcon().getIconHeight();
            int width = iconButton.getIcon().getIconWidth();
            ImageIcon icon = null;
            SessionType type = null;
            try{
                type = s.getType();
            }catch(DeviceException2 e){}
            String code = s.getProduct().getName4();
            if(code.equals("BillBird")){
                if(type == SessionType.st_Bill){
                    icon = IconRegistry.viaBills100.getIcon(100,false);
                }else{
                    icon = IconRegistry.viaTopUp100.getIcon(100,false);
                }
            }else if(code.equals("PeP")){
                icon = IconRegistry.viaTopUpPep100.getIcon(100,false);
            }else if(s.getProduct().getIcon() != null){
                icon = new ImageIcon(selectedService.getProduct().getIcon());
            }else{
                icon = IconRegistry.bills100.getIcon(100, false);
            }
            if(icon != null){
                // Scaling smoothly to the earlier size keeps the icon button the same size
                // whatever picture is chosen.
                iconButton.setIcon(new ImageIcon(icon.getImage().getScaledInstance(width, height, Image.SCALE_SMOOTH)));
            }
        }
    }

    /**
     * With exactly one service, that service is selected directly. Otherwise the operator picks
     * one from a row of toggle buttons, and this call blocks the calling thread until an answer
     * arrives; either way the icon is updated afterwards.
     */
    final void refreshServices() {

        if (services == null || services.length != 1) {
            clear();
            showMessage(NonFoodMessages.getInstance().getString("TVEPrepaidBill.Wybierz_serwis"));
            selectButtonsPanel.removeAll();
            keyboardContainer.remove(keyboardPanel.getComponent());
            JPanel buttonsContainer = new JPanel(new SpringLayout());
            Color selectedBackground;
            Color tempc = this.keyboardContainer.getBackground();
            selectedBackground = new Color(tempc.getRed(), tempc.getGreen(), tempc.getBlue());
            // Mnemonics run '0', '1', and so on, one per service, with no jump to letters. From
            // the eleventh service on, the code is ':' and beyond, and getAltHint shows '?'.
            int thischar = '0';
            for (PaymentSession3 s : services) {
                ImageIcon icon = null;
                if (s.getProduct().getIcon() != null) {
                    icon = new ImageIcon(s.getProduct().getIcon());
                } else {
                    SessionType type = null;
                    try {
                        type = s.getType();
                    } catch (DeviceException2 e) {
                    }
                    String code = s.getProduct().getName4();
                    if (code.equals("BillBird")) {
                        if (type == SessionType.st_Bill) {
                            icon = IconRegistry.viaBills100.getIcon(120, false);
                        } else {
                            icon = IconRegistry.viaTopUp100.getIcon(120, false);
                        }
                    } else if (code.equals("PeP")) {
                        icon = IconRegistry.viaTopUpPep100.getIcon(120, false);
                    } else {
                        icon = IconRegistry.bills100.getIcon(120, false);
                    }
                }
                JToggleButton b = new JToggleButton();
                b.setMnemonic(thischar);
                b.setText(s.getProduct().getDescription() + this.getAltHint(thischar));
                b.setBorderPainted(true);
                b.setContentAreaFilled(true);
                b.setFocusable(false);
                b.setBackground(selectedBackground);
                b.setFont(new Font(ApplicationContext.getBaseFont().getFontName(), Font.PLAIN,
                        ApplicationContext.getBaseFont().getSize()));
                // Width is the icon width times the icon-scale percent, so 120 px at 50 gives 60;
                // height -1 lets the image keep its aspect ratio.
                b.setIcon(new ImageIcon(icon.getImage().getScaledInstance(icon.getIconWidth() * ApplicationContext.getSettings().getIconScale() / 100, -1, Image.SCALE_DEFAULT)));
                b.addActionListener(new PrepaidOptionListener(this, s.getProduct().getName()));
                buttonsContainer.add(b);
                thischar++;
            }
            // One row, with a column for each service.
            SpringLayoutGrid.makeCompactGrid(buttonsContainer, 1, buttonsContainer.getComponentCount(), 5, 5, 5, 5);
            JScrollPane buttonsPane = new JScrollPane(buttonsContainer);
            buttonsPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            buttonsPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
            keyboardContainer.add(buttonsPane, BorderLayout.CENTER);
            addButton(DialogButton.BTN_CANCEL, new ModelRefreshListener2(this));
            ((CardLayout) editorCards.getLayout()).show(editorCards, "panSelButtons");
            // Polls every 10 ms until setResult stores an answer; interrupts are ignored.
            for (;;) {
                DialogResult5 result = awaitResult();
                if (result != null) {
                    break;
                }
                try {
                    Thread.sleep(10L);
                } catch (InterruptedException e) {
                }
            }
            // The choice is the service whose product name equals the active field's text. With
            // duplicate names the last one wins, and with no match selectedService keeps its
            // previous value.
            String key = activeField.getText();
            for(PaymentSession3 s : services){
                if(s.getProduct().getName().equals(key)){
                    selectedService = s;
                }
            }
            // Puts the keyboard back and resets the prompt state. setResult(null) matters because
            // a leftover answer would end the next wait at once.
            keyboardContainer.remove(buttonsPane);
            keyboardContainer.add(keyboardPanel.getComponent(), BorderLayout.SOUTH);
            clear();
            setResult(null);
            showMessage("");
            activeField.setText("");
            showEditor(editField);
        }else{
            selectedService = services[0];
        }
        updateIcon(selectedService);
    }
    
	/**
	 * Fills the active field with the key and presses OK, so whatever listener OK holds at that
	 * moment handles it; it always reports a match.
	 */
	@Override
	public boolean matches(String key) {
        activeField.setText(key);
        okButton.doClick();
        return true;
	}

    
    @Override
    public void notifyDone() {

        // On the event dispatch thread the host is closed at once through setModal; from other
        // threads the work is queued onto that thread. showError and both showResult overloads
        // follow the same pattern.
        if (EventQueue.isDispatchThread()) {
            setModal(true);
        } else {
            EventQueue.invokeLater(new ReloadRunnableI(this));
        }
    }

    @Override
    public void showError(DeviceException2 e) {
        // Stored before any hand-off so rethrowPending can throw it from the session thread.
        pendingException = e;
        if (EventQueue.isDispatchThread()) {
            setModal(true);
        } else {
            EventQueue.invokeLater(new ReloadRunnableJ(this));
        }
    }

    @Override
    public void showResult(PrepaidDetail[] statusy) {
        // Kept for lastService.
        this.statuses = statusy;
        if (EventQueue.isDispatchThread()) {
            setModal(true);
        } else {
            EventQueue.invokeLater(new ReloadRunnableK(this));
        }
    }

    @Override
    public void showResult(PaymentDetail[] status) {
        // Kept for getServices.
        states = status;
        if (EventQueue.isDispatchThread()) {
            setModal(true);
        } else {
            EventQueue.invokeLater(new ReloadRunnableL(this));
        }
    }

    @Override
    public void showMessage(String s) {
        messageArea.setText(s);
    }

    @Override
    public void setBusy(boolean b) {
        // true keeps setModal from closing the host.
        this.suppressHide = b;
    }

    /**
     * Maps each dialog button to its component; any other value gives null, which addButton and
     * hideButton ignore.
     */
    private KeyboardButton getButton(DialogButton key) {
        switch (key) {
            case BTN_ACCEPT: {
                return okButton;
            }
            case BTN_CLOSE: {
                return closeButton;
            }
            case BTN_CANCEL: {
                return cancelButton;
            }
            case BTN_YES: {
                return yesButton;
            }
            case BTN_NO: {
                return noButton;
            }
            default: {
                return null;
            }
        }
    }

    @Override
    public void addButton(DialogButton key, ActionListener listener) {
        KeyboardButton btn = getButton(key);
        if (btn == null) {
            return;
        }
        // Earlier listeners are removed first, so a previous prompt's action no longer fires from
        // this button.
        ActionListener[] listenery = btn.getActionListeners();
        for (ActionListener l : listenery) {
            btn.removeActionListener(l);
        }
        btn.addActionListener(listener);
        btn.setEnabled(true);
        btn.setVisible(true);
        dialogHost.setEnabled(false);
    }

    @Override
    public void hideButton(DialogButton key) {
        KeyboardButton btn = getButton(key);
        if (btn == null) {
            return;
        }
        btn.setEnabled(false);
        btn.setVisible(false);
        dialogHost.setEnabled(false);
        // Listeners are stripped too, so a hidden button cannot fire an old prompt's action.
        ActionListener[] listenery = btn.getActionListeners();
        for (ActionListener l : listenery) {
            btn.removeActionListener(l);
        }

    }

    @Override
    public void clear() {
        // Runs for every DialogButton value, so it also removes the Close listener installed by
        // addListener.
        for (DialogButton key : DialogButton.values()) {
            hideButton(key);
        }
        setKeyboardEnabled(false);
    }

    @Override
    public void setKeyboardEnabled(boolean b) {
        keyboardPanel.setActive(b);
    }
    
    @Override
    public void setInputMode(boolean inputMode) {
    	// When on, editField receives keyboard input, and the panel registers as a printer host
    	// filter only if refresh has already marked the session active. When off, there is no text
    	// target and the buffer is cleared.
    	inputEnabled = inputMode;
    	if(inputMode)
    	{
    		this.keyboardBinding.setTextComponent(editField);
            if(this.sessionActive){
                MainApplication.getPrinterHost().clearBuffer();
                MainApplication.getPrinterHost().addFilter(this);
            }
    	}else{
    		this.keyboardBinding.setTextComponent(null);
            MainApplication.getPrinterHost().clearBuffer();
    	}
    }

    synchronized void setResult(DialogResult5 result){
        pendingResult = result;
    }
    
    /**
     * Read under the same lock as setResult.
     */
    private synchronized DialogResult5 awaitResult(){
        return pendingResult;
    }
    
    @Override
    public DialogAnswer2 askYesNo(String message) {
        // Blocks the calling thread until Yes or No stores an answer, then hides the buttons,
        // empties the message and field and resets the answer; the returned entry carries empty
        // text.
        clear();
        showMessage(message);
        addButton(DialogButton.BTN_YES, new PrepaidAnswerListener(this, DialogResult5.OK));
        addButton(DialogButton.BTN_NO, new PrepaidAnswerListener(this, DialogResult5.CANCEL));
        for (;;) {
            DialogResult5 result = awaitResult();
            if (result != null) {
                clear();
                showMessage("");
                activeField.setText("");
                setResult(null);
                return new NumberEntry(this,result, "");
            }
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
            }
        }
    }

    @Override
    public DialogAnswer2 askText(String message, boolean hidden) {
        return askTextWithDefault(message,hidden,"");
    }

    public DialogAnswer2 askTextWithDefault(String message, boolean hidden, String defaultValue) {
        // A null default shows an empty field with the caret at 0; otherwise the caret goes after
        // the text, so "12" puts it at 2.
        activeField.setText(defaultValue == null ? "" : defaultValue);
        activeField.setCaretPosition(defaultValue == null ? 0 : defaultValue.length());
        // hidden picks the password editor.
        if (hidden) {
            showEditor(passwordField);
        } else {
            showEditor(editField);
        }
        clear();
        showMessage(message);
        addButton(DialogButton.BTN_ACCEPT, new PrepaidAnswerListener(this, DialogResult5.OK));
        addButton(DialogButton.BTN_CANCEL, new PrepaidAnswerListener(this, DialogResult5.CANCEL));
        // Only now is the on-screen keyboard enabled. The typed text is read and the field emptied
        // once OK or Cancel answers.
        setKeyboardEnabled(true);
        for (;;) {
            DialogResult5 result = awaitResult();
            if (result != null) {
                clear();
                setResult(null);
                showMessage("");
                String value = activeField.getText();
                activeField.setText("");
                return new NumberEntry(this, result, value);
            }
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
            }
        }
    }

    @Override
    public DialogAnswer2 askNumber(String message, boolean hidden) {
        return askNumber(message,hidden,"");
    }
    
    @Override
    public DialogAnswer2 askNumber(String message, boolean hidden, String defaultValue) {
        DialogAnswer2 result;
        for (;;) {
            result = askTextWithDefault(message,hidden,defaultValue);
            // Re-asks only when OK comes with text that is not a number (a null number). An
            // empty string reads as zero and is accepted, and Cancel ends the loop.
            if (result.getResult() == DialogResult5.OK
                    && result.getNumber() == null) {
                continue;
            }
            break;
        }
        return result;
    }

    @Override
    public DialogAnswer2 askAccountNumber(String message) {
        showEditor(editField);
        clear();
        showMessage(message);
        activeField.setText("");
        // Works like askText, but attaches the phone mask and the 32-character limit to the active
        // field for this prompt only. Both are removed once an answer arrives, so other prompts
        // are unaffected. The returned text keeps the dashes, so typing 1234 gives "12-34".
        MaxLengthKeyFilter keyFilter = new MaxLengthKeyFilter(this);
        PhoneMaskListener listener = new PhoneMaskListener(this);
        activeField.getDocument().addDocumentListener(listener);
        activeField.addKeyListener(keyFilter);
        addButton(DialogButton.BTN_ACCEPT, new PrepaidAnswerListener(this, DialogResult5.OK));
        addButton(DialogButton.BTN_CANCEL, new PrepaidAnswerListener(this, DialogResult5.CANCEL));
        setKeyboardEnabled(true);
        for (;;) {
            DialogResult5 result = awaitResult();
            if (result != null) {
                clear();
                setResult(null);
                showMessage("");
                String value = activeField.getText();
                activeField.setText("");
                activeField.getDocument().removeDocumentListener(listener);
                activeField.removeKeyListener(keyFilter);
                return new NumberEntry(this, result, value);
            }
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
            }
        }
    }
    
    @Override
    public void waitForOk() {
        // Shows only OK, leaves the current message up and blocks until OK answers.
        clear();
        addButton(DialogButton.BTN_ACCEPT, new PrepaidAnswerListener(this, DialogResult5.OK));
        for (;;) {
            DialogResult5 result = awaitResult();
            if (result != null) {
                break;
            }
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
            }
        }
        clear();
        setResult(null);
        showMessage("");
    }

    /**
     * Builds the hint for a mnemonic. Digits 48–57 and capitals 65–90 are shown as themselves, so
     * 49 gives " [Alt + 1]"; anything else gives " [Alt + ?]".
     */
    private String getAltHint(int znak){
        String result = " [Alt + ";
        if((znak >= 48 && znak <= 57) || (znak >= 65 && znak <= 90)){
            result += String.valueOf((char)znak);
        }else{
            result += "?";
        }
        result += "]";
        return result;
    }

    
    @Override
    public DialogAnswer2 askChoice(String message, String[] options) {
        clear();
        showMessage(message);
        selectButtonsPanel.removeAll();
        keyboardContainer.remove(keyboardPanel.getComponent());
        JPanel buttonsContainer = new JPanel(new SpringLayout());
        // Mnemonics go '0' to '9', then jump from ':' (58) to 'A'. After 'Z' (90) no mnemonic is
        // set and the hint shows '?', so 36 options get shortcuts.
        int thischar = '0';
        for (String option : options) {
            JButton b = new JButton(option);
            if(thischar <= 90){
                b.setMnemonic(thischar);
            }
            b.addActionListener(new PrepaidOptionListener(this, option));
            b.setText(b.getText() + getAltHint(thischar));
            b.setFont(new Font(ApplicationContext.getBaseFont().getFontName(), Font.PLAIN,
                    ApplicationContext.getBaseFont().getSize()));
            buttonsContainer.add(b);
            thischar++;
            if(thischar == 58) thischar = 'A';
        }
        // An odd count gets an invisible filler so the grid fills two columns: 5 options become 6
        // cells in 3 rows.
        if(options.length % 2 != 0){
            JButton b = new JButton("");
            b.setVisible(false);
            buttonsContainer.add(b);
        }
        SpringLayoutGrid.makeCompactGrid(buttonsContainer, buttonsContainer.getComponentCount()/2, 2, 5, 5, 5, 5);
        JScrollPane buttonsPane = new JScrollPane(buttonsContainer);
        buttonsPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        buttonsPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        keyboardContainer.add(buttonsPane, BorderLayout.CENTER);
        addButton(DialogButton.BTN_CANCEL, new PrepaidAnswerListener(this, DialogResult5.CANCEL));
        ((CardLayout) editorCards.getLayout()).show(editorCards, "panSelButtons");
        for (;;) {
            DialogResult5 result = awaitResult();
            // Returns whatever the active field holds when the answer arrives, after restoring the
            // keyboard and the plain editor.
            if (result != null) {
                keyboardContainer.remove(buttonsPane);
                keyboardContainer.add(keyboardPanel.getComponent(), BorderLayout.SOUTH);
                clear();
                setResult(null);
                showMessage("");
                String value = activeField.getText();
                activeField.setText("");
                showEditor(editField);
                return new NumberEntry(this, result, value);
            }
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Points activeField, the keyboard view and the visible card at the chosen editor; any other
     * field is ignored.
     */
    private void showEditor(JTextField field) {
        if (field == editField) {
            activeField = editField;
            keyboardPanel.setComponent(editField);
            ((CardLayout) editorCards.getLayout()).show(editorCards, "edField");
            dialogHost.setEnabled(false);
        } else if (field == passwordField) {
            activeField = passwordField;
            keyboardPanel.setComponent(passwordField);
            ((CardLayout) editorCards.getLayout()).show(editorCards, "passField");
            dialogHost.setEnabled(false);
        }
    }

}
