package com.vungle.publisher;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ConfigFactory implements Factory<AdConfig> {

    private final MembersInjector<AdConfig> membersInjector;

    public ConfigFactory(MembersInjector<AdConfig> membersInjector) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    public static Factory<AdConfig> create(MembersInjector<AdConfig> membersInjector) {
        return new ConfigFactory(membersInjector);
    }

    /**
     * Each call allocates a new AdConfig and hands it with the members injector to
     * MembersInjectors.injectMembers, returning that result, so no instance is cached here.
     */
    public AdConfig createConfig() {
        return MembersInjectors.injectMembers(membersInjector, new AdConfig());
    }

    @Override
    public AdConfig get() {
        return createConfig();
    }

}
