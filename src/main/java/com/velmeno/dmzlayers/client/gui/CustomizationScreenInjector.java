/*
 * Adds a row of colour swatches to the character customization screen and routes mouse and
 * keyboard input to the colour picker overlay. Each render and each click re-reads the previewed
 * form from the screen through reflection. resolvePreviewConfig then briefly applies that form to
 * the local player's character to find the matching layer config, and usedCustomColorKeys keeps
 * only the colour keys that config's layers use. Screen coordinates are turned into the screen's
 * own UI space through four reflected scale methods, which are looked up once and cached in static
 * fields. Drawing and hit testing use the same layout formulas, so the two must stay in step.
 */
package com.velmeno.dmzlayers.client.gui;

import com.dragonminez.client.gui.character.CharacterCustomizationScreen;
import com.dragonminez.client.util.ColorUtils;
import com.dragonminez.common.config.ConfigManager;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsProvider;
import com.velmeno.dmzlayers.api.RaceLayerConfig;
import com.velmeno.dmzlayers.capability.CustomColorCapability;
import com.velmeno.dmzlayers.config.LayerConfigLoader;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.language.I18n;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Inyecta una fila de botones de colores personalizados en CharacterCustomizationScreen
 * y reenvía la entrada de ratón/teclado al selector de color.
 */
@Mod.EventBusSubscriber(modid = "dmzlayers", value = Dist.CLIENT)
public class CustomizationScreenInjector {
    private static final Logger LOGGER = LoggerFactory.getLogger("dmzlayers-injector");
    /**
     * Candidate keys in a fixed order; the swatch row follows this order, not the order of the
     * layers that use the keys.
     */
    private static final String[] COLOR_KEYS = {"customColor1", "customColor2", "customColor3", "customColor4", "customColor5", "customColor6"};

    /**
     * Sizes and offsets are in UI space, after the screen's uiScale is applied, and both
     * onScreenRender and onMouseClick use them to lay out the row.
     */
    private static final int BUTTON_SIZE    = 14;
    private static final int SPACING        = 15;
    private static final int LEFT_PANEL_X   = 23; // Barra inferior izquierda
    private static final int LEFT_PANEL_HEIGHT = 160;
    private static final int LABEL_OFFSET_Y = 10;

    // ── Reflexión (en caché) ──────────────────────────────────────────────────

    private static Field previewFormIndexField;
    /**
     * Fields of the customization screen and of its nested option class, looked up once by
     * readPreviewForm and kept for later calls.
     */
    private static Field previewFormOptionsField;
    private static Field optionGroupNameField;
    private static Field optionFormNameField;
    /**
     * Set on the first reflection failure and never cleared, so readPreviewForm returns null from
     * then on without trying again.
     */
    private static boolean reflectionFailed = false;

    // ── Caché de Métodos de Escala ────────────────────────────────────────────

    private static Method getUiScaleMethod;
    /**
     * All four are found together on the first getUiScale call; if any is missing,
     * scaleReflectionFailed is set and every scale helper returns null afterwards.
     */
    private static Method toUiXMethod;
    private static Method toUiYMethod;
    private static Method getUiHeightMethod;
    private static boolean scaleReflectionFailed = false;

    // ── Render ────────────────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onScreenRender(ScreenEvent.Render.Post event) {
        // Runs after the screen has drawn itself, so the picker and the swatches appear on top of
        // it.
        if (!(event.getScreen() instanceof CharacterCustomizationScreen screen)) {
            return;
        }

        // With no scale, nothing is drawn at all, not even an open picker.
        Float uiScale = getUiScale(screen);
        if (uiScale == null) return;

        Double uiMouseX = toUiX(screen, event.getMouseX());
        Double uiMouseY = toUiY(screen, event.getMouseY());
        
        // If a coordinate cannot be converted, the picker gets 0 for it, while the hover test
        // below checks the raw Double values so no swatch looks hovered.
        int mx = uiMouseX != null ? (int) Math.round(uiMouseX) : 0;
        int my = uiMouseY != null ? (int) Math.round(uiMouseY) : 0;
        
        GuiGraphics graphics = event.getGuiGraphics();

        // Push: escalar todo lo que dibuja este handler al espacio lógico de la pantalla.
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_85841_(uiScale, uiScale, 1.0F);

        // Picker dibujado sobre la pantalla nativa
        CustomColorPickerOverlay.render(graphics, mx, my, event.getPartialTick());

        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null) {
            // Each early return must undo the transform pushed above, or the stack stays
            // unbalanced for whatever draws after this handler.
            graphics.m_280168_().m_85849_();
            return;
        }

        // Returns [groupName, formName], where a missing name is an empty string and null means
        // the value could not be read.
        String[] previewForm = readPreviewForm(screen);
        if (previewForm == null) {
            graphics.m_280168_().m_85849_();
            return;
        }

        RaceLayerConfig cfg = resolvePreviewConfig(player, previewForm[0], previewForm[1]);
        if (cfg == null) {
            graphics.m_280168_().m_85849_();
            return;
        }

        // An empty list means the config has no layer coloured by a custom key, so no label or row
        // is drawn.
        List<String> usedKeys = usedCustomColorKeys(cfg);
        if (usedKeys.isEmpty()) {
            graphics.m_280168_().m_85849_();
            return;
        }

        Integer uiHeight = getUiHeight(screen);
        if (uiHeight == null) {
            graphics.m_280168_().m_85849_();
            return;
        }

        // Example: uiHeight 480 gives a panel top of 160 and a row at 160 + 160 - 14 - 205 = 101.
        int rowY = getPanelBottomRowY(uiHeight);
        // With three keys the row is 3 * 14 + 2 * 15 = 72 units wide; one key gives 14 and no
        // gaps.
        int rowWidth = usedKeys.size() * BUTTON_SIZE + (usedKeys.size() - 1) * SPACING;
        // For that three-key row the label is centred at 23 + 8 + 36 = 67.
        int rowCenterX = LEFT_PANEL_X + 8 + (rowWidth / 2);
        // Etiqueta centrada sobre la fila de botones.
        String label = I18n.m_118938_("gui.dmzlayers.custom_colors");
        int labelY = rowY - LABEL_OFFSET_Y;
        graphics.m_280137_(mc.f_91062_, label, rowCenterX, labelY, 0xFFE0E0E0);

        for (int i = 0; i < usedKeys.size(); i++) {
            String key      = usedKeys.get(i);
            String currentHex = resolveCurrentValue(player, cfg, key);
            // Swatch i starts at 31 + 29 * i, so three keys sit at x = 31, 60 and 89; onMouseClick
            // repeats this formula and must keep matching it.
            int btnX        = LEFT_PANEL_X + 8 + i * (BUTTON_SIZE + SPACING);
            int color       = ColorUtils.hexToInt(currentHex);
            boolean hovered = uiMouseX != null && uiMouseY != null
                    && uiMouseX >= btnX && uiMouseX <= btnX + BUTTON_SIZE
                    && uiMouseY >= rowY  && uiMouseY <= rowY + BUTTON_SIZE;

            // One-unit border drawn first, light when hovered and dark otherwise, so the swatch
            // drawn next leaves only its edge visible.
            graphics.m_280509_(btnX - 1, rowY - 1,
                    btnX + BUTTON_SIZE + 1, rowY + BUTTON_SIZE + 1,
                    hovered ? 0xFFE8D0A1 : 0xFF2A2A2A);
            // Only the RGB bits of the parsed colour are kept and full alpha is forced, so the
            // swatch is opaque whatever alpha the hex string gives.
            graphics.m_280509_(btnX, rowY, btnX + BUTTON_SIZE, rowY + BUTTON_SIZE,
                    0xFF000000 | (color & 0x00FFFFFF));
        }

        // Pop al espacio original
        graphics.m_280168_().m_85849_();
    }

    // ── Mouse click ───────────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onMouseClick(ScreenEvent.MouseButtonPressed.Pre event) {
        if (!(event.getScreen() instanceof CharacterCustomizationScreen screen)) return;
        // Only button 0 is handled; every other button goes to the screen unchanged.
        if (event.getButton() != 0) return;

        Double uiMouseX = toUiX(screen, event.getMouseX());
        Double uiMouseY = toUiY(screen, event.getMouseY());
        if (uiMouseX == null || uiMouseY == null) return;

        // While the picker is open it takes all left clicks, so a swatch cannot be hit until the
        // picker closes.
        if (CustomColorPickerOverlay.isVisible()) {
            boolean insidePicker = CustomColorPickerOverlay.isInsidePicker(uiMouseX, uiMouseY);
            boolean handled = insidePicker
                    && CustomColorPickerOverlay.handleMouseClicked(uiMouseX, uiMouseY, event.getButton());
            // A click outside the picker closes it and is cancelled, so the screen beneath does
            // not act on it too.
            if (!insidePicker) {
                CustomColorPickerOverlay.close();
            }
            // A click inside the picker that the picker does not handle is not cancelled and
            // reaches the screen.
            if (handled || !insidePicker) {
                event.setCanceled(true);
            }
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null) return;

        String[] previewForm = readPreviewForm(screen);
        if (previewForm == null) return;
        RaceLayerConfig cfg = resolvePreviewConfig(player, previewForm[0], previewForm[1]);
        if (cfg == null) return;

        List<String> usedKeys = usedCustomColorKeys(cfg);
        if (usedKeys.isEmpty()) return;

        Integer uiHeight = getUiHeight(screen);
        if (uiHeight == null) return;

        // The same config lookup and row layout as onScreenRender, so a click lands on the swatch
        // drawn under it.
        int rowY = getPanelBottomRowY(uiHeight);

        for (int i = 0; i < usedKeys.size(); i++) {
            String key  = usedKeys.get(i);
            int btnX    = LEFT_PANEL_X + 8 + i * (BUTTON_SIZE + SPACING);

            if (uiMouseX >= btnX && uiMouseX <= btnX + BUTTON_SIZE
                    && uiMouseY >= rowY && uiMouseY <= rowY + BUTTON_SIZE) {

                String currentHex = resolveCurrentValue(player, cfg, key);
                // The picker opens at a fixed x of 173 and 26 units below the top of the row,
                // wherever the clicked swatch sits.
                int pickerX = LEFT_PANEL_X + 150;
                int pickerY = rowY + BUTTON_SIZE + 12;

                CustomColorPickerOverlay.open(key, currentHex, pickerX, pickerY);
                // Cancelling keeps the screen from handling the same click after the picker opens.
                event.setCanceled(true);
                return;
            }
        }
    }

    @SubscribeEvent
    public static void onMouseDragged(ScreenEvent.MouseDragged.Pre event) {
        if (!(event.getScreen() instanceof CharacterCustomizationScreen screen)) return;
        // Drags are forwarded only while the picker is open; otherwise the screen gets them
        // unchanged.
        if (!CustomColorPickerOverlay.isVisible()) return;

        Double uiMouseX = toUiX(screen, event.getMouseX());
        Double uiMouseY = toUiY(screen, event.getMouseY());
        if (uiMouseX == null || uiMouseY == null) return;

        // El delta de arrastre viene sin escalar: dividir por uiScale.
        Float uiScale = getUiScale(screen);
        // Example: with uiScale 2, a raw drag of 10 becomes 5 UI units; without a scale the raw
        // value is passed on.
        double dragX = uiScale != null ? event.getDragX() / uiScale : event.getDragX();
        double dragY = uiScale != null ? event.getDragY() / uiScale : event.getDragY();

        boolean handled = CustomColorPickerOverlay.handleMouseDragged(
                uiMouseX, uiMouseY, event.getMouseButton(), dragX, dragY);
        if (handled) event.setCanceled(true);
    }

    /**
     * Releases are passed to the picker but never cancelled, so the screen still sees them.
     */
    @SubscribeEvent
    public static void onMouseReleased(ScreenEvent.MouseButtonReleased.Pre event) {
        if (!(event.getScreen() instanceof CharacterCustomizationScreen screen)) return;
        if (!CustomColorPickerOverlay.isVisible()) return;

        Double uiMouseX = toUiX(screen, event.getMouseX());
        Double uiMouseY = toUiY(screen, event.getMouseY());
        if (uiMouseX == null || uiMouseY == null) return;

        CustomColorPickerOverlay.handleMouseReleased(uiMouseX, uiMouseY, event.getButton());
    }

    /**
     * Typed characters go to the picker and are cancelled only when the picker says it used them.
     */
    @SubscribeEvent
    public static void onCharTyped(ScreenEvent.CharacterTyped.Pre event) {
        if (!(event.getScreen() instanceof CharacterCustomizationScreen)) return;
        if (CustomColorPickerOverlay.handleCharTyped(event.getCodePoint(), event.getModifiers())) {
            event.setCanceled(true);
        }
    }

    /**
     * Key presses follow the same rule as typed characters: cancelled only when the picker handles
     * them.
     */
    @SubscribeEvent
    public static void onKeyPressed(ScreenEvent.KeyPressed.Pre event) {
        if (!(event.getScreen() instanceof CharacterCustomizationScreen)) return;
        if (CustomColorPickerOverlay.handleKeyPressed(event.getKeyCode(), event.getScanCode(), event.getModifiers())) {
            event.setCanceled(true);
        }
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private static int getPanelTop(int uiHeight) {
        // Panel top lies 80 units above the vertical centre of the UI area.
        return uiHeight / 2 - 80;
    }

    private static int getPanelBottomRowY(int uiHeight) {
        // Row y is the panel bottom minus one swatch height minus 205, so for small UI heights it
        // can be negative.
        return getPanelTop(uiHeight) + LEFT_PANEL_HEIGHT - BUTTON_SIZE - 205;
    }

    /**
     * Resuelve el config de capas para la forma seleccionada en el preview.
     *
     * <p>Aplica temporalmente la forma del preview sobre el personaje para que
     * {@link com.dragonminez.common.stats.character.Character#getResolvedCustomModel()} devuelva el
     * modelo de esa forma. Busca primero por modelo, luego por forma y por último por raza, y al final
     * restaura el estado original del personaje.</p>
     */
    private static RaceLayerConfig resolvePreviewConfig(LocalPlayer player, String groupName, String formName) {
        // One-element array so the lambda can hand its result out; it stays null if the player has
        // no stats capability.
        RaceLayerConfig[] result = {null};
        StatsProvider.get(StatsCapability.INSTANCE, player).ifPresent(stats -> {
            com.dragonminez.common.stats.character.Character character = stats.getCharacter();
            // The race name is lowercased before the form and race lookups.
            String raceName = character.getRaceName().toLowerCase();

            // Guardar el estado actual del personaje para restaurarlo después.
            String prevFormGroup = character.getActiveFormGroup();
            String prevForm = character.getActiveForm();
            String prevStackFormGroup = character.getActiveStackFormGroup();
            String prevStackForm = character.getActiveStackForm();
            boolean prevAndroidUpgraded = stats.getStatus().isAndroidUpgraded();

            // Both form slots are cleared first, so only the previewed form affects
            // getResolvedCustomModel below.
            character.clearActiveForm();
            character.clearActiveStackForm();

            // Aplicar la forma del preview (stack o normal; androidforms marca además la mejora androide).
            boolean hasPreviewForm = groupName != null && !groupName.isEmpty()
                    && formName != null && !formName.isEmpty();
            if (hasPreviewForm) {
                // A group known as a stack form group goes in the stack slot; any other group goes
                // in the normal form slot.
                boolean isStackForm = ConfigManager.getStackFormGroup(groupName) != null;
                if (isStackForm) {
                    character.setActiveStackForm(groupName, formName);
                } else {
                    character.setActiveForm(groupName, formName);
                    if ("androidforms".equalsIgnoreCase(groupName)) {
                        stats.getStatus().setAndroidUpgraded(true);
                    }
                }
            }

            // ── Resolución: modelo, forma, raza ─────────────────────────────
            String activeModel = character.getResolvedCustomModel();
            // Order matters: the model of the applied form wins, then a form entry for that group
            // and race, then the race default.
            Optional<RaceLayerConfig> cfg = Optional.empty();
            if (activeModel != null && !activeModel.isEmpty()) {
                cfg = LayerConfigLoader.getByModel(activeModel);
            }
            // The form lookup is skipped when no preview form was applied, since the names are
            // empty.
            if (cfg.isEmpty() && hasPreviewForm) {
                cfg = LayerConfigLoader.getByForm(formName, groupName, raceName);
            }
            if (cfg.isEmpty()) {
                cfg = LayerConfigLoader.getByRace(raceName);
            }
            result[0] = cfg.orElse(null);

            // Restaurar el estado original.
            character.clearActiveForm();
            character.clearActiveStackForm();
            // A previous form is set again only when both its group and its name are non-empty;
            // otherwise the slot stays cleared.
            if (prevFormGroup != null && prevForm != null && !prevFormGroup.isEmpty() && !prevForm.isEmpty()) {
                character.setActiveForm(prevFormGroup, prevForm);
            }
            if (prevStackFormGroup != null && prevStackForm != null && !prevStackFormGroup.isEmpty() && !prevStackForm.isEmpty()) {
                character.setActiveStackForm(prevStackFormGroup, prevStackForm);
            }
            // The android flag is always restored, since the previewed androidforms group may have
            // set it.
            stats.getStatus().setAndroidUpgraded(prevAndroidUpgraded);
        });
        // Null when the capability is missing or no lookup matched.
        return result[0];
    }

    // ── Escala de UI ──────────────────────────────────────────────────────────

    /** Devuelve el uiScale de la pantalla o null si algo falla. */
    private static Float getUiScale(Screen screen) {
        // After one failure this returns null at once and never tries reflection again.
        if (scaleReflectionFailed) return null;
        try {
            // Discovery runs only while getUiScaleMethod is unset and fills all four cached
            // methods together.
            if (getUiScaleMethod == null) {
                getUiScaleMethod  = findMethod(screen.getClass(), "getUiScale");
                toUiXMethod       = findMethod(screen.getClass(), "toUiX", double.class);
                toUiYMethod       = findMethod(screen.getClass(), "toUiY", double.class);
                getUiHeightMethod = findMethod(screen.getClass(), "getUiHeight");

                // If any one method is missing, all of them count as unavailable.
                if (getUiScaleMethod == null || toUiXMethod == null || toUiYMethod == null || getUiHeightMethod == null) {
                    scaleReflectionFailed = true;
                    return null;
                }
            }
            return (Float) getUiScaleMethod.invoke(screen);
        } catch (Exception e) {
            LOGGER.warn("[DMZLayers-Injector] Excepción invocando getUiScale", e);
            // Any exception while invoking, such as a wrong return type, also disables every scale
            // helper from then on.
            scaleReflectionFailed = true;
            return null;
        }
    }

    private static Integer getUiHeight(Screen screen) {
        // Runs getUiScale first if the methods have not yet been found, so this helper works even
        // when called first.
        if (scaleReflectionFailed || getUiHeightMethod == null) {
            getUiScale(screen); // Forzar el descubrimiento por si falta.
            if (scaleReflectionFailed) return null;
        }
        try {
            return (Integer) getUiHeightMethod.invoke(screen);
        } catch (Exception e) {
            scaleReflectionFailed = true;
            return null;
        }
    }

    /**
     * Converts a screen x to UI space through the screen's own method, with null meaning the
     * conversion is not available.
     */
    private static Double toUiX(Screen screen, double x) {
        if (scaleReflectionFailed || toUiXMethod == null) {
            getUiScale(screen);
            if (scaleReflectionFailed) return null;
        }
        try {
            return (Double) toUiXMethod.invoke(screen, x);
        } catch (Exception e) {
            scaleReflectionFailed = true;
            return null;
        }
    }

    /**
     * Same as toUiX for the vertical axis, and shares the same failure flag.
     */
    private static Double toUiY(Screen screen, double y) {
        if (scaleReflectionFailed || toUiYMethod == null) {
            getUiScale(screen);
            if (scaleReflectionFailed) return null;
        }
        try {
            return (Double) toUiYMethod.invoke(screen, y);
        } catch (Exception e) {
            scaleReflectionFailed = true;
            return null;
        }
    }

    /**
     * Walks from the given class up the superclass chain and returns the first declared match made
     * accessible, or null if no class declares it.
     */
    private static Method findMethod(Class<?> startClass, String name, Class<?>... paramTypes) {
        Class<?> current = startClass;
        while (current != null) {
            try {
                Method m = current.getDeclaredMethod(name, paramTypes);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException ignored) {
                // Moving to the superclass lets a method declared in a parent screen class still
                // be found.
                current = current.getSuperclass();
            }
        }
        return null;
    }

    // ── Lectura del preview usando arrays [groupName, formName] ───────────────

    private static String[] readPreviewForm(CharacterCustomizationScreen screen) {
        // Returns null at once once reflection has failed before.
        if (reflectionFailed) return null;
        try {
            // All four fields are looked up on the first call only; the index field being set
            // marks that lookup as done.
            if (previewFormIndexField == null) {
                previewFormIndexField   = CharacterCustomizationScreen.class.getDeclaredField("previewFormIndex");
                previewFormIndexField.setAccessible(true);
                previewFormOptionsField = CharacterCustomizationScreen.class.getDeclaredField("previewFormOptions");
                previewFormOptionsField.setAccessible(true);
                Class<?> optionClass = Class.forName(
                        "com.dragonminez.client.gui.character.CharacterCustomizationScreen$PreviewFormOption");
                optionGroupNameField = optionClass.getDeclaredField("groupName");
                optionGroupNameField.setAccessible(true);
                optionFormNameField  = optionClass.getDeclaredField("formName");
                optionFormNameField.setAccessible(true);
            }

            int index = (int) previewFormIndexField.get(screen);
            @SuppressWarnings("unchecked")
            List<Object> options = (List<Object>) previewFormOptionsField.get(screen);
            // An index outside the list returns null without setting the failure flag, so the next
            // call tries again.
            if (index < 0 || index >= options.size()) return null;

            Object option = options.get(index);
            String groupName = (String) optionGroupNameField.get(option);
            String formName  = (String) optionFormNameField.get(option);
            // Null names become empty strings, which resolvePreviewConfig treats as no preview
            // form.
            return new String[]{ groupName != null ? groupName : "", formName != null ? formName : "" };

        } catch (Exception e) {
            LOGGER.warn("[DMZLayers-Injector] Excepción en readPreviewForm", e);
            // Any reflection error turns preview reading off for the rest of the session.
            reflectionFailed = true;
            return null;
        }
    }

    // ── Resolución de claves y valores ────────────────────────────────────────

    private static List<String> usedCustomColorKeys(RaceLayerConfig cfg) {
        // Each key is checked once against all layers, so the list has no duplicates and at most
        // six entries.
        List<String> used = new ArrayList<>();
        for (String key : COLOR_KEYS) {
            // Matching is case-insensitive, so a layer colour source of "CUSTOMCOLOR2" still
            // selects customColor2.
            boolean referenced = cfg.layers().stream()
                    .anyMatch(l -> l.colorSource().equalsIgnoreCase(key));
            if (referenced) used.add(key);
        }
        return used;
    }

    private static String resolveCurrentValue(LocalPlayer player, RaceLayerConfig cfg, String key) {
        // A value stored in the player's custom colour capability overrides the config default; if
        // the capability is absent or lacks the key, the default is used.
        Optional<String> override = player.getCapability(CustomColorCapability.INSTANCE)
                .map(data -> data.has(key) ? Optional.of(data.get(key)) : Optional.<String>empty())
                .orElse(Optional.empty());

        // The callers pass only keys from COLOR_KEYS, so in this class one of the six named cases
        // is always chosen.
        return override.orElseGet(() -> switch (key) {
            case "customColor1" -> cfg.customColor1();
            case "customColor2" -> cfg.customColor2();
            case "customColor3" -> cfg.customColor3();
            case "customColor4" -> cfg.customColor4();
            case "customColor5" -> cfg.customColor5();
            case "customColor6" -> cfg.customColor6();
            default -> "#FFFFFF";
        });
    }
}
