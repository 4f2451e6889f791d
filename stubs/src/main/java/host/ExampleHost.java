// The example host, not part of the mod: plays Forge's and the game's part for the mod in one JVM,
// as a single-player game does (the integrated server, and on a client the client too). The tests
// use these same steps.
package host;

import com.dragonminez.client.gui.character.CharacterCustomizationScreen;
import com.dragonminez.client.gui.character.CharacterCustomizationScreen.PreviewFormOption;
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
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.locale.Language;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.ScreenEvent;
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
        // Every class found goes on the Forge bus whatever its marker's bus() says, unlike Forge,
        // which puts Bus.MOD subscribers on the mod's own bus.
        for (Class<?> subscriber : subscribers(DMZLayersPlus.class, modId, dist)) {
            MinecraftForge.EVENT_BUS.register(subscriber);
        }
        // Forge posts it on each mod's own bus: the host mod's, then this mod's.
        RegisterCapabilitiesEvent capabilities = new RegisterCapabilitiesEvent();
        StatsProvider.onRegisterCapabilities(capabilities);
        modBus.post(capabilities);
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
     * that played it is disconnected (the client's own logging-out event).
     */
    public static void leave(ServerPlayer player) {
        String name = player.m_7755_().getString();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        server.playerData.put(name, player.serializeCaps());
        server.m_6846_().m_11314_().remove(player);
        player.invalidateCaps();
        Minecraft client = FMLEnvironment.dist == Dist.CLIENT ? Minecraft.m_91087_() : null;
        if (client != null && client.f_91074_ != null && client.f_91074_.m_7755_().getString().equals(name)) {
            MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
            client.f_91074_ = null;
        }
    }

    /** A player respawns: the dead player is removed, a new one takes its place, cloned from it. */
    public static ServerPlayer respawn(ServerPlayer dead) {
        dead.invalidateCaps();
        ServerPlayer respawned = new ServerPlayer(server, dead.m_7755_().getString());
        // No PlayerRespawnEvent follows the clone here, unlike Forge, which posts one once the new
        // player is in place.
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

    /** Draws a screen as the client does, posting its render event; returns what was recorded. */
    public static GuiGraphics render(Screen screen, int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics();
        // Only the event is posted: the screen's own render never runs and no Render.Pre goes out,
        // unlike the game's client.
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Post(screen, graphics, mouseX, mouseY, 0f));
        return graphics;
    }

    /** A left click (window coordinates), as the client posts it; true when a listener consumed it. */
    public static boolean click(Screen screen, double x, double y) {
        // The screen's own mouseClicked never runs and no Post events follow, unlike the game's
        // client, which calls it when the Pre event is not cancelled.
        boolean consumed = MinecraftForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(screen, x, y, 0));
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.MouseButtonReleased.Pre(screen, x, y, 0));
        return consumed;
    }

    /** A left-button drag to (x, y) by (dragX, dragY); true when a listener consumed it. */
    public static boolean drag(Screen screen, double x, double y, double dragX, double dragY) {
        return MinecraftForge.EVENT_BUS.post(new ScreenEvent.MouseDragged.Pre(screen, x, y, 0, dragX, dragY));
    }

    /** Typing, as the client posts it: '\b' presses backspace, any other character is typed. */
    public static void type(Screen screen, String keys) {
        for (char key : keys.toCharArray()) {
            // 259 is GLFW's backspace key. As with clicks, only the Pre events go out, so the
            // screen's keyPressed and charTyped are never called.
            MinecraftForge.EVENT_BUS.post(key == '\b' ? new ScreenEvent.KeyPressed.Pre(screen, 259, 14, 0)
                    : new ScreenEvent.CharacterTyped.Pre(screen, key, 0));
        }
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
        ServerPlayer player = server.m_6846_().m_11255_(playerName);
        if (player != null) return server.performCommand(player.m_20203_(), commandLine);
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
     * /dmzlayersreload as Dev, prints Dev's body layers, draws the customization screen previewing that
     * form and picks a custom colour on it (or, with no row, sends one from the client), shows the colours
     * kept on the server across a save and load and a respawn, then runs the "<player> <command>"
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

        // The customization screen, previewing Dev's form: the row, a swatch, the hue slider, the hex field.
        List<PreviewFormOption> options = args.length > 3 ? List.of(new PreviewFormOption(args[2], args[3])) : List.of();
        CharacterCustomizationScreen screen = new CharacterCustomizationScreen(854, 480, options);
        float scale = 480 / 300f;
        List<GuiGraphics.Drawn> drawn = render(screen, 0, 0).drawn;
        System.out.println("Customization screen as drawn, in UI units (" + scale + " px each):");
        drawn.forEach(d -> System.out.println("  " + (d.text() != null ? "text \"" + d.text() + "\" at " + d.x1() + "," + d.y1()
                : "fill " + d.x1() + "," + d.y1() + " to " + d.x2() + "," + d.y2()) + String.format(" #%08X", d.color())));
        GuiGraphics.Drawn swatch = drawn.stream().filter(d -> d.text() == null && d.x2() - d.x1() == 14).findFirst().orElse(null);
        if (swatch != null) {
            click(screen, (swatch.x1() + 7) * scale, (swatch.y1() + 7) * scale);
            List<GuiGraphics.Drawn> picker = render(screen, 0, 0).drawn;
            GuiGraphics.Drawn hue = picker.get(picker.indexOf(picker.stream().filter(d -> d.color() == 0xEE000000).findFirst().orElseThrow()) + 1);
            click(screen, (hue.x1() + (hue.x2() - hue.x1()) / 3) * scale, (hue.y1() + 5) * scale);
            printCustomColors("after a click on the first swatch and one on the hue slider", dev);
            GuiGraphics.Drawn hex = picker.stream().filter(d -> d.text() != null && d.text().startsWith("#")).findFirst().orElseThrow();
            click(screen, hex.x1() * scale, (hex.y1() + 4) * scale);
            type(screen, "\b\b\b\b\b\b\b#3366FF");
            printCustomColors("after typing #3366FF in the hex field", dev);
        } else {
            System.out.println("No custom-colour row for this preview; the client sends customColor1 as the picker would.");
            DMZLayersNetwork.CHANNEL.sendToServer(new SyncCustomColorC2S("customColor1", "#FF8800"));
            printCustomColors("after the client sent customColor1", dev);
        }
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
