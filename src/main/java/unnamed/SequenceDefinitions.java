package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * One animation definition per id, made on first use and kept. No game data ships, so each starts
 * at its defaults.
 */
class SequenceDefinitions {
	static final Map<Integer, SequenceDefinition> cache = new HashMap<>();

	/**
	 * The second argument is not read. An unknown id gets one fresh definition, shared from then
	 * on.
	 */
	static SequenceDefinition get(int id, int unused) {
		return cache.computeIfAbsent(id, key -> new SequenceDefinition());
	}
}
