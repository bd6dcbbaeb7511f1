package com.google.ads.interactivemedia.v3.internal;

import com.google.ads.interactivemedia.v3.api.CompanionAdSlot;

/** Creates a key from a companion slot's width and height. */
final class CompanionSlotKeyFactory implements SlotKeyFactory {

  @Override
  public final SlotKey toKey(Object slot) {
    // The slot must be a CompanionAdSlot, or the cast throws. A 300 by 250 slot gives the key
    // "300x250".
    CompanionAdSlot companionSlot = (CompanionAdSlot) slot;
    String dimension =
        companionSlot.getWidth() + "x" + companionSlot.getHeight();
    return new StringSlotKey(dimension);
  }
}
