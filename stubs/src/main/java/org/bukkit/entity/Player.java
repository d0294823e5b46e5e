// Stand-in for Bukkit's Player: a named sender with a location, op permissions and the messages it was sent.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

    private final String name;
    private final List<String> messages = new ArrayList<>();
    private Location location;
    private boolean op;

    public Player(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    /**
     * Unlike Bukkit's, this fires no event and returns nothing.
     */
    public void teleport(Location location) {
        this.location = location;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    @Override
    public boolean hasPermission(String name) {
        // Every permission follows op here; Bukkit checks each permission's own default.
        return op;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[" + name + "] " + message);
    }

    public List<String> getMessages() {
        return messages;
    }
}
