/*
 * Holds one event's loaded settings: an enabled flag, a delay in ticks where -1 or less means
 * spawn at once, and the particle entries; Lombok generates the accessors.
 */
package dev.bradatec.actionparticles.particle;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ParticleEventConfig {

    private boolean enabled;
    private int delay;
    private List<ParticleData> particles;
}
