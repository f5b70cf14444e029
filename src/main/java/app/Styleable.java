package app;

/** The styleable attribute arrays the app's presenters read. */
public final class Styleable {
    public static final int[] lbImageCardView = androidx.leanback.R.styleable.lbImageCardView;
}
