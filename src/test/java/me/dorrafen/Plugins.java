package me.dorrafen;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import proxy.ProxyStandIn;

final class Plugins {

    /** Starts the proxy on a new plugins folder holding the built jar and, if given, config.yml. */
    static Path start(String config) throws IOException {
        Path folder = Files.createTempDirectory("plugins");
        Path jar = Path.of(System.getProperty("plugin.jar"));
        Files.copy(jar, folder.resolve(jar.getFileName()));
        Path file = folder.resolve("BungeeHostnameWhitelist/config.yml");
        if (config != null) {
            Files.createDirectories(file.getParent());
            Files.writeString(file, config);
        }
        ProxyStandIn.start(folder.toFile());
        return file;
    }
}
