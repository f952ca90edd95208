package androidx.databinding;

import android.view.View;

import com.zenvetia.module.core.R;
import com.zenvetia.module.core.databinding.DialogAdvertiseAddTeacherWxBindingImpl;

/**
 * Written by hand as the data-binding compiler would: maps each data-bound layout, known by its
 * root's tag, to its binding.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    Object tag = view.getTag();
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    if (layoutId == R.layout.dialog_advertise_add_teacher_wx) {
      if ("layout/dialog_advertise_add_teacher_wx_0".equals(tag)) {
        return new DialogAdvertiseAddTeacherWxBindingImpl(component, view);
      }
      throw new IllegalArgumentException("The tag for dialog_advertise_add_teacher_wx is invalid. Received: " + tag);
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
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
