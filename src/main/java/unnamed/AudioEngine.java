package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.media3.common.C;
import androidx.media3.common.audio.AudioProcessor;
import androidx.media3.common.audio.BaseAudioProcessor;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.audio.AudioSink;
import androidx.media3.exoplayer.audio.DefaultAudioSink;

import java.nio.ByteBuffer;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * The two media3 ExoPlayers the app plays through. Callers number the players 1 and 2, and player
 * n sits in slot indexOf(n). Each player lives on its own handler thread: work for it is posted
 * there (post), or run there and waited for (call).
 */
public final class AudioEngine {
    public final Slot[] slots = new Slot[2];
    /** Slot of the player that callers address as activeIndex + 1; set by setActivePlayer. */
    public volatile int activeIndex;
    /** Told when the active player ends its track; CrossfadePlayer installs itself here. */
    public volatile TaggedHolder listener;
    public volatile boolean released;

    public AudioEngine(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        for (int i = 0; i < slots.length; i++) {
            slots[i] = new Slot(app, this, i);
        }
    }

    /** Player 2 is slot 1; player 1, and any other number, slot 0. */
    public static int indexOf(short player) {
        return player == 2 ? 1 : 0;
    }

    public void setActivePlayer(short player) {
        activeIndex = indexOf(player);
    }

    /** Runs the task on the slot's thread, unless the engine is released by then. */
    public void post(int index, Runnable task) {
        if (!released) {
            slots[index].handler.post(new DispatchTask(this, (Object) task, (byte) 10));
        }
    }

    /** Runs the task on the slot's thread and returns its result. */
    public Object call(int index, Callable task) {
        Slot slot = slots[index];
        try {
            if (Looper.myLooper() == slot.thread.getLooper()) {
                return task.call();
            }
            FutureTask future = new FutureTask(task);
            slot.handler.post(future);
            return future.get(5, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new IllegalStateException("AudioEngine: player " + (index + 1) + " did not answer", e);
        }
    }

    public boolean isPlaying(short player) {
        return (Boolean) call(indexOf(player), new PlayerQuery(this, player, (byte) 0));
    }

    /** Duration of the active player's track in ms, negative while unknown. */
    public long getDuration() {
        short player = (short) (activeIndex + 1);
        return (Long) call(indexOf(player), new PlayerQuery(this, player, (byte) 2));
    }

    public int getAudioSessionId(short player) {
        return (Integer) call(indexOf(player), new PlayerQuery(this, player, (byte) 4));
    }

    public void release() {
        released = true;
        for (Slot slot : slots) {
            slot.handler.post(() -> {
                if (slot.player != null) {
                    slot.player.release();
                }
                slot.thread.quitSafely();
            });
        }
    }

    /** One player with its thread, the path it holds, and its channel gains. */
    public static final class Slot {
        public final HandlerThread thread;
        public final Handler handler;
        public final Balance balance = new Balance();
        public volatile ExoPlayer player;
        public volatile String source;

        public Slot(Context context, AudioEngine engine, int index) {
            thread = new HandlerThread("AudioEngine:" + (index + 1));
            thread.start();
            handler = new Handler(thread.getLooper());
            handler.post(() -> {
                DefaultRenderersFactory renderers = new DefaultRenderersFactory(context) {
                    @Override
                    protected AudioSink buildAudioSink(Context c, boolean floatOutput, boolean trackParams) {
                        return new DefaultAudioSink.Builder(c).setAudioProcessors(new AudioProcessor[]{balance}).build();
                    }
                };
                player = new ExoPlayer.Builder(context, renderers).setLooper(thread.getLooper()).build();
                player.addListener(new PlaylistSwitcher(engine, index));
            });
        }
    }

    /**
     * Scales the left and right channel of 16-bit PCM, so that fades and stereo balance act per
     * channel. Mono takes the louder of the two gains.
     */
    public static final class Balance extends BaseAudioProcessor {
        public volatile float left = 1f;
        public volatile float right = 1f;

        @Override
        protected AudioFormat onConfigure(AudioFormat format) {
            return format.encoding == C.ENCODING_PCM_16BIT ? format : AudioFormat.NOT_SET;
        }

        @Override
        public void queueInput(ByteBuffer input) {
            int channels = inputAudioFormat.channelCount;
            float l = left;
            float r = right;
            ByteBuffer out = replaceOutputBuffer(input.remaining());
            for (int ch = 0; input.remaining() >= 2; ch = (ch + 1) % channels) {
                float gain = channels == 1 ? Math.max(l, r) : ch == 0 ? l : ch == 1 ? r : 1f;
                // 16-bit PCM is little-endian.
                int sample = (input.get() & 0xff) | (input.get() << 8);
                int scaled = (int) (sample * gain);
                out.put((byte) scaled).put((byte) (scaled >> 8));
            }
            out.flip();
        }
    }
}
