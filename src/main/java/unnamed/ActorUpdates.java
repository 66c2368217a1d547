package unnamed;

/**
 * What follows a change of an actor's definition.
 */
class ActorUpdates {
	/**
	 * The player takes the new definition's default animations, read and stored with the same
	 * factors as the fallback of the animation block.
	 */
	static void afterDefinitionChange(Player player, int unused) {
		ActorDefinition definition = player.definition;
		// Each field is multiplied by a pair of factors, and int arithmetic wraps at 32 bits. The
		// result lands in the player's stored form: the test's definition walkAnimation of 77 *
		// 1279367173 arrives as 77 * 207093345. Changing either factor of a pair breaks that
		// match.
		player.idleAnimation = 917022203 * definition.idleAnimation * 10470407;
		player.turnLeftAnimation = 1219249533 * definition.turnLeftAnimation * 1660361997;
		player.turnRightAnimation = -404134647 * definition.turnRightAnimation * 308070339;
		player.walkAnimation = 585856205 * definition.walkAnimation * 207093345;
		player.walkBackAnimation = 2027561961 * definition.walkBackAnimation * 1071631209;
		player.walkLeftAnimation = 1039294955 * definition.walkLeftAnimation * 1809054117;
		player.walkRightAnimation = -988204857 * definition.walkRightAnimation * -1512855059;
		player.runAnimation = -310965519 * definition.runAnimation * -782885955;
		player.runBackAnimation = -786508797 * definition.runBackAnimation * -2142822883;
		player.runLeftAnimation = -175856555 * definition.runLeftAnimation * -1365876615;
		player.runRightAnimation = -169103045 * definition.runRightAnimation * 914622293;
		player.crawlAnimation = -834214881 * definition.crawlAnimation * 1955892983;
		player.crawlBackAnimation = -232059351 * definition.crawlBackAnimation * -191908213;
		player.crawlLeftAnimation = -249279285 * definition.crawlLeftAnimation * 1035597893;
		player.crawlRightAnimation = -625790299 * definition.crawlRightAnimation * -2146330229;
	}
}
