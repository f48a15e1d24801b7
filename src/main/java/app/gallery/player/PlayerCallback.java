/*
 * Empty marker interface; code holding one casts it to a concrete type.
 */
package app.gallery.player;

public interface PlayerCallback {
}
