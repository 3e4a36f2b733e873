/*
 * Declares one method that hands a MyHRFirebaseMessagingService to be given its dependencies.
 */
package com.jaltarix.portal.utils;

public interface MyHRFirebaseMessagingService_GeneratedInjector {
  void injectMyHRFirebaseMessagingService(MyHRFirebaseMessagingService myHRFirebaseMessagingService);
}
