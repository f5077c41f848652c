package app.databinding.extra;

/**
 * Holds no views and adds nothing beyond implementing j2.a_2.
 */
public final class PlaceholderBinding implements j2.a_2 {
}
