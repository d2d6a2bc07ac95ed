// Stand-in for the Paper/Bukkit API: a plain replacement that lets plugins run on the stand-in server.
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

public class ServicesManager {

    private final Map<Class<?>, RegisteredServiceProvider<?>> services = new HashMap<>();

    /** The highest priority wins; on a tie the first registration stays. */
    public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        services.merge(service, new RegisteredServiceProvider<>(provider, priority),
                (old, now) -> now.getPriority().compareTo(old.getPriority()) > 0 ? now : old);
    }

    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return (RegisteredServiceProvider<T>) services.get(service);
    }
}
