// Stand-in for Forge's ClientPlayerNetworkEvent: posted by the client on MinecraftForge.EVENT_BUS;
// LoggingOut when the client's own player leaves the server it plays on, whichever server that is.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class ClientPlayerNetworkEvent extends Event {
    public static class LoggingOut extends ClientPlayerNetworkEvent {}
}
