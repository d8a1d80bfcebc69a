// Stand-in for the Clickyab ad SDK: no ads are fetched.
package com.clickyab;

public class Clickyab {
    public static void testMode(boolean on) {
    }
}
