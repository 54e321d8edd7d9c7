/*
 * Turns Android audio focus changes into AudioFocusController focus states. For a loss, a
 * transient loss or a gain, it also posts message 33 to the player's handler, with arg1 set to -1,
 * 0 or 1. If no player is attached, only the state changes.
 */
package unnamed;

import android.media.AudioManager;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final AudioFocusController manager;


    public AudioFocusListener(final AudioFocusController manager) {
        this.manager = manager;
    }

    @Override
    public final void onAudioFocusChange(final int focusChange) {
        final AudioFocusController controller = this.manager;
        controller.getClass();
        switch (focusChange) {
            // AUDIOFOCUS_LOSS: the player is sent -1, focus is released, and the state becomes 1.
            case -1: {
                final var player = controller.player;
                if (player != null) {
                    final var handler = player.handler;
                    // A player without a handler throws a NullPointerException here, before any
                    // message is built.
                    handler.getClass();
                    final var pending = HandlerWrapper.obtainHolder();
                    pending.message = handler.target.obtainMessage(33, -1, 0);
                    pending.send();
                }
                controller.releaseFocus();
                controller.setFocusState(1);
                break;
            }
            // AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK changes only the state, to 4, and sends no
            // message.
            case -3: {
                controller.setFocusState(4);
                break;
            }
            // AUDIOFOCUS_LOSS_TRANSIENT sends 0 and sets state 3 without releasing focus.
            case -2: {
                final var player2 = controller.player;
                if (player2 != null) {
                    final var handler2 = player2.handler;
                    handler2.getClass();
                    final var pending2 = HandlerWrapper.obtainHolder();
                    pending2.message = handler2.target.obtainMessage(33, 0, 0);
                    pending2.send();
                }
                controller.setFocusState(3);
                break;
            }
            // AUDIOFOCUS_GAIN sets state 2 before the player is sent 1, so the state is already
            // updated when the message is posted.
            case 1: {
                controller.setFocusState(2);
                final var player3 = controller.player;
                if (player3 != null) {
                    final var handler3 = player3.handler;
                    handler3.getClass();
                    final var pending3 = HandlerWrapper.obtainHolder();
                    pending3.message = handler3.target.obtainMessage(33, 1, 0);
                    pending3.send();
                }
                break;
            }
            default: {
                // Any other value is only logged; the state and the player are left unchanged.
                LogHelper.warn(focusChange, "Unknown focus change type: ", "AudioFocusManager");
                break;
            }
        }
    }
}
