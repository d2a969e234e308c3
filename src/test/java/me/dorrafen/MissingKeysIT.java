/*
 * Starts the proxy on a config.yml without ignoreCase and printOnConnect and checks that an
 * upper-case login passes and is logged, so both settings act as true.
 */
package me.dorrafen;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static proxy.ProxyStandIn.login;
import static proxy.ProxyStandIn.output;

import java.io.IOException;

import org.junit.jupiter.api.Test;

class MissingKeysIT {

    @Test
    void missingIgnoreCaseAndPrintOnConnectCountAsTrue() throws IOException {
        Plugins.start("hostnames:\n- lobby.test.net\nkickMessage: '&cGo away'\n");
        assertNull(login("Steve", "LOBBY.TEST.NET"));
        assertTrue(output.contains("User Steve has connected with: LOBBY.TEST.NET"));
    }
}
