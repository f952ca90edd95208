// Stand-in for the closed Sunlands live SDK's render surface: a plain TextureView.
package com.sunlands.sunlands_live_sdk.ijkplayer.widget.media;

import android.content.Context;
import android.view.TextureView;

public class TextureRenderView extends TextureView {
    public TextureRenderView(Context context) {
        super(context);
    }
}
