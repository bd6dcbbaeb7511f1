package com.google.ads.interactivemedia.v3.internal;

import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.impl.data.ResizeAndPositionVideoMsgData;

/**
 * Listener for ads events.
 */
public interface AdEventListener {
  /** The event listener. */
  void onEvent(AdEventData eventData);

  /** The error listener. */
  void onError(AdError.AdErrorType errorType, int errorCode, String errorMessage);

  /**
   * Like onError, but the code arrives as a typed AdErrorCode instead of an int.
   */
  void onErrorCode(AdError.AdErrorType errorType,
      AdError.AdErrorCode errorCode, String errorMessage);

  /** The onComplete listener. */
  void onComplete();

  /**
   * Handles resize and position update messages.
   *
   * @param data video placement data from the parsed message
   */
  void onResize(ResizeAndPositionVideoMsgData data);
}
