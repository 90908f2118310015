// Stand-in for the Fabric SDK Kit base class.
package io.fabric.sdk.android;

public abstract class Kit {
}
