/*
 * Static wrappers over Android platform calls, plus a check of whether a video decoder can sustain
 * a given size and frame rate. getPerformancePointCoverage answers 0, 1 or 2 for a request. The
 * first time a request is uncovered, it settles whether reported performance points are to be
 * ignored and stores that decision in the shared static BaseContainer.ignorePerformancePoints.
 * That decision probes the device's AVC decoders at 1280x720 and 60 fps through
 * getMaxPerformanceCoverage: once for secure decoders and, below SDK 35, once for non-secure ones.
 * The other methods each forward a single platform call.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Insets;
import android.media.MediaCodecInfo;
import android.os.Build;
import android.os.Trace;

import java.util.List;

public abstract class ApiCompat {

    /**
     * Returns 0 when no usable performance points exist, 1 when none covers the request and 2 when one does.
     */
    public static int getPerformancePointCoverage(MediaCodecInfo.VideoCapabilities videoCapabilities, int width, int height, double frameRate) {
        List<MediaCodecInfo.VideoCapabilities.PerformancePoint> supportedPerformancePoints = videoCapabilities.getSupportedPerformancePoints();
        if (supportedPerformancePoints == null || supportedPerformancePoints.isEmpty()) {
            return 0;
        }
        PlatformChecks.checkPerformancePoints();
        // The frame rate is truncated, not rounded, so a 29.97 fps request is tested as 29 fps.
        MediaCodecInfo.VideoCapabilities.PerformancePoint performancePoint = new MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, (int) frameRate);
        // Starts at 1, meaning points exist but none covers the request yet; a single covering
        // point raises it to 2.
        int coverage = 1;
        for (int i = 0; i < supportedPerformancePoints.size(); i++) {
            if (supportedPerformancePoints.get(i).covers(performancePoint)) {
                coverage = 2;
                break;
            }
        }
        // On an uncovered request, decide once whether the reported points can be trusted at all.
        if (coverage == 1 && BaseContainer.ignorePerformancePoints == null) {
            boolean ignore = true;
            int sdkInt = Build.VERSION.SDK_INT;
            // On SDK 37 and above the points are always trusted. On SDK 35 and 36 they are trusted
            // when the secure probe is not 1, and on older releases the non-secure probe must also
            // return 2. Example: SDK 33 with a non-secure probe of 2 and a secure probe of 0 gives
            // ignore false, so this call returns 1.
            if (sdkInt < 37) {
                int secureCoverage = getMaxPerformanceCoverage(true);
                if (sdkInt >= 35 ? secureCoverage != 1
                        : getMaxPerformanceCoverage(false) == 2 && secureCoverage != 1) {
                    ignore = false;
                }
            } else {
                ignore = false;
            }
            BaseContainer.ignorePerformancePoints = ignore;
            if (ignore) return 0;
        }
        // Later uncovered calls reuse the stored decision; a covering result of 2 is returned
        // whatever it holds.
        if (coverage == 1 && Boolean.TRUE.equals(BaseContainer.ignorePerformancePoints)) {
            return 0;
        }
        return coverage;
    }

    /**
     * Builds a video/avc format, lists decoders for it and returns the answer of the first decoder
     * that has video capabilities and a non-empty performance-point list: 2 if any point covers
     * 1280x720 at 60 fps, else 1. Once one decoder answers, later decoders are not examined.
     */
    public static int getMaxPerformanceCoverage(boolean secureDecoder) {
        try {
            MediaFormat2 mediaFormat = new MediaFormat2();
            mediaFormat.containerTag = MimeUtil.normalize("video/avc");
            androidx.media3.common.b format = new androidx.media3.common.b(mediaFormat);
            if (format.p != null) {
                DecoderInfoList decoderInfos = DecoderLookup.getDecoderInfos(format, secureDecoder, false);
                for (int i = 0; i < decoderInfos.count; i++) {
                    if (((FormatInfo) decoderInfos.get(i)).capabilities != null) {
                        MediaCodecInfo.VideoCapabilities videoCapabilities = ((FormatInfo) decoderInfos.get(i)).capabilities.getVideoCapabilities();
                        if (videoCapabilities != null) {
                            List<MediaCodecInfo.VideoCapabilities.PerformancePoint> supportedPerformancePoints = videoCapabilities.getSupportedPerformancePoints();
                            if (supportedPerformancePoints != null && !supportedPerformancePoints.isEmpty()) {
                                PlatformChecks.checkPerformancePoints();
                                MediaCodecInfo.VideoCapabilities.PerformancePoint performancePoint = new MediaCodecInfo.VideoCapabilities.PerformancePoint(1280, 720, 60);
                                for (int j = 0; j < supportedPerformancePoints.size(); j++) {
                                    if (supportedPerformancePoints.get(j).covers(performancePoint)) {
                                        return 2;
                                    }
                                }
                                return 1;
                            }
                        }
                    }
                }
            }
        } catch (DecoderQueryException ignored) {
        }
        // Reached when format.p is null, when no decoder reports points, or when the decoder query
        // throws DecoderQueryException.
        return 0;
    }

    public static boolean isTraceEnabled() {
        return Trace.isEnabled();
    }

    public static void rebaseTheme(Resources.Theme theme) {
        theme.rebase();
    }

    public static void setNotContextual(Notification.Action.Builder builder) {
        builder.setContextual(false);
    }

    public static void setContextualActions(Notification.Builder builder, boolean z) {
        builder.setAllowSystemGeneratedContextualActions(z);
    }

    public static void clearBubbleMetadata(Notification.Builder builder) {
        builder.setBubbleMetadata(null);
    }

    public static String getPackageNameOf(Context context) {
        return context.getOpPackageName();
    }

    public static Insets makeInsets(int left, int top, int right, int bottom) {
        return Insets.of(left, top, right, bottom);
    }

}
