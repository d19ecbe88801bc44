package unnamed;

import solsavo.GIconData;
import solsavo.tool.SolsaVoFrame;

/**
 * A frame with the key it is known by and the data of its icon.
 */
public class FrameInfoImpl implements FrameInfo {
	private final SolsaVoFrame frame;
	private final String key;
	private final GIconData iconData;

	public FrameInfoImpl(SolsaVoFrame frame, String key, GIconData iconData) {
		this.frame = frame;
		this.key = key;
		this.iconData = iconData;
	}
}
