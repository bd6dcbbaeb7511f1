/*
 * Lists target identifiers; CompanionView addresses its BridgeMessage to displayContainer.
 */
package com.google.ads.interactivemedia.v3.internal;

public enum TrackerId {
  activityMonitor,
  adsLoader,
  adsManager,
  contentTimeUpdate,
  displayContainer,
  log,
  omid,
  userInteraction,
  videoDisplay,
  videoDisplay1,
  videoDisplay2,
  webViewLoaded;
}
