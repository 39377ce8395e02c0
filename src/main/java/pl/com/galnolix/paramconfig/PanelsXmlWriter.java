/*
 * Turns an array of panel descriptors into the indented XML text that
 * PanelConfigProvider.setGroups splits into chunks and saves for each module. toXml calls
 * buildDocument to build a new DOM tree in the document field, then serializes that tree. The tree
 * has a panels root holding a FileVersion element and one ICp2Panel element per descriptor. Each
 * ICp2Panel holds its scalar fields, one ICp2PanelAutoGuidelines element and one ICp2Button
 * element per button. The create methods read the document field, so they work only after
 * buildDocument has assigned it. The provider is used only for its logger.
 */
package pl.com.galnolix.paramconfig;

import java.awt.Color;
import java.awt.Font;
import java.io.StringWriter;
import java.util.logging.Level;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import unnamed.GroupDescriptor;
import unnamed.ButtonSpec;
import unnamed.ButtonLayout;

class PanelsXmlWriter {

    /**
     * The array is stored as passed and read only when toXml runs, so changes made to it before
     * then show up in the output.
     */
    private GroupDescriptor[] panelArray;
    private Document document;
    /**
     * Used only for its logger field when building or serializing the XML fails.
     */
    final PanelConfigProvider provider;

    public PanelsXmlWriter(PanelConfigProvider panelConfigProvider, GroupDescriptor[] panels) {
        provider = panelConfigProvider;
        panelArray = panels;
    }

    /**
     * Returns null when the panel array is null, or when the transform throws. In that case the
     * exception is logged through the provider and not rethrown.
     */
    public String toXml() {
        if (panelArray != null) {
            // buildDocument runs before the try below. A runtime exception thrown while building,
            // such as iterating a null button array, therefore propagates to the caller instead of
            // being logged here.
            buildDocument();
            StringWriter writer = null;
            try {
                writer = new StringWriter();
                StreamResult result = new StreamResult(writer);
                DOMSource source = new DOMSource(document);
                Transformer transformer = TransformerFactory.newInstance().newTransformer();
                transformer.setOutputProperty(OutputKeys.INDENT, "yes");
                // The JDK's built-in transformer reads this property, so nested elements are
                // indented by four spaces per level on top of the INDENT setting.
                transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
                transformer.transform(source, result);
                return writer.toString();
            } catch (Exception ex) {
                provider.logger.log(Level.SEVERE, ex.getMessage(), ex);
            }
        }
        return null;
    }

    private void buildDocument() {
        try {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            document.setXmlStandalone(true);
            document.appendChild(createPanelsElement());
        } catch (ParserConfigurationException ex) {
            provider.logger.log(Level.SEVERE, ex.getMessage(), ex);
        }
    }

    /**
     * Every panel element gets the same fixed set of children. Nested panel and button elements
     * are added as they are built, with no check for duplicate names or empty values.
     */
    private Element createPanelsElement() {
        Element panels = document.createElement("panels");
        // FileVersion is always the first child of the root, ahead of every ICp2Panel.
        panels.appendChild(createVersionElement());
        for (GroupDescriptor panel : panelArray) {
            // Some element names differ from the getters that fill them. isDefault comes from
            // isActive, squareSizePx from getSortOrder, imageAutoSize from isVisible,
            // manualWorkspaceSize from isDefault and gridSizeAuto from isExpanded. Change one side
            // only together with the other.
            Element pIsDefault = document.createElement("isDefault");
            pIsDefault.appendChild(document.createTextNode(panel.isActive() ? "true" : "false"));
            Element pName = document.createElement("name");
            pName.appendChild(document.createTextNode(panel.getName()));
            Element pGridSizeGrX = document.createElement("gridSizeGrX");
            pGridSizeGrX.appendChild(document.createTextNode(String.valueOf(panel.getSize().width)));
            Element pGridSizeGrY = document.createElement("gridSizeGrY");
            pGridSizeGrY.appendChild(document.createTextNode(String.valueOf(panel.getSize().height)));
            Element pGridOffsetPxX = document.createElement("gridOffsetPxX");
            pGridOffsetPxX.appendChild(document.createTextNode(String.valueOf(panel.getLocation().x)));
            Element pGridOffsetPxY = document.createElement("gridOffsetPxY");
            pGridOffsetPxY.appendChild(document.createTextNode(String.valueOf(panel.getLocation().y)));
            Element pSquareSizePx = document.createElement("squareSizePx");
            pSquareSizePx.appendChild(document.createTextNode(String.valueOf(panel.getSortOrder())));
            Element pImageFile = document.createElement("imageFile");
            // getCode is the same value PanelConfigProvider treats as the panel image name when it
            // loads or caches images.
            pImageFile.appendChild(document.createTextNode(panel.getCode()));
            Element pImageAutoSize = document.createElement("imageAutoSize");
            pImageAutoSize.appendChild(document.createTextNode(panel.isVisible() ? "true" : "false"));
            Element pAutoType = document.createElement("autoType");
            pAutoType.appendChild(document.createTextNode(panel.getSortMode().name()));
            Element pWorkspacePxX = document.createElement("workspacePxX");
            // The double is truncated by the int cast, so a width of 120.7 is written as 120.
            pWorkspacePxX.appendChild(document.createTextNode(String.valueOf((int) panel.getButtonSize().getWidth())));
            Element pWorkspacePxY = document.createElement("workspacePxY");
            pWorkspacePxY.appendChild(document.createTextNode(String.valueOf((int) panel.getButtonSize().getHeight())));
            Element pManualWorkspaceSize = document.createElement("manualWorkspaceSize");
            pManualWorkspaceSize.appendChild(document.createTextNode(panel.isDefault() ? "true" : "false"));
            Element pGridSizeAuto = document.createElement("gridSizeAuto");
            pGridSizeAuto.appendChild(document.createTextNode(panel.isExpanded() ? "true" : "false"));

            // Children are appended in the order below, not in the order they were created above.
            // The guidelines element therefore lands between autoType and workspacePxX, and the
            // buttons follow gridSizeAuto.
            Element p = document.createElement("ICp2Panel");
            p.appendChild(pIsDefault);
            p.appendChild(pName);
            p.appendChild(pGridSizeGrX);
            p.appendChild(pGridSizeGrY);
            p.appendChild(pGridOffsetPxX);
            p.appendChild(pGridOffsetPxY);
            p.appendChild(pSquareSizePx);
            p.appendChild(pImageFile);
            p.appendChild(pImageAutoSize);
            p.appendChild(pAutoType);
            p.appendChild(createGuidelinesElement(panel.getSettings()));
            p.appendChild(pWorkspacePxX);
            p.appendChild(pWorkspacePxY);
            p.appendChild(pManualWorkspaceSize);
            p.appendChild(pGridSizeAuto);

            // One ICp2Button per button, in array order, after all the scalar panel fields.
            for (ButtonLayout button : panel.getButtons()) {
                p.appendChild(createButtonElement(button));
            }

            panels.appendChild(p);
        }
        return panels;
    }
    
    /**
     * Builds one ICp2Button element. It uses the same helpers as the guidelines element, so colors
     * and fonts share one text format.
     */
    private Element createButtonElement(ButtonLayout panelButton) {
        Element b = document.createElement("ICp2Button");
        Element bType = document.createElement("buttonType");
        // Enum values are written with name(), so renaming a constant such as
        // PanelMode.ItemAndBack changes the stored text.
        bType.appendChild(document.createTextNode(panelButton.getPanelMode().name()));
        Element bPosGrX = document.createElement("posGrX");
        bPosGrX.appendChild(document.createTextNode(String.valueOf(panelButton.getLocation().x)));
        Element bPosGrY = document.createElement("posGrY");
        bPosGrY.appendChild(document.createTextNode(String.valueOf(panelButton.getLocation().y)));
        Element bSizeGrX = document.createElement("sizeGrX");
        bSizeGrX.appendChild(document.createTextNode(String.valueOf(panelButton.getSize().width)));
        Element bSizeGrY = document.createElement("sizeGrY");
        bSizeGrY.appendChild(document.createTextNode(String.valueOf(panelButton.getSize().height)));
        Element bBackground = document.createElement("background");
        bBackground.appendChild(document.createTextNode(formatColor(panelButton.getBackground())));
        Element bForeground = document.createElement("foreground");
        bForeground.appendChild(document.createTextNode(formatColor(panelButton.getForeground())));
        Element bFont = document.createElement("font");
        bFont.appendChild(document.createTextNode(formatFont(panelButton.getFont())));
        Element bDescription = document.createElement("description");
        bDescription.appendChild(document.createTextNode(panelButton.getLabel()));
        Element bAction = document.createElement("action");
        // The action element takes getTitle. For AutoByBarcodeFromDb buttons in an item mode,
        // PanelConfigProvider also uses this value as the cached image name.
        bAction.appendChild(document.createTextNode(panelButton.getTitle()));
        Element bImageGap = document.createElement("imageGap");
        // imageGap is filled from getColumns, and imgSizeX and imgSizeY below are filled from
        // getWidth and getHeight.
        bImageGap.appendChild(document.createTextNode(String.valueOf(panelButton.getColumns())));
        Element bImgScaleType = document.createElement("imgScaleType");
        bImgScaleType.appendChild(document.createTextNode(panelButton.getSizeMode().name()));
        Element bImgSizeX = document.createElement("imgSizeX");
        bImgSizeX.appendChild(document.createTextNode(String.valueOf(panelButton.getWidth())));
        Element bImgSizeY = document.createElement("imgSizeY");
        bImgSizeY.appendChild(document.createTextNode(String.valueOf(panelButton.getHeight())));
        Element bImgSource = document.createElement("imgSource");
        bImgSource.appendChild(document.createTextNode(panelButton.getImageSource().name()));
        Element bIgmFile = document.createElement("imgFile");
        bIgmFile.appendChild(document.createTextNode(panelButton.getCode()));
        Element bShowReceiptsNumber = document.createElement("showReceiptsNumber");
        // String.valueOf on a boolean yields the same "true"/"false" text as the ternaries used
        // for panel flags.
        bShowReceiptsNumber.appendChild(document.createTextNode(String.valueOf(panelButton.isVisible())));
        Element bShowReceiptsValue = document.createElement("showReceiptsValue");
        bShowReceiptsValue.appendChild(document.createTextNode(String.valueOf(panelButton.isEnabled())));

        b.appendChild(bType);
        b.appendChild(bPosGrX);
        b.appendChild(bPosGrY);
        b.appendChild(bSizeGrX);
        b.appendChild(bSizeGrY);
        b.appendChild(bBackground);
        b.appendChild(bForeground);
        b.appendChild(bFont);
        b.appendChild(bDescription);
        b.appendChild(bAction);
        b.appendChild(bImageGap);
        b.appendChild(bImgScaleType);
        b.appendChild(bImgSizeX);
        b.appendChild(bImgSizeY);
        b.appendChild(bImgSource);
        b.appendChild(bIgmFile);
        b.appendChild(bShowReceiptsNumber);
        b.appendChild(bShowReceiptsValue);
        
        return b;
    }
    
    /**
     * Writes a panel's guideline settings. The getter-to-element mapping follows the same pattern
     * as for buttons: for example, buttonSecondAction comes from getBackMode and sorting from
     * getLabelMode.
     */
    private Element createGuidelinesElement(ButtonSpec panelAutoGuidelines) {
        Element p = document.createElement("ICp2PanelAutoGuidelines");
        Element pAutoPattern = document.createElement("autoPattern");
        // A null pattern becomes an empty text node. Any other pattern is written with its
        // toString form.
        pAutoPattern.appendChild(document.createTextNode(panelAutoGuidelines.getPattern() != null ? panelAutoGuidelines.getPattern().toString() : ""));
        Element pButtonDescriptionPattern = document.createElement("buttonDescriptionPattern");
        pButtonDescriptionPattern.appendChild(document.createTextNode(panelAutoGuidelines.getLabelTemplate()));
        Element pButtonSizeGrX = document.createElement("buttonSizeGrX");
        pButtonSizeGrX.appendChild(document.createTextNode(String.valueOf(panelAutoGuidelines.getSize().width)));
        Element pButtonSizeGrY = document.createElement("buttonSizeGrY");
        pButtonSizeGrY.appendChild(document.createTextNode(String.valueOf(panelAutoGuidelines.getSize().height)));
        Element pButtonDistanceGr = document.createElement("buttonDistanceGr");
        pButtonDistanceGr.appendChild(document.createTextNode(String.valueOf(panelAutoGuidelines.getPadding())));
        Element pButtonBackground = document.createElement("buttonBackground");
        pButtonBackground.appendChild(document.createTextNode(formatColor(panelAutoGuidelines.getBackground())));
        Element pButtonForeground = document.createElement("buttonForeground");
        pButtonForeground.appendChild(document.createTextNode(formatColor(panelAutoGuidelines.getForeground())));
        Element pButtonFont = document.createElement("buttonFont");
        pButtonFont.appendChild(document.createTextNode(formatFont(panelAutoGuidelines.getFont())));
        Element pButtonImageGap = document.createElement("buttonImageGap");
        pButtonImageGap.appendChild(document.createTextNode(String.valueOf(panelAutoGuidelines.getGap())));
        Element pButtonSecondAction = document.createElement("buttonSecondAction");
        pButtonSecondAction.appendChild(document.createTextNode(panelAutoGuidelines.getBackMode().name()));
        Element pDirection = document.createElement("direction");
        pDirection.appendChild(document.createTextNode(panelAutoGuidelines.getDirection().name()));
        Element pSorting = document.createElement("sorting");
        pSorting.appendChild(document.createTextNode(panelAutoGuidelines.getLabelMode().name()));
        Element pImgScaleType = document.createElement("imgScaleType");
        pImgScaleType.appendChild(document.createTextNode(panelAutoGuidelines.getSizeMode().name()));
        Element pImgSizeX = document.createElement("imgSizeX");
        pImgSizeX.appendChild(document.createTextNode(String.valueOf(panelAutoGuidelines.getWidth())));
        Element pImgSizeY = document.createElement("imgSizeY");
        pImgSizeY.appendChild(document.createTextNode(String.valueOf(panelAutoGuidelines.getHeight())));
        Element pImgSource = document.createElement("imgSource");
        pImgSource.appendChild(document.createTextNode(panelAutoGuidelines.getImageSource().name()));
        
        p.appendChild(pAutoPattern);
        p.appendChild(pButtonDescriptionPattern);
        p.appendChild(pButtonSizeGrX);
        p.appendChild(pButtonSizeGrY);
        p.appendChild(pButtonDistanceGr);
        p.appendChild(pButtonBackground);
        p.appendChild(pButtonForeground);
        p.appendChild(pButtonFont);
        p.appendChild(pButtonImageGap);
        p.appendChild(pButtonSecondAction);
        p.appendChild(pDirection);
        p.appendChild(pSorting);
        p.appendChild(pImgScaleType);
        p.appendChild(pImgSizeX);
        p.appendChild(pImgSizeY);
        p.appendChild(pImgSource);

        return p;
    }

    private Element createVersionElement() {
        Element version = document.createElement("FileVersion");
        // The constant 7 is written into every document, whatever panels it holds.
        version.appendChild(document.createTextNode(String.valueOf(7)));
        return version;
    }

    /**
     * Writes alpha, red, green and blue as two upper-case hex digits each. An opaque Color(255, 0,
     * 128) gives FFFF0080.
     */
    private String formatColor(Color color) {
        return String.format("%02X%02X%02X%02X",
                color.getAlpha(), color.getRed(), color.getGreen(), color.getBlue());
    }

    /**
     * Writes name, style bits and point size joined by slashes. A bold 12-point Dialog font gives
     * Dialog/1/12, since Font.BOLD is 1.
     */
    private String formatFont(Font font) {
        return String.format("%s/%d/%d", font.getName(), font.getStyle(), font.getSize());
    }
}
