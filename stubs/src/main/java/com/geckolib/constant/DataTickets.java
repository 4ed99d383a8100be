// Stand-in for GeckoLib's DataTickets: only what the mod calls, from its calls.
package com.geckolib.constant;

public final class DataTickets {
}
