package unnamed;

import javax.swing.JSlider;

/** The slider of a {@link SliderMenuItem}: the item is marked adjusting while the slider is dragged. */
class MenuSlider extends JSlider {
    MenuSlider(SliderMenuItem item, int min, int max, int value, ScaleSetting setting) {
        super(min, max, value);
        addChangeListener(event -> SliderMenuItem.setAdjusting(item, getValueIsAdjusting()));
    }
}
