/*
 * Starts the proxy on a config.yml written beforehand and checks that the plug-in leaves the file
 * unchanged and follows its values.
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

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class EditedConfigIT {

    static final String CONFIG =
            "hostnames:\n- lobby.test.net\nignoreCase: false\nprintOnConnect: false\nkickMessage: '&cGo away'\n";
    static Path config;

    @BeforeAll
    static void start() throws IOException {
        config = Plugins.start(CONFIG);
    }

    @Test
    void keepsTheEditedConfig() throws IOException {
        assertEquals(CONFIG, Files.readString(config));
    }

    @Test
    void followsTheEditedConfigSilently() {
        assertNull(login("Steve", "lobby.test.net"));
        // Dropping the four leading labels leaves lobby.test.net.
        assertNull(login("Sam", "a._dc-srv.b.c.lobby.test.net"));
        // With ignoreCase false the upper-case label fails, and &c comes back as §c.
        assertEquals("\u00a7cGo away", login("Bob", "LOBBY.test.net"));
        // printOnConnect false means no "User " line is printed.
        assertTrue(output.stream().noneMatch(line -> line.startsWith("User ")));
    }
}
