// Stand-in for Bukkit's BukkitRunnable: a task run on the server's main thread.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

    public void runTaskLater(JavaPlugin plugin, long delay) {
        plugin.getServer().runTaskLater(this, delay);
    }
}
