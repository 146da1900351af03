// Stand-in for Fabric's Kit; not the real SDK.
package io.fabric.sdk.android;

/**
 * Declares no abstract methods, unlike Fabric's Kit, so subclasses need implement none.
 */
public abstract class Kit {
}
