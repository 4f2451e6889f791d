// The example host, not part of the mod: plays Forge's and the game's part for the mod in one JVM,
// as a single-player game does (the integrated server, and on a client the client too). The tests
// use these same steps.
package host;

import com.dragonminez.client.util.SkinGathererProvider;
import com.dragonminez.common.config.ConfigManager;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.velmeno.dmzlayers.DMZLayersPlus;
import com.velmeno.dmzlayers.capability.CustomColorCapability;
import com.velmeno.dmzlayers.capability.CustomColorData;
import com.velmeno.dmzlayers.network.DMZLayersNetwork;
import com.velmeno.dmzlayers.network.SyncCustomColorC2S;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.locale.Language;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;

public final class ExampleHost {
    /** The integrated server (or the dedicated one) of the last boot. */
    public static MinecraftServer server;

    private ExampleHost() {}

    /** Starts a game in gameDir as the given side: loads the mod and runs its setup, as Forge does. */
    public static void boot(Path gameDir, Dist dist) throws Exception {
        ((EventBus) MinecraftForge.EVENT_BUS).clear();
        FMLPaths.loadAbsolutePaths(gameDir);
        FMLEnvironment.dist = dist;
        SkinGathererProvider.INSTANCE = new SkinGathererProvider();
        server = new MinecraftServer();
        if (dist == Dist.CLIENT) new Minecraft(gameDir, server);
        String modId = DMZLayersPlus.class.getAnnotation(Mod.class).value();
        Language.load(modId);
        MinecraftForge.EVENT_BUS.register(StatsProvider.class);

        EventBus modBus = new EventBus();
        new DMZLayersPlus(new FMLJavaModLoadingContext(modBus));
        for (Class<?> subscriber : subscribers(DMZLayersPlus.class, modId, dist)) {
            MinecraftForge.EVENT_BUS.register(subscriber);
        }
        MinecraftForge.EVENT_BUS.post(new RegisterCapabilitiesEvent());
        modBus.post(new FMLCommonSetupEvent());
        if (dist == Dist.CLIENT) modBus.post(new FMLClientSetupEvent());
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommandDispatcher()));
    }

    /**
     * A player joins with the given operator level and character: created (its capabilities
     * gathered), loaded from its saved data, put online and, on a client whose player is not yet
     * set, played by this client; then the login event.
     */
    public static ServerPlayer join(String name, int permissionLevel, Consumer<StatsData> character) {
        server.setOperator(name, permissionLevel);
        ServerPlayer player = new ServerPlayer(server, name);
        StatsProvider.get(StatsCapability.INSTANCE, player).ifPresent(character);
        CompoundTag saved = server.playerData.get(name);
        if (saved != null) player.deserializeCaps(saved);
        server.m_6846_().m_11314_().add(player);
        if (FMLEnvironment.dist == Dist.CLIENT && Minecraft.m_91087_().f_91074_ == null) {
            LocalPlayer local = new LocalPlayer(name);
            StatsProvider.get(StatsCapability.INSTANCE, local).ifPresent(character);
            Minecraft.m_91087_().f_91074_ = local;
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /**
     * A player leaves: the logout event, its data saved for its next join, taken offline; a client
     * that played it is disconnected.
     */
    public static void leave(ServerPlayer player) {
        String name = player.m_7755_().getString();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        server.playerData.put(name, player.serializeCaps());
        server.m_6846_().m_11314_().remove(player);
        player.invalidateCaps();
        Minecraft client = FMLEnvironment.dist == Dist.CLIENT ? Minecraft.m_91087_() : null;
        if (client != null && client.f_91074_ != null && client.f_91074_.m_7755_().getString().equals(name)) {
            client.f_91074_ = null;
        }
    }

    /** A player respawns: the dead player is removed, a new one takes its place, cloned from it. */
    public static ServerPlayer respawn(ServerPlayer dead) {
        dead.invalidateCaps();
        ServerPlayer respawned = new ServerPlayer(server, dead.m_7755_().getString());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(respawned, dead));
        List<ServerPlayer> players = server.m_6846_().m_11314_();
        players.set(players.indexOf(dead), respawned);
        return respawned;
    }

    /**
     * The body layers the renderer would take this frame for the player this client plays, from
     * SkinGathererProvider.INSTANCE, one line each: "base <texture> <#RRGGBB>" or
     * "fading <id> <texture> <#RRGGBB> <alpha>".
     */
    public static List<String> bodyLayers() {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        StatsData stats = StatsProvider.get(StatsCapability.INSTANCE, player).orElse(null);
        List<String> layers = new ArrayList<>();
        SkinGathererProvider.INSTANCE.gatherBodyLayers(player, stats, 0f, new SkinGathererProvider.BodyLayerSink() {
            @Override
            public void base(ResourceLocation texture, float[] rgb) { layers.add("base " + texture + " " + hex(rgb)); }

            @Override
            public void fading(String id, ResourceLocation texture, float[] rgb, float alpha) {
                layers.add("fading " + id + " " + texture + " " + hex(rgb) + " " + alpha);
            }
        });
        return layers;
    }

    public static String hex(float[] rgb) {
        return String.format("#%02X%02X%02X", Math.round(rgb[0] * 255), Math.round(rgb[1] * 255), Math.round(rgb[2] * 255));
    }

    /** The mod's classes marked @Mod.EventBusSubscriber for this mod and side, as Forge's scan finds them. */
    private static List<Class<?>> subscribers(Class<?> modClass, String modId, Dist dist) throws Exception {
        Path root = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<Class<?>> found = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root.resolve(modClass.getPackageName().replace('.', '/')))) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                String className = root.relativize(file).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
                Class<?> type = Class.forName(className, false, modClass.getClassLoader());
                Mod.EventBusSubscriber marker = type.getAnnotation(Mod.EventBusSubscriber.class);
                if (marker != null && marker.modid().equals(modId) && Arrays.asList(marker.value()).contains(dist)) {
                    found.add(type);
                }
            }
        }
        return found;
    }

    /** Runs a command line typed by an online player, as the server does; replies go to the player's chat. */
    public static int command(String playerName, String commandLine) {
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            if (player.m_7755_().getString().equals(playerName)) return server.performCommand(player.m_20203_(), commandLine);
        }
        System.out.println("No player online named " + playerName);
        return 0;
    }

    private static void printCustomColors(String when, ServerPlayer player) {
        System.out.println("Custom colours of " + player.m_7755_().getString() + " on the server, " + when + ": "
                + player.getCapability(CustomColorCapability.INSTANCE).map(CustomColorData::getAllOverrides).orElse(null));
    }

    /**
     * Usage: ExampleHost <gameDir> [race [formGroup form]]. Boots a client, joins the operator Dev
     * (played here; of that race, in that form or stack form) and Guest (not an operator), runs
     * /dmzlayersreload as Dev, prints Dev's body layers, sends a custom colour from the client and shows
     * it kept on the server across a save and load and a respawn, then runs the "<player> <command>"
     * lines typed.
     */
    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: ExampleHost <gameDir> [race [formGroup form]]");
            System.exit(2);
        }
        Consumer<StatsData> character = stats -> {
            stats.getCharacter().setRaceName(args.length > 1 ? args[1] : "human");
            if (args.length < 4) return;
            if (ConfigManager.getStackFormGroup(args[2]) != null) stats.getCharacter().setActiveStackForm(args[2], args[3]);
            else stats.getCharacter().setActiveForm(args[2], args[3]);
        };
        boot(Path.of(args[0]), Dist.CLIENT);
        ServerPlayer dev = join("Dev", 4, character);
        join("Guest", 0, stats -> {});
        command("Dev", "/dmzlayersreload");
        System.out.println("Body layers of Dev:");
        bodyLayers().forEach(layer -> System.out.println("  " + layer));

        DMZLayersNetwork.CHANNEL.sendToServer(new SyncCustomColorC2S("customColor1", "#FF8800"));
        printCustomColors("after the client sent customColor1", dev);
        leave(dev);
        dev = join("Dev", 4, character);
        printCustomColors("after a save and load", dev);
        dev = respawn(dev);
        printCustomColors("after a respawn", dev);

        System.out.println("Type \"<player> <command>\", e.g. \"Dev /dmzlayersreload\"; an empty line or end of input quits.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.isBlank(); ) {
            String[] words = line.trim().split("\\s+", 2);
            command(words[0], words.length > 1 ? words[1] : "");
        }
    }
}
