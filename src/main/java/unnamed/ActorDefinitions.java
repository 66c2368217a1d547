package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * One actor definition per id, made on first use and kept. No game data ships, so each starts at
 * its defaults.
 */
class ActorDefinitions {
	static final Map<Integer, ActorDefinition> cache = new HashMap<>();

	/**
	 * The second argument is never read. An unknown id gets a fresh definition, and every later
	 * call with that id returns the same one.
	 */
	static ActorDefinition get(int id, byte unused) {
		return cache.computeIfAbsent(id, key -> new ActorDefinition());
	}
}
