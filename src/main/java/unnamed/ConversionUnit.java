package unnamed;

/**
 * A unit a length can be shown in: shown = amount * scale - offset, where the
 * amount is in the base unit (inches).
 */
class ConversionUnit {

	private final String name;
	private final double scale;
	private final double offset;

	ConversionUnit(String name, double scale, double offset) {
		this.name = name;
		this.scale = scale;
		this.offset = offset;
	}

	static String getName(ConversionUnit unit) {
		return unit.name;
	}

	static double getScale(ConversionUnit unit) {
		return unit.scale;
	}

	static double getOffset(ConversionUnit unit) {
		return unit.offset;
	}
}
