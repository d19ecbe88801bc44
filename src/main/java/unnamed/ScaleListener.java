package unnamed;

/** Told the new scale (in percent) of a scale setting. */
interface ScaleListener {
    void scaleChanged(int scale);
}
