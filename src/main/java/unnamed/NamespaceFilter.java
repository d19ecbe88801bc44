package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 * Passes a parser's events on, placing the elements that name no namespace in
 * the one {@link XmlHelper} reads ({@link XmlHelper#getNamespace()}).
 */
class NamespaceFilter extends XMLFilterImpl {

	NamespaceFilter(XMLReader parent) {
		super(parent);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
		super.startElement(uri.isEmpty() ? XmlHelper.getNamespace() : uri, localName, qName, atts);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri.isEmpty() ? XmlHelper.getNamespace() : uri, localName, qName);
	}
}
