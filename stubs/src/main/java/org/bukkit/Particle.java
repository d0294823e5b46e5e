// Stand-in for Bukkit's Particle: ASH and the types that the bundled config.yml names.
package org.bukkit;

public enum Particle {
    ASH, FLAME, HEART, CLOUD, SOUL, PORTAL
}
