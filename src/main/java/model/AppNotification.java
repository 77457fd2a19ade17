/*
 * Holds one intercepted notification as a greenDAO row and as a Parcelable for passing between
 * components. The Parcel constructor must read the fields in exactly the order writeToParcel
 * writes them. The extras travel as Gson JSON both in the parcel and in the database column,
 * through ExtrasConverter.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import notification.NotificationExtras;

/**
 * One intercepted notification, kept in the NOTIFICATION_BEAN table (greenDAO entity).
 */
public class AppNotification implements Parcelable {
    /**
     * May be null, so the parcel writes a presence byte in front of it.
     */
    public Long id;
    public int notificationId;
    public int type;
    public String title;
    public String content;
    public NotificationExtras notification;
    public boolean isClearable;
    public String packageName;
    public boolean isSettings;
    public boolean isQuietnotification;
    public String time;
    public long postTime;
    public String key;
    public String tag;

    public AppNotification() {
    }

    public AppNotification(Long id, int notificationId, int type, String title, String content, NotificationExtras notification,
                           boolean isClearable, String packageName, boolean isSettings, boolean isQuietnotification,
                           String time, long postTime, String key, String tag) {
        this.id = id;
        this.notificationId = notificationId;
        this.type = type;
        this.title = title;
        this.content = content;
        this.notification = notification;
        this.isClearable = isClearable;
        this.packageName = packageName;
        this.isSettings = isSettings;
        this.isQuietnotification = isQuietnotification;
        this.time = time;
        this.postTime = postTime;
        this.key = key;
        this.tag = tag;
    }

    public AppNotification(Parcel in) {
        // The first byte flags the id: 0 means null; otherwise a long follows, mirroring
        // writeToParcel.
        id = in.readByte() == 0 ? null : in.readLong();
        notificationId = in.readInt();
        type = in.readInt();
        title = in.readString();
        content = in.readString();
        // Extras arrive as JSON text; a null string gives null extras without any parsing.
        String extras = in.readString();
        notification = extras == null ? null : new Gson().fromJson(extras, NotificationExtras.class);
        // Booleans travel as single bytes, and any non-zero byte reads as true.
        isClearable = in.readByte() != 0;
        packageName = in.readString();
        isSettings = in.readByte() != 0;
        isQuietnotification = in.readByte() != 0;
        time = in.readString();
        postTime = in.readLong();
        key = in.readString();
        tag = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null id takes one byte; a set id takes one byte plus eight.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        // Written in the order the Parcel constructor reads. A new field must go in at the same
        // position in both.
        dest.writeInt(notificationId);
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(content);
        // Gson JSON keeps NotificationExtras free of Parcelable code; the reader parses it back
        // into the same class.
        dest.writeString(notification == null ? null : new Gson().toJson(notification));
        dest.writeByte((byte) (isClearable ? 1 : 0));
        dest.writeString(packageName);
        dest.writeByte((byte) (isSettings ? 1 : 0));
        dest.writeByte((byte) (isQuietnotification ? 1 : 0));
        dest.writeString(time);
        dest.writeLong(postTime);
        dest.writeString(key);
        dest.writeString(tag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Factory the Parcelable contract requires; newArray lets Parcel build typed arrays.
     */
    public static final Creator<AppNotification> CREATOR = new Creator<AppNotification>() {
        @Override
        public AppNotification createFromParcel(Parcel in) {
            return new AppNotification(in);
        }

        @Override
        public AppNotification[] newArray(int size) {
            return new AppNotification[size];
        }
    };

    /** Stores NotificationExtras as JSON. */
    public static class ExtrasConverter {
        /**
         * Null extras store a null column and read back as null, so the absence survives the round
         * trip.
         */
        public String convertToDatabaseValue(NotificationExtras extras) {
            return extras == null ? null : new Gson().toJson(extras);
        }

        public NotificationExtras convertToEntityProperty(String json) {
            return json == null ? null : new Gson().fromJson(json, NotificationExtras.class);
        }
    }
}
