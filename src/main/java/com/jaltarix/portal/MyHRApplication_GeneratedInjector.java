/*
 * Declares member injection for MyHRApplication, which the root singleton component implements.
 */
package com.jaltarix.portal;

public interface MyHRApplication_GeneratedInjector {
  void injectMyHRApplication(MyHRApplication myHRApplication);
}
