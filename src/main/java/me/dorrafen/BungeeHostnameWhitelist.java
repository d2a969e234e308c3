/*
 * Loads a YAML whitelist of hostnames on enable and exposes it, with a kick message and two flags,
 * to the join listener it registers. On enable it creates or opens the config file, writes example
 * defaults when the file was just created, saves it, then copies each setting into fields read
 * through the getters. loadConfig must run before loadData, since loadData reads the configuration
 * object that loadConfig assigns.
 */
package me.dorrafen;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.dorrafen.listener.OnJoin;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class BungeeHostnameWhitelist extends Plugin {

    /**
     * Filled from the hostnames key by loadData; the empty list set in onEnable is replaced at
     * that point.
     */
    private List<String> validHosts;
    private String kickMsg;
    private Boolean ignoreCase;
    private Boolean printOnConnect;

    private File file;
    private Configuration configuration;

    @Override
    public void onEnable() {
        this.validHosts = new ArrayList<>();
        getLogger().info("Bungee Hostname Whitelist has been loaded");
        getProxy().getPluginManager().registerListener(this, new OnJoin(this));
        loadConfig();
        loadData();
    }

    private void loadConfig() {

        boolean setup = false;
        File dir = new File(ProxyServer.getInstance().getPluginsFolder() + "/BungeeHostnameWhitelist");
        file = new File(ProxyServer.getInstance().getPluginsFolder() + "/BungeeHostnameWhitelist/config.yml");
        try {
            if (!file.exists()) {
                if (!dir.exists()) {
                    dir.mkdir();
                }
                file.createNewFile();
                // Marks a freshly created file so that defaults are written only then, leaving an
                // existing file's values untouched.
                setup = true;
            }

            configuration = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
            if (setup) {
                List<String> ex = new ArrayList<>();
                ex.add("play.exemple.com");
                ex.add("mc.exemple.com");
                configuration.set("hostnames", ex);
                configuration.set("ignoreCase", true);
                configuration.set("printOnConnect", true);
                configuration.set("kickMessage",
                        "&7[&6Server&7] &7You are connecting with a &cwrong &7IP address, pleace &aconnect &7with &3play.exemple.com");
            }
            // Saved on every enable, not only on setup, so the file on disk is rewritten with
            // whatever was loaded plus any defaults just set.
            ConfigurationProvider.getProvider(YamlConfiguration.class).save(configuration, file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void loadData() {
        this.validHosts = getConfig().getStringList("hostnames");
        this.kickMsg = getConfig().getString("kickMessage");
        // Both flags fall back to true when their key is absent, matching the defaults written on
        // setup.
        this.ignoreCase = getConfig().getBoolean("ignoreCase", true);
        this.printOnConnect = getConfig().getBoolean("printOnConnect", true);
    }

    public Configuration getConfig() {
        return this.configuration;
    }

    public String getKickMsg() {
        return kickMsg;
    }

    public Boolean getIgnoreCase() {
        return this.ignoreCase;
    }

    public List<String> getValidHosts() {
        return this.validHosts;
    }

    public Boolean getPrintOnConnect() {
        return printOnConnect;
    }
}
