// Stand-in for Forge's FMLPaths: the game directory and its config folder.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR(""),
    CONFIGDIR("config");

    private final String relative;
    private Path absolute;

    FMLPaths(String relative) { this.relative = relative; }

    public static void loadAbsolutePaths(Path gameDir) {
        for (FMLPaths path : values()) path.absolute = gameDir.resolve(path.relative).toAbsolutePath().normalize();
    }

    public Path get() { return absolute; }
}
