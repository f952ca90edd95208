/*
 * Answers the data-binding runtime's lookups between layout ids, root-view tags and BR ids for
 * exactly two layouts. getDataBinder turns a layout id and its inflated view into a binding,
 * getLayoutId turns a tag back into a layout id, and convertBrIdToString names a BR id. Anything
 * not listed gives null, or 0 for an unknown tag.
 */
package androidx.databinding;

import android.view.View;
import com.zenvetia.module.bbs.databinding.ActivityPaintingDetailNewBindingImpl;
import com.zenvetia.module.core.R;
import com.zenvetia.module.core.databinding.DialogAdvertiseAddTeacherWxBindingImpl;

/**
 * The app's one data-binding mapper, written by hand as the data-binding compiler would: layout id
 * to binding class. DataBindingUtil creates it.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (layoutId == com.zenvetia.module.bbs.R.layout.activity_painting_detail_new) {
      return new ActivityPaintingDetailNewBindingImpl(component, view);
    }
    // This layout's root must carry the tag layout/dialog_advertise_add_teacher_wx_0; any other
    // tag, null included, throws instead of returning null.
    if (layoutId == R.layout.dialog_advertise_add_teacher_wx) {
      Object tag = view.getTag();
      if ("layout/dialog_advertise_add_teacher_wx_0".equals(tag)) {
        return new DialogAdvertiseAddTeacherWxBindingImpl(component, view);
      }
      throw new IllegalArgumentException("The tag for dialog_advertise_add_teacher_wx is invalid. Received: " + tag);
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Multi-root layouts are never mapped here, so this always returns null.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return "layout/dialog_advertise_add_teacher_wx_0".equals(tag) ? R.layout.dialog_advertise_add_teacher_wx : 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return localId == com.zenvetia.module.core.BR.sign ? "sign" : localId == 0 ? "_all" : null;
  }
}
