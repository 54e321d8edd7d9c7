/*
 * Writer that collects all output in an in-memory StringBuilder and returns it from toString.
 * close and flush do nothing, so writing still works after close. The write methods ignore a null
 * string or char array. The append methods pass their argument straight to the builder, which
 * appends a null CharSequence as the text null.
 */
package unnamed;

import java.io.Serializable;
import java.io.Writer;

public final class StringBuilderWriter extends Writer implements Serializable {
   public final StringBuilder buffer;

   public StringBuilderWriter() {
      this.buffer = new StringBuilder(4);
   }

   @Override
   public final Writer append(char c) {
      this.buffer.append(c);
      return this;
   }

   @Override
   public final void close() {
   }

   @Override
   public final void flush() {
   }

   @Override
   public final String toString() {
      return this.buffer.toString();
   }

   @Override
   public final void write(String text) {
      if (text != null) {
         this.buffer.append(text);
      }

   }

   @Override
   public final Writer append(CharSequence sequence) {
      this.buffer.append(sequence);
      return this;
   }

   @Override
   public final void write(char[] chars, int offset, int length) {
      if (chars != null) {
         this.buffer.append(chars, offset, length);
      }

   }

   @Override
   public final Writer append(CharSequence sequence, int start, int end) {
      this.buffer.append(sequence, start, end);
      return this;
   }
}
