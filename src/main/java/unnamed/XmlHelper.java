package unnamed;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public final class XmlHelper {
    private XmlHelper() {}

    private static final String[] strings;
    // Decodes the string table from its encoded chunks.
    static {
        String[] decoded = new String[25];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        char chunkLength = '\u0003';
        int position = -1;
        outer:
        while (length > 0) {
            int key = 6;
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int pass = -1;
            while (true) {
                String value = decode(key, toChars(chunk));
                switch (pass) {
                    case 0: {
                        decoded[count++] = value;
                        if ((position += chunkLength) < length) {
                            chunkLength = encoded.charAt(position);
                            break;
                        }
                        break outer;
                    }
                    default: {
                        decoded[count++] = value;
                        if ((position += chunkLength) < length) {
                            chunkLength = encoded.charAt(position);
                            continue outer;
                        }
                        encoded = "";
                        length = encoded.length();
                        chunkLength = '\n';
                        position = -1;
                        break;
                    }
                }
                key = 58;
                position++;
                chunk = encoded.substring(position, position + chunkLength);
                pass = 0;
            }
        }
        strings = decoded;
        namespaceUri = strings[8];
    }

    static String namespaceUri;

    public static Element getChild(Element parent, String name) throws XmlException {
        Element child = findChild(parent, name, true);

        return child;
    }

    public static Element findChild(Element parent, String name, boolean required) throws XmlException {
        List<Element> children = getChildElements(parent, name);

        if (!required && children.size() == 0) {
            return null;
        }

        if (children.size() != 1 && (required || children.size() != 0)) {
            String message = strings[1]
                    + name
                    + strings[11]
                    + parent.getNodeName()
                    + (children.size() > 1 ? strings[15] : "")
                    + getLocation(parent)
                    + "";

            throw new XmlException(message);
        }

        Element child = children.get(0);

        return child;
    }

    public static Integer getInteger(Element parent, String name) throws XmlException {
        int dv = 0;
        boolean required = true;
        Integer result = getIntegerOrDefault(parent, name, required, dv);

        return result;
    }

    public static Integer findInteger(Element parent, String name, boolean required) throws XmlException {
        Element child = findChild(parent, name, required);

        if (child == null) {
            return null;
        }

        String text = child.getTextContent();
        if (text == null) {
            return null;
        }

        Integer value;
        try {
            value = Integer.valueOf(text);
        } catch (NumberFormatException exception) {
            String message = strings[17] + name + strings[12] + getLocation(child) + "";

            throw new XmlException(message);
        }

        return value;
    }

    public static Integer getIntegerOrDefault(Element parent, String name, boolean required, int dv)
            throws XmlException {
        Integer value = findInteger(parent, name, required);
        if (value == null) {
            value = dv;
        }

        return value;
    }

    public static String getText(Element parent, String name) throws XmlException {
        String text = getTextOrDefault(parent, name, true, null);

        return text;
    }

    public static String getTextOrDefault(final Element parent, final String name, final boolean required, final String dv)
            throws XmlException {
        Element child = findChild(parent, name, required);
        if (child == null) {
            return dv;
        }

        String text = child.getTextContent();
        if (text == null) {
            text = dv;
        }

        return text;
    }

    public static void removeNamespaceAttributes(Document document) {
        NodeList list = document.getElementsByTagName("");
        for (int i = 0; i < list.getLength(); i++) {
            Element element = (Element) list.item(i);
            element.removeAttributeNS(namespaceUri, strings[16]);
        }
    }

    public static void appendNonNullElement(Document document, Element parent, String name, String text) {
        if (text == null) {
            return;
        }

        Element element = document.createElement(name);
        element.appendChild(document.createTextNode(text));
        parent.appendChild(element);
    }

    public static void appendStringElement(Document document, Element parent, String name, String text) {
        if (text == null || text.length() == 0) {
            return;
        }

        Element element = document.createElement(name);
        element.appendChild(document.createTextNode(text));
        parent.appendChild(element);
    }

    public static boolean getBoolean(Element parent, String name) throws XmlException {
        boolean dv = true;
        boolean required = true;
        boolean value = getBooleanOrDefault(parent, name, required, dv);

        return value;
    }

    public static Boolean findBoolean(Element parent, String name, boolean required) throws XmlException {
        Element child = findChild(parent, name, required);

        if (child == null) {
            return null;
        }

        String text = child.getTextContent();

        if (text.equalsIgnoreCase(strings[19])) return Boolean.TRUE;

        if (text.equalsIgnoreCase(strings[3])) return Boolean.FALSE;

        String message = strings[17]
                + name
                + strings[4]
                + getLocation(child)
                + "";

        throw new XmlException(message);
    }

    public static boolean getBooleanOrDefault(Element parent, String name, boolean required, boolean dv) throws XmlException {
        Boolean value = findBoolean(parent, name, required);

        if (value == null) {
            value = dv;
        }

        return value;
    }

    public static void appendBooleanElement(Document document, Element parent, String name, boolean value) {
        Element element = document.createElement(name);
        String text = value ? strings[5] : strings[22];
        Text node = document.createTextNode(text);
        element.appendChild(node);
        parent.appendChild(element);
    }

    public static String toXmlString(Node node, int indent, boolean xmlDeclaration, String[] errors) {
        TransformerFactory transformerFactory = TransformerFactory.newInstance();
        Transformer transformer;
        try {
            transformer = transformerFactory.newTransformer();
        } catch (TransformerConfigurationException exception) {
            errors[0] = ErrorMessages.messageOf(exception);
            exception.printStackTrace();

            return null;
        }

        // An output property whose name is hidden is unknown to the transformer: it is left unset.
        if (strings[21].length() > 0) transformer.setOutputProperty(strings[21],
                xmlDeclaration ? strings[0] : strings[6]);
        if (strings[14].length() > 0) transformer.setOutputProperty(strings[14], indent >= 0 ? strings[20] : strings[9]);

        if (indent >= 0 && strings[18].length() > 0) {
            transformer.setOutputProperty(strings[18], String.valueOf(indent));
        }

        StringWriter writer = new StringWriter();
        StreamResult streamResult = new StreamResult(writer);
        DOMSource source = new DOMSource(node);

        try {
            transformer.transform(source, streamResult);
        } catch (TransformerException exception) {
            errors[0] = ErrorMessages.messageOf(exception);
            exception.printStackTrace();

            return null;
        }

        String xmlString = writer.toString();

        return xmlString;
    }

    public static List<Element> getChildElements(Element parent, String name) {
        List<Element> elements = new ArrayList<Element>();

        Node child = parent.getFirstChild();
        while (child != null) {
            if (!(child instanceof Element)) {
                child = child.getNextSibling();

                continue;
            }

            Element element = (Element) child;
            if (!name.equals(element.getTagName())) {
                child = child.getNextSibling();

                continue;
            }

            String ns = element.getNamespaceURI();
            if (ns != null && !namespaceUri.equals(ns)) {
                child = child.getNextSibling();

                continue;
            }

            elements.add(element);

            child = child.getNextSibling();
        }

        return elements;
    }

    public static void appendDimensionElement(Document document, Element parent, String name, Dimension dimension) {
        if (dimension == null) {
            return;
        }

        Element element = document.createElement(name);
        appendNonNullElement(document, element, "", Integer.toString(dimension.width));
        appendNonNullElement(document, element, "", Integer.toString(dimension.height));
        parent.appendChild(element);
    }

    public static Dimension getDimension(Element parent, String name, boolean required) throws XmlException {
        Element child = findChild(parent, name, required);
        if (child == null) {
            return null;
        }

        int dv = 0;
        boolean childRequired = true;
        int width = getIntegerOrDefault(child, "", childRequired, dv);
        dv = 0;
        childRequired = true;
        int height = getIntegerOrDefault(child, "", childRequired, dv);

        Dimension dimension = new Dimension(width, height);

        return dimension;
    }

    public static void appendRectangleElement(Document document, Element parent, String name, Rectangle rectangle) {
        if (rectangle == null) {
            return;
        }

        Element element = document.createElement(name);
        appendNonNullElement(document, element, "", Integer.toString(rectangle.x));
        appendNonNullElement(document, element, "", Integer.toString(rectangle.y));
        appendNonNullElement(document, element, "", Integer.toString(rectangle.width));
        appendNonNullElement(document, element, "", Integer.toString(rectangle.height));
        parent.appendChild(element);
    }

    public static void appendIntElement(Document document, Element parent, String name, int value) {
        Element element = document.createElement(name);
        String text = Integer.toString(value);
        Text node = document.createTextNode(text);
        element.appendChild(node);
        parent.appendChild(element);
    }

    public static Element requireRootElement(Document document, String name) throws XmlException {
        Element root = document.getDocumentElement();
        if (!name.equals(root.getTagName())) {
            String message = strings[23]
                    + name
                    + strings[13]
                    + root.getTagName()
                    + ""
                    + getLocation(root)
                    + "";

            throw new XmlException(message);
        }

        return root;
    }

    public static String getNamespace() {
        return namespaceUri;
    }

    public static String getLocation(Element element) {
        String position = element.getAttributeNS(namespaceUri, strings[10]);
        if (position.length() == 0) {
            return "";
        }

        String[] split = position.split("");
        if (split.length != 2) {
            return "";
        }

        try {
            int line = Integer.parseInt(split[0]);
            int column = Integer.parseInt(split[1]);

            return strings[24] + line + strings[2] + column;
        } catch (NumberFormatException e) {
            return "";
        }
    }

    public static void importChildren(Element newElement, Element element, Document document) {
        Node target = document.importNode(newElement, true);
        NodeList children = target.getChildNodes();

        // Appending moves each child out of the live list, so always take the first one.
        while (children.getLength() > 0) {
            element.appendChild(children.item(0));
        }
    }

    public static Node parseXmlFile(File file, String[] errors) {
        XMLReader xmlReader;

        try {
            SAXParserFactory parserFactory = SAXParserFactory.newInstance();
            parserFactory.setNamespaceAware(true);
            parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            SAXParser saxParser = parserFactory.newSAXParser();

            xmlReader = saxParser.getXMLReader();
        } catch (SAXException | ParserConfigurationException exception) {
            errors[0] = ErrorMessages.messageOf(exception);

            return null;
        }

        NamespaceFilter filter = new NamespaceFilter(xmlReader);

        InputSource inputSource;
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            InputStreamReader reader = new InputStreamReader(fileInputStream, StandardCharsets.UTF_8);

            inputSource = new InputSource(reader);
        } catch (FileNotFoundException exception) {
            errors[0] = strings[7];

            return null;
        }

        SAXSource source = new SAXSource(filter, inputSource);

        TransformerFactory transformerFactory = TransformerFactory.newInstance();
        Transformer transformer;
        try {
            transformer = transformerFactory.newTransformer();
        } catch (TransformerConfigurationException exception) {
            errors[0] = ErrorMessages.messageOf(exception);

            return null;
        }

        DOMResult result = new DOMResult();

        try {
            transformer.transform(source, result);
        } catch (TransformerException exception) {
            errors[0] = ErrorMessages.messageOf(exception);

            return null;
        }

        Node document = result.getNode();

        return document;
    }

    private static char[] toChars(String chunk) {
        char[] chars = chunk.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x32;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        int length = chars.length;
        for (int index = 0; length > index; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 101;
                    break;
                case 1:
                    mask = 46;
                    break;
                case 2:
                    mask = 76;
                    break;
                case 3:
                    mask = 100;
                    break;
                case 4:
                    mask = 17;
                    break;
                case 5:
                    mask = 79;
                    break;
                default:
                    mask = 50;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
