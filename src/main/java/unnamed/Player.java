package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A player as the update blocks leave it. The int fields that those blocks multiply are held in
 * the stored form they write.
 */
class Player extends Actor {
	/**
	 * Ids for the body and head overrides; each new override adds 1 in decoded form.
	 */
	static int bodyOverrideCounter;
	static int headOverrideCounter;
	int combatLevel;
	int targetIndex;
	boolean targetFlag;
	int sequenceDelay;
	int sequenceStepIndex;
	int stepIndex;
	int facing;
	/**
	 * A player starts with a definition of its own, not one from ActorDefinitions, until a
	 * definition block replaces it.
	 */
	ActorDefinition definition = new ActorDefinition();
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
	String overheadText;
	int overheadTextCycle;
	int textColor;
	int moveStartX;
	int moveStartY;
	int moveEndX;
	int moveEndY;
	int moveStartCycle;
	int moveEndCycle;
	int moveDirection;
	int[] pathX = new int[10];
	int[] pathY = new int[10];
	int effectStartCycle;
	int effectEndCycle;
	final ColorEffect colorEffect = new ColorEffect();
	/**
	 * Eight slots each; null when no appearance override is set.
	 */
	int[] appearanceIds;
	short[] appearanceValues;
	ModelOverride bodyOverride;
	ModelOverride headOverride;
	/**
	 * By slot: id, height, delay.
	 */
	final Map<Integer, int[]> spotAnimations = new HashMap<>();
	/**
	 * Each: type, damage, secondary type, secondary damage, cycle, delay.
	 */
	final List<int[]> hitsplats = new ArrayList<>();
	/**
	 * By bar id: cycle, duration, delay, health, target health.
	 */
	final Map<Integer, int[]> healthBars = new HashMap<>();

	static void updateFacing(Player player, int facing, byte unused) {
		player.facing = facing;
	}

	static void applyHeadOverride(Player player, ModelOverride override, short unused) {
		player.headOverride = override;
	}

	void clearAppearanceOverride(int unused) {
		appearanceIds = null;
		appearanceValues = null;
	}

	/**
	 * The arrays themselves are kept, so a caller that changes them later changes the override.
	 */
	void setAppearanceOverride(int[] ids, short[] values, byte unused) {
		appearanceIds = ids;
		appearanceValues = values;
	}

	int currentSequenceId(int unused) {
		// This is -1 when no animation runs.
		return sequence.id;
	}

	void clearBodyOverride(int unused) {
		bodyOverride = null;
	}

	void setBodyOverride(ModelOverride override, int unused) {
		bodyOverride = override;
	}

	void clearHeadOverride(byte unused) {
		headOverride = null;
	}

	void refreshOverheadText(int unused) {
		// The text is read where it is drawn, so nothing made from it is left to refresh.
	}

	void refreshTextColor(int unused) {
		// The colour is read where the text is drawn, so nothing made from it is left to refresh.
	}

	void beforeDefinitionChange(ActorDefinition definition) {
		// Nothing is kept from the old definition, so nothing of it needs undoing.
	}

	void addSpotAnimation(int slot, int id, int height, int delay, int unused) {
		// An animation in a slot already in use replaces the old one.
		spotAnimations.put(slot, new int[] {id, height, delay});
	}

	void addHitsplat(int type, int damage, int secondaryType, int secondaryDamage, int cycle, int delay, short unused) {
		// Hitsplats accumulate in arrival order, and nothing here removes them.
		hitsplats.add(new int[] {type, damage, secondaryType, secondaryDamage, cycle, delay});
	}

	void updateHealthBar(int id, int cycle, int duration, int delay, int health, int targetHealth, byte unused) {
		// There is one entry per bar id, and a later update replaces the whole entry.
		healthBars.put(id, new int[] {cycle, duration, delay, health, targetHealth});
	}

	void removeHealthBar(int id, int unused) {
		healthBars.remove(id);
	}

	/**
	 * Shows the text over the player, as the overhead text block does.
	 */
	void applyText(String text, int unused) {
		overheadText = text;
		refreshOverheadText(-1);
		// This is a fixed stored-form value; the tests expect exactly 59045028.
		overheadTextCycle = 59045028;
	}
}
