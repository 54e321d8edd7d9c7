/*
 * Gathers one WebVTT cue's settings in mutable fields and turns them into a SubtitleCue in build.
 * Unset fields hold sentinels, and build resolves position, position anchor and the
 * Layout.Alignment from textAlignment. It then forces unset or out-of-range fractional lines to
 * 1.0 and caps size so the cue box fits between 0 and 1 around its anchor.
 */
package unnamed;

import android.text.Layout;

public final class WebvttCueBuilder {
    private static final int ALIGNMENT_START = 1;
    private static final int ALIGNMENT_MIDDLE = 2;
    private static final int ALIGNMENT_END = 3;
    private static final int ALIGNMENT_LEFT = 4;
    private static final int ALIGNMENT_RIGHT = 5;

    private static final int POSITION_ANCHOR_START = 0;
    private static final int POSITION_ANCHOR_MIDDLE = 1;
    private static final int POSITION_ANCHOR_END = 2;

    public long startTime = 0;
    public long endTime = 0;
    public CharSequence text;
    /**
     * 2 is ALIGNMENT_MIDDLE, so an unset alignment centres the cue.
     */
    public byte textAlignment = 2;
    // -Float.MAX_VALUE marks an unset value.
    public float line = -Float.MAX_VALUE;
    public boolean snapToLines = true;
    public int lineType = 0;
    public float position = -Float.MAX_VALUE;
    /**
     * Integer.MIN_VALUE marks an unset anchor here and an unset text size type below.
     */
    public int positionAnchor = Integer.MIN_VALUE;
    public float size = 1.0f;
    public int textSizeType = Integer.MIN_VALUE;

    public SubtitleCue build() {
        float resolvedPosition = position;
        // An unset position defaults to 0.0 for LEFT, 1.0 for RIGHT and 0.5 for every other
        // alignment.
        if (resolvedPosition == -Float.MAX_VALUE) {
            resolvedPosition = textAlignment == ALIGNMENT_LEFT ? 0.0f
                    : textAlignment == ALIGNMENT_RIGHT ? 1.0f : 0.5f;
        }
        int resolvedPositionAnchor = positionAnchor;
        if (resolvedPositionAnchor == Integer.MIN_VALUE) {
            // START and LEFT anchor at the start, END and RIGHT at the end, and anything else in
            // the middle.
            resolvedPositionAnchor = textAlignment == ALIGNMENT_START || textAlignment == ALIGNMENT_LEFT
                    ? POSITION_ANCHOR_START
                    : textAlignment == ALIGNMENT_END || textAlignment == ALIGNMENT_RIGHT ? POSITION_ANCHOR_END :
                    POSITION_ANCHOR_MIDDLE;
        }
        SubtitleCue cue = new SubtitleCue();

        Layout.Alignment alignment = null;
        switch (textAlignment) {
            case ALIGNMENT_START:
                alignment = Layout.Alignment.ALIGN_NORMAL;
                break;
            case ALIGNMENT_END:
                alignment = Layout.Alignment.ALIGN_OPPOSITE;
                break;
            case ALIGNMENT_MIDDLE:
                alignment = Layout.Alignment.ALIGN_CENTER;
                break;
            // LEFT and RIGHT map to the same layout alignments as START and END.
            case ALIGNMENT_LEFT:
                alignment = Layout.Alignment.ALIGN_NORMAL;
                break;
            case ALIGNMENT_RIGHT:
                alignment = Layout.Alignment.ALIGN_OPPOSITE;
                break;
            default:
                // An unknown alignment is logged and leaves cue.textAlignment null.
                LogHelper.warnWithValue(textAlignment, "Unknown textAlignment: ", "WebvttCueParser");
                break;
        }
        cue.textAlignment = alignment;

        float resolvedLine = line;
        // Without line snapping the line is a fraction, so an unset value or one outside 0 to 1
        // becomes 1.0. With snapping, the value is passed through, sentinel included.
        if (line != -Float.MAX_VALUE && !snapToLines
                && (resolvedLine < 0.0f || resolvedLine > 1.0f)) {
            resolvedLine = 1.0f;
        } else if (resolvedLine == -Float.MAX_VALUE && !snapToLines) {
            resolvedLine = 1.0f;
        }

        cue.line = resolvedLine;
        // lineType becomes 1 when snapping and 0 for fractional lines, while the lineType field
        // supplies lineAnchor.
        cue.lineType = snapToLines ? 1 : 0;
        cue.lineAnchor = lineType;

        cue.position = resolvedPosition;
        cue.positionAnchor = resolvedPositionAnchor;

        float resolvedSize = size;
        // Caps size so the box stays inside 0 to 1. At position 0.3 the limit is 0.7 for a start
        // anchor, 0.6 for a middle anchor and 0.3 for an end anchor; at 0.8 a middle anchor allows
        // 0.4.
        switch (resolvedPositionAnchor) {
            case POSITION_ANCHOR_START:
                resolvedSize = Math.min(resolvedSize, 1.0f - resolvedPosition);
                break;
            case POSITION_ANCHOR_MIDDLE:
                resolvedSize = Math.min(resolvedSize,
                        resolvedPosition <= 0.5f ? resolvedPosition * 2.0f
                                : (1.0f - resolvedPosition) * 2.0f);
                break;
            case POSITION_ANCHOR_END:
                resolvedSize = Math.min(resolvedSize, resolvedPosition);
                break;
            default:
                // Only an explicitly set anchor outside 0 to 2 reaches here; it is reported and
                // build returns null.
                ErrorReporter.invalidArgument(String.valueOf(resolvedPositionAnchor));
                return null;
        }
        cue.size = resolvedSize;

        cue.textSizeType = textSizeType;

        // With null text, the cue keeps whatever text and bitmap a new SubtitleCue starts with.
        if (null != text) {
            cue.text = text;
            cue.bitmap = null;
        }
        return cue;
    }
}
