package unnamed;

/**
 * A colour laid over an actor: hue, saturation, luminance and how much of it shows.
 */
class ColorEffect {
	byte hue;
	byte saturation;
	byte luminance;
	byte amount;

	/**
	 * All four values are replaced together, and none is clamped.
	 */
	void apply(byte hue, byte saturation, byte luminance, byte amount) {
		this.hue = hue;
		this.saturation = saturation;
		this.luminance = luminance;
		this.amount = amount;
	}
}
