package unnamed;

/**
 * The tile being drawn, handed on to the renderer; the projector reads nothing from it.
 */
class SceneTile {
}
