/*
 * Keeps one process-wide LivePlayer in a static field, and gives static helpers that start and
 * stop this Service through an explicit Intent. Callers hand the active player to setPlayer and
 * read it back with getPlayer. Because onBind returns null, the service can only be started, not
 * bound.
 */
package com.dravilor.android.player.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.netease.neliveplayer.playerkit.sdk.LivePlayer;

public class PlayerService extends Service {

    private static LivePlayer player;

    public static Intent createIntent(Context context) {
        return new Intent(context, PlayerService.class);
    }

    public static void launch(Context context) {
        context.startService(createIntent(context));
    }

    public static void shutdown(Context context) {
        context.stopService(createIntent(context));
    }

    /**
     * Stores the current player, stopping the previously held one if it differs.
     */
    public static void setPlayer(LivePlayer newPlayer) {
        // Only a different instance is stopped. Passing the held player again leaves it playing,
        // and passing null stops and clears the current one.
        if (player != null && player != newPlayer) {
            player.stop();
            player = null;
        }
        player = newPlayer;
    }

    public static LivePlayer getPlayer() {
        return player;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


}
