package com.vungle.publisher;

import tech.u.wv;
import tech.u.ws;
import tech.u.ww;

public final class ConfigFactory implements wv<AdConfig> {

    private final ws<AdConfig> provider;

    public ConfigFactory(ws<AdConfig> provider) {
        assert provider != null;
        this.provider = provider;
    }

    public static wv<AdConfig> create(ws<AdConfig> provider) {
        return new ConfigFactory(provider);
    }

    /**
     * Each call allocates a new AdConfig and hands it with the provider to ww.k, returning that
     * result, so no instance is cached here.
     */
    public AdConfig createConfig() {
        return ww.k(provider, new AdConfig());
    }

    @Override
    public AdConfig get() {
        return createConfig();
    }

}
