// Stand-in for EasyPhotos' Photo (the album library is not on Maven Central): one picked item,
// under the field letters the app reads: a = its uri, b = its name, c = its file path.
package com.huantansheng.easyphotos.models.album.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class Photo implements Parcelable {
  public final Uri a;
  public final String b;
  public final String c;

  public Photo(Uri uri, String name, String path) {
    a = uri;
    b = name;
    c = path;
  }

  @Override
  public String toString() {
    return "Photo{uri=" + a + ", name=" + b + ", path=" + c + "}";
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeParcelable(a, flags);
    out.writeString(b);
    out.writeString(c);
  }

  public static final Creator<Photo> CREATOR = new Creator<Photo>() {
    @Override
    public Photo createFromParcel(Parcel in) {
      return new Photo(in.readParcelable(Uri.class.getClassLoader()), in.readString(), in.readString());
    }

    @Override
    public Photo[] newArray(int size) {
      return new Photo[size];
    }
  };
}
