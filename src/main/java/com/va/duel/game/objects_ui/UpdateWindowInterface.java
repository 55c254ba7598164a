/*
 * Single-method contract for windows that can rebuild their own contents.
 */
package com.va.duel.game.objects_ui;

public interface UpdateWindowInterface {
     void updateWindow();
}
