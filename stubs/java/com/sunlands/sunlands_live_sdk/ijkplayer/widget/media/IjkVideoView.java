// Stand-in for the closed Sunlands live SDK's video view: a plain FrameLayout holding the render view.
package com.sunlands.sunlands_live_sdk.ijkplayer.widget.media;

import android.content.Context;
import android.widget.FrameLayout;

public class IjkVideoView extends FrameLayout {
    private final TextureRenderView renderView;

    public IjkVideoView(Context context) {
        super(context);
        renderView = new TextureRenderView(context);
        addView(renderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TextureRenderView getRenderView() {
        return renderView;
    }
}
