package hezi.shangou;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
