/*
 * Loads and saves a list of panels as XML in the file at path. getGroups parses the file with SAX
 * into an XmlTreeHandler tree, then parsePanels turns each ICp2Panel child into a CardPanel with
 * its guidelines and ICp2Button children. setGroups goes the other way, building an XmlElement
 * tree and writing it as UTF-8. fileVersion is shared state: parsePanels sets it from the root,
 * and parseGuidelines and parseButton read it to decide which keys exist, so they must run after
 * it is set. Colors are stored as eight hex digits with alpha first, and fonts as name/style/size.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

class PanelFile implements GroupHolder
{
	/**
	 * Written by setGroups. The reader treats keys that first appear in versions 2, 4, 5 and 6 as
	 * absent in older files.
	 */
	private final int currentVersion = 7;
	/**
	 * Overwritten by each getGroups call, so one PanelFile should not parse two files at the same
	 * time.
	 */
	private int fileVersion = currentVersion;
	private String path;
	/**
	 * The theme that supplies default settings and default buttons for values an older file lacks.
	 */
	private ButtonTheme context = null;


	// конструктор
	public PanelFile(String mojFile, ButtonTheme context)
	{
		path = mojFile;
		this.context = context;
	}


	@Override
	public GroupDescriptor[] getGroups() throws PanelConfigException
	{
		try
		{
			// парсим файл и строим структуру панелей
			XmlTreeHandler codec = new XmlTreeHandler();
			XMLReader saxReader = XMLReaderFactory.createXMLReader();
			// внешние сущности не загружаем
			saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			saxReader.setContentHandler(codec);
			// The handler both builds the node tree and receives parse errors.
			saxReader.setErrorHandler(codec);
			
			// The stream is closed once parsing ends, whether it succeeds or fails.
			FileInputStream stream = new FileInputStream(path);
			try
			{
				saxReader.parse(new InputSource(stream));
			}
			finally
			{
				stream.close();
			}

			// parse configurations with parsePanels()
			return parsePanels(codec.getRootNode());
		}
		catch (PanelConfigException ex)
		{
			// переброс
			throw ex;
		}
		catch (Throwable e)
		{
			throw new PanelConfigException(
					"B\u0142\u0105d podczas przetwarzania konfiguracji XML paneli", e);
		}
	}


	private GroupDescriptor[] parsePanels(XmlNode2 korzen) throws PanelConfigException
	{
		try
		{
			ArrayList<CardPanel> panels = new ArrayList<CardPanel>();
			XmlNode2[] children = korzen.getChildren();

			// определяем версию файла
			String version = korzen.getAttribute("FileVersion");
			// An empty FileVersion means version 1, and a non-numeric value throws and is wrapped
			// as a read error.
			if (version.length() != 0)
			{
				fileVersion = Integer.valueOf(version);
			}
			else
			{
				fileVersion = 1;
			}
			
			for (XmlNode2 panel : children)
			{
				// Root children with any other name are skipped.
				if (panel.getName().equals("ICp2Panel"))
				{
					ArrayList<PanelButton2> buttons = new ArrayList<PanelButton2>();
					// Boolean.valueOf yields false for anything but "true" in any case, so a
					// missing flag reads as false. Integer.valueOf throws on empty text, so grid
					// size and square size are required.
					boolean isDefault = Boolean.valueOf(panel.getAttribute("isDefault"));
					String name = panel.getAttribute("name");
					int gridSizeGrX = Integer.valueOf(panel.getAttribute("gridSizeGrX"));
					int gridSizeGrY = Integer.valueOf(panel.getAttribute("gridSizeGrY"));
					Dimension gridSize = new Dimension(gridSizeGrX, gridSizeGrY);
					int squareSizePx = Integer.valueOf(panel.getAttribute("squareSizePx"));
					String imageFile = panel.getAttribute("imageFile");
					boolean imageAutoSize = Boolean.valueOf(panel.getAttribute("imageAutoSize"));
					SortMode2 autoType = SortMode2.valueOf(panel.getAttribute("autoType"));
					// Guidelines are read for every panel, not only automatic ones, when an
					// ICp2PanelAutoGuidelines child element is present; otherwise the theme's
					// defaults are used, as for a new panel.
					ButtonSettings guidelines = panel.hasChild("ICp2PanelAutoGuidelines")
							? parseGuidelines(panel.getChild("ICp2PanelAutoGuidelines")) : ButtonSettings.createDefault(context);
					// Offsets fall back to 0 and the workspace to 500 through
					// TextUtils2.parseInt's second argument, matching createDefault.
					int offsetX = TextUtils2.parseInt(panel.getAttribute("gridOffsetPxX"), 0); 
					int offsetY = TextUtils2.parseInt(panel.getAttribute("gridOffsetPxY"), 0);
					Point gridOffset = new Point(offsetX, offsetY); 
					
					boolean manualWorkspaceSize = Boolean.valueOf(panel.getAttribute("manualWorkspaceSize"));

					int workspacePxX = TextUtils2.parseInt(panel.getAttribute("workspacePxX"), 500);
					int workspacePxY = TextUtils2.parseInt(panel.getAttribute("workspacePxY"), 500);
					Dimension workspaceSize = new Dimension(workspacePxX, workspacePxY);
					boolean gridSizeAuto = Boolean.valueOf(panel.getAttribute("gridSizeAuto"));

					// Only ICp2Button children become buttons; the guidelines child is read
					// separately above.
					for (XmlNode2 button : panel.getChildren())
					{
						if (button.getName().equals("ICp2Button"))
						{
							buttons.add(parseButton(button));
						}
					}
					// Every loaded panel is typed as CardPanels, because panel type is not among
					// the stored values.
					CardPanel v = CardPanel.create(isDefault, name, gridSize, gridOffset, squareSizePx, 
							imageFile, imageAutoSize, autoType, guidelines, 
							buttons.toArray(new PanelButton2[buttons.size()]),
							PanelType.CardPanels, manualWorkspaceSize, workspaceSize, gridSizeAuto);
					panels.add(v);
				}
			}
			return panels.toArray(new GroupDescriptor[panels.size()]);
		}
		catch (Throwable e)
		{
			// Any failure while reading a panel, such as a bad number or an unknown enum name,
			// aborts the whole load, so no panels are returned.
			throw new PanelConfigException("B\u0142ad podczas odczytu konfiguracji paneli", e);
		}
	}


	@Override
	public void setGroups(GroupDescriptor[] groups) throws PanelConfigException
	{
		// buduje strukturę XML paneli
		XmlElement korzen = new XmlElement("panels", "");
		// Always stamps the current version, so a file loaded at an older version is saved in the
		// newest layout.
		korzen.createChild("FileVersion", String.valueOf(currentVersion));
		for (GroupDescriptor panel : groups)
		{
			korzen.addChild(panelToElement(panel));
		}

		// zrzucaj XML do pliku
		XmlTreeHandler codec = new XmlTreeHandler();
		try
		{
			// The tree is built in full before the file is opened, so an exception while building
			// it leaves the existing file untouched; opening with false replaces the old contents.
			OutputStream stream = new FileOutputStream(path, false);
			try
			{
				codec.writeXml(korzen, stream, "UTF-8");
			}
			finally
			{
				stream.close();
			}
		}
		catch (Exception e)
		{
			throw new PanelConfigException("B\u0142\u0105d podczas zapisu konfiguracji paneli do pliku", e);
		}
	}
	
	
	// создание XML панели
	private XmlElement panelToElement(GroupDescriptor panel)
	{
		XmlElement element = new XmlElement("ICp2Panel", "");
		element.createChild("isDefault", String.valueOf(panel.isActive()));
		element.createChild("name", panel.getName());
		element.createChild("gridSizeGrX", String.valueOf(panel.getSize().width));
		element.createChild("gridSizeGrY", String.valueOf(panel.getSize().height));
		element.createChild("gridOffsetPxX", String.valueOf(panel.getLocation().x));
		element.createChild("gridOffsetPxY", String.valueOf(panel.getLocation().y));
		// The GroupDescriptor getters map onto XML keys by position, not by name: getSortOrder is the
		// square size, getCode the image file, isVisible image auto-size, getButtonSize the
		// workspace and isDefault the manual-workspace flag.
		element.createChild("squareSizePx", String.valueOf(panel.getSortOrder()));
		element.createChild("imageFile", panel.getCode());
		element.createChild("imageAutoSize", Boolean.toString(panel.isVisible()));
		element.createChild("autoType", panel.getSortMode().toString());
		// Dimension.getWidth and getHeight return doubles, so these values are written in decimal
		// form such as 500.0, unlike the int fields.
		element.createChild("workspacePxX", String.valueOf(panel.getButtonSize().getWidth()));
		element.createChild("workspacePxY", String.valueOf(panel.getButtonSize().getHeight()));
		element.createChild("manualWorkspaceSize", Boolean.toString(panel.isDefault()));
		element.createChild("gridSizeAuto", Boolean.toString(panel.isExpanded()));

		// если есть AutoGuidelines, то тоже добавляем
		if (panel.getSettings() != null)
		{
			element.addChild(guidelinesToElement(panel.getSettings()));
		}

		// если режим — ручной, то пишем ещё и обязательно все кнопочки перечисляем
		if (panel.getSortMode() == SortMode2.Manual)
		{
			for (ButtonLayout button : panel.getButtons())
			{
				element.addChild(buttonToElement(button));
			}
		}
		
		return element;
	}

	
	// создание XML шаблона
	private XmlElement guidelinesToElement(ButtonSpec panelSettings)
	{
		XmlElement element = new XmlElement("ICp2PanelAutoGuidelines", "");
		// A null pattern is written as an empty string, which parseGuidelines reads back as null.
		element.createChild("autoPattern", panelSettings.getPattern() != null ? panelSettings.getPattern()
				.toString()
				: "");
		element.createChild("buttonDescriptionPattern", panelSettings.getLabelTemplate());
		element.createChild("buttonSizeGrX", String.valueOf(panelSettings.getSize().width));
		element.createChild("buttonSizeGrY", String.valueOf(panelSettings.getSize().height));
		element.createChild("buttonDistanceGr", String.valueOf(panelSettings.getPadding()));
		element.createChild("buttonBackground", colorToString(panelSettings.getBackground()));
		element.createChild("buttonForeground", colorToString(panelSettings.getForeground()));
		element.createChild("buttonFont", fontToString(panelSettings.getFont()));
		element.createChild("buttonImageGap", String.valueOf(panelSettings.getGap()));
		element.createChild("buttonSecondAction", panelSettings.getBackMode().toString());
		element.createChild("direction", panelSettings.getDirection().toString());
		// The label mode is stored under the key "sorting".
		element.createChild("sorting", panelSettings.getLabelMode().toString());
		element.createChild("imgScaleType", panelSettings.getSizeMode().toString());
		element.createChild("imgSizeX", String.valueOf(panelSettings.getWidth()));
		element.createChild("imgSizeY", String.valueOf(panelSettings.getHeight()));
		element.createChild("imgSource", panelSettings.getImageSource().toString());
		return element;
	}
	
	
	// чтение XML шаблона
	private ButtonSettings parseGuidelines(XmlNode2 node) throws PanelConfigException, PatternException
	{
		Pattern2 autoPattern;
		String patternText = node.getAttribute("autoPattern");
		if (patternText.length() == 0)
		{
			autoPattern = null;
		}
		else
		{
			autoPattern = Pattern2.parse(patternText);
		}
		String labelPattern = node.getAttribute("buttonDescriptionPattern");
		// Button size, padding and gap are required integers; empty text throws
		// NumberFormatException.
		int sizeGrX = Integer.valueOf(node.getAttribute("buttonSizeGrX"));
		int sizeGrY = Integer.valueOf(node.getAttribute("buttonSizeGrY"));
		Dimension buttonSize = new Dimension(sizeGrX, sizeGrY);
		int padding = Integer.valueOf(node.getAttribute("buttonDistanceGr"));
		Color background = stringToColor(node.getAttribute("buttonBackground"));
		Color foreground = stringToColor(node.getAttribute("buttonForeground"));
		Font font = stringToFont(node.getAttribute("buttonFont"));
		int gap = Integer.valueOf(node.getAttribute("buttonImageGap"));
		BackButtonMode bmode = BackButtonMode.valueOf(node.getAttribute("buttonSecondAction"));
		TextDirection direction = TextDirection.valueOf(node.getAttribute("direction"));
		ButtonSizeMode scaleType;
		int imgSizeX, imgSizeY;
		// Version 1 files lack image settings, so they come from a default ButtonSettings for this
		// theme.
		if (fileVersion >= 2)
		{
			// image parameters aren't stored in previous file versions
			scaleType = ButtonSizeMode.valueOf(node.getAttribute("imgScaleType"));
			imgSizeX = Integer.valueOf(node.getAttribute("imgSizeX"));
			imgSizeY = Integer.valueOf(node.getAttribute("imgSizeY"));
		}
		else
		{
			ButtonSettings originSettings = ButtonSettings.createDefault(context);
			scaleType = originSettings.getSizeMode();
			imgSizeX = originSettings.getWidth();
			imgSizeY = originSettings.getHeight();
		}
		ImageSource2 imgSource;
		// The image source is read from the file only from version 4, two versions after the other
		// image settings.
		if (fileVersion >= 4)
		{
			imgSource = ImageSource2.valueOf(node.getAttribute("imgSource"));
		}
		else
		{
			// image source isn't stored in previous file versions
			imgSource = ButtonSettings.createDefault(context).getImageSource();
		}
		
		ButtonLabelMode labelMode;
		// Even from version 6, null or empty text still falls back to Standard rather than failing
		// in valueOf.
		if (fileVersion >= 6)
		{
			// берём режим из файла, если он там есть, иначе по умолчанию обычный режим.
			String labelModeText = node.getAttribute("sorting");
			if (labelModeText == null || labelModeText.isEmpty())
			{
				labelMode = ButtonLabelMode.Standard;
			}
			else
			{
				labelMode = ButtonLabelMode.valueOf(labelModeText);
			}
		}
		else
		{
			labelMode = ButtonLabelMode.Standard;
		}
		
		return ButtonSettings.create(autoPattern, labelPattern, buttonSize, padding, background,
				foreground, font, bmode, direction, labelMode, gap, scaleType, imgSizeX, imgSizeY, imgSource, context);
	}
	
	
	// создание XML кнопки
	private XmlElement buttonToElement(ButtonLayout button)
	{
		XmlElement element = new XmlElement("ICp2Button", "");
		element.createChild("buttonType", button.getPanelMode().toString());
		element.createChild("posGrX", String.valueOf(button.getLocation().x));
		element.createChild("posGrY", String.valueOf(button.getLocation().y));
		element.createChild("sizeGrX", String.valueOf(button.getSize().width));
		element.createChild("sizeGrY", String.valueOf(button.getSize().height));
		element.createChild("background", colorToString(button.getBackground()));
		element.createChild("foreground", colorToString(button.getForeground()));
		element.createChild("font", fontToString(button.getFont()));
		element.createChild("description", button.getLabel());
		element.createChild("action", button.getTitle());
		// The value of getColumns is stored as imageGap and read back by parseButton as the gap.
		element.createChild("imageGap", String.valueOf(button.getColumns()));
		element.createChild("imgScaleType", button.getSizeMode().toString());
		element.createChild("imgSizeX", String.valueOf(button.getWidth()));
		element.createChild("imgSizeY", String.valueOf(button.getHeight()));
		element.createChild("imgSource", button.getImageSource().toString());
		element.createChild("imgFile", button.getCode());
		// isVisible is stored as showReceiptsNumber and isEnabled as showReceiptsValue.
		element.createChild("showReceiptsNumber", String.valueOf(button.isVisible()));
		element.createChild("showReceiptsValue", String.valueOf(button.isEnabled()));
		return element;
	}


	// чтение XML кнопки
	private PanelButton2 parseButton(XmlNode2 node) throws PanelConfigException
	{
		PanelMode buttonType = PanelMode.valueOf(node.getAttribute("buttonType"));
		int x = Integer.valueOf(node.getAttribute("posGrX"));
		int y = Integer.valueOf(node.getAttribute("posGrY"));
		Point buttonPos = new Point(x, y);
		int sizeX = Integer.valueOf(node.getAttribute("sizeGrX"));
		int sizeY = Integer.valueOf(node.getAttribute("sizeGrY"));
		Dimension buttonSize = new Dimension(sizeX, sizeY);
		Color background = stringToColor(node.getAttribute("background"));
		Color foreground = stringToColor(node.getAttribute("foreground"));
		Font font = stringToFont(node.getAttribute("font"));
		String description = node.getAttribute("description");
		String action = node.getAttribute("action");
		int gap = Integer.valueOf(node.getAttribute("imageGap"));
		ButtonSizeMode scaleType;
		int imgSizeX, imgSizeY;
		ImageSource2 imgSource;
		String imgFile;
		// For buttons, version 2 already includes the image source and file. In version 1 all five
		// image values come from a default button.
		if (fileVersion >= 2)
		{
			// image parameters aren't stored in previous file versions
			scaleType = ButtonSizeMode.valueOf(node.getAttribute("imgScaleType"));
			imgSizeX = Integer.valueOf(node.getAttribute("imgSizeX"));
			imgSizeY = Integer.valueOf(node.getAttribute("imgSizeY"));
			imgSource = ImageSource2.valueOf(node.getAttribute("imgSource"));
			imgFile = node.getAttribute("imgFile");
		}
		else
		{
			PanelButton2 originButton =
					PanelButton2.createDefault(PanelType.CardPanels, context);
			scaleType = originButton.getSizeMode();
			imgSizeX = originButton.getWidth();
			imgSizeY = originButton.getHeight();
			imgSource = originButton.getImageSource();
			imgFile = originButton.getCode();
		}

		
		boolean showReceiptsNumber;
		boolean showReceiptsValue;
		if (fileVersion >= 5)
		{
			// These flags are read from version 5 on, and only the exact, case-sensitive text
			// "true" counts as set.
			showReceiptsNumber = node.getAttribute("showReceiptsNumber").equals("true");
			showReceiptsValue = node.getAttribute("showReceiptsValue").equals("true");
		}
		else
		{
			showReceiptsNumber = false;
			showReceiptsValue = false;
		}
		
		return PanelButton2.create(buttonType, buttonPos, buttonSize, background, foreground, font,
									description, action, gap, scaleType, imgSizeX, imgSizeY,
									imgSource, imgFile, showReceiptsNumber, showReceiptsValue, context);
	}


	private String colorToString(Color color)
	{
		// Each channel becomes two uppercase hex digits with alpha first, so opaque red (alpha
		// 255, red 255, green 0, blue 0) becomes FFFF0000.
		return String.format("%02X%02X%02X%02X", color.getAlpha(), color.getRed(),
				color.getGreen(), color.getBlue());
	}


	private Color stringToColor(String content)
	{
		// Exactly eight characters are required. Reading FFFF0000 gives alpha 255, red 255, green
		// 0 and blue 0, which are passed to Color in the order red, green, blue, alpha.
		if (content.length() != 8)
			throw new NumberFormatException(
					"Kolor musi by\u0107 opisany ci\u0105giem 4-ch bajt\u00f3w hex: \"00000000\"");
		int alpha = Integer.valueOf(content.substring(0, 2), 16);
		int red = Integer.valueOf(content.substring(2, 4), 16);
		int green = Integer.valueOf(content.substring(4, 6), 16);
		int blue = Integer.valueOf(content.substring(6, 8), 16);
		return new Color(red, green, blue, alpha);
	}


	private String fontToString(Font font)
	{
		// The style is the Font int constant, so a bold 12-point Dialog font is written as
		// Dialog/1/12.
		return String.format("%s/%d/%d", font.getName(), font.getStyle(), font.getSize());
	}


	private Font stringToFont(String content)
	{
		// Each part is trimmed before use, and fewer than three parts or a non-numeric style or
		// size throws.
		String[] elements = TextUtils2.split(content, "/");
		return new Font(elements[0].trim(), Integer.valueOf(elements[1].trim()), Integer
				.valueOf(elements[2].trim()));
	}


	@Override
	public ImageCache getRoot()
	{
		// No image cache is provided by this holder, so callers get null.
		return null;
	}
}
