package tech.u;

/**
 * Stand-in for the injection library's helper (obfuscated as ww): k runs an injector on an
 * instance and returns the instance.
 */
public final class ww {
    public static <T> T k(ws<T> injector, T instance) {
        injector.a(instance);
        return instance;
    }
}
