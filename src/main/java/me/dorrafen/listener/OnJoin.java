/*
 * Checks each player after login against the plugin's hostname whitelist and disconnects those
 * whose virtual host does not match. The hostname is first trimmed when it contains the _dc-srv
 * marker. It is then compared either case-insensitively or exactly, depending on the plugin's
 * ignoreCase flag. Console messages along the way are printed only when printOnConnect is on.
 */
package me.dorrafen.listener;

import me.dorrafen.BungeeHostnameWhitelist;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.PostLoginEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class OnJoin implements Listener {

    private final BungeeHostnameWhitelist plugin;

    public OnJoin(BungeeHostnameWhitelist plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPostLogin(PostLoginEvent event) {

        ProxiedPlayer player = event.getPlayer();
        String hostName = player.getPendingConnection().getVirtualHost().getHostName();

        if (plugin.getPrintOnConnect()) {
            consoleMessage("&7User &6" + player.getName() + " &7has connected with: &e" + hostName);
        }
        // Used unchanged unless the SRV branch below replaces it with the trimmed name.
        StringBuilder hostString = new StringBuilder(hostName);

        if (hostName.contains("_dc-srv")) {
            hostString = new StringBuilder();
            String[] hostStrings = hostName.split("\\.");

            if (plugin.getPrintOnConnect()) {
                consoleMessage("&7User &6" + player.getName() + " &7connecting with a SRV record");
            }

            // Skip the first four labels added by the SRV lookup and keep the real hostname
            for (int i = 4; i < hostStrings.length; i++) {
                hostString.append(hostStrings[i]);
                // Adds a dot only between labels; for example, w.x.y.z.play.example.com has seven
                // labels, keeps indices 4 to 6 and yields play.example.com with no trailing dot.
                if (hostStrings.length - 1 != i) {
                    hostString.append(".");
                }
            }
            if (plugin.getPrintOnConnect()) {
                consoleMessage("&7User &6" + player.getName() + " &7connecting with: &e" + hostString);
            }
        }

        if (plugin.getIgnoreCase()) {
            String host = hostString.toString();
            // In the case-insensitive path the player is kicked unless some whitelist entry equals
            // the host when case is ignored.
            if (plugin.getValidHosts().stream().noneMatch(host::equalsIgnoreCase)) {
                kick(player);
            }
        } else {
            if (!plugin.getValidHosts().contains(hostString.toString())) {
                kick(player);
            }
        }
    }

    private void kick(ProxiedPlayer player) {

        // Converts the & color codes in the configured message into the proxy's colour format
        // before sending it as the disconnect reason.
        String kickMsg = ChatColor.translateAlternateColorCodes('&',plugin.getKickMsg());
        player.disconnect(new TextComponent(kickMsg));
    }

    private void consoleMessage(String message) {
        ProxyServer.getInstance().getConsole()
                .sendMessage(ChatColor.translateAlternateColorCodes('&', message));
    }
}
