// Stand-in for EasyPhotos' Photo (the album library is not on Maven Central): one picked item.
package com.huantansheng.easyphotos.models.album.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Keeps only uri, name and path; EasyPhotos' Photo also carries fields such as size, width, height
 * and type.
 */
public class Photo implements Parcelable {
  public final Uri uri;
  public final String name;
  public final String path;

  public Photo(Uri uri, String name, String path) {
    this.uri = uri;
    this.name = name;
    this.path = path;
  }

  @Override
  public String toString() {
    return "Photo{uri=" + uri + ", name=" + name + ", path=" + path + "}";
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeParcelable(uri, flags);
    out.writeString(name);
    out.writeString(path);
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
