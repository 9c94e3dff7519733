package unnamed;

/**
 * La bola no puede ir a esa celda: esta ocupada o fuera del tablero.
 */
public final class PlacementException extends Exception {
}
