package dev.lion.lioncredits;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.artillexstudios.axtrade.hooks.HookManager;

import java.io.File;
import java.util.Set;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

class LionCreditsTest extends ServerTest {

    @Test
    void enablesWithFreshDataFolderAndSavesOnDisable() {
        File data = plugin.getDataFolder();
        for (String name : new String[] {"config.yml", "shop-items.yml", "credits.yml"}) {
            assertTrue(new File(data, name).exists(), name);
        }
        assertEquals(10, host.server().getCommands().size());
        host.server().getCommands().values().forEach(command -> assertNotNull(command.getExecutor(), command.getName()));
        assertNotNull(plugin.getVaultEconomy());
        assertNotNull(plugin.getAxTradeHook());
        assertNotNull(HookManager.getCurrencyHook("LionCredits"));
        assertTrue(PlaceholderAPI.EXPANSIONS.containsKey("lioncredits"));

        run("creditsadd Alex 42");
        new File(data, "credits.yml").delete();
        host.stop();
        assertEquals(42, YamlConfiguration.loadConfiguration(new File(data, "credits.yml"))
                .getLong("credits." + alex.getUniqueId(), 0));
    }

    @Test
    void leavesOutMissingIntegrations() {
        start(Set.copyOf(StandInServer.INTEGRATIONS));
        assertNull(plugin.getVaultEconomy());
        assertNull(plugin.getAxTradeHook());
        run("as Alex creditsoffertype 5");
        assertEquals("AxTrade is not hooked.", last(alex.getReceived()));
    }
}
