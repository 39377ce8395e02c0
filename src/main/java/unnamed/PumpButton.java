/*
 * Draws a fixed-size tile for one dispenser model, painting everything itself from the model's
 * status, count, value and amount before the button paints its own content on top. The constructor
 * wires a focus-border listener only when model.queueable makes the button focusable, and always
 * adds arrow and Enter handling through ButtonKeyListener4. Each paint picks a header color and a
 * lightening ratio from the status and lightens the whole palette. It then draws the header,
 * status strip, progress bar, right-aligned value, amount and time, and the status and reservation
 * icons.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.plaf.metal.MetalButtonUI;

class PumpButton extends JButton
{
	final DispenserPanel model;
	
	/**
	 * setFocusable runs before isFocusable is tested below, so the focus listener is attached only
	 * for queueable models.
	 */
	PumpButton(DispenserPanel model)
	{
		// Zapamiêtaj model wizualny dystrybutora, nad którym bêdziemy pracowaæ.
		this.model=model;

		// Ustaw zwyk³y obrys przycisku z biblioteki metalowej, który bêdzie zast¹piony rysowaniem.
		setUI(new MetalButtonUI());
		
		// Ustaw rozmiar przycisku.
		setPreferredSize(new Dimension(95, 92));
		
		// Ustaw przycisk jako transparentny.
		setContentAreaFilled(false);
		
		// Ustaw odpowiedni¹ mo¿liwoœæ otrzymywania focusu.
		setFocusable(model.queueable);
		
		// Dodaj "us³yszenie" focusu, gdy przycisk mo¿e go otrzymaæ.
		if (isFocusable()) addFocusListener(new FocusBorderListener2(this, model));
		
		// Dodaj obs³ugê klawiatury.
		addKeyListener(new ButtonKeyListener4(this, this));
	}

	/* (non-Javadoc)
	 * @see javax.swing.JComponent#paint(java.awt.Graphics)
	 */
	@Override
	public void paint(Graphics g)
	{
		// Przyjmij grafikê dwuwymiarow¹.
		Graphics2D g2 = (Graphics2D) g;
		
		// Przyjmij wymiary przycisku.
		Rectangle d = getBounds();
		
		// Zdecyduj o kolorach (jako pocz¹tkowych).
		Color cBorderBackgroundStart=Color.WHITE; 
		Color cBorderBackgroundEnd=Color.GRAY; 
		Color cDispenserHeader=Color.GREEN; 
		Color cDispenserIdentifier=Color.WHITE;
		Color cBarBackgroundEmpty=Color.LIGHT_GRAY;
		Color cBarBackgroundFull=Color.RED;
		Color cDispenserData=model.textColor;
		Color cDispenserStatus=Color.WHITE;
		Color cDispenserLitres=Color.BLACK;
		Color cDispenserValue=Color.BLACK;
		Color cDispenserTime=Color.BLACK;

		// W zale¿noœci od stanu dystrybutora,
		switch (model.getStatus())
		{
			// dostosuj kolory.
			case LOCK: cDispenserHeader=Color.RED; break;
			// Any status not listed keeps the green header.
			case READY: cDispenserHeader=Color.GRAY; break;
			case RESERVED: cDispenserHeader=Color.RED; break;
			case WORK: cDispenserHeader=Color.BLUE; break;
			case FORCE_LOCK: cDispenserHeader=Color.GRAY; break;
			case ERROR: cDispenserHeader=Color.GRAY; break;
			case ERROR_CONNECT: cDispenserHeader=Color.GRAY; break;
		}
		
		// Ustal stopieñ rozjaœnienia przycisku w zale¿noœci od stanu dystrybutora.
		int colorRatio=0;
		// Lightening ratio in percent; LOCK and unlisted statuses stay at 0, which skips
		// lightening. WORK and READY use 50 with sub-dispensers, otherwise 65 and 80.
		switch (model.getStatus())
		{
			case WORK:
				if (model.subDispensers.size()!=0) colorRatio=50;
				else colorRatio=65;
				break;
			case RESERVED:
				colorRatio=50;
				break;
			case READY:
				if (model.subDispensers.size()!=0) colorRatio=50;
				else colorRatio=80;
				break;
			case FORCE_LOCK:
			case ERROR:
			case ERROR_CONNECT:
				colorRatio=80;
				break;
		}

		// Rozjaœnij wszystkie kolory.
		if (colorRatio!=0)
		{
			// Example: GRAY (128,128,128) at ratio 50 becomes 128+(127*50)/100=191 per channel,
			// and RED at 80 becomes (255,204,204).
			cBorderBackgroundStart=lighten(cBorderBackgroundStart, colorRatio);
			cBorderBackgroundEnd=lighten(cBorderBackgroundEnd, colorRatio);
			cDispenserHeader=lighten(cDispenserHeader, colorRatio);
			cDispenserIdentifier=lighten(cDispenserIdentifier, colorRatio);
			cBarBackgroundEmpty=lighten(cBarBackgroundEmpty, colorRatio);
			cBarBackgroundFull=lighten(cBarBackgroundFull, colorRatio);
			cDispenserData=lighten(cDispenserData, colorRatio);
			cDispenserStatus=lighten(cDispenserStatus, colorRatio);
			cDispenserLitres=lighten(cDispenserLitres, colorRatio);
			cDispenserValue=lighten(cDispenserValue, colorRatio);
			cDispenserTime=lighten(cDispenserTime, colorRatio);
		}
		
		// Przygotuj czcionki.
		Font fDispenserIdentifier=new Font("Arial Black",Font.BOLD, 16);
		Font fDispenserStatus=new Font("Arial",Font.BOLD, 16);
		Font fDispenserTimer=new Font("Arial",Font.ITALIC, 11);
		
		// Wype³nij obszary kolorami.
		g2.setColor(cBorderBackgroundStart);
		// Fills the whole tile first; with content area filling turned off, this is the only
		// background.
		g2.fillRect(0, 0, d.width, d.height);
		
		// Zaznacz obrys przycisku.
		g2.setColor(cBorderBackgroundEnd);
		// Draws an outer double frame, the header box over rows 0-20 and the status strip over
		// 20-36. The bar frame's y is taken from the width (d.width-17), not the height.
		g2.drawRect(0, 0, d.width-1, d.height-1);
		g2.drawRect(1, 1, d.width-3, d.height-3);
		g2.drawRect(0, 0, d.width-1, 20);
		g2.drawRect(0, 20, d.width-1, 16);
		g2.drawRect(0, d.width-17, d.width-1, 13);
		
		// Wype³nij kolory g³ównych elementów.
		g2.setColor(cDispenserHeader);
		g2.fillRect(2, 2, d.width-4, 18);
		g2.setColor(cDispenserData);
		g2.fillRect(2, 21, d.width-4, 15);
		if (isOverLimit()) g2.setColor(cBarBackgroundFull);
		else g2.setColor(cBarBackgroundEmpty);
		// The bar grows with the count up to tankNumber. For example, count 30, tankNumber 60 and
		// inner width 91 give 45 px. Past the limit the bar is full and uses the full color.
		int BarLength=scaleToWidth(model.getCount(), model.tankNumber, d.width-4);
		g2.fillRect(2, d.width-16, BarLength, 11);

		// Ustal labelkê identyfikatora.
		g2.setColor(cDispenserIdentifier);
		g2.setFont(fDispenserIdentifier);
		String s;
		if (model.subDispensers.size()==0) s=String.valueOf(model.id);
		else s=String.format("%d(%d)", model.id, model.subDispensers.size()); 
		g2.drawString(s, centerTextX(s, d.width,g2), 17);

		// Ustal labelkê statusu.
		g2.setColor(cDispenserStatus);
		g2.setFont(fDispenserStatus);
		s=model.getStatusText();
		g2.drawString(s, centerTextX(s, d.width,g2), 35);
		
		// Ustal wartoœæ.
		g2.setColor(cDispenserValue);
		g2.setFont(fDispenserStatus);
		s=model.getValue().toStringFormatted("0.00")+" z\u0142";
		// Measured with g's current font, which is the status font just set on g2, since both are
		// the same object. The text ends 5 px from the right edge.
		Rectangle2D ms=g.getFontMetrics(g.getFont()).getStringBounds(s, g);
		g2.drawString(s, d.width-(int)ms.getWidth()-5, 58);
				
		// Ustal iloœæ.
		g2.setColor(cDispenserLitres);
		g2.setFont(fDispenserStatus);
		s=model.getAmount().toStringFormatted("0.000")+" ltr";
		ms=g.getFontMetrics(g.getFont()).getStringBounds(s, g);
		g2.drawString(s, d.width-(int)ms.getWidth()-5, 74);

		// Ustal czas z prawej strony.
		g2.setColor(cDispenserTime);
		g2.setFont(fDispenserTimer);
		// The count is split into whole sixties and a remainder. For example, 125 shows as "2:05",
		// right-aligned on the bottom line.
		int m=model.getCount();
		int h=m / 60;
		m=m-h*60;
		s=String.format("%d:%02d", h, m); 
		ms=g.getFontMetrics(g.getFont()).getStringBounds(s, g);
		g2.drawString(s, d.width-(int)ms.getWidth()-5, d.height-3);
		
		// Wybierz ikonê statusu.
		switch (model.getStatus())
		{
			// Status icons load from the classpath on every paint and are drawn at the top-left
			// corner; LOCK, READY and WORK draw none.
			case LOCK:
				break;
			case READY:
				break;
			case RESERVED:
				ImageIcon icon=new ImageIcon(DispenserPanel.class.getResource("/pl/com/galnolix/utilities/swing/petroldistributors/iconres.png"));
				icon.paintIcon(this, g2, 0, 0);
				break;
			case WORK:
				break;
			case FORCE_LOCK:
				ImageIcon icon2=new ImageIcon(DispenserPanel.class.getResource("/pl/com/galnolix/utilities/swing/petroldistributors/iconlocked.png"));
				icon2.paintIcon(this, g2, 0, 0);
				break;
			case ERROR:
				ImageIcon icon3=new ImageIcon(DispenserPanel.class.getResource("/pl/com/galnolix/utilities/swing/petroldistributors/iconoutoforder.png"));
				icon3.paintIcon(this, g2, 0, 0);
				break;
			case ERROR_CONNECT:
				ImageIcon icon4=new ImageIcon(DispenserPanel.class.getResource("/pl/com/galnolix/utilities/swing/petroldistributors/iconerrorconnect.png"));
				icon4.paintIcon(this, g2, 0, 0);
				break;
		}
		// A reservation adds its icon in the bottom-right corner, independent of the status icon.
		if (model.hasReservation())
		{
			ImageIcon icon=new ImageIcon(DispenserPanel.class.getResource("/pl/com/galnolix/utilities/swing/petroldistributors/iconres.png"));
			icon.paintIcon(this, g2, d.width-icon.getIconWidth(), d.height-icon.getIconHeight());
		}
		
		// Kontynuuj rysowanie.
		super.paint(g);
	}

	// skaluj do d³ugoœci paska
	private int scaleToWidth(int position, int mx, int width)
	{
		// Counts above mx fill the whole width. Otherwise integer scaling truncates, so a
		// non-negative position never exceeds width.
		if (position>mx) return width;
		return position*width/mx;
	}
	
	// Wyœrodkuj label w szerokoœci komponentu.
	private int centerTextX(String s, int width, Graphics g)
	{
		// Left offset that centers s: half of what is left of the width after the string's
		// measured width. It is negative when the text is wider than the component.
		return (width-(int)(g.getFontMetrics(g.getFont()).getStringBounds(s, g).getWidth()))/2;
	}
	
	// Okreœl czy pasek przekroczy³ limit.
	private boolean isOverLimit()
	{
		// Strictly greater, so a count equal to tankNumber still draws in the empty color.
		return (model.getCount()>model.tankNumber); 
	}
	
	// Funkcja rozjaœniania. 
	// Wejœcie: color - zadany kolor, ratio - wspó³czynnik rozjaœnienia wyra¿ony w procentach.
	private Color lighten(Color color, int ratio)
	{
		int r=color.getRed();
		int g=color.getGreen();
		int b=color.getBlue();
		// Moves each channel ratio percent of the way toward 255 while keeping alpha. Ratios up to
		// 100 keep channels within 255; the clamps below matter only above that.
		r=r+((255-r)*ratio)/100;
		g=g+((255-g)*ratio)/100;
		b=b+((255-b)*ratio)/100;
		if (r>255) r=255;
		if (g>255) g=255;
		if (b>255) b=255;
		return new Color(r, g, b, color.getAlpha());
	}
}
