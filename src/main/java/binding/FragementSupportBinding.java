/*
 * Binds the fragement_support layout, a ScrollView holding seven MaterialButtons and a footer
 * TextView. inflate creates the tree and passes its root to bind. bind resolves each id in turn
 * and either returns a binding whose fields are all non-null or throws, naming the first absent
 * view. The binding sets no listeners or text itself.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import pro.lanrorio.shiftschedule.R;

/**
 * Binds layout fragement_support, the support screen: its store, tutorial, e-mail, charity,
 * Telegram, website and ads-consent buttons and the version footer.
 */
public final class FragementSupportBinding implements ViewBinding {
  /**
   * Root passed to bind; it is cast to ScrollView only once all eight lookups have succeeded.
   */
  private final ScrollView rootView;

  public final MaterialButton googlePlay;

  public final MaterialButton watchTutorial;

  public final MaterialButton email;

  public final MaterialButton defending;

  public final MaterialButton tg;

  public final MaterialButton site;

  public final MaterialButton resetConsent;

  public final TextView footerText;

  private FragementSupportBinding(final ScrollView rootView, final MaterialButton googlePlay, final MaterialButton watchTutorial, final MaterialButton email, final MaterialButton defending, final MaterialButton tg, final MaterialButton site, final MaterialButton resetConsent, final TextView footerText) {
    this.rootView = rootView;
    this.googlePlay = googlePlay;
    this.watchTutorial = watchTutorial;
    this.email = email;
    this.defending = defending;
    this.tg = tg;
    this.site = site;
    this.resetConsent = resetConsent;
    this.footerText = footerText;
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * No one-argument overload exists here, so callers always pass a parent and a flag. A true flag
   * with a null parent fails at addView.
   */
  public static FragementSupportBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragement_support, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragementSupportBinding bind(View rootView) {
    // Holds the id of the current lookup so that the code after the labeled block can report which
    // view was missing.
    int id;
    missingId: {
      id = R.id.google_play;
      MaterialButton googlePlay = ViewBindings.findChildViewById(rootView, id);
      if (googlePlay == null) {
        break missingId;
      }

      id = R.id.watch_tutorial;
      MaterialButton watchTutorial = ViewBindings.findChildViewById(rootView, id);
      if (watchTutorial == null) {
        break missingId;
      }

      id = R.id.email;
      MaterialButton email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.defending;
      MaterialButton defending = ViewBindings.findChildViewById(rootView, id);
      if (defending == null) {
        break missingId;
      }

      id = R.id.tg;
      MaterialButton tg = ViewBindings.findChildViewById(rootView, id);
      if (tg == null) {
        break missingId;
      }

      id = R.id.site;
      MaterialButton site = ViewBindings.findChildViewById(rootView, id);
      if (site == null) {
        break missingId;
      }

      id = R.id.reset_consent;
      MaterialButton resetConsent = ViewBindings.findChildViewById(rootView, id);
      if (resetConsent == null) {
        break missingId;
      }

      id = R.id.footer_text;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      return new FragementSupportBinding((ScrollView) rootView, googlePlay, watchTutorial, email, defending, tg, site, resetConsent, footerText);
    }
    // Example: a layout without reset_consent passes the first six lookups and breaks at the
    // seventh. The message then gives reset_consent's full resource name, including its package
    // and type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
