/*
 * Shows a companion ad image and relays its clicks. The constructor parses the companion's size
 * string into expected dimensions. loadBitmap downloads and decodes an image, and it scales the
 * image by screen density only when the image matches those dimensions. Clicks go to the
 * registered listeners and then to the controller's click-through handler.
 * sendCompanionViewMessage reports the view to the display container through the same controller.
 */
package com.google.ads.interactivemedia.v3.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.google.ads.interactivemedia.v3.api.CompanionAdSlot;
import com.google.ads.interactivemedia.v3.impl.data.CompanionData;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Companion view.
 */
public final class CompanionView extends ImageView implements View.OnClickListener {
  final AdController controller;
  final CompanionData companionData;
  final String companionId;
  private final float density = getResources().getDisplayMetrics().density;
  private final Dimensions size;
  private final List<CompanionAdSlot.ClickListener> clickListeners;

  public CompanionView(Context context, AdController controller, CompanionData companionData,
      String companionId, List<CompanionAdSlot.ClickListener> clickListeners) {
    super(context);
    this.controller = controller;
    this.companionData = companionData;
    this.companionId = companionId;
    this.clickListeners = clickListeners;
    String size = companionData.size();
    // With no size string there are no expected dimensions, so loadBitmap never scales.
    if (size == null) {
      this.size = null;
    } else {
      // The -1 limit keeps trailing empty parts, so "300x250" gives two numbers. A string with any
      // other count of parts, such as "300", gets 0x0, which no decoded bitmap can match.
      String[] dimensions = size.split("x", -1);
      if (dimensions.length != 2) {
        this.size = new Dimensions(0, 0);
      } else {
        this.size =
            new Dimensions(Integer.parseInt(dimensions[0]), Integer.parseInt(dimensions[1]));
      }
    }
    setOnClickListener(this);
  }

  final Bitmap loadBitmap(String path) throws IOException {
    URL url = new URL(path);
    InputStream inputStream = url.openConnection().getInputStream();
    Bitmap bitmap;
    try {
      bitmap = BitmapFactory.decodeStream(inputStream);
    } finally {
      inputStream.close();
    }
    // For a size of 300x250, a 300x250 bitmap and a density of 2.0 that is not low, the result is
    // a filtered 600x500 copy. Any other bitmap is returned as decoded.
    boolean matchesSize =
        size != null && size.width == bitmap.getWidth() && size.height == bitmap.getHeight();
    return matchesSize && !ScreenUtils.isLowDensity(density)
        ? Bitmap.createScaledBitmap(
            bitmap,
            (int) (density * bitmap.getWidth()),
            (int) (density * bitmap.getHeight()),
            true)
        : bitmap;
  }

  @Override
  public final void onClick(View view) {
    for (CompanionAdSlot.ClickListener listener : clickListeners) {
      listener.onCompanionAdClick();
    }
    // Every listener is called in list order before the controller opens the companion's URL.
    controller.openClickThrough(companionData.clickThroughUrl());
  }

  /** Sends a companionView message to the display container when both ids are present. */
  static void sendCompanionViewMessage(CompanionView view) {
    AdController controller = view.controller;
    String dataCompanionId = view.companionData.companionId();
    String viewId = view.companionId;
    // The message is sent only when both ids are non-empty. It is addressed by the view's id and
    // carries the data's companion id in its payload.
    if (!StringUtil.isNullOrEmpty(dataCompanionId) && !StringUtil.isNullOrEmpty(viewId)) {
      Map data = new HashMap<>();
      data.put("companionId", dataCompanionId);
      controller.sendMessage(
          new BridgeMessage(TrackerId.displayContainer, MessageType.companionView, viewId, data));
    }
  }
}
