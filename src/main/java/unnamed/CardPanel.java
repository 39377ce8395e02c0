/*
 * Holds one panel of buttons: its grid size and offset, square size, background image, sort mode,
 * shared button settings, button list, panel type and workspace size. These are exposed through
 * GroupDescriptor getters whose names differ from the fields they return. For example,
 * getSortOrder returns the square size and isDefault returns the manual-workspace flag. Instances
 * come only from the static factories, which all go through the private constructor. That
 * constructor stores buttons and settings that already have the concrete types by reference and
 * copies the rest. The Transferable used for clipboard and drag-and-drop is created on first
 * request and then reused.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.util.ArrayList;

/**
 * Obiekt opisujący grupę przycisków (panel).
 * Panel może być przenoszony przez schowek i drag and drop jako źródło danych Transferable.
 */
class CardPanel implements GroupDescriptor
{
	/**
	 * Reported by isActive and changed by setDefault; the interface method isDefault returns
	 * manualWorkspaceSize instead.
	 */
	private boolean isDefault; // cecha domyślności panelu
	private String name;
	private Dimension gridSize;
	private Point gridOffset;
	private int squareSize;
	private String imageFile;
	private boolean imageAutoSize;
	private SortMode2 autoType;
	private ButtonSettings autoGuidelines;
	private ArrayList<PanelButton2> buttons;
	private PanelType panelType = PanelType.CardPanels; // default panel type
	private boolean layoutLocked = false;
	private Dimension workspaceSize;
	private boolean manualWorkspaceSize;
	private boolean gridSizeAuto;
	
	/**
	 * PanelTransferable accepts any flavor whose representation class is CardPanel, not only this
	 * instance.
	 */
	static DataFlavor cardPanelFlavor = new DataFlavor(CardPanel.class, "Card panel");


	/**
	 * The buttons array must not be null, because its length sizes the list. ButtonSettings and
	 * PanelButton2 arguments are kept by reference, so later changes to them through the caller
	 * show up in this panel.
	 */
	private CardPanel(boolean isDefault, String name, Dimension gridSize, Point gridOffset, int squareSizePx, String imageFile,
			boolean imageAutoSize, SortMode2 autoType, ButtonSpec guidelines, ButtonLayout[] buttons, PanelType panelType, boolean manualWorkspace, Dimension workspace, boolean autoGrid)
	{
		this.isDefault = isDefault;
		this.name = name;
		this.gridSize = gridSize;
		this.gridOffset = gridOffset;
		this.squareSize = squareSizePx;
		this.autoType = autoType;
		this.imageFile = imageFile;
		this.imageAutoSize = imageAutoSize;
		this.panelType = panelType;
		this.manualWorkspaceSize = manualWorkspace;
		workspaceSize = workspace;
		gridSizeAuto = autoGrid;

		// копию создаём только если guidelines не является экземпляром ButtonSettings
		if (guidelines instanceof ButtonSettings)
		{
			autoGuidelines = (ButtonSettings) guidelines;
		}
		else
		{
			autoGuidelines = ButtonSettings.copyOf(guidelines);
		}

		// создание массива кнопок
		this.buttons = new ArrayList<PanelButton2>(buttons.length);
		for (int i = 0; i < buttons.length; i++)
		{
		
			// кнопка может быть уже экземпляром PanelButton2
			if (buttons[i] instanceof PanelButton2)
			{
				this.buttons.add((PanelButton2) buttons[i]);
			}
			else
			{
				this.buttons.add(PanelButton2.copyOf(buttons[i]));
			}
		}
	}


	/**
	 * Utwórz domyślny panel (bez nazwy, siatka 9x12)
	 */
	static CardPanel createDefault(PanelType panelType, ButtonTheme context)
	{
		ButtonSettings newGuidelines = ButtonSettings.createDefault(context);
		// Defaults are a 9x12 grid at offset (0,0), squares of 50 px, an auto-sized image, manual
		// sorting and no buttons. The workspace is 500x500 and neither it nor the grid size is set
		// automatically.
		return new CardPanel(false, "", new Dimension(9, 12), new Point(0, 0), 50,
				"/pl/com/galnolix/utilities/swing/cardpanels2/samplebackground.png", true, SortMode2.Manual, newGuidelines,
				new ButtonLayout[0], panelType, false, new Dimension(500, 500), false);
	}


	/**
	 * Jawne dane panelu
	 */
	static CardPanel create(boolean isDefault, String name, Dimension gridSize, Point gridOffset, int squareSizePx, String imageFile,
			boolean imageAutoSize, SortMode2 autoType, ButtonSpec autoGuidelines, ButtonLayout[] buttons, PanelType panelType, boolean manualWorkspace, Dimension workspace, boolean autoGrid)
	{
		return new CardPanel(isDefault, name, gridSize, gridOffset, squareSizePx, imageFile, imageAutoSize,
				autoType, autoGuidelines, buttons, panelType, manualWorkspace, workspace, autoGrid);
	}


	/**
	 * Utwórz kopię panelu.
	 */
	static CardPanel copyOf(GroupDescriptor origin)
	{
		// Every button is copied, and the size and location are wrapped in new Dimension and Point
		// objects, so the copy shares no mutable state with origin.
		ButtonLayout[] clones = new ButtonLayout[origin.getButtons().length];
		for (int i = 0; i < clones.length; i++)
		{
			clones[i] = PanelButton2.copyOf(origin.getButtons()[i]);
		}

		// Arguments follow constructor order: isActive gives the default flag, getSortOrder the
		// square size, getCode the image file and isVisible image auto-size. getIcon gives the
		// panel type, isDefault manual workspace, getButtonSize the workspace and isExpanded the
		// auto grid flag.
		CardPanel copy =
				new CardPanel(origin.isActive(), origin.getName(),
						new Dimension(origin.getSize()), new Point(origin.getLocation()), origin.getSortOrder(),
						origin.getCode(), origin.isVisible(), origin.getSortMode(),
						ButtonSettings.copyOf(origin.getSettings()),
						clones, origin.getIcon(), origin.isDefault(), origin.getButtonSize(), origin.isExpanded());

		return copy;
	}


	/**
	 * Utwórz pusty panel automatyczny, bazowany na kopii ustawień, z podanym wzorcem
	 */
	static CardPanel createAuto(GroupDescriptor respectOf, Pattern3 pattern)
	{
		// The settings are copied first, so setting the pattern leaves respectOf's own settings
		// unchanged.
		ButtonSettings newGuidelines = ButtonSettings.copyOf(respectOf.getSettings());
		newGuidelines.setPattern(pattern);

		// The new panel is named "auto", is not default, uses SortMode2.Auto, has no buttons and
		// takes the other values from respectOf.
		return new CardPanel(false, "auto", new Dimension(respectOf.getSize()),
				new Point(respectOf.getLocation()), respectOf.getSortOrder(),
				respectOf.getCode(), respectOf.isVisible(),
				SortMode2.Auto,
				newGuidelines,
				new ButtonLayout[0], respectOf.getIcon(), respectOf.isDefault(), respectOf.getButtonSize(), respectOf.isExpanded());
	}


	@Override
	public boolean isActive()
	{
		return isDefault;
	}


	void setDefault(boolean value)
	{
		isDefault = value;
	}


	@Override
	public String getName()
	{
		return name;
	}


	void setName(String value)
	{
		name = value;
	}


	@Override
	public SortMode2 getSortMode()
	{
		return autoType;
	}


	void setAutoType(SortMode2 value)
	{
		autoType = value;
	}


	@Override
	public ButtonSpec getSettings()
	{
		return autoGuidelines;
	}

	
	@Override
	public ButtonLayout[] getButtons()
	{
		// A new array is built on each call, so changing the array does not change the list,
		// although its elements are the panel's own button objects.
		return buttons.toArray(new ButtonLayout[buttons.size()]);
	}


	void addButton(ButtonLayout guest)
	{
		// Same rule as the constructor: a PanelButton2 is added by reference and any other
		// ButtonLayout is added as a copy.
		if (guest instanceof PanelButton2)
		{
			buttons.add((PanelButton2) guest);
		}
		else
		{
			buttons.add(PanelButton2.copyOf(guest));
		}
	}


	void clearButtons()
	{
		buttons.clear();
	}


	void removeButton(PanelButton2 button)
	{
		buttons.remove(button);
	}


	/**
	 * Wyszukuje indeksy przycisków i usuwa wszystkie, które mają etykietę
	 * taką, jak podano.
	 */
	void removeButtonsByDescription(String description)
	{
		if (buttons.size() > 0)
		{
			ArrayList<Integer> victims = new ArrayList<Integer>();
			for (int i = 0; i < buttons.size(); i++)
			{
				// Matching uses exact, case-sensitive String.equals. For labels A, B, A and
				// description A, victims becomes [0, 2].
				if (buttons.get(i).getLabel().equals(description))
				{
					victims.add(Integer.valueOf(i));
				}
			}
			// Indices were collected in ascending order, so they are removed from the last one
			// down, and no removal shifts an index still to be removed.
			for (int i = victims.size() - 1; i >= 0; i--)
			{
				buttons.remove(victims.get(i).intValue());
			}
		}
	}


	@Override
	public Dimension getSize()
	{
		return gridSize;
	}


	void setGridSize(Dimension value)
	{
		gridSize = value;
	}


	@Override
	public int getSortOrder()
	{
		return squareSize;
	}


	void setSquareSize(int newSquareSize)
	{
		squareSize = newSquareSize;
	}


	@Override
	public boolean isVisible()
	{
		return imageAutoSize;
	}


	void setImageAutoSize(boolean newImageAutoSize)
	{
		imageAutoSize = newImageAutoSize;
	}


	void setManualWorkspaceSize(boolean isManuallySet)
	{
		manualWorkspaceSize = isManuallySet;
	}


	@Override
	public String getCode()
	{
		return imageFile;
	}


	void setImageFile(String newImageFile)
	{
		imageFile = newImageFile;
	}


	@Override
	public Point getLocation()
	{
		return gridOffset;
	}


	void setGridOffset(Point newOffset)
	{
		gridOffset = newOffset;
	}


	@Override
	public String toString()
	{
		String okienko = null;
		// Panel types without a case leave okienko null.
		switch (panelType)
		{
		case CardPanels:
			okienko = Messages.getInstance().getString("TCp2Panel.klaw");
			break;
		case GastroRoom:
			okienko = Messages.getInstance().getString("TCp2Panel.stol");
			break;
		case Canteen:
			okienko = Messages.getInstance().getString("TCp2Panel.klaw");
			break;
		default:
			break;
		}
		String value;
		// Automatic panels show only their name. A manual panel named Main with 3 buttons shows as
		// "Main (3 " followed by the localized unit and ".)".
		if (autoType == SortMode2.Auto)
		{
			value = String.format("%s", name);
		}
		else
		{
			value = String.format("%s (%d " + okienko + ".)", name, buttons.size()); //$NON-NLS-1$
		}
		return value;
	}


	void setLayoutLocked(boolean locked)
	{
		layoutLocked = locked;
	}


	boolean isLayoutLocked()
	{
		return layoutLocked;
	}


	void addSubPanelButton(CardPanel subPanel)
	{
		PanelButton2 epigon = null;
		Object bHolder = null;
		// After this loop, epigon is the last button in list order whose mode is SubPanelManual.
		for (PanelButton2 card : buttons)
		{
			if (card.getPanelMode() == PanelMode.SubPanelManual)
			{
				epigon = card;
			}
		}
		if (epigon != null)
		{
			// istnieje punkt odniesienia
			for (PanelButton2 card : buttons)
				if (card.getPanelMode() == PanelMode.SubPanelManual)
					epigon = card;
		}
		PanelButton2 button;
		if (epigon != null)
		{
			// The new button copies that button's look and is shifted one grid cell right and
			// down, so it starts at (3,4) when the source is at (2,3).
			button = PanelButton2.copyOf(epigon);
			Point pos = button.getLocation();
			pos.translate(1, 1);
			button.setLocation(pos);
		}
		else
		{
			// With no SubPanelManual button to copy, a default button is built from the theme that
			// the settings belong to.
			button = PanelButton2.createDefault(PanelType.CardPanels, autoGuidelines.getParent());
		}
		// Whichever way the button was made, it becomes a SubPanelManual button whose code and
		// text are both the sub-panel's name.
		button.setKind(PanelMode.SubPanelManual);
		button.setCode(subPanel.getName());
		button.setText(subPanel.getName());
		addButton(button);
	}


	// obsługa transferu
	
	private PanelTransferable transferable = null;
	
	/**
	 * Zwraca obiekt Transferable tego panelu (tworzony przy pierwszym użyciu)
	 */
	PanelTransferable getTransferable()
	{
		// Created once and then reused, with this panel passed as both the owner and the
		// transferred object.
		if (transferable == null)
			transferable = new PanelTransferable(this, this);
		return transferable;
	}


	@Override
	public PanelType getIcon()
	{
		return panelType;
	}


	@Override
	public Dimension getButtonSize()
	{
		// A null workspace is reported as 0x0 instead of null.
		return workspaceSize == null ? new Dimension(0, 0) : workspaceSize;
	}


	public void setWorkspaceSize(Dimension workspaceSize)
	{
		this.workspaceSize = workspaceSize;
	}


	@Override
	public boolean isDefault()
	{
		return manualWorkspaceSize;
	}


	@Override
	public boolean isExpanded()
	{
		return gridSizeAuto;
	}


	public void setGridSizeAuto(boolean isGridSizeAuto)
	{
		gridSizeAuto = isGridSizeAuto;
	}
}
