// Stand-in for the RongCloud IM SDK (io.rong.imlib.model.MessageContent): base of every message body.
// A body travels as JSON (encode/decode) and is Parcelable through that JSON, so subclasses need no parcel code. A
// type of the app's own is read by its (byte[]) constructor; the SDK's own types are read by their fields. The sender's
// name and portrait travel with it when the app asks for that (RongIM.setMessageAttachedUserInfo).
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.nio.charset.Charset;

public abstract class MessageContent implements Parcelable {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private UserInfo user;

    public UserInfo getUserInfo() {
        return user;
    }

    public void setUserInfo(UserInfo user) {
        this.user = user;
    }

    public byte[] encode() {
        return new Gson().toJson(this).getBytes(UTF8);
    }

    public static <T extends MessageContent> T decode(Class<T> type, byte[] data) {
        try {
            return type.getConstructor(byte[].class).newInstance(data);
        } catch (NoSuchMethodException e) {
            return new Gson().fromJson(new String(data, UTF8), type);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot read " + type.getName(), e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getClass().getName());
        dest.writeByteArray(encode());
    }

    public static final Creator<MessageContent> CREATOR = new Creator<MessageContent>() {
        @Override
        public MessageContent createFromParcel(Parcel in) {
            String type = in.readString();
            try {
                return decode(Class.forName(type, true, MessageContent.class.getClassLoader()).asSubclass(MessageContent.class), in.createByteArray());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("unknown message type " + type, e);
            }
        }

        @Override
        public MessageContent[] newArray(int size) {
            return new MessageContent[size];
        }
    };
}
