/*
 * Talks to the iSCAN interface through the IfcAdapter base class, sending status text, yes/no
 * questions and input prompts to either the attendant or the customer. The constructor registers
 * IfcMainGroupHandler for the main channel and CancelGroup for cancel commands, both bound to the
 * same POS gateway. Each outgoing call wraps the text in an IfcMessage as untranslatable text,
 * logs the request, sends it through getPosEventsGroup() and logs the reply. A
 * CommunicationException is logged as SEVERE and not rethrown, so callers never see it; the two
 * ask methods then return an empty string.
 */
package pl.com.galnolix.postpiscan;

import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcConfirmationDescriptor;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcConfirmationOption;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcInputDescriptor;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcMessage;
import com.wn.retail.iscan.ifccommon_3_0.internal2.CommunicationException;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcAttendantConfirmationRequestReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcAttendantInputRequestReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcAttendantStatusTextReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcCustomerConfirmationRequestReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcCustomerInputRequestReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcCustomerStatusTextReturn;
import com.wn.retail.iscan.ifcpos_3_0.communication.IfcAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import unnamed.Logger2;

/**
 * <p>pl.com.galnolix.postpiscan</p>
 * <p>Klasa wykorzystywana jest do komunikacji z interfejesem iSCAN.</p>
 */
public class PosEventAdapter extends IfcAdapter {

  /**
   * Assigned only after super(...) returns, so it is still null while the base constructor runs;
   * the handlers receive the logger from the parameter instead.
   */
  Logger2 logger = null;
  
  public PosEventAdapter(Logger2 logger,PosGateway pos,
         String mainHost, int mainPort,
         String mainEventListenerHost, int mainEventListenerPort,
         String cancelListenerHost, int cancelPort,
         String shutdownListenerHost, int shutdownPort) {
    // The base class takes the arguments in this order: main host and port with the main handler,
    // event listener host and port, the cancel handler, then cancel and shutdown host and port.
    // PosEngine passes the same host for all four.
    super(
          mainHost, mainPort,
          new IfcMainGroupHandler(logger,pos),
          mainEventListenerHost, mainEventListenerPort,
          new CancelGroup(logger, pos),
          cancelListenerHost,
          cancelPort,
          shutdownListenerHost,
          shutdownPort
       );
    this.logger = logger;
  }  
  
  /**
   * Metoda rozsyla tekst do podanych odbiorcow.
   */
  public void handleEvent(Audience audience, String text) {
    
    // Only CommunicationException is caught; a null audience throws NullPointerException from the
    // switch and reaches the caller.
    try {  
      
      //IfcMessage
      IfcMessage errorText = new IfcMessage();
      errorText.setUntranslatableText(text);
      //IfcLayoutTextList
      List layoutText = null;
      
      switch(audience){
      
      case CASHIER:
        
        logger.log(Level.FINE,IfcLogFormatter.prefixOutbound("attendantStatusText"));
        logger.log(Level.FINE,IfcLogFormatter.formatMessage(errorText));
        // The attendant status text goes out with a null layout list, and that same null is what
        // the formatter logs.
        logger.log(Level.FINE,IfcLogFormatter.formatTranslationList(layoutText));
        //send
        IfcAttendantStatusTextReturn iastr = this.getPosEventsGroup().attendantStatusText(errorText, layoutText);
        //logger
        logger.log(Level.FINE,IfcLogFormatter.prefixInbound("attendantStatusText"));
        logger.log(Level.FINE,IfcLogFormatter.formatAttendantStatusTextReturn(iastr));
        
        break;  
        
      // Customer status text carries only the message, with no layout list.
      case CUSTOMER:

        //logger
        logger.log(Level.FINE,IfcLogFormatter.prefixOutbound("customerStatusText"));
        logger.log(Level.FINE,IfcLogFormatter.formatMessage(errorText));
        //send
        IfcCustomerStatusTextReturn icstr = this.getPosEventsGroup().customerStatusText(errorText);
        //logger
        logger.log(Level.FINE,IfcLogFormatter.prefixInbound("customerStatusText"));
        logger.log(Level.FINE,IfcLogFormatter.formatCustomerStatusTextReturn(icstr));
        
        break;          
      }
      
    }catch(CommunicationException e){
      
      logger.log(Level.SEVERE, "Błąd przetwarzania rozkazu", e);
      
    }    

  }

  public String askConfirmation(Audience audience, String text) {
    
    try {
      
      //IfcErrorText
      IfcMessage errorText = new IfcMessage();
      errorText.setUntranslatableText(text);      
      //IfcConfirmationDescriptor
      IfcConfirmationDescriptor confirmationDescriptor = new IfcConfirmationDescriptor();
      // The descriptor disables cancel; the two options built below are the answers this request
      // offers.
      confirmationDescriptor.setCancelAllowed(false);
      confirmationDescriptor.setMessage(errorText);
      //IfcConfirmationOptionList
      List confirmationOptions = new ArrayList();      
      //opcja tak ...
      IfcConfirmationOption yesOption = new IfcConfirmationOption();
	   IfcMessage yesText = new IfcMessage();
	   yesText.setUntranslatableText("Tak");
      yesOption.setLabel(yesText);
      // PosEngine.askConfirmation compares the response with YES, so this option code and that
      // check must stay equal; Tak and Nie are only the labels.
      yesOption.setOption("YES");
      confirmationOptions.add(yesOption);
      //opcja nie ...
      IfcConfirmationOption noOption = new IfcConfirmationOption();
      IfcMessage noText = new IfcMessage();
	   noText.setUntranslatableText("Nie");
      noOption.setLabel(noText);
      noOption.setOption("NO");
      confirmationOptions.add(noOption);
      confirmationDescriptor.setConfirmationOptions(confirmationOptions);
      //ID kiosku, który ma obsługiwać zapytanie
      String kioscId = "local";
      //czy addresat jest wymagany
      boolean addresseeRequired = false;
      
      // Only the attendant request carries the kiosk id local, and both pass addresseeRequired
      // false. An audience matching neither case falls out of the switch and gets the empty string
      // below.
      switch(audience){
      
      case CASHIER:
        
        //logger
        logger.log(Level.FINE,IfcLogFormatter.prefixOutbound("attendantConfirmationRequest"));
        logger.log(Level.FINE,IfcLogFormatter.formatConfirmationDescriptor(confirmationDescriptor));
        logger.log(Level.FINE,IfcLogFormatter.formatString(kioscId));
        logger.log(Level.FINE,IfcLogFormatter.formatBoolean(addresseeRequired));
        //send
        IfcAttendantConfirmationRequestReturn iacrr = 
          this.getPosEventsGroup().attendantConfirmationRequest(confirmationDescriptor, kioscId,addresseeRequired);
        //logger
        logger.log(Level.FINE,IfcLogFormatter.prefixInbound("attendantConfirmationRequest"));
        logger.log(Level.FINE,IfcLogFormatter.formatAttendantConfirmationRequestReturn(iacrr));
        //get response
        return iacrr.getResponse();
        
      case CUSTOMER:
        
        //logger
        logger.log(Level.FINE,IfcLogFormatter.prefixOutbound("customerConfirmationRequest"));
        logger.log(Level.FINE,IfcLogFormatter.formatConfirmationDescriptor(confirmationDescriptor));
        logger.log(Level.FINE,IfcLogFormatter.formatBoolean(addresseeRequired));
        //send
        IfcCustomerConfirmationRequestReturn iccrr = 
          this.getPosEventsGroup().customerConfirmationRequest(confirmationDescriptor,addresseeRequired);
        //logger
        logger.log(Level.FINE,IfcLogFormatter.prefixInbound("customerConfirmationRequest"));
        logger.log(Level.FINE,IfcLogFormatter.formatCustomerConfirmationRequestReturn(iccrr));
        //get response
        return iccrr.getResponse();
        
      }
      
    }catch(CommunicationException e){
      
      logger.log(Level.SEVERE, "Błąd przetwarzania rozkazu", e);
      
    }        
    
    // Returned after a CommunicationException or an unmatched audience. Traced through
    // RequestRunnable, this empty but non-null result makes PosEngine.askConfirmation return false
    // at once instead of waiting out its 90000 ms timeout.
    return new String();
    
  }

  public String askInput(Audience audience, InputMode mode, String text) {
    
    try {
      
      //IfcErrorText
      IfcMessage errorText = new IfcMessage();
      errorText.setUntranslatableText(text);      
      //IfcInputDescriptor
      IfcInputDescriptor inputDescriptor = new IfcInputDescriptor();
      inputDescriptor.setCancelAllowed(false);
      inputDescriptor.setMessage(errorText);
      // The mode is sent as the text of the InputMode value's toString().
      inputDescriptor.setMode(mode.toString());
      inputDescriptor.setKeyedInInput(true);
      // The descriptor asks for keyed-in input of at least 3 characters, with cancel disabled.
      inputDescriptor.setMinLength(3);
      //ID kiosku, który ma obsługiwać zapytanie
      String kioscId = "local";
      
      // Same routing as askConfirmation: the attendant request carries the kiosk id local, the
      // customer request carries only the descriptor.
      switch(audience){
      
      case CASHIER:
        
        //logger
        logger.log(Level.FINE,IfcLogFormatter.prefixOutbound("attendantInputRequest"));
        logger.log(Level.FINE,IfcLogFormatter.formatInputDescriptor(inputDescriptor));
        logger.log(Level.FINE,IfcLogFormatter.formatString(kioscId));
        //send
        IfcAttendantInputRequestReturn iairr = 
          this.getPosEventsGroup().attendantInputRequest(inputDescriptor,kioscId);
        //logger
        logger.log(Level.FINE,IfcLogFormatter.prefixInbound("attendantInputRequest"));
        logger.log(Level.FINE,IfcLogFormatter.formatAttendantInputRequestReturn(iairr));
        //get response
        return iairr.getResponse();
        
      case CUSTOMER:
        
        //logger
        logger.log(Level.FINE,IfcLogFormatter.prefixOutbound("customerInputRequest"));
        logger.log(Level.FINE,IfcLogFormatter.formatInputDescriptor(inputDescriptor));
        //send
        IfcCustomerInputRequestReturn icirr = 
          this.getPosEventsGroup().customerInputRequest(inputDescriptor);
        //logger
        logger.log(Level.FINE,IfcLogFormatter.prefixInbound("customerInputRequest"));
        logger.log(Level.FINE,IfcLogFormatter.formatCustomerInputRequestReturn(icirr));
        //get response
        return icirr.getResponse();
        
      }
      
    }catch(CommunicationException e){
      
      logger.log(Level.SEVERE, "Błąd przetwarzania rozkazu", e);
      
    }        
    
    // A failure here reaches PosEngine.askInput callers as an empty string, whereas a timeout or
    // cancel there yields null.
    return new String();
    
  }

}
