// Stand-in for Bukkit's Bukkit: static access to the running stand-in Server.
package org.bukkit;

import org.bukkit.command.CommandSender;

public final class Bukkit {

    static Server server;

    public static CommandSender getConsoleSender() {
        return server.getConsoleSender();
    }
}
