package tech.u;

/**
 * Stand-in for the injection library's members injector (obfuscated as ws): fills in the members of
 * an instance.
 */
public interface ws<T> {
    void a(T instance);
}
