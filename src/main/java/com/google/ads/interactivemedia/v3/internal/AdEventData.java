package com.google.ads.interactivemedia.v3.internal;

import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdProgressInfo;
import com.google.ads.interactivemedia.v3.api.CuePoint;
import com.google.ads.interactivemedia.v3.impl.data.EventPayload;

import java.util.List;
import java.util.Map;

/** Declarations for data provided by an ad event. */
public final class AdEventData {

  public final AdEvent.AdEventType type;

  public final EventPayload payload;

  /**
   * Only type and payload are fixed at construction; the remaining fields are set afterwards.
   */
  public Map<String, String> data;

  public double playbackTime;

  public List<CuePoint> cuePoints;

  /**
   * Provides information about the current progress of the video currently being played.
   */
  AdProgressInfo progressInfo;
  

  /**
   * equals and hashCode both pass an empty exclusion list, so they cover the same fields. Keep the
   * two lists identical to preserve the equals/hashCode contract.
   */
  @Override
  public final boolean equals(final Object obj) {
    return ObjectEquals.equals(this, obj, new String[0]);
  }

  @Override
  public final int hashCode() {
    return ObjectHash.hashCode(this, new String[0]);
  }

  public AdEventData(AdEvent.AdEventType type, EventPayload payload) {
    this.type = type;
    this.payload = payload;
  }
}
