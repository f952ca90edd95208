package androidx.databinding;

import android.view.View;
import com.zenvetia.module.bbs.R;
import com.zenvetia.module.bbs.databinding.ActivityPaintingDetailNewBindingImpl;

/** The app's one data-binding mapper: layout id to binding class. DataBindingUtil creates it. */
public class DataBinderMapperImpl extends DataBinderMapper {

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (layoutId == R.layout.activity_painting_detail_new) {
      return new ActivityPaintingDetailNewBindingImpl(component, view);
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return 0;
  }

  @Override
  public String convertBrIdToString(int id) {
    return null;
  }
}
