/*
 * Integer config entry that in mode 2 stores its value as a child element holding three 8-bit
 * parts, and otherwise as a single integer element. The min and max fields are kept beside the
 * value.
 */
package unnamed;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

class ColorEntry extends ConfigEntry2
{
	public int rangeMin;
	public int rangeMax;

	ColorEntry(String name, String tag, int value, int minval, int maxval, char kind, int mode, int index)
	{
		super('i', name, tag, kind, mode, index, value);
		rangeMin = minval;
		rangeMax = maxval;
	}

	@Override
	public Object readValue(Element parentElement)
	throws XmlException
	{
		if(mode == 2)
		{
			Element colorElement = XmlHelper.findChild(parentElement, tagName, false);
			if(colorElement == null)
				return null;
			// The three integers read from the child element are passed to PrefsModel.readRecord,
			// whose result becomes the value. A missing child gives null.
			return PrefsModel.readRecord(XmlHelper.getInteger(colorElement, ""), XmlHelper.getInteger(colorElement, ""), XmlHelper.getInteger(colorElement, ""));
		} else
		{
			return XmlHelper.getIntegerOrDefault(parentElement, tagName, false, 0);
		}
	}

	@Override
	public void writeValue(Document document, Element parentElement, Object value)
	{
		if(mode == 2)
		{
			// Splits the packed int into bytes from high to low: 0x12AB3C gives 0x12, 0xAB and
			// 0x3C. Bits above the lowest 24 are dropped.
			int intValue = ((Integer)value).intValue();
			Element colorElement = document.createElement(tagName);
			XmlHelper.appendIntElement(document, colorElement, "", intValue >> 16 & 0xff);
			XmlHelper.appendIntElement(document, colorElement, "", intValue >> 8 & 0xff);
			XmlHelper.appendIntElement(document, colorElement, "", intValue & 0xff);
			parentElement.appendChild(colorElement);
		} else
		{
			// Other modes write the integer directly under the tag. A value that is not an Integer
			// throws ClassCastException here.
			XmlHelper.appendIntElement(document, parentElement, tagName, ((Integer)value).intValue());
		}
	}
}
