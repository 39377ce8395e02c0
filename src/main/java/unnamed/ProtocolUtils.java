package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class ProtocolUtils {
	
	static public byte[] toByteArray(List lst) {
		byte[] result=new byte[lst.size()];
	
		for(int i=0; i<result.length; i++)
			result[i]=(Byte)lst.get(i);
	
		
		return result;
	}
	
	
	static public String generateToken() {
		String result;
		Random g=new Random();
		
		result="";
		result+=Integer.toHexString(g.nextInt(256));
		result+=Integer.toHexString(g.nextInt(256));
		result+=Integer.toHexString(g.nextInt(256));
		
		result=StringUtils.padLeft(result, 6, '0');
		result=result.toUpperCase();
		
		return result;
	}
	
	static public byte computeXor(byte[] data) {
		byte result=0;
		for(int i=0; i<data.length; i++) {
			result^=data[i];
		}
		
		return result;
	}
	
	static public String describeList(List data, boolean logFileDirectionFlag) {
		byte[] bufor=toByteArray(data);
		return describeBytes(bufor, logFileDirectionFlag);
	}
	
	static public String describeByte(byte data, boolean logFileDirectionFlag) {
		byte[] bufor=new byte[1];
		bufor[0]=data;
		return describeBytes(bufor, logFileDirectionFlag);
	}
	
	static public String describeBytes(byte[] data, boolean logFileDirectionFlag) {
		String result="";
		String szSTX, szETX, szACK, szNAK, szCR, szLF, szESC, szUS, szFS;
		String s=new String(data);
		
		result=logFileDirectionFlag ? " <- " : " -> ";
		szSTX="[STX]";
		szETX="[ETX]";
		szACK="[ACK]";
		szNAK="[NAK]";
		szCR="[CR]";
		szLF="[LF]";
		szESC="[ESC]";
		szUS="[US]";
		szFS="[FS]";
		
		s=s.replaceAll("\u0002", szSTX);
		s=s.replaceAll("\u0003", szETX);
		s=s.replaceAll("\u0006", szACK);
		s=s.replaceAll("\r", szCR);
		s=s.replaceAll("\n", szLF);
		s=s.replaceAll("\u0015", szNAK);
		s=s.replaceAll("\u001b", szESC);
		s=s.replaceAll("\u001c", szFS);
		s=s.replaceAll("\u001f", szUS);
		
		result+=s;
		
		return new String(result);
	}
	
	static public String formatAmount(INumber amount) {
		String result="";
		
		if(amount!=null) {
			INumber wartosc=amount.multiply(TNumbersFactory.HUNDRED);
			result=wartosc.toStringFormattedNoTrailingZeros(0);
		}
		
		return result;
	}
	
	static public INumber parseAmount(String amount) {
		INumber result=TNumbersFactory.ZERO;
		
		if(amount!=null) {
			result=TNumbersFactory.createNumber(amount).divideStd(TNumbersFactory.HUNDRED, 2);
		}
		
		return result;
	}
	
	/**
	 * turns separator-delimited text into multiline text
	 * @return multiline text
	 */
	static public String toPrintLines(String bundled) {
		String result=bundled;
		
		result=result.replaceAll("\u001f", "\n");
		result=result.replaceAll("\u001c", "");
		
		if(result.endsWith("\n"))
			result=result.substring(0, result.length()-1);
		
		return result;
	}
	
	/**
	 * removes separator characters and the [OK]- and [C]- markers
	 * @return line text
	 */
	static public String stripPrintMarkers(String bundled) {
		String result=bundled;
		
		result=result.replaceAll("\u001f", "");
		result=result.replaceAll("\u001c", "");
		
		result=result.replace("[OK]-", "");
		result=result.replace("[C]-", "");
		
		return result;
	}
	
	static public void verifyTransactionEndReply(TfrobSBPacket s, String token) throws PacketException {
		if(!token.equals(StringUtils.padLeft(s.getToken(), 6, '0').toUpperCase())) {
			throw new PacketException("Terminal przysłał zły token zakończenia transakcji");
		} else {
			if(!s.getErrorCode().equals("0")) {
				if(s.getMessage().length()>0) {
					throw new PacketException(s.getMessage());
				} else {
					throw new PacketException("Terminal odrzucił operację ["+s.getErrorCode()+"]");
				}
			}
		}
	}
	
	static public void verifyOperationReply(OperationReply o, String token) throws PacketException {
		if(!token.equals(StringUtils.padLeft(o.getToken(), 6, '0').toUpperCase())) {
			throw new PacketException("Terminal przysłał zły token zakończenia operacji");
		} else {

			if(!o.getResult().equals("0")) {
				
				throw new PacketException("Terminal odrzucił operację ["+o.getResult()+"]");
			}
			
		}
	}
	
	static public void verifyOperationStatus(ResultMessageB4 o, String token) throws PacketException {
		if(!token.equals(StringUtils.padLeft(o.getToken(), 6, '0').toUpperCase())) {
			throw new PacketException("Terminal przysłał zły token zakończenia operacji");
		} else {
		
			if(!o.getResult().equals("0")) {
				throw new PacketException("Terminal odrzucił operację ["+o.getResult()+"]");
			}
			
		}
	}
	
	static public void verifyTransactionReplyWithMessage(PacketS2 s, String token) throws PacketException {
		if(!token.equals(StringUtils.padLeft(s.getToken(), 6, '0').toUpperCase())) {			
			if(s.getMessage().length()>0) {
				throw new PacketException(s.getMessage());
			} else {
				throw new PacketException("Terminal przysłał zły token zakończenia transakcji");
			}
		} else {
			
			if(!s.getErrorCode().equals("0")) {
				if(s.getMessage().length()>0) {
					throw new PacketException(s.getMessage());
				} else {
					throw new PacketException("Terminal odrzucił operację ["+s.getErrorCode()+"]");
				}
			}
			
		}
	}

	static public INumber askCashBackAmount(PaymentUi ad, TransactionData data, boolean askForPayOut) {
		INumber result=null;
		
		if(askForPayOut && data.getOperation()==CpdOperation.CPD_Sale && 
			!data.isCashbackDisabled() &&
			ad.askContinue("Czy zapłata z wypłatą gotówki (CashBack)?")) {
			
			DialogResponse r=null;
			do {
				r=ad.showDialog(ButtonSet2.OkCancel, "Płatność kartą","Podaj kwotę wypłaty CashBack", InputType.Amount, 7, 30, UserRole.OPERATOR, null);
			} while(r!=null && (r.getResult()!=DialogResult6.Ok) && (r.getResult()!=DialogResult6.Cancel) && (r.getResult()!=DialogResult6.Yes));
			if(r!=null && (r.getResult()==DialogResult6.Ok || r.getResult()==DialogResult6.Yes)){
				result=TNumbersFactory.createNumber(r.getText());
			}
		
		}
		
		return result;
	}
	
	static public ProtocolMessage2 buildEncryptedReply(OperationReply request, byte[] session_aes_key) {
		String encodedKey=new String();
		String keyCheckValue=new String();
		
		try {
			Key rsaKey=ProtocolUtils.buildRsaPublicKey(request.getKeyModulus(), request.getKeyExponent());
			byte[] keyCheck=ProtocolUtils.computeKeyCheckValue(session_aes_key);
			byte[] encodedBinKey=ProtocolUtils.rsaEncrypt(rsaKey, session_aes_key);
			
			encodedKey=StringUtils.toHex(encodedBinKey);
			keyCheckValue=StringUtils.toHex(keyCheck);
		} catch (Exception e) {
			e.printStackTrace();
			throw new IllegalStateException("Błąd przygotowania klucza sesji", e);
		}
		
		KeyExchangeMessageB3 result=new KeyExchangeMessageB3();
		result.setEncryptedWorkingKey(encodedKey);
		result.setKcv(keyCheckValue);
		
		return result;
	}
	
	static public ProtocolMessage2 buildReceiptAck(PaymentUi ui, AttributesPacket request) {
		ResultPacket result=new ResultPacket(request.getToken());
		result.setResult("0");
		return result;
	}
	
	static public ProtocolMessage2 buildStatusAck(PaymentUi ui, AttributePacket request) {
		ResultPacket result=new ResultPacket(request.getToken());
		result.setResult("0");
		return result;
	}

	static public ProtocolMessage2 buildDisplayAck(PaymentUi ui, TimeoutDisplayPacket request) {
		ui.showMessage(ProtocolUtils.toPrintLines(request.getDisplayText()));
		
		ResultPacket result=new ResultPacket(request.getToken());
		result.setResult("0");
		return result;
	}
	
	static public ProtocolMessage2 buildMenuResult(PaymentUi ui, QuestionPacket request) {
		String title=ProtocolUtils.toPrintLines(request.getQuestion());
		int timeout=StringUtils.toInt(request.getTimeout3(), 0);
		ButtonSet2 buttons=ButtonSet2.Menu;
		InputType mode=InputType.None;
		String prompt=ProtocolUtils.stripPrintMarkers(request.getAnswer1()+";"+request.getAnswer2());
		int maxLength=100;
		
		DialogResponse r=ui.showDialog(buttons, title, prompt, mode, maxLength, timeout, UserRole.OPERATOR, null);

		ResultPacket result=new ResultPacket(request.getToken());
		if(r.getResult()==DialogResult6.Cancel) {
			result.setResult("1");
		} else {
			result.setResult("0");
			if(ProtocolUtils.stripPrintMarkers(request.getAnswer1()).equals(r.getText()))
				result.setOutputValue("1");
			else
				result.setOutputValue("2");
		}
		
		return result;
	}
	
	static public ProtocolMessage2 buildInputResult(PaymentUi ui, InputRequest request) {
		String title=ProtocolUtils.toPrintLines(request.getTitle());
		int timeout=StringUtils.toInt(request.getTimeout(), 0);
		ButtonSet2 buttons=ButtonSet2.OkCancel;
		InputType mode=request.getInputType().equals("N") ? InputType.Num : InputType.AlphaNum;
		String prompt=ProtocolUtils.toPrintLines(request.getPrompt());
		int maxLength=StringUtils.toInt(request.getMaxLength(), 100);
		
		DialogResponse r=null;
		do {
			r=ui.showDialog(buttons, title, prompt, mode, maxLength, timeout, UserRole.OPERATOR, null);
		} while (r.getResult()==DialogResult6.Reverse);

		ResultPacket result=new ResultPacket(request.getToken());
		if((r.getResult()==DialogResult6.Ok) || (r.getResult()==DialogResult6.Yes)) {
			result.setResult("0");
			if(mode==InputType.Num)
				result.setOutputValue(r.getText()+"00");
			else
				result.setOutputValue(r.getText());
		} else
			result.setResult("1");
		
		return result;
	}
	
	static public byte[] generateAesKey() throws NoSuchAlgorithmException {
		KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
		keyGenerator.init(128); 
		SecretKey secretKey = keyGenerator.generateKey();
		byte[] result=secretKey.getEncoded();
		return result;
	}
	
	static private byte[] computeKeyCheckValue(byte[] key) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		byte[] data=new byte[64];
		SecretKeySpec ks=new SecretKeySpec(key, "AES");
		Cipher cp=Cipher.getInstance("AES");
		cp.init(Cipher.ENCRYPT_MODE, ks);
		byte[] tmp=cp.doFinal(data);
		byte[] result=StringUtils.copyRange(tmp, 0, 3);
		return result;
	}
	
	static private Key buildRsaPublicKey(String hexModulus, String hexExponent) throws NoSuchAlgorithmException, InvalidKeySpecException {
		BigInteger m=new BigInteger(hexModulus, 16);
		BigInteger e=new BigInteger(hexExponent, 16);
		
		KeyFactory f = KeyFactory.getInstance("RSA");
		Key result=f.generatePublic(new RSAPublicKeySpec(m, e));
		return result;
	}
	
	static private byte[] rsaEncrypt(Key key, byte[] sessionKey) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		Cipher cp=Cipher.getInstance("RSA/ECB/OAEPPadding");
		cp.init(Cipher.ENCRYPT_MODE, key);
		byte[] result=cp.doFinal(sessionKey);
		return result;
	}
	
	static public String aesEncrypt(String data, byte[] key) throws PacketException {
		String result=null;
		try {
			byte[] workingKey=key;
			SecretKeySpec ks = new SecretKeySpec(workingKey, "AES");
			IvParameterSpec initializationVector=new IvParameterSpec(new byte[16]);
			Cipher cp=Cipher.getInstance("AES/CBC/PKCS5Padding");
			cp.init(Cipher.ENCRYPT_MODE, ks, initializationVector);
			byte[] src=data.getBytes("UTF-8");
			byte[] dst=cp.doFinal(src);
			result=Base64.getEncoder().encodeToString(dst);			
		} catch (Exception e) {
			throw new PacketException("Błąd kodowania wiadomości");
		}
		return result;
	}

	static public String aesDecrypt(String data, byte[] key) throws PacketException {
		String result=null;
		try {
			byte[] workingKey=key;
			SecretKeySpec ks = new SecretKeySpec(workingKey, "AES");
			IvParameterSpec initializationVector=new IvParameterSpec(new byte[16]);
			Cipher cp=Cipher.getInstance("AES/CBC/NoPadding");
			cp.init(Cipher.DECRYPT_MODE, ks, initializationVector);
			byte[] src=Base64.getDecoder().decode(data);
			byte[] dst=cp.doFinal(src);
			result=new String(dst, "ISO-8859-2");
		} catch (Exception e) {
			throw new PacketException("Błąd dekodowania wiadomości");
		}
		return result;
	}
	
	static private final String encriptionSalt="<ENCRYPTION_SALT>";   
	
	static public void saveAesKey(String directory, byte[] session_aes_key) {
		String fileName="frob_aes_key.dat";
		try {
			new File(directory).mkdirs();
			File f=new File(directory+fileName);
			if(f.exists()) f.delete();
			FileWriter fw=new FileWriter(new File(directory+fileName));
			fw.write(encodeSecret(StringUtils.toHex(session_aes_key)));
			fw.close();
		} catch (Exception e) {
			
		}
	}
	
	static public byte[] loadAesKey(String directory) {
		String fileName="frob_aes_key.dat";
		try {
			return StringUtils.fromHex(decodeSecret(readFile(directory, fileName)));
		} catch (Exception e) {
			return new byte[0];
		}
	}
	
	static public void appendPrintLog(String directory, String text) {
		if(directory==null || directory.length()==0) return;
		String fileName="frob_print.dat";
		try {
			new File(directory).mkdirs();
			FileWriter fw=new FileWriter(new File(directory+fileName), true);
			fw.write(text);
			fw.close();
		} catch (Exception e) {
		}
	}
	

	static public void deleteFile(String directory, String fileName) {
		if(directory==null || directory.length()==0) return;
		try {
			File f=new File(directory+fileName);
			if(f.exists()) f.delete();
		} catch (Exception e) {
			
		}
	}
	
	static public String readFile(String directory, String fileName) {
		StringBuilder sb=new StringBuilder();
		try (BufferedReader r=new BufferedReader(new FileReader(new File(directory+fileName)))) {
			String s=null;
			while((s=r.readLine())!=null) {
				sb.append(s);
			}
		} catch (Exception e) {
			
		}
		return sb.toString();
	}
	
	static public List listPrintFiles(String directory) {
		List result=new ArrayList();
		
		try {
			File dir=new File(directory);

			dir.mkdirs();
			
			File[] files = dir.listFiles(new PrintFileFilter());
			for(File f : files) {
				result.add(f.getName());
			}
		} catch (Exception e) {
			
		}
		
		return result;
	}

	static public void copyFile(String directory, String source, String destination) throws IOException {
		File src = new File(directory+source);
		File dest = new File(directory+destination);
	       
		InputStream is = null;
		OutputStream os = null;
		try {
			is = new FileInputStream(src);
			os = new FileOutputStream(dest);

		   // Copy source to destination
		   byte[] buf = new byte[1024];
		   int length;
		   while ((length = is.read(buf)) > 0) {
				os.write(buf, 0, length);	               
		   }
		} finally {
			if(is!=null) is.close();
			if(os!=null) os.close();
		}
	}
	
	static public String getPrintFileName() {
		return "frob_print.dat";
	}
	
	static public String getDailyPrintFileName() {
		String result="frob_print"+"_"+DateFactory.now().format2("yyyyMMdd")+".dat";
		
		return result;
	}

	static public boolean shouldSendAck(ProtocolMessage2 request, boolean waitingForStatusAck) {
		boolean result=false;
		
		if(!waitingForStatusAck)
			return result;
		
		switch(request.getType()) {
			case B1 : result=false; break;
			case B2 : result=false; break;
			case B3 : result=false; break;
			case B4 : result=false; break;
			case T1 : result=false; break;
			case T2 : result=false; break;
		default:
			result=true;
		}
		return result;
	}
	
	static public String encodeSecret(String data) throws CodecException {
		String result=Crypto.encryptText(data, ProtocolUtils.encriptionSalt);
		return result;
	}
	
	static public String decodeSecret(String data) throws CodecException {	
		String result=Crypto.decryptText(data, ProtocolUtils.encriptionSalt);
		return result;
	}

}
