// Part of the EasyPhotos stand-in (the album library is not on Maven Central): opens the system
// picker for the type asked, copies each chosen item into the app's cache so that callers get a
// readable path, and finishes with them as Photos under "keyOfEasyPhotosResult".
package com.huantansheng.easyphotos.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class PickActivity extends Activity {
  public static final String TYPE = "type";
  public static final String COUNT = "count";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState == null) {
      startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType(getIntent().getStringExtra(TYPE))
          .addCategory(Intent.CATEGORY_OPENABLE)
          .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(COUNT, 1) > 1), 1);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    ArrayList<Photo> photos = new ArrayList<>();
    if (resultCode == RESULT_OK && data != null) {
      ClipData clip = data.getClipData();
      int n = clip != null ? clip.getItemCount() : data.getData() != null ? 1 : 0;
      for (int i = 0; i < Math.min(n, getIntent().getIntExtra(COUNT, 1)); i++) {
        Uri uri = clip != null ? clip.getItemAt(i).getUri() : data.getData();
        try {
          photos.add(copy(uri));
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    if (photos.isEmpty()) {
      setResult(RESULT_CANCELED);
    } else {
      setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("keyOfEasyPhotosResult", photos));
    }
    finish();
  }

  private Photo copy(Uri uri) throws IOException {
    String name = new File(uri.getPath() == null ? "picked" : uri.getPath()).getName();
    File file = new File(getCacheDir(), System.currentTimeMillis() + "_" + name);
    try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
      byte[] buffer = new byte[8192];
      for (int read; (read = in.read(buffer)) > 0; ) out.write(buffer, 0, read);
    }
    return new Photo(Uri.fromFile(file), name, file.getPath());
  }
}
