// Stand-in for the BungeeCord proxy, which no registry serves. It does the host's part only: it
// loads the plug-in jars of a plugins folder through the API's own PluginManager and hands each
// login read from standard input ("NAME HOSTNAME" a line) to them as a PostLoginEvent. Only the
// members that the plug-in and the PluginManager call are answered.
package proxy;

import static org.mockito.Mockito.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.connection.PendingConnection;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.PostLoginEvent;
import net.md_5.bungee.api.plugin.PluginManager;

public final class ProxyStandIn {

    /** Every line the console and the logger printed. */
    public static final List<String> output = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        start(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] login = line.trim().split("\\s+");
            String kick = login(login[0], login[1]);
            System.out.println(login[0] + (kick == null ? " stayed connected" : " was kicked: " + kick));
        }
    }

    public static void start(File pluginsFolder) {
        Logger logger = Logger.getLogger("Proxy");
        logger.setUseParentHandlers(false);
        logger.addHandler(new StreamHandler() {
            public void publish(LogRecord record) {
                print(record.getLevel() + ": " + getFormatter().formatMessage(record));
            }
        });
        CommandSender console = mock(CommandSender.class);
        doAnswer(call -> print(ChatColor.stripColor(call.getArgument(0)))).when(console).sendMessage(anyString());
        ProxyServer proxy = mock(ProxyServer.class);
        when(proxy.getLogger()).thenReturn(logger);
        PluginManager pluginManager = new PluginManager(proxy);
        when(proxy.getPluginsFolder()).thenReturn(pluginsFolder);
        when(proxy.getPluginManager()).thenReturn(pluginManager);
        when(proxy.getConsole()).thenReturn(console);
        ProxyServer.setInstance(proxy);

        pluginManager.detectPlugins(pluginsFolder);
        pluginManager.loadPlugins();
        pluginManager.enablePlugins();
    }

    /** Gives the kick message's text, or null if the player stayed connected. */
    public static String login(String name, String hostname) {
        PendingConnection connection = mock(PendingConnection.class);
        when(connection.getVirtualHost()).thenReturn(InetSocketAddress.createUnresolved(hostname, 25565));
        ProxiedPlayer player = mock(ProxiedPlayer.class);
        when(player.getName()).thenReturn(name);
        when(player.getPendingConnection()).thenReturn(connection);
        String[] kick = {null};
        doAnswer(call -> kick[0] = call.<BaseComponent>getArgument(0).toPlainText()).when(player).disconnect(any(BaseComponent.class));
        ProxyServer.getInstance().getPluginManager().callEvent(new PostLoginEvent(player, null, (event, error) -> {}));
        return kick[0];
    }

    private static Object print(String line) {
        output.add(line);
        System.out.println(line);
        return null;
    }
}
