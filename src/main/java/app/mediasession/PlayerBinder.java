/*
 * A Binder that holds one PlayerImpl in a public final field.
 */
package app.mediasession;

import android.os.Binder;

public final class PlayerBinder extends Binder {

    public final PlayerImpl player;

    public PlayerBinder(PlayerImpl player) {
        super();
        this.player = player;
    }
}
