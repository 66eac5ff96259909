package com.q1.sdk.bo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable value holding a label, a count and an enabled flag.
 */
public class FreeBo implements Parcelable {
    public String label;
    public int count;
    public boolean enabled;

    public FreeBo() {
    }

    public FreeBo(String label, int count) {
        this.label = label;
        this.count = count;
    }

    /**
     * Must read fields in the same order writeToParcel writes them: label, count, then enabled.
     */
    protected FreeBo(Parcel in) {
        label = in.readString();
        count = in.readInt();
        enabled = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeInt(count);
        // Parcel writes no boolean here, so enabled goes out as one byte, 1 or 0.
        dest.writeByte((byte) (enabled ? 1 : 0));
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
