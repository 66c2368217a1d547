/*
 * Returns a running animation's frame, and its definition from SequenceDefinitions only while its
 * id is not -1, else null.
 */
package unnamed;

/**
 * Reads a running animation.
 */
class SequenceHelper {
	static int frameOf(Sequence sequence, int unused) {
		return sequence.frame;
	}

	static SequenceDefinition definitionOf(Sequence sequence, int unused) {
		return isActive(sequence, 0) ? SequenceDefinitions.get(sequence.id, 0) : null;
	}

	static boolean isActive(Sequence sequence, int unused) {
		return sequence.id != -1;
	}
}
