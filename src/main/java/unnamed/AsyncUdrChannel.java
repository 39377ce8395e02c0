/*
 * Sends structured records over a pair of byte streams: write serializes a FieldAccessor through a
 * new UdrStructXmlHandler into the shared XmlPacketWriter, and open parses the next packet from
 * the input with SAX and wraps it as a Packet3. Every handler built after setConverter receives
 * that converter. The constructors differ in how they prepare the streams: as given, with the
 * input inflated, or wrapped in ChannelInputStream and ChannelOutputStream, which read
 * progressListener on each call.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

class AsyncUdrChannel implements RecordWriter {

private boolean active = false;

private XmlPacketWriter writer = null;

private InputStream input = null;


/**
 * Passed to each UdrStructXmlHandler that write and readPacket build. It is null until
 * setConverter is called, and a new value affects only later calls.
 */
private ValueConverter listeners = null;

/**
 * Package-private because ChannelInputStream and ChannelOutputStream read it directly on every
 * call; when it is null those wrappers skip notification.
 */
PositionControl progressListener = null;

protected synchronized void setActive(boolean p_active) {
	active = p_active;
   }

protected synchronized boolean isActive() {
	return active;
   }

public AsyncUdrChannel(InputStream source, OutputStream target, boolean compressed)
         throws UdrXmlException {
	// With compression on, the input is wrapped in an InflaterInputStream, so readPacket parses
	// the inflated bytes.
	if(compressed)
	input = new InflaterInputStream(source);
	else
	input = source;

	// With compression on, the output must already be a DeflaterOutputStream, and the writer is
	// built on it unchanged. Any failure in this block, including that check, is rethrown as a new
	// UdrXmlException carrying the cause.
	try {
	if(compressed) {
	  if(!(target instanceof DeflaterOutputStream)) throw new UdrXmlException(
			  "Przy w\u0142\u0105czonej kompresji, outStream musi by\u0107 instancj\u0105 DeflaterOutputStream");
	  writer = new XmlPacketWriter(target);
	  }
	else {
	  writer = new XmlPacketWriter(target);
	  }
	}
	catch(Throwable t) {
	  throw new UdrXmlException(
			  "B\u0142\u0105d podczas tworzenia AsynchUdrChannel", t);
	  }
	}

public AsyncUdrChannel(InputStream source, OutputStream target,
						boolean compressed, PositionControl progress)
         throws UdrXmlException {
	// The listener is stored, but the streams are used as given or inflated, not wrapped in the
	// channel streams that call it.
	progressListener = progress;
	if(compressed)
	input = new InflaterInputStream(source);
	else
	input = source;

	try {
	if(compressed) {
	  if(!(target instanceof DeflaterOutputStream))
	  throw new UdrXmlException(
			  "Przy w\u0142\u0105czonej kompresji, outStream musi by\u0107 instancj\u0105 DeflaterOutputStream");
	  writer = new XmlPacketWriter(target);
	  }
	else {
	  writer = new XmlPacketWriter(target);
	  }
	}
	catch(Throwable t) {
	  throw new UdrXmlException(
			  "B\u0142\u0105d podczas tworzenia AsynchUdrChannel", t);
	  }
	}

public AsyncUdrChannel(InputStream source, OutputStream target)
         throws UdrXmlException {
	input = source;
	try {
	writer = new XmlPacketWriter(target);
	}
	catch(Throwable t) {
	  throw new UdrXmlException(
			  "B\u0142\u0105d podczas tworzenia AsynchUdrChannel", t);
	  }
	}

public AsyncUdrChannel(InputStream source, OutputStream target,
						  PositionControl listener)
         throws UdrXmlException {
	progressListener = listener;
	// Both wrappers hold this channel and read progressListener at call time, so reads and writes
	// through them notify the listener given here.
	input = new ChannelInputStream(this, source);
	try {
	writer = new XmlPacketWriter(new ChannelOutputStream(this, target));
	}
	catch(Throwable t) {
	  throw new UdrXmlException(
			  "B\u0142\u0105d podczas tworzenia AsnychUdrChannel", t);
	  }
	}

@Override
public Packet3 open()
         throws UdrXmlException {
	return readPacket();
   }

@Override
public void write(FieldAccessor p_data, String p_transType,
		   String p_transName, long p_correlationId)
		   throws UdrXmlException {
	// A new handler per call picks up the converter current at that moment, and all calls share
	// the one writer.
	new UdrStructXmlHandler(
			listeners,
			this).writeStruct(p_data, p_transType, p_transName, writer);
	}

private Packet3 readPacket()
         throws UdrXmlException {
	SAXParserFactory factory = SAXParserFactory.newInstance();
	// data from the channel must not pull in external entities
	try {
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	}
	catch(ParserConfigurationException | SAXException fe) {
	}
	UdrStructXmlHandler handler = 
			new UdrStructXmlHandler(listeners, this);
	SAXParser parser = null;
	String nazwaPakietu = "", komentarz = "";
	Packet3 wynik = null;
	FieldAccessor obiektWyniku = null; 

	try {
		try {
			parser = factory.newSAXParser();
			parser.parse(new NonClosingInputStream(input), handler);
		}
		catch(SAXException sx) {
			// A SAXException is ignored once the handler reports a complete packet, and that
			// packet is still returned. Otherwise it goes to the outer handlers.
			if(!handler.isPacketComplete())
				throw sx;
		}
		// Parsing ended without an exception but with no complete packet. A started packet counts
		// as incomplete data; if nothing started, the exception carries the extra code 1.
		if(!handler.isPacketComplete()) {
			if(handler.isPacketStarted()) {
				throw new UdrXmlException(
						"Odebrany pakiet nie jest kompletny");
		   		}
		 	else throw new UdrXmlException(
		 			"Brak odebranych danych",
		 			1);
		}
		// The handler's result is passed through DataUtils.deepCopy, then wrapped with the
		// description and id the handler collected.
		obiektWyniku = DataUtils.deepCopy(handler.getResult());
	
		nazwaPakietu = handler.getPacketDescription();
		komentarz = handler.getPacketId();
		return (Packet3) new UdrPacketMessage(
				nazwaPakietu, obiektWyniku, komentarz);

	}
	catch(ParserConfigurationException | SAXException pce) {
		// In each of these handlers, the extra code 1 marks a failure before any packet had
		// started. DataException2 always gets the variant without the code.
		if(handler.isPacketStarted()) {
			throw new UdrXmlException(
					"B\u0142\u0105d podczas odczytywania obiektu UdrStruct z kana\u0142u komunikacji", pce);
		   }
		else throw new UdrXmlException(
				"B\u0142\u0105d podczas odczytywania obiektu UdrStruct z kana\u0142u komunikacji", pce,
				1);
	    }
	catch(IOException ioe) {
		if(handler.isPacketStarted()) {
			throw new UdrXmlException(
					"B\u0142\u0105d podczas odczytywania obiektu UdrStruct z kana\u0142u komunikacji", ioe);
		   }
		else throw new UdrXmlException(
				"B\u0142\u0105d podczas odczytywania obiektu UdrStruct z kana\u0142u komunikacji", ioe,
				1);
	     }
	catch(DataException me) {
		if(handler.isPacketStarted()) {
			throw new UdrXmlException(
					"B\u0142\u0105d podczas odczytywania obiektu UdrStruct z kana\u0142u komunikacji", me);
		   }
		else throw new UdrXmlException(
				"B\u0142\u0105d podczas odczytywania obiektu UdrStruct z kana\u0142u komunikacji", me,
				1);
	     }
	catch(DataException2 de) {
		throw new UdrXmlException(
				"B\u0142\u0105d podczas odczytywania obiektu UdrStruct z kana\u0142u komunikacji", de);
	     }
   }

@Override
public void setConverter(ValueConverter p_converter) {
	listeners = p_converter;
   }
}
