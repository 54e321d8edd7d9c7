package unnamed;

/** Receives the emoji spans found while text is processed (MixedHolder). */
public interface SpanSource {
    Object getSpannable();

    boolean applySpan(CharSequence text, int start, int end, androidx.emoji2.text.TypefaceEmojiRasterizer spanInfo);
}
