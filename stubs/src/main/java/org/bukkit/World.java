// Stand-in for Bukkit's World: prints each particle spawn and keeps it for tests.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class World {

    private final String name;
    private final List<String> spawned = Collections.synchronizedList(new ArrayList<>());

    public World(String name) {
        this.name = name;
    }

    public void spawnParticle(Particle particle, Location location, int count,
                              double offsetX, double offsetY, double offsetZ, double speed) {
        String spawn = particle + " x" + count + " at " + location.x + ", " + location.y + ", " + location.z
                + " offset " + offsetX + ", " + offsetY + ", " + offsetZ + " speed " + speed;
        spawned.add(spawn);
        System.out.println("[" + name + "] spawn " + spawn);
    }

    public List<String> getSpawned() {
        return spawned;
    }
}
