/*
 * Three constructors fill the same untyped fields with different kinds of objects. The
 * two-argument one wraps a RendererApi: it keeps a request source and a SparseArray cache of
 * TrackRenderer wrappers. track, release and setSettings cast the fields to that shape. The
 * Context constructor stores the application context, a UI-looper handler and a RendererWorker.
 * The no-argument one holds two 16-float arrays and a TransformQueue. releasePending casts cache
 * to HandlerWrapper instead. setOrthoRotation is a standalone matrix helper.
 */
package unnamed;

import android.content.Context;
import android.opengl.Matrix;
import android.os.Looper;
import android.util.SparseArray;

public final class TrackingRendererProxy implements RendererApi {
    public final Object delegate;
    public final Object scratch;
    public final Object cache;
    /**
     * Set by track for any type other than 3 or 5. release reads it; releasePending reads and
     * clears it.
     */
    public boolean dirty;

    public TrackingRendererProxy(Context context, Looper uiLooper, Looper workerLooper, RendererOptions options, HandlerFactory handlerFactory) {
        this.delegate = context.getApplicationContext();
        this.cache = handlerFactory.newHandler(uiLooper, null);
        this.scratch = new RendererWorker(this, handlerFactory.newHandler(workerLooper, null), options);
    }

    @Override
    public final void release() {
        SparseArray samplerates = (SparseArray)this.cache;
        RendererApi delegate = (RendererApi)this.delegate;
        delegate.release();
        // Once any other track type has been requested, each cached wrapper is marked
        // otherTracksPresent after the delegate releases.
        if (dirty) {
            for (int i=0; i < samplerates.size(); ++i) {
                TrackRenderer tr = (TrackRenderer)samplerates.valueAt(i);
                tr.otherTracksPresent = true;
            }
        }
    }

    @Override
    public final RenderTrack track(int sampleRate, int bitDepth) {
        SparseArray samplerates = (SparseArray)this.cache;
        RendererApi delegate = (RendererApi)this.delegate;
        if (bitDepth != 3 && bitDepth != 5) {
            dirty = true;
        }
        // Only type 3 is wrapped. Every other type, including 5, is passed through uncached on
        // each call.
        if (bitDepth != 3) {
            return delegate.track(sampleRate, bitDepth);
        }
        // type 3 tracks are wrapped once and cached by id
        final TrackRenderer renderer = (TrackRenderer)samplerates.get(sampleRate);
        if (renderer != null) {
            return renderer;
        }
        TrackRenderer trackRenderer = new TrackRenderer(delegate.track(sampleRate, bitDepth), (TrackRequestSource)scratch);
        samplerates.put(sampleRate, trackRenderer);
        return trackRenderer;
    }

    @Override
    public final void setSettings(RenderSettings renderSettings) {
        RendererApi delegate = (RendererApi)this.delegate;
        delegate.setSettings(renderSettings);
    }

    public TrackingRendererProxy(RendererApi delegate, TrackRequestSource requestSource) {
        this.delegate = delegate;
        this.scratch = requestSource;
        this.cache = new SparseArray<>();
    }

    public TrackingRendererProxy() {
        this.delegate = new float[16];
        this.scratch = new float[16];
        this.cache = new TransformQueue();
    }

    /**
     * Builds a rotation from source[8] and source[10] alone. With 3 and 4, denom is 5, so
     * target[0] and target[10] become 0.8, target[2] becomes 0.6 and target[8] becomes -0.6. If
     * both inputs are 0, the entries become NaN.
     */
    public static void setOrthoRotation(float[] target, float[] source) {
        Matrix.setIdentityM(target, 0);
        float denom = (float)Math.sqrt((source[10] * source[10] + source[8] * source[8]));
        target[0] = (source[10] / denom);
        target[2] = (source[8] / denom);
        target[8] = (-source[8] / denom);
        target[10] = (source[10] / denom);
    }

    /**
     * Posts a TaskRunnable with mode 2 at most once per dirty period. Clearing the flag afterward
     * makes repeat calls do nothing until dirty is set again.
     */
    public final void releasePending() {
        if (!this.dirty) {
            return;
        }
        ((HandlerWrapper)this.cache).post(new TaskRunnable(this, (byte) 2));
        this.dirty = false;
    }

}
