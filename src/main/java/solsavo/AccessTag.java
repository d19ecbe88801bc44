package solsavo;

/**
 * Marker type for the package-visible {@code ScaledImage} constructor.
 */
class AccessTag {
}
