/*
 * Stand-in of the central replication server (another program, not part of this project, not
 * rebuilt here). It speaks the remote resource protocol as the replication clients' own code sends
 * and reads it (RegisterResource of PcmReplResource / RemoteDataSource, LockResource,
 * releaseResource, UdrData with Function and Params, iterator pages, pings, CloseConnection) and
 * lets a client run its replication cycle. It keeps, per shop (NrSeryjny of StartSession), every
 * request the client sends with its parameters, and hands back what it holds: it holds no data of
 * a head office (goods, customers, documents, dictionaries), so every import read answers an empty
 * table or row stream, but the goods and customers a shop sends are taken over as the head office's
 * own under central ids of the stand-in (SklepTowar, SklepKontr), and the corrections reads
 * (ReadKorektyTowarow, ReadKorektyKontrahentow) answer the links made since the shop's last
 * finished session; the configuration answer carries the server's clock, the shop's record
 * under the id the stand-in gives it, the export and import times of the shop's last finished
 * session (none at first) and the highest product, customer and document ids the shop sent; the
 * last-id reads answer the highest id of that kind, and the restore reads (ReadSklep...) the
 * records the shop sent. Each request and answer is written to its log (stdout).
 *
 * Start: java -cp $CP pl.com.galnolix.pcm72.pcmrepl.server.ReplicationServerStandIn [port]
 * (default 59999, the clients' default ServerPortNumber).
 */
package pl.com.galnolix.pcm72.pcmrepl.server;

import java.io.Closeable;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableSet;
import java.util.Set;
import java.util.TreeMap;

import unnamed.DataType4;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.MessageType2;
import unnamed.Packet3;
import unnamed.RecordWriter;
import unnamed.RemoteMessages;
import unnamed.StructValue;
import unnamed.TypedField;
import unnamed.UdrXmlConverter;
import unnamed.ValueList3;

public class ReplicationServerStandIn implements Closeable {

	/** The resource the clients register (PcmReplUtils.getResourceName, RemoteProtocol's service). */
	static final String RESOURCE_NAME = "PcmReplResource";
	static final String RESOURCE_TYPE = "RemoteDataSource";

	/** Functions whose answer the client reads as a row stream (PcmReplClient.requestView). */
	static final Set<String> STREAM_FUNCTIONS = new HashSet<>(Arrays.asList("readartykuly", "readasortymenty",
			"readcentralacentralkolejnyharmwpis", "readcentralacentralkontrakty", "readcentralacentralpozdok",
			"readformatykodowwazonych", "readformyplatnpcm", "readfrazy", "readjednmiary", "readkategorie",
			"readkolejnyharmwpis", "readkontrakty", "readkorektykontrahentow", "readkorektyosobakontrahentow",
			"readkorektytowarow", "readkurswaluty", "readnoweregulyrabatowe", "readparagonyzreplikowane",
			"readparametry", "readplikiedi", "readplikiobce", "readplikiupgradeu", "readpozdok",
			"readregulypunktowe", "readregulyrabatowe", "readreklamacjecentralne", "readrozliczeniacentralne",
			"readskladnikizestawow", "readskleppozdok", "readstawkivat", "readszablonymenu",
			"readtekstydokumentow", "readtekstyreklamacji", "readwaluty", "readwzorcereceptur"));

	/**
	 * Functions answered with one row that carries central data, which the stand-in does not hold:
	 * each name is a table answered empty; "Name=Param" an integer echoing the request's Param (the
	 * paging position stays where it is); "Name=0" the integer 0; "Name=true" a flag set. Every such
	 * answer also says that it is the last page (CzyOstatnia).
	 */
	static final Map<String, String[]> TABLE_FUNCTIONS = new LinkedHashMap<>();
	static {
		String[][] answers = {
			{ "ReadKontrahentow", "Kontrahenci" }, { "ReadNrRej", "KontrNrRej" }, { "ReadKontoLoj", "KontoLoj" },
			{ "ReadTowaryPelneDane", "Towary", "OstTowId=OdTowId" }, { "ReadTowaryTylkoCeny", "Towary" },
			{ "ReadFormyPlatnPos7", "FormaPlatnPos7" }, { "ReadKraje", "Kraje" }, { "ReadRole", "Role" },
			{ "ReadUzytkownicy", "Uzytkownicy" }, { "ReadPanele", "Panel" }, { "ReadProfilePartii", "ProfilePartii" },
			{ "ReadHarmCeny", "HarmCeny" }, { "ReadGrupaAkcyzowa", "Grupy" },
			{ "ReadBanki", "Bank", "OstBankId=OdBankId" }, { "ReadKontaBankowe", "KontoBankowe", "OstKBId=OdKontoBankId" },
			{ "ReadOplata", "Oplata", "OstOplataId=OdOplataId" }, { "ReadTypOs", "TypOs" }, { "ReadZgoda", "Zgoda" },
			{ "ReadStanZgody", "StanZgody" }, { "ReadDefinicjaKodu", "DefinicjaKodu" },
			{ "ReadKthParam", "KthParam", "BrakZmian=true" }, { "ReadCentralneWyciagiBankowe", "Wyciagi" },
			{ "ReadRodzajeStrat", "RodzajStraty" }, { "ReadMarzownik", "Marzownik" }, { "ReadIloscRozPrtMag", "IloscTab" },
			{ "ReadSklepyCentrNaModemach", "Sklepy" }, { "ReadSklepReguly", "Reguly" }, { "ReadSklepRole", "SklepRola" },
			{ "ReadSklepTypOs", "SklepTypOs" }, { "ReadSklepZgoda", "SklepZgoda" }, { "ReadSklepKontoLoj", "KontaLoj" },
			{ "ReadSklepRozlicza", "Rozlicza" }, { "ReadSklepZaleznosc", "Zaleznosc" }, { "ReadSklepPrtMag", "PrtMag" },
			{ "ReadSklepSzczegPrtMag", "SzczegPrtMag" }, { "ReadSklepRozPrtMag", "RozPrtMag" },
			{ "ReadSklepDzienRozl", "DzienRozl" }, { "ReadSklepStanPrtMag", "StanPrtMag" } };
		for (String[] a : answers) {
			TABLE_FUNCTIONS.put(a[0].toLowerCase(), Arrays.copyOfRange(a, 1, a.length));
		}
	}

	/**
	 * Restore reads of a shop's own records (dbrecovery, or a shop whose ids fall behind the
	 * central's): each is answered with the records of that kind that the shop sent, as
	 * { read function, its table, the id, the send function, the send's table (none: the request
	 * is the record) }; a row carries its id also as Sklep + id, and only rows after the paging
	 * parameter OdSklep + id are answered.
	 */
	static final String[][] RESTORE_FUNCTIONS = {
		{ "ReadSklepKontrahentow", "Kontrahenci", "KontrId", "SendKontrahentaZeSklepu", "Kontrahenci" },
		{ "ReadSklepTowary", "Towary", "TowId", "SendTowarZeSklepuPelneDane", "Towary" },
		{ "ReadSklepArtykuly", "Artykuly", "ArtId", "SendArtykulZeSklepu", null },
		{ "ReadSklepMagazyny", "Magazyny", "MagId", "SendMagazynZeSklepu", null },
		{ "ReadSklepWaluty", "Waluty", "WalId", "SendWaluteZeSklepu", null },
		{ "ReadSklepKasy", "Kasy", "KasaId", "SendKaseZeSklepu", null },
		{ "ReadSklepUzytkownicy", "SklepUzytkownicy", "UzId", "SendUzytkownikaZeSklepu", null } };

	/**
	 * The shop's records that the head office takes over and links to its own (SklepTowar,
	 * SklepKontr), as { send function, its table, the id, the central id it may carry, the
	 * corrections read }.
	 */
	static final String[][] LINK_FUNCTIONS = {
		{ "SendTowarZeSklepuPelneDane", "Towary", "TowId", "CentrTowId", "ReadKorektyTowarow" },
		{ "SendKontrahentaZeSklepu", "Kontrahenci", "KontrId", "CentrKontrId", "ReadKorektyKontrahentow" } };

	private final ServerSocket socket;
	private Thread acceptThread;
	private volatile boolean closed = false;
	private final List<Socket> clients = new ArrayList<>();

	/** Shops by serial number (NrSeryjny); a shop holds everything its clients sent. */
	private final Map<String, Shop> shops = new LinkedHashMap<>();
	private int nextShopId = 1;
	/** The last central id given, by id kind (TowId, KontrId). */
	private final Map<String, Integer> lastCentralIds = new HashMap<>();

	/** What the stand-in holds of one shop. */
	static final class Shop {
		final int id;
		final String serial;
		Integer number;
		/** Export and import times of the shop's last finished session (OstImport, PotwEksport). */
		Date lastExport;
		Date confirmedImport;
		/** This session's: the central time handed out and the export time the shop announced. */
		Date sessionCentralTime;
		Date sessionExport;
		/** Every request the shop sent: Function and Params, in order. */
		final List<FieldAccessor> received = new ArrayList<>();
		/** By id kind (TowId, KontrId): the shop's id linked to { the central id, when linked }. */
		final Map<String, TreeMap<Integer, Object[]>> links = new HashMap<>();

		Shop(int id, String serial) {
			this.id = id;
			this.serial = serial;
		}
	}

	public ReplicationServerStandIn(int port) throws IOException {
		socket = new ServerSocket(port);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 59999;
		ReplicationServerStandIn server = new ReplicationServerStandIn(port);
		server.log("Stand-in of the replication server listening on port " + port);
		server.start();
	}

	public int getPort() {
		return socket.getLocalPort();
	}

	public void start() {
		acceptThread = new Thread(this::acceptLoop, "ReplicationServerStandIn");
		acceptThread.start();
	}

	/** The requests of one function (case ignored) that the shops sent, in order. */
	public synchronized List<FieldAccessor> received(String function) {
		List<FieldAccessor> result = new ArrayList<>();
		for (Shop shop : shops.values()) {
			for (FieldAccessor request : shop.received) {
				if (function.equalsIgnoreCase(string(request, "Function"))) {
					result.add(param(request, "Params"));
				}
			}
		}
		return result;
	}

	@Override
	public void close() throws IOException {
		closed = true;
		socket.close();
		synchronized (clients) {
			for (Socket s : clients) {
				s.close();
			}
		}
	}

	private void acceptLoop() {
		while (!closed) {
			try {
				Socket s = socket.accept();
				synchronized (clients) {
					clients.add(s);
				}
				Thread t = new Thread(() -> serve(s), "ReplicationServerStandIn " + s.getRemoteSocketAddress());
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				if (!closed) {
					log("accept failed: " + e.getMessage());
				}
			}
		}
	}

	/** One client connection: one packet in, its answer out, until the client closes. */
	private void serve(Socket s) {
		String client = s.getRemoteSocketAddress().toString();
		log(client + " connected");
		Shop shop = null;
		try {
			RecordWriter channel = UdrXmlConverter.openPlainSession(s.getInputStream(), s.getOutputStream());
			channel.setConverter(UdrXmlConverter.createConverter());
			while (!closed) {
				Packet3 packet = channel.open();
				MessageType2 type = RemoteMessages.parseMessageType(packet.getName());
				FieldAccessor payload = packet.getPayload();
				String id = packet.getComment();
				switch (type) {
				case RegisterResource: {
					String name = string(payload, "ResourceName");
					String kind = string(payload, "ResourceType");
					boolean ok = RESOURCE_NAME.equalsIgnoreCase(name) && RESOURCE_TYPE.equalsIgnoreCase(kind);
					FieldStruct reply = new FieldStruct();
					reply.setBoolean("IsSuccess", ok);
					reply.setString("Message", ok ? "" : "Brak zasobu: " + name + " / " + kind);
					// The client compares this version with its own and upgrades itself when they
					// differ; the stand-in has no upgrade files, so it answers the client's version.
					if (payload.hasValue("AppVersion")) {
						reply.setStruct("ServerAppVersion", payload.getStruct("AppVersion"));
					}
					log(client + " RegisterResource " + name + " / " + kind + (ok ? "" : ": refused"));
					channel.write(reply, RemoteMessages.messageTypeName(MessageType2.RegisterResource), id, 0);
					if (!ok) {
						return;
					}
					break;
				}
				case LockResource:
				case ReleaseResource:
					channel.write(RemoteMessages.createResult(true, ""), RemoteMessages.messageTypeName(type), id, 0);
					break;
				case PingRequest:
					channel.write(RemoteMessages.createOrgIdMessage(string(payload, "Id")), RemoteMessages.messageTypeName(MessageType2.PingResponse), "", 0);
					break;
				case NextIteratorData:
					// Every stream is answered in one page shorter than its MaxCount, so a client
					// asks for no further page; should it ask, the stream has ended.
					channel.write(RemoteMessages.createIteratorResponse(RemoteMessages.getIteratorId(payload), 1, new StructValue(DataType4.STRUCT)),
							RemoteMessages.messageTypeName(MessageType2.IteratorResponse), id, 0);
					break;
				case UdrData: {
					String function = string(payload, "Function");
					FieldAccessor params = param(payload, "Params");
					if (function.equalsIgnoreCase("StartSession") || function.equalsIgnoreCase("clStartSession")) {
						shop = shopOf(params);
					}
					if (shop != null) {
						synchronized (this) {
							shop.received.add(payload);
							link(shop, function, params);
						}
					}
					log(client + " <- " + function + " " + describe(params));
					if (STREAM_FUNCTIONS.contains(function.toLowerCase())) {
						StructValue rows = new StructValue(DataType4.STRUCT);
						if (function.equalsIgnoreCase("ReadSklepPozDok")) {
							synchronized (this) {
								for (FieldAccessor line : documentLines(shop, integer(params, "SklepDokId"))) {
									rows.add(line);
								}
							}
						}
						synchronized (this) {
							for (FieldAccessor row : corrections(shop, function)) {
								rows.add(row);
							}
						}
						channel.write(RemoteMessages.createIteratorResponse(0L, rows.size() + 1, rows),
								RemoteMessages.messageTypeName(MessageType2.IteratorResponse), id, 0);
						log(client + " -> " + function + ": " + rows.size() + " rows");
					} else {
						FieldStruct answer = answer(shop, function, params);
						FieldStruct reply = new FieldStruct();
						reply.setBoolean("Result", true);
						reply.setStruct("Return", answer);
						channel.write(reply, RemoteMessages.messageTypeName(MessageType2.Response), id, 0);
						log(client + " -> " + function + " " + describe(answer));
					}
					break;
				}
				case CloseConnection:
				case StopServer:
					return;
				default:
					log(client + " unexpected " + packet.getName());
					break;
				}
			}
		} catch (Exception e) {
			if (!closed) {
				log(client + " connection ended: " + e.getMessage());
			}
		} finally {
			try {
				s.close();
			} catch (IOException ignored) {
			}
			synchronized (clients) {
				clients.remove(s);
			}
			log(client + " disconnected");
		}
	}

	private synchronized Shop shopOf(FieldAccessor params) {
		String serial = string(params, "NrSeryjny");
		Shop shop = shops.get(serial);
		if (shop == null) {
			shop = new Shop(nextShopId++, serial);
			shops.put(serial, shop);
		}
		if (params.hasValue("NrSklepu")) {
			shop.number = integer(params, "NrSklepu");
		}
		return shop;
	}

	/**
	 * The Return of a request answered with one row: what the stand-in holds for it.
	 */
	private synchronized FieldStruct answer(Shop shop, String function, FieldAccessor params) throws Exception {
		FieldStruct answer = new FieldStruct();
		String f = function.toLowerCase();
		if (f.equals("readkonfiguracjareplikacji")) {
			Date now = new Date();
			answer.setDate("CzasCentrali", now);
			if (shop != null) {
				shop.sessionCentralTime = now;
				shop.sessionExport = null;
				FieldStruct basic = new FieldStruct();
				basic.setInteger("SklepId", shop.id);
				basic.setInteger("NrSklepu", shop.number);
				basic.setString("NrSeryjny", shop.serial);
				basic.setInteger("Rola", 0);
				basic.setInteger("PelnyImport", 0);
				basic.setDate("OstImport", shop.lastExport);
				basic.setDate("PotwEksport", shop.confirmedImport);
				// the highest ids of the shop's records it holds; a shop whose own are lower restores
				answer.setInteger("MaxSklepTowId", highest(shop, "TowId"));
				answer.setInteger("MaxSklepKontrId", highest(shop, "KontrId"));
				answer.setInteger("MaxSklepDokId", highest(shop, "DokId"));
				FieldStruct sklep = new FieldStruct();
				sklep.setStruct("DanePodstawowe", basic);
				answer.setStruct("Sklep", sklep);
			}
		} else if (restore(f) != null) {
			String[] r = restore(f);
			Integer after = integer(params, "OdSklep" + r[2]);
			int from = after == null ? 0 : after;
			TreeMap<Integer, FieldAccessor> rows = new TreeMap<>();
			for (FieldAccessor record : held(shop, r[3], r[4])) {
				Integer id = integer(record, r[2]);
				if (id != null && id > from) {
					rows.put(id, record); // the last sent state of a record
				}
			}
			StructValue table = new StructValue(DataType4.STRUCT);
			for (Map.Entry<Integer, FieldAccessor> row : rows.entrySet()) {
				FieldStruct copy = copy(row.getValue());
				copy.setInteger("Sklep" + r[2], row.getKey());
				Object[] link = shop.links.getOrDefault(r[2], new TreeMap<>()).get(row.getKey());
				if (link != null) { // the head office's record: its id, also as the shop's link
					copy.setInteger(r[2], (Integer) link[0]);
					copy.setInteger("Centr" + r[2], (Integer) link[0]);
				}
				table.add(copy);
			}
			answer.setBoolean("CzyOstatnia", true);
			answer.setTable(r[1], table);
		} else if (f.equals("readsklepdokidilosc") || f.equals("readsklepdokid")) {
			// the shop's documents it holds after OdSklepDokId: their count, or their ids
			Integer after = integer(params, "OdSklepDokId");
			NavigableSet<Integer> ids = documents(shop).navigableKeySet().tailSet(after == null ? 0 : after, false);
			answer.setBoolean("CzyOstatnia", true);
			if (f.equals("readsklepdokidilosc")) {
				answer.setInteger("Ilosc", ids.size());
			} else {
				StructValue table = new StructValue(DataType4.STRUCT);
				for (Integer id : ids) {
					FieldStruct row = new FieldStruct();
					row.setInteger("SklepDokId", id);
					table.add(row);
				}
				answer.setTable("Dok", table);
			}
		} else if (f.equals("readsklepdok")) {
			// the header of a document the shop sent, with its number of lines
			Integer id = integer(params, "SklepDokId");
			FieldAccessor header = documents(shop).get(id);
			if (header != null) {
				answer = copy(header);
				answer.setInteger("SklepDokId", id);
				answer.setInteger("IloscPoz", documentLines(shop, id).size());
			}
		} else if (TABLE_FUNCTIONS.containsKey(f)) {
			answer.setBoolean("CzyOstatnia", true);
			for (String field : TABLE_FUNCTIONS.get(f)) {
				int eq = field.indexOf('=');
				String name = eq < 0 ? field : field.substring(0, eq);
				String value = eq < 0 ? null : field.substring(eq + 1);
				if (value == null) {
					answer.setTable(name, new StructValue(DataType4.STRUCT));
				} else if (value.equals("true")) {
					answer.setBoolean(name, true);
				} else if (value.equals("0")) {
					answer.setInteger(name, 0);
				} else {
					answer.setInteger(name, integer(params, value));
				}
			}
		} else if (f.startsWith("readlastsklep") && f.endsWith("id")) {
			// the highest id of the shop's records of that kind that it sent (0: none yet)
			String id = function.substring("readLastSklep".length());
			Shop of = params.hasValue("NrSeryjny") ? shops.get(string(params, "NrSeryjny")) : shop;
			answer.setInteger("Last" + id, of == null ? 0 : highest(of, id));
		} else if (f.equals("sendtymczasowyczaseksportu") && shop != null) {
			// the export time of this session, the shop's export time once its export has ended
			shop.sessionExport = params.getDate("KoniecEksportu");
		} else if ((f.equals("sendnazakonczenieeksportu") || f.equals("sendnazakonczenieeksportucentralacentral")) && shop != null) {
			if (shop.sessionExport != null) {
				shop.lastExport = shop.sessionExport;
				shop.confirmedImport = shop.sessionCentralTime;
			}
		} else if (f.equals("sendczasyreplikacji") && shop != null) {
			if (params.hasValue("CzasEksportuBezBledow")) {
				shop.lastExport = params.getDate("CzasEksportuBezBledow");
			}
			if (params.hasValue("CzasImportu")) {
				shop.confirmedImport = params.getDate("CzasImportu");
			}
		}
		return answer;
	}

	/** Links the records of a send that the head office takes over (LINK_FUNCTIONS), once each. */
	private void link(Shop shop, String function, FieldAccessor params) throws Exception {
		for (String[] l : LINK_FUNCTIONS) {
			if (l[0].equalsIgnoreCase(function) && params.hasValue(l[1])) {
				TreeMap<Integer, Object[]> links = shop.links.computeIfAbsent(l[2], k -> new TreeMap<>());
				ValueList3 rows = params.getTable(l[1]);
				for (int i = 0; i < rows.size(); i++) {
					Integer id = integer((FieldAccessor) rows.getItem(i), l[2]);
					Integer central = integer((FieldAccessor) rows.getItem(i), l[3]);
					if (id != null && !links.containsKey(id)) {
						links.put(id, new Object[] { central != null ? central : lastCentralIds.merge(l[2], 1, Integer::sum), new Date() });
					}
				}
			}
		}
	}

	/** A corrections read: the links made since the shop's last finished session (all at first). */
	private static List<FieldAccessor> corrections(Shop shop, String function) {
		List<FieldAccessor> rows = new ArrayList<>();
		for (String[] l : LINK_FUNCTIONS) {
			if (shop != null && l[4].equalsIgnoreCase(function) && shop.links.containsKey(l[2])) {
				for (Map.Entry<Integer, Object[]> link : shop.links.get(l[2]).entrySet()) {
					if (shop.confirmedImport == null || ((Date) link.getValue()[1]).after(shop.confirmedImport)) {
						FieldStruct row = new FieldStruct();
						row.setInteger("Sklep" + l[2], link.getKey());
						row.setInteger(l[2], (Integer) link.getValue()[0]);
						rows.add(row);
					}
				}
			}
		}
		return rows;
	}

	/** The records a shop sent with a function: the request itself, or the rows of its table. */
	private static List<FieldAccessor> held(Shop shop, String sendFunction, String table) throws Exception {
		List<FieldAccessor> records = new ArrayList<>();
		if (shop != null) {
			for (FieldAccessor request : shop.received) {
				if (sendFunction.equalsIgnoreCase(string(request, "Function"))) {
					FieldAccessor sent = param(request, "Params");
					if (table == null) {
						records.add(sent);
					} else if (sent.hasValue(table)) {
						ValueList3 rows = sent.getTable(table);
						for (int i = 0; i < rows.size(); i++) {
							records.add((FieldAccessor) rows.getItem(i));
						}
					}
				}
			}
		}
		return records;
	}

	/** The document headers the shop sent, the last state of each, by DokId. */
	private static TreeMap<Integer, FieldAccessor> documents(Shop shop) throws Exception {
		TreeMap<Integer, FieldAccessor> documents = new TreeMap<>();
		for (FieldAccessor header : held(shop, "SendDokumentZeSklepu", null)) {
			if (integer(header, "DokId") != null) {
				documents.put(integer(header, "DokId"), header);
			}
		}
		return documents;
	}

	/** The lines the shop sent of its document, the last state of each, in their order. */
	private static Collection<FieldAccessor> documentLines(Shop shop, Integer dokId) throws Exception {
		TreeMap<Integer, FieldAccessor> lines = new TreeMap<>();
		for (FieldAccessor line : held(shop, "SendPozDokZeSklepu", "PozDokTab")) {
			if (dokId != null && dokId.equals(integer(line, "DokId"))) {
				Integer order = integer(line, "Kolejnosc");
				lines.put(order == null ? lines.size() : order, line);
			}
		}
		return lines.values();
	}

	private static String[] restore(String function) {
		for (String[] r : RESTORE_FUNCTIONS) {
			if (r[0].equalsIgnoreCase(function)) {
				return r;
			}
		}
		return null;
	}

	private static FieldStruct copy(FieldAccessor row) throws Exception {
		FieldStruct copy = new FieldStruct();
		Iterator it = row.fieldNames();
		while (it.hasNext()) {
			Object next = it.next();
			if (next instanceof TypedField) {
				copy.setField((TypedField) next);
			}
		}
		return copy;
	}

	/** The highest value of the id field among the shop's requests (their rows and table rows). */
	private static int highest(Shop shop, String id) {
		int max = 0;
		for (FieldAccessor request : shop.received) {
			max = Math.max(max, highest(param(request, "Params"), id));
		}
		return max;
	}

	private static int highest(FieldAccessor row, String id) {
		int max = 0;
		Iterator it = row.fieldNames();
		while (it.hasNext()) {
			Object next = it.next();
			String name = next instanceof TypedField ? ((TypedField) next).getName() : String.valueOf(next);
			Object value;
			try {
				value = row.getObject(name);
			} catch (Exception e) {
				continue;
			}
			if (name.equalsIgnoreCase(id) && value instanceof Number) {
				max = Math.max(max, ((Number) value).intValue());
			} else if (value instanceof ValueList3) {
				ValueList3 table = (ValueList3) value;
				for (int i = 0; i < table.size(); i++) {
					Object item = table.getItem(i);
					if (item instanceof FieldAccessor) {
						max = Math.max(max, highest((FieldAccessor) item, id));
					}
				}
			}
		}
		return max;
	}

	private static String string(FieldAccessor row, String name) {
		try {
			return row.hasValue(name) ? String.valueOf(row.getObject(name)) : "";
		} catch (Exception e) {
			return "";
		}
	}

	private static Integer integer(FieldAccessor row, String name) {
		try {
			return row.getInteger(name);
		} catch (Exception e) {
			return null;
		}
	}

	private static FieldAccessor param(FieldAccessor row, String name) {
		try {
			if (row.hasValue(name)) {
				return row.getStruct(name);
			}
		} catch (Exception e) {
		}
		return new FieldStruct();
	}

	/** Field names and values of a row; a table as its row count. */
	static String describe(FieldAccessor row) {
		StringBuilder sb = new StringBuilder("{");
		Iterator it = row.fieldNames();
		while (it.hasNext()) {
			Object next = it.next();
			String name = next instanceof TypedField ? ((TypedField) next).getName() : String.valueOf(next);
			Object value;
			try {
				value = row.getObject(name);
			} catch (Exception e) {
				value = null;
			}
			if (sb.length() > 1) {
				sb.append(", ");
			}
			sb.append(name).append('=');
			if (value instanceof ValueList3) {
				sb.append('[').append(((ValueList3) value).size()).append(" rows]");
			} else if (value instanceof FieldAccessor) {
				sb.append(describe((FieldAccessor) value));
			} else if (value instanceof Date) {
				sb.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format((Date) value));
			} else {
				sb.append(value);
			}
		}
		return sb.append('}').toString();
	}

	void log(String line) {
		System.out.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()) + " " + line);
	}
}
