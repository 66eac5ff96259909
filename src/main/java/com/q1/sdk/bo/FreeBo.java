package com.q1.sdk.bo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable value holding a message, a result code and a delivered flag.
 */
public class FreeBo implements Parcelable {
    public String message;
    public int code;
    public boolean delivered;

    public FreeBo() {
    }

    public FreeBo(String message, int code) {
        this.message = message;
        this.code = code;
    }

    /**
     * Must read fields in the same order writeToParcel writes them: message, code, then delivered.
     */
    protected FreeBo(Parcel in) {
        message = in.readString();
        code = in.readInt();
        delivered = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeInt(code);
        // Parcel writes no boolean here, so delivered goes out as one byte, 1 or 0.
        dest.writeByte((byte) (delivered ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FreeBo> CREATOR = new Creator<FreeBo>() {
        @Override
        public FreeBo createFromParcel(Parcel in) {
            return new FreeBo(in);
        }

        @Override
        public FreeBo[] newArray(int size) {
            return new FreeBo[size];
        }
    };
}
