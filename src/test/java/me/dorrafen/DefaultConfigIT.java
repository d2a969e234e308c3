/*
 * Starts the proxy once on a plugins folder holding only the built jar, so the plug-in must write
 * its own default config.yml, then checks that file and how logins are judged by it. Every test
 * shares that one proxy and the static output list, so lines printed by earlier logins stay in it;
 * the checks use contains rather than positions.
 */
package me.dorrafen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static proxy.ProxyStandIn.login;
import static proxy.ProxyStandIn.output;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.md_5.bungee.api.ChatColor;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DefaultConfigIT {

    /**
     * login returns the kick text with § codes, so this is translated from & codes before each
     * comparison.
     */
    static final String KICK =
            "&7[&6Server&7] &7You are connecting with a &cwrong &7IP address, pleace &aconnect &7with &3play.exemple.com";
    static Path config;

    @BeforeAll
    static void start() throws IOException {
        // A null config writes no config.yml, leaving the plug-in to create the default one.
        config = Plugins.start(null);
    }

    @Test
    void loadsAndWritesTheDefaultConfig() throws IOException {
        assertTrue(output.contains("INFO: [BungeeHostnameWhitelist] Bungee Hostname Whitelist has been loaded"));
        // The expected text folds the long kickMessage onto a second line indented by two spaces,
        // and the comparison is exact.
        assertEquals("hostnames:\n- play.exemple.com\n- mc.exemple.com\nignoreCase: true\nprintOnConnect: true\n"
                + "kickMessage: '&7[&6Server&7] &7You are connecting with a &cwrong &7IP address, pleace\n"
                + "  &aconnect &7with &3play.exemple.com'\n",
                Files.readString(config));
    }

    @Test
    void keepsListedHostsInAnyCaseAndKicksOthers() {
        assertNull(login("Steve", "play.exemple.com"));
        assertTrue(output.contains("User Steve has connected with: play.exemple.com"));
        // Mixed case passes because the default ignoreCase is true.
        assertNull(login("Alex", "MC.Exemple.COM"));
        assertEquals(ChatColor.translateAlternateColorCodes('&', KICK), login("Bob", "other.net"));
    }

    @Test
    void checksSrvHostnamesWithoutTheirFirstFourLabels() {
        // Dropping the labels a, _dc-srv, b and c leaves mc.exemple.com, which is listed.
        assertNull(login("Sam", "a._dc-srv.b.c.mc.exemple.com"));
        assertTrue(output.containsAll(List.of("User Sam has connected with: a._dc-srv.b.c.mc.exemple.com",
                "User Sam connecting with a SRV record", "User Sam connecting with: mc.exemple.com")));
        // This hostname has only four labels, so dropping them leaves an empty name, which is
        // logged and kicked.
        assertEquals(ChatColor.translateAlternateColorCodes('&', KICK), login("Eve", "_dc-srv.mc.exemple.com"));
        assertTrue(output.contains("User Eve connecting with: "));
    }
}
