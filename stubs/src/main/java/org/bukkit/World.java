// Stand-in for Bukkit's World: prints each particle spawn and keeps it for tests. Like the server's
// other state, it may only be touched on the main thread, the one that made it.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

public class World {

    private final String name;
    private final List<String> spawned = new ArrayList<>();
    private final Thread mainThread = Thread.currentThread();

    public World(String name) {
        this.name = name;
    }

    public void spawnParticle(Particle particle, Location location, int count,
                              double offsetX, double offsetY, double offsetZ, double speed) {
        if (Thread.currentThread() != mainThread) {
            throw new IllegalStateException("Particle spawned off the main thread");
        }
        String spawn = particle + " x" + count + " at " + location.x + ", " + location.y + ", " + location.z
                + " offset " + offsetX + ", " + offsetY + ", " + offsetZ + " speed " + speed;
        spawned.add(spawn);
        System.out.println("[" + name + "] spawn " + spawn);
    }

    public List<String> getSpawned() {
        return spawned;
    }
}
