/*
 * Declares the one method that InjectableMessagingService.injectIfNeeded calls, passing itself
 * cast to AppFirebaseMessagingService.
 */
package pro.lanrorio.shiftschedule.fcm;

public interface FirebaseServiceInjector {
  void injectService(AppFirebaseMessagingService appFirebaseMessagingService);
}
