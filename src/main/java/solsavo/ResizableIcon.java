package solsavo;

import javax.swing.Icon;

/**
 * An icon whose size is set by its user.
 */
public interface ResizableIcon extends Icon {
	void setup(int width, int height);
}
