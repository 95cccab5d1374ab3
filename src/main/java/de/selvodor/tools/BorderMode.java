package de.selvodor.tools;

/**
 * Which edges of a map are borders: ALL gives a bounded map, NONE a torus.
 */
public enum BorderMode {
    ALL,
    NONE
}
