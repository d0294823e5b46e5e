/*
 * Holds one particle burst's settings: a particle type name, count, speed, spread offsets and a
 * position relative to the player. It converts the name to a Bukkit Particle and can pick one
 * entry at random from a list.
 */
package dev.bradatec.actionparticles.particle;

import java.util.List;
import java.util.Random;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.Particle;

@Getter
@Setter
public class ParticleData {

    private static final Random RANDOM = new Random();

    private String type;
    private int count;
    private double speed;
    private double offsetX;
    private double offsetY;
    private double offsetZ;
    private double posX;
    private double posY;
    private double posZ;

    public Particle getParticleType() {
        try {
            // Uppercasing lets "flame" match FLAME; a name that matches no Particle constant falls
            // back to ASH instead of failing the spawn.
            return Particle.valueOf(type.toUpperCase());
        } catch (IllegalArgumentException e) {
            return Particle.ASH;
        }
    }

    public static ParticleData getRandomParticle(List<ParticleData> particles) {
        if (particles == null || particles.isEmpty()) {
            return null;
        }
        // Each entry is equally likely; a null or empty list gives null, so callers must check the
        // result.
        return particles.get(RANDOM.nextInt(particles.size()));
    }
}
