package ir.brirono.datamodel;

/**
 * Kinds a slider item can have; Gson matches JSON strings to these constant names.
 */
public enum SliderType {
    IMAGE,
    VIDEO,
    SLIDER
}
