// Stand-in for EasyPhotos' album builder (obfuscated as c8.a_2; the library is not on Maven
// Central): b = createAlbum, k = setFileProviderAuthority, j = setCount, h = onlyVideo,
// q = start. The album is the system's picker, reached through PickActivity, which answers the
// request code with the chosen items as Photos under "keyOfEasyPhotosResult".
package c8;

import android.content.Intent;
import androidx.fragment.app.FragmentActivity;
import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.ui.PickActivity;

public final class a_2 {
  private final FragmentActivity activity;
  private int count = 1;
  private String type = "image/*";

  private a_2(FragmentActivity activity) {
    this.activity = activity;
  }

  /** The system picker draws its own thumbnails and offers its own camera. */
  public static a_2 b(FragmentActivity activity, boolean isShowCamera, boolean useWidth, ImageEngine engine) {
    return new a_2(activity);
  }

  /** The camera's file provider; the system picker needs none. */
  public a_2 k(String authority) {
    return this;
  }

  public a_2 j(int count) {
    this.count = count;
    return this;
  }

  public a_2 h() {
    type = "video/*";
    return this;
  }

  public void q(int requestCode) {
    activity.startActivityForResult(new Intent(activity, PickActivity.class)
        .putExtra(PickActivity.TYPE, type).putExtra(PickActivity.COUNT, count), requestCode);
  }
}
