/*
 * inflate builds the recycler_view layout, and bind wraps its root with no child lookups. The same
 * RecyclerView instance fills both the root and recyclerView, so either reference can be used.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import pro.lanrorio.shiftschedule.R;

import androidx.viewbinding.ViewBinding;

/**
 * Describes recycler_view layout, whose root is the list itself.
 */
public final class RecyclerViewBinding implements ViewBinding {
  private final RecyclerView rootView_1;

  public final RecyclerView recyclerView;

  private RecyclerViewBinding(final RecyclerView rootView_1, final RecyclerView recyclerView) {
    this.rootView_1 = rootView_1;
    this.recyclerView = recyclerView;
  }

  @Override
  public RecyclerView getRoot() {
    return rootView_1;
  }

  public static RecyclerViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RecyclerViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RecyclerViewBinding bind(View rootView_1) {
    // Null is checked explicitly because no child lookup runs that would fail first; the message
    // gives the parameter name.
    if (rootView_1 == null) {
      throw new NullPointerException("rootView");
    }
    // A root of any other type throws ClassCastException here.
    RecyclerView recyclerView = (RecyclerView) rootView_1;
    return new RecyclerViewBinding(recyclerView, recyclerView);
  }
}
