/*
 * Empty marker interface; GestureHandler casts its holder to VideoController.
 */
package app.gallery.player;

public interface SwipeController {
}
