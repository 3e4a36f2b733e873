/*
 * Empty final class with no members, so it does nothing at runtime.
 */
package com.jaltarix.portal;

public final class MyHRApplication_ComponentTreeDeps {
}
