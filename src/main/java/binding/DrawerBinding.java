/*
 * Binds a layout whose root is a DrawerLayout holding an included app bar and a NavigationView.
 * bind() finds the included view by ID and hands it to AppBarBinding.bind(), which nests that
 * binding as toolbarInclude, and then looks up the navigation view.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Describes layout of drawer layout.
 */
public final class DrawerBinding implements ViewBinding {
  private final DrawerLayout rootView_1;

  /**
   * Built by AppBarBinding.bind() on the included view, so a missing child inside the include
   * throws from there with that child's ID rather than the include's ID.
   */
  public final AppBarBinding toolbarInclude;

  public final DrawerLayout drawer;

  public final NavigationView navigationView;

  private DrawerBinding(final DrawerLayout rootView_1,
      final AppBarBinding toolbarInclude, final DrawerLayout drawer,
      final NavigationView navigationView) {
    this.rootView_1 = rootView_1;
    this.toolbarInclude = toolbarInclude;
    this.drawer = drawer;
    this.navigationView = navigationView;
  }

  @Override
  public DrawerLayout getRoot() {
    return rootView_1;
  }

  public static DrawerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DrawerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(2131558432, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DrawerBinding bind(View rootView_1) {
    int id;
    missingId: {
      id = 2131361912;
      View toolbarInclude = ViewBindings.findChildViewById(rootView_1, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      AppBarBinding binding_toolbarInclude = AppBarBinding.bind(toolbarInclude);

      // drawer is the root itself, so drawer and getRoot() refer to the same object. This cast
      // runs before the NavigationView lookup, so a root of another type throws ClassCastException
      // even if that view exists.
      DrawerLayout drawer = (DrawerLayout) rootView_1;

      id = 2131362466;
      NavigationView navigationView = ViewBindings.findChildViewById(rootView_1, id);
      if (navigationView == null) {
        break missingId;
      }

      return new DrawerBinding((DrawerLayout) rootView_1, binding_toolbarInclude, drawer, navigationView);
    }
    String missingId = rootView_1.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
