// The example host, not part of the mod: plays Forge's and the game's part for the mod in one JVM,
// as a single-player game does (the integrated server, and on a client the client too). The tests
// use these same steps.
package host;

import com.dragonminez.client.util.SkinGathererProvider;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.velmeno.dmzlayers.DMZLayersPlus;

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

    /**
     * Usage: ExampleHost <gameDir>. Boots a client, joins the operator Dev (played here) and Guest
     * (not an operator), runs /dmzlayersreload as Dev, then runs the "<player> <command>" lines typed.
     */
    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: ExampleHost <gameDir>");
            System.exit(2);
        }
        boot(Path.of(args[0]), Dist.CLIENT);
        join("Dev", 4, stats -> {});
        join("Guest", 0, stats -> {});
        command("Dev", "/dmzlayersreload");

        System.out.println("Type \"<player> <command>\", e.g. \"Dev /dmzlayersreload\"; an empty line or end of input quits.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.isBlank(); ) {
            String[] words = line.trim().split("\\s+", 2);
            command(words[0], words.length > 1 ? words[1] : "");
        }
    }
}
