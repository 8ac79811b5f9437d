/*
 * Binds the activity_main layout to typed fields. Both inflate overloads inflate the layout
 * without attaching it and pass the root to bind. bind finds each required child by id, binds the
 * included app bar through AppBarMainBinding and builds the instance. A missing child ends in a
 * NullPointerException that names its id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.lanrorio.shiftschedule.R;

/**
 * Binds layout activity_main: the drawer, its included app bar and the navigation view.
 */
public final class ActivityMainBinding implements ViewBinding {
  private final DrawerLayout rootView;

  public final AppBarMainBinding appBarMain;

  public final DrawerLayout drawerLayout;

  public final NavigationView navView;

  private ActivityMainBinding(final DrawerLayout rootView, final AppBarMainBinding appBarMain,
      final DrawerLayout drawerLayout, final NavigationView navView) {
    this.rootView = rootView;
    this.appBarMain = appBarMain;
    this.drawerLayout = drawerLayout;
    this.navView = navView;
  }

  @Override
  public DrawerLayout getRoot() {
    return rootView;
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater) {
    // With no parent, the root is not attached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attach is false here, so the parent gets the root only through addView; when attachToParent
    // is true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is the drawer itself, so drawerLayout and the root are one view.
   */
  public static ActivityMainBinding bind(View rootView) {
    int id;
    // A missing view breaks out of this labelled block while id still holds that view's id, and
    // the lines after the block report it.
    missingId: {
      id = R.id.app_bar_main;
      View appBarMain = ViewBindings.findChildViewById(rootView, id);
      if (appBarMain == null) {
        break missingId;
      }
      AppBarMainBinding binding_appBarMain = AppBarMainBinding.bind(appBarMain);

      // This is the root itself; the cast throws ClassCastException if the layout's root is not a
      // DrawerLayout.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      return new ActivityMainBinding((DrawerLayout) rootView, binding_appBarMain, drawerLayout,
          navView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
