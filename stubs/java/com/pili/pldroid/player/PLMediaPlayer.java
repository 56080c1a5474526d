/*
 * Stand-in for the outside video player SDK's player: here only the listener types that the
 * player view stand-in, PLVideoView, reports through.
 */
package com.pili.pldroid.player;

public class PLMediaPlayer {

    public interface OnErrorListener {
        boolean onError(PLMediaPlayer player, int errorCode);
    }

    public interface OnCompletionListener {
        void onCompletion(PLMediaPlayer player);
    }
}
