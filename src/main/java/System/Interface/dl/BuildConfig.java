package System.Interface.dl;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
