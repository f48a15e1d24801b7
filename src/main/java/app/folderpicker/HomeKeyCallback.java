/*
 * Interface with no methods. HomeKeyWatcher only checks that a listener is non-null.
 */
package app.folderpicker;

public interface HomeKeyCallback {

}
