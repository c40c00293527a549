// Stand-in for the other ad network's SDK: the common type of its ads, passed to listeners.
package com.facebook.ads;

public interface Ad {
}
