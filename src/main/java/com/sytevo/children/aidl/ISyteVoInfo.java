/*
 * Carries a user id, password and app key as a Parcelable. writeToParcel writes the three strings
 * in a fixed order, and CREATOR rebuilds an instance through the Parcel constructor, which reads
 * them back in that same order.
 */
package com.sytevo.children.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class ISyteVoInfo implements Parcelable {
	public String userid;

	public String password;

	public String appkey;

	public ISyteVoInfo() {

	}

	public ISyteVoInfo(Parcel parcel) {
		readFromParcel(parcel);
	}

	/**
	 * 关键，必须按照写入的顺序读取
	 * @param parcel
	 */
	public void readFromParcel(final Parcel parcel) {
		this.userid = parcel.readString();
		this.password = parcel.readString();
		this.appkey = parcel.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, int flags) {
		dest.writeString(this.userid);
		dest.writeString(this.password);
		dest.writeString(this.appkey);
	}

	/**
	 * Android uses this to unmarshal single instances and typed arrays of this class.
	 */
	public static final Creator<ISyteVoInfo> CREATOR = new Creator<ISyteVoInfo>() {
		@Override
		public ISyteVoInfo[] newArray(int size) {
			return new ISyteVoInfo[size];
		}

		@Override
		public ISyteVoInfo createFromParcel(Parcel source) {
			return new ISyteVoInfo(source);
		}
	};

}
