// Stand-in for GeckoLib's DataTicket: only what the mod calls, from its calls.
package com.geckolib.constant.dataticket;

public class DataTicket<D> {
}
