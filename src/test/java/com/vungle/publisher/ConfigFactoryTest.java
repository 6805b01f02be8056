/*
 * Checks that the Dagger factory returned by ConfigFactory.create builds a new AdConfig on each
 * get and hands each one to the function given to create, in call order.
 */
package com.vungle.publisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import dagger.internal.Factory;

public class ConfigFactoryTest {
    @Test
    public void getInjectsANewConfigAtEachCall() {
        List<AdConfig> injected = new ArrayList<>();
        // The function passed to create receives each config the factory builds; here it only
        // records them.
        Factory<AdConfig> factory = ConfigFactory.create(injected::add);
        AdConfig first = factory.get();
        AdConfig second = factory.get();
        assertNotSame(first, second);
        assertEquals(List.of(first, second), injected);
    }
}
