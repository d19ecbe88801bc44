package solsavo;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import solsavo.viewer.ViewerInitData;

/** A view of a value: built into the panels its host gives, saved as XML settings. */
public interface Viewer
{
	/** Builds the view into the host's panels, with saved settings if there are any (else null). */
	void build(ViewerInitData viewerData, Element settingsElement);

	/** Reads the value anew and shows it. */
	void update();

	/** Writes the settings that differ from the defaults; @return whether it wrote any */
	boolean toXML(Document document, Element settingsElement);
}
