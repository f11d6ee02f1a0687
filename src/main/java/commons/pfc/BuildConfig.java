package commons.pfc;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
