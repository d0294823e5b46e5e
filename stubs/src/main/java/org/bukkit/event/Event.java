// Stand-in for Bukkit's Event: the base of every event handed to listeners.
package org.bukkit.event;

public abstract class Event {
}
