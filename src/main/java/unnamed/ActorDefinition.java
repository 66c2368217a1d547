package unnamed;

/**
 * An actor's default animations, read in stored form with the factors of the update code, and the
 * colours and textures that an override may replace.
 */
class ActorDefinition {
	/**
	 * These are in stored form, like the matching Player fields. A player takes them only after
	 * multiplying by a pair of factors.
	 */
	int idleAnimation;
	int turnLeftAnimation;
	int turnRightAnimation;
	int walkAnimation;
	int walkBackAnimation;
	int walkLeftAnimation;
	int walkRightAnimation;
	int runAnimation;
	int runBackAnimation;
	int runLeftAnimation;
	int runRightAnimation;
	int crawlAnimation;
	int crawlBackAnimation;
	int crawlLeftAnimation;
	int crawlRightAnimation;
	short[] recolorSources;
	short[] retextureSources;
}
