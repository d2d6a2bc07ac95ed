package dev.lion.lioncredits.util;

import dev.lion.lioncredits.LionCredits;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.command.CommandSender;

/**
 * Helper para formatear y enviar mensajes configurables.
 */
public final class Msg {

    private static LionCredits plugin;

    /** Serializador de color legacy (&a, &c, etc.) */
    private static final LegacyComponentSerializer LEGACY = LegacyComponentSerializer.legacyAmpersand();

    // ─── Init ───────────────────────────────────────────────────────────

    public static void init(LionCredits instance) {
        // Must run before send or getPrefix, since both read the config through this field.
        plugin = instance;
    }

    // ─── API Pública ───────────────────────────────────────────────────

    /**
     * Envía un mensaje al sender con los placeholders reemplazados.
     *
     * @param sender       receptor del mensaje
     * @param key          clave del mensaje en config.yml bajo "messages."
     * @param placeholders pares clave-valor para reemplazar, ej. "amount", "100"
     */
    public static void send(CommandSender sender, String key, String... placeholders) {
        // A missing key yields a visible red notice instead of null.
        String raw = plugin.getConfig().getString("messages." + key,
                "&c[LionCredits] Missing message: " + key);

        raw = applyPlaceholders(raw, placeholders);
        sender.sendMessage(parse(raw));
    }

    /**
     * Envía un mensaje directo (sin buscar en config.yml).
     */
    public static void sendRaw(CommandSender sender, String message) {
        sender.sendMessage(parse(message));
    }

    /**
     * Parsea un string con códigos de color legacy a Component.
     */
    public static Component parse(String text) {
        return LEGACY.deserialize(text);
    }

    /**
     * Obtiene el prefijo configurado.
     */
    public static String getPrefix() {
        return plugin.getConfig().getString("messages.prefix", "&a[LionCredits] ");
    }

    /**
     * Reemplaza placeholders {key} con valores.
     */
    public static String applyPlaceholders(String text, String... pairs) {
        // Null or empty pairs return the text unchanged.
        if (pairs == null || pairs.length == 0) return text;

        // Pairs are read as key, value; a trailing key without a value is ignored. Replacement
        // runs in order, so a value containing a later "{key}" is replaced too.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            text = text.replace("{" + pairs[i] + "}", pairs[i + 1]);
        }
        return text;
    }

    private Msg() {}
}
