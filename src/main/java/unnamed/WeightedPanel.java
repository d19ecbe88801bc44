package unnamed;

import java.awt.Dimension;

/** A panel that tells how much of the free space it wants and its size with all its content shown. */
public interface WeightedPanel {
    double getWeight();

    double getMaxWeight();

    Dimension getFullPreferredSize();
}
