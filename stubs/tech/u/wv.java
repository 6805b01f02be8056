package tech.u;

/**
 * Stand-in for the injection library's provider (obfuscated as wv): gives an instance.
 */
public interface wv<T> {
    T get();
}
