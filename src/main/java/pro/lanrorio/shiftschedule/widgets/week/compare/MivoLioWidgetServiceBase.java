package pro.lanrorio.shiftschedule.widgets.week.compare;

import app.widget.UpdateWidgetService;

import C7.i_2;

/**
 * Service base that builds one component per instance on demand and injects itself once from
 * onCreate.
 */
public abstract class MivoLioWidgetServiceBase extends UpdateWidgetService implements F7.c_2 {
  private volatile i_2 component;
  private final Object lock;
  private boolean injected;

  MivoLioWidgetServiceBase() {
    this.lock = new Object();
    this.injected = false;
  }

  @Override
  public final Object E() {
    return this.getComponent().E();
  }

  @Override
  public void onCreate() {
    // Must run before super.onCreate so the injected members are set when the superclass starts.
    this.injectService();
    super.onCreate();
  }

  public final i_2 getComponent() {
    // The second null check under the lock keeps racing threads from building two components;
    // volatile makes the finished one visible to all.
    if (this.component == null) {
      synchronized (this.lock) {
        if (this.component == null) {
          this.component = this.createComponent();
        }
      }
    }

    return this.component;
  }

  protected i_2 createComponent() {
    return new i_2(this);
  }

  protected void injectService() {
    if (!this.injected) {
      // Set before the call, so a throw inside injectService is not retried by a later call.
      this.injected = true;
      ((MivoLioWidgetServiceInjector) this.E())
          .injectService((MivoLioWidgetService) F7.e_2.a(this));
    }

  }
}
