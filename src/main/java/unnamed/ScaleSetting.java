package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;

/**
 * A scale in percent, from 50 to 250 in steps of 5, set with the slider of a {@link SliderMenuItem}
 * (positions 0 to 40); the listeners hear of each change.
 */
class ScaleSetting {
    int scale = 100;
    final List<ScaleListener> listeners = new ArrayList<>();
    /** The listener of each slider item, to take it off again. */
    final Map<SliderMenuItem, ScaleListener> listenerMap = new HashMap<>();

    void setScale(int scale) {
        if (this.scale == scale)
            return;
        this.scale = scale;
        for (ScaleListener listener : new ArrayList<>(listeners))
            listener.scaleChanged(scale);
    }

    /** @return the slider position of the scale */
    static int positionOf(int scale) {
        return Math.max(0, Math.min(40, (scale - 50) / 5));
    }

    /** @return the scale at the slider position */
    static int scaleAt(int position) {
        return 50 + position * 5;
    }

    static void showScale(ScaleSetting setting, JLabel label) {
        label.setText(setting.scale + "%");
    }
}
