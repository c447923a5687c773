package dalbevik.ki.awaz;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
