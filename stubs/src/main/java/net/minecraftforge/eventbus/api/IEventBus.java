// Stand-in for Forge's IEventBus: listeners added one by one or by @SubscribeEvent methods, and posting.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    <T extends Event> void addListener(Consumer<T> listener);

    /** A Class registers its static @SubscribeEvent methods, an object its instance ones; a target twice adds nothing. */
    void register(Object target);

    /** Returns whether the event was canceled. */
    boolean post(Event event);
}
