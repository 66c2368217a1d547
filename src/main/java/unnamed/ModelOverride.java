package unnamed;

/**
 * Models, colours and textures that replace part of a player's look.
 */
class ModelOverride {
	final long id;
	final int[] modelIds;
	final short[] recolors;
	final short[] retextures;
	final boolean flag;

	/**
	 * The arrays are kept as passed, so later changes to them show here.
	 */
	ModelOverride(long id, int[] modelIds, short[] recolors, short[] retextures, boolean flag) {
		this.id = id;
		this.modelIds = modelIds;
		this.recolors = recolors;
		this.retextures = retextures;
		this.flag = flag;
	}
}
