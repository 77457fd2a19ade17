/*
 * Writes keyed entries into an Android Parcel and reads them back by key. Each entry starts with
 * an int length slot and an int key. beginEntry writes a zero length and endEntry goes back to
 * fill in the real length. On reading, seekKey hops from entry to entry by those lengths between
 * cursor and parentEndOffset. nested() opens a child stream on the same parcel and shares the
 * reflection maps, so nested values use the same framing inside one parent entry.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import java.lang.reflect.Method;

import collection.ArrayMap;

public class ParcelStream extends ParcelBase {

    //每个键写入时条目的起始位置
    public final SparseIntArray offsets = new SparseIntArray();

    //当前正在写入的键
    public int cursorOffset = -1;

    //下一个待读取条目的位置，从数据0开始算的偏移量
    public int cursor = 0;

    //最近读取到的键
    public int parentLastKey = -1;
    public final Parcel parcel;
    /**
     * Start of this stream's entry range; nested() compares cursor with it to tell whether any
     * entry has been read yet.
     */
    public final int parentCursorOffset;
    /**
     * Exclusive end of the range seekKey scans; for a root stream this is the parcel's data size.
     */
    public final int parentEndOffset;
    public final String padding;
    /**
     * Root stream: its range runs from the parcel's current position to its data size, with empty
     * padding and new, empty lookup maps.
     */
    public ParcelStream(Parcel parcel) {
        this(parcel,
                parcel.dataPosition(), parcel.dataSize(),
                "",  new ArrayMap<String, Method>(), new ArrayMap<String, Method>(),
                new ArrayMap<String, Class>());
    }

    public ParcelStream(Parcel parcel,
                 int parentCursorOffset, int parentEndOffset,
                 String padding, ArrayMap<String, Method>  nameReadMethodMap,
                 ArrayMap<String, Method>  nameWriteMethodMap,
                 ArrayMap<String, Class>  nameFieldMap) {
        super(nameReadMethodMap, nameWriteMethodMap, nameFieldMap);
        this.parcel = parcel;
        this.parentCursorOffset = parentCursorOffset;
        this.parentEndOffset = parentEndOffset;
        // Reading starts at the range start, so the first seekKey reads the first entry header
        // there.
        this.cursor = parentCursorOffset;
        this.padding = padding;
    }

    // ==================== Stream IO ====================

    @Override
    public ParcelBase nested() {
        // The child starts at the current data position. Its end is the parent's end if no entry
        // has been read yet; otherwise it is cursor, which after a successful seekKey is the end
        // of the entry just found.
        final ParcelStream ret = new ParcelStream(parcel, parcel.dataPosition(),
                cursor == parentCursorOffset ? parentEndOffset : cursor,
                padding + "  ", nameReadMethodMap, nameWriteMethodMap, nameFieldMap);
        return ret;
    }

    @Override
    public void beginEntry(final int key) {
        // Closes the previous entry first so its length gets filled in. On the first call
        // cursorOffset is -1, so nothing is written.
        endEntry();
        cursorOffset = key;
        // A repeated key overwrites its earlier start position here.
        offsets.put(key, parcel.dataPosition());
        parcel.writeInt(0); // set length to zero, update later
        parcel.writeInt(key);
    }

    /**
     * 回填当前条目的实际长度
     */
    @Override
    public void endEntry()  {
        // only end them if we created them when writing
        if (cursorOffset >= 0) {
            // the length starting position of the entry
            int start = offsets.get(cursorOffset);
            // find out the end of the entry
            int end = parcel.dataPosition();
            // the actual length is end minus start
            int length = end - start;
            // Example: the entry starts at 100, and the length, key and one int value end at 112.
            // The length is 12, written at 100, so a reader adding 12 to 100 reaches the next
            // entry.
            parcel.setDataPosition(start);
            // write the actual length at this point
            parcel.writeInt(length);
            // return the position to the end of the stream
            parcel.setDataPosition(end);
        }
    }

    /**
     * 向后查找指定的键，找到返回 true；
     * 键按字符串顺序排列，已越过该键或到达末尾时返回 false
     * */
    @Override
    public boolean seekKey(int key){
        // Entries are expected in string order of their keys, so "10" comes before "2". The
        // initial key -1 ("-1") sorts before any digit, so the first pass always reads a header.
        while (cursor<parentEndOffset){
            if(parentLastKey==key)
                return true;
            else if(String.valueOf(parentLastKey).compareTo(String.valueOf(key))>0) {
                // The last key read already sorts after the wanted one, so the key is not in this
                // range.
                return false;
            }else{
                parcel.setDataPosition(cursor);
                final int length = parcel.readInt();
                // After this read the parcel sits at the entry's value, where a match leaves it.
                parentLastKey = parcel.readInt();
                // The stored length counts from the length slot, so cursor lands on the next
                // header.
                cursor += length;
            }
        }
        // The range is used up, so the answer depends only on the last key read.
        return parentLastKey==key?true:false;
    }

    // ==================== Basic Conversion ====================

    @Override
    public boolean readBoolean() {
        // Any nonzero int reads as true.
        return parcel.readInt() != 0 ? true : false;
    }

    @Override
    public void writeBoolean(boolean b) {
        parcel.writeInt(b ? 1 : 0);
    }

    @Override
    public int readInt() {
        return parcel.readInt();
    }

    @Override
    public void writeInt(int i) {
        parcel.writeInt(i);
    }

    @Override
    public String readString(){
        return parcel.readString();
    }

    @Override
    public void writeString(String component){
        parcel.writeString(component);
    }


    @Override
    public byte[] readByteArray() {
        // 首先读取长度
        final int arraySize = parcel.readInt();
        // -1 is the null marker written by writeByteArray.
        if (arraySize < 0)
            return null;
        byte[] array = new byte[arraySize];
        parcel.readByteArray(array);
        return array;
    }

    @Override
    public void writeByteArray(byte[] array){
        if (array != null) {
            // This count goes before the parcel's own array framing, so the reader can allocate an
            // array of exactly this size.
            parcel.writeInt(array.length);
            parcel.writeByteArray(array);
        } else {
            parcel.writeInt(-1);
        }
    }

    @Override
    public CharSequence readCharSequence(){
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
    }

    @Override
    public void writeCharSequence(CharSequence component){
        TextUtils.writeToParcel(component, parcel, 0);
    }

    // ==================== Object ====================

    @Override
    public <T extends Parcelable> T readParcelable() {
        // Uses this class's loader to resolve the Parcelable's class.
        return parcel.readParcelable(ParcelStream.class.getClassLoader());
    }

    @Override
    public void writeParcelable(Parcelable parcelable){
        parcel.writeParcelable(parcelable, 0);
    }
}
