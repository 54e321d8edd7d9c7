/*
 * Keeps up to ten Insets2 values indexed through Assertions.indexOfBit, with subclasses supplying
 * the hooks. setSlots must run at least once before handleMethod does anything, since the array is
 * created lazily. handleMethod combines the first two slots, each falling back to the context
 * store's value, and passes the result to onCombined. It then calls each of the 16, 32 and 64
 * hooks whose slot is set.
 */
package unnamed;

public abstract class SlotHolder {

    public Insets2[] slots;

    public final SlotContext ctx;

    public SlotHolder() {
        this(new SlotContext());
    }

    public SlotHolder(final SlotContext slotContext) {
        this.ctx = slotContext;
    }

    public abstract SlotContext build();

    public abstract void applyValue(Insets2 value);

    public abstract void onCombined(Insets2 value);

    public void onSlot64(final Insets2 value) {
    }
    public void onSlot16(final Insets2 value) {
    }
    public void onSlot32(final Insets2 value) {
    }

    public final void handleMethod() {
        if (this.slots != null) {
            final Insets2 first = this.slots[0];
            Insets2 second = this.slots[1];
            // Missing entries fall back to the context's values.
            if (second == null) {
                second = this.ctx.store.slotFor(2);
            }
            this.onCombined(Insets2.combine(first == null ? this.ctx.store.slotFor(1) : first, second));
            final Insets2 slot16 = this.slots[Assertions.indexOfBit(16)];
            if (slot16 != null) {
                this.onSlot16(slot16);
            }
            final Insets2 slot32 = this.slots[Assertions.indexOfBit(32)];
            if (slot32 != null) {
                this.onSlot32(slot32);
            }
            final Insets2 slot64 = this.slots[Assertions.indexOfBit(64)];
            if (slot64 != null) {
                this.onSlot64(slot64);
            }
        }
    }

    // Stores the value under every bit set in the mask.
    public void setSlots(final int mask, final Insets2 value) {
        if (this.slots == null) {
            this.slots = new Insets2[10];
        }
        // The ten bits from 1 to 512 match the array length; higher mask bits are ignored. For
        // example, mask 0x30 stores the value under bits 16 and 32.
        for (int bit = 1; bit <= 512; bit <<= 1) {
            if ((mask & bit) != 0x0) {
                this.slots[Assertions.indexOfBit(bit)] = value;
            }
        }
    }
}
