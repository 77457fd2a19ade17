/*
 * Holds a fixed `kind` and a mutable `value`; `kind` decides what each method does with `value`.
 * trim either cuts a stack trace to its head and tail (kind 15) or folds repeated frame cycles
 * (all other kinds). applyValue pushes `value` into one of several sink types, toString renders it
 * as four characters for kind 2, and the flag helpers test its bits. `value` is public and read at
 * call time, so changing it changes later calls.
 */
package core.util;

import callback.Bitwise;
import callback.IntSinkA;
import callback.IntSinkC;
import callback.IntSinkG;
import callback.Resettable;
import callback.Tagged;
import callback.Traceable;

import java.util.HashMap;

import listener.Listenable;

import progress.ProgressTarget;

// One class serving several kinds of small helpers; "kind" selects the behaviour.
public class StackTraceFilter
        implements Traceable, Resettable, Bitwise, Tagged, Listenable {
    /**
     * Set once by a constructor; selects the branch taken in trim, applyValue and toString.
     */
    public final int kind;
    /**
     * Frame limit for kind 15, repeat limit for the other trim kinds, the number pushed by
     * applyValue, and the bit set tested by hasFlags.
     */
    public int value;

    public StackTraceFilter(int kind) {
        this.kind = kind;
        if (kind != 11) {
            return;
        }
        // Only kind 11 starts with value 2; every other kind starts at 0 unless the two-argument
        // constructor is used.
        this.value = 2;
    }

    public StackTraceFilter(int value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    public StackTraceFilter(StackTraceFilter other) {
        // The copy always becomes kind 12, whatever the source's kind; only `value` is carried
        // over.
        this.kind = 12;
        this.value = other.value;
    }

    // Kind 15 keeps the first and last frames up to "value" frames in total;
    // other kinds collapse repeated frame cycles, keeping at most "value" repeats.
    @Override
    public StackTraceElement[] trim(StackTraceElement[] elements) {
        StackTraceElement[] result = elements;
        switch (this.kind) {
            case 15: {
                int length = elements.length;
                int limit = this.value;
                if (length > limit) {
                    // Odd limits favour the head: with 10 frames and limit 5, tail is 2 and head
                    // is 3, giving frames 0,1,2,8,9. When the trace already fits, the same array
                    // is returned.
                    int tail = limit / 2;
                    int head = limit - tail;
                    result = new StackTraceElement[limit];
                    System.arraycopy(elements, 0, result, 0, head);
                    System.arraycopy(elements, elements.length - tail, result, head, tail);
                }
                return result;
            }
            default: {
                int maxRepeats = this.value;
                // Maps each frame to the index it was last seen at, so a repeat of that frame
                // gives the length of a candidate cycle.
                HashMap<StackTraceElement, Integer> lastSeen = new HashMap<>();
                StackTraceElement[] buffer = new StackTraceElement[elements.length];
                int count = 0;
                int repeats = 1;
                int last;
                for (int index = 0; index < elements.length; index = last + 1) {
                    StackTraceElement element = elements[index];
                    Integer previous = lastSeen.get(element);
                    handled: {
                        if (previous != null) {
                            int previousIndex = previous;
                            // The candidate cycle runs from the earlier occurrence to just before
                            // this one; it counts only if the next `span` frames match it exactly
                            // and still fit in the array.
                            int span = index - previousIndex;
                            boolean repeated;
                            check: {
                                if (index + span <= elements.length) {
                                    int offset = 0;
                                    while (true) {
                                        if (offset >= span) {
                                            repeated = true;
                                            break check;
                                        }
                                        if (!elements[previousIndex + offset].equals(elements[index + offset])) {
                                            break;
                                        }
                                        offset++;
                                    }
                                }
                                repeated = false;
                            }
                            // Trace for A B A B A B C with value 2: A and B are kept; at index 2
                            // the cycle A B matches and is copied (repeats becomes 2); at index 4
                            // it matches again but is skipped; C is kept and resets repeats, so
                            // the result is A B A B C.
                            if (repeated) {
                                int cycle = index - previous.intValue();
                                if (repeats < maxRepeats) {
                                    System.arraycopy(elements, index, buffer, count, cycle);
                                    count += cycle;
                                    repeats++;
                                }
                                cycle--;
                                // Sets `last` to the cycle's final index, so the loop resumes at
                                // the first frame after the cycle whether or not it was copied.
                                last = cycle + index;
                                break handled;
                            }
                        }
                        buffer[count] = elements[index];
                        count++;
                        last = index;
                        // Any frame that is not the start of a matching cycle ends the run, so the
                        // next cycle may again be copied up to the limit.
                        repeats = 1;
                    }
                    // Records where this step began, which is the start of the cycle when one was
                    // skipped; frames inside a skipped cycle keep their older indexes.
                    lastSeen.put(element, index);
                }
                StackTraceElement[] trimmed = new StackTraceElement[count];
                System.arraycopy(buffer, 0, trimmed, 0, count);
                // Returns the original array, not a copy, when nothing was removed.
                return count < elements.length ? trimmed : result;
            }
        }
    }

    @Override
    public void applyValue(Object target) {
        // Kinds 5 and 8 both set progress; 6 and 9 use their own sink types; every other kind
        // expects an IntSinkG. A target of the wrong type throws ClassCastException from the cast.
        switch (this.kind) {
            case 5:
                ((ProgressTarget) target).setProgress(this.value);
                return;
            case 6:
                ((IntSinkA) target).accept(this.value);
                return;
            case 8:
                ((ProgressTarget) target).setProgress(this.value);
                return;
            case 9:
                ((IntSinkC) target).accept(this.value);
                return;
            default:
                ((IntSinkG) target).accept(this.value);
                return;
        }
    }

    @Override
    public Object getValue() {
        // Both branches return `value` boxed as an Integer.
        switch (this.kind) {
            case 13:
                return this.value;
            default:
                return this.value;
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 2:
                return toFourCharString(this.value);
            default:
                return super.toString();
        }
    }

    public static int highByte(int value) {
        // The mask drops the sign bits that the arithmetic shift copies in, so the result is 0 to
        // 255: 0x80000000 gives 128, not -128.
        return value >> 24 & 0xff;
    }

    // Reads the four bytes of the value as four characters, highest byte first.
    public static String toFourCharString(int value) {
        // Each byte is masked to 0 to 255 before the cast, so 0x41424344 yields "ABCD" and no
        // character can exceed that range.
        return new StringBuilder(4).append((char) (value >> 24 & 0xff)).append((char) (value >> 16 & 0xff))
                .append((char) (value >> 8 & 0xff)).append((char) (value & 0xff)).toString();
    }

    public boolean hasFlags(int flags) {
        // True only when every bit in `flags` is set in `value`; flags of 0 always give true.
        return (this.value & flags) == flags;
    }

    public boolean hasSignFlag() {
        // Integer.MIN_VALUE has only the sign bit set, so this is true exactly when `value` is
        // negative.
        return hasFlags(Integer.MIN_VALUE);
    }

    public boolean hasFlag4() {
        return hasFlags(4);
    }
}
