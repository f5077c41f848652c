package app.databinding.extra;

/**
 * Holds no views, so it has no root to give as a ViewBinding (j2.a_2 in other bindings).
 */
public final class PlaceholderBinding {
}
