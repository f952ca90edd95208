// Stand-in for EasyPhotos' album builder (the library is not on Maven Central). The album is the
// system's picker, reached through PickActivity, which answers the request code with the chosen
// items as Photos under "keyOfEasyPhotosResult".
package com.huantansheng.easyphotos.Builder;

import android.content.Intent;
import androidx.fragment.app.FragmentActivity;
import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.ui.PickActivity;

public final class AlbumBuilder {
  private final FragmentActivity activity;
  private int count = 1;
  private String type = "image/*";

  private AlbumBuilder(FragmentActivity activity) {
    this.activity = activity;
  }

  /** The system picker draws its own thumbnails and offers its own camera. */
  public static AlbumBuilder createAlbum(FragmentActivity activity, boolean isShowCamera,
      boolean useWidth, ImageEngine engine) {
    return new AlbumBuilder(activity);
  }

  /** The camera's file provider; the system picker needs none. */
  public AlbumBuilder setFileProviderAuthority(String authority) {
    return this;
  }

  public AlbumBuilder setCount(int count) {
    this.count = count;
    return this;
  }

  public AlbumBuilder onlyVideo() {
    type = "video/*";
    return this;
  }

  public void start(int requestCode) {
    activity.startActivityForResult(new Intent(activity, PickActivity.class)
        .putExtra(PickActivity.TYPE, type).putExtra(PickActivity.COUNT, count), requestCode);
  }
}
