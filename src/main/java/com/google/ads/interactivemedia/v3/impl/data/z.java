/*
 * Stores a fixed set of thirty-seven request values (strings, string maps, boxed numbers and
 * flags, and several typed settings objects) and returns them through accessors that override
 * those of its supertype ba. The package-private constructor is the only place any field is set,
 * and afterwards every accessor returns its stored reference unchanged. equals and hashCode cover
 * the same thirty-seven fields, so two instances that compare equal also hash alike. toString
 * renders every field, in declaration order, into one labelled string. Callers build an instance
 * once through the positional constructor and from then on only read it.
 */
package com.google.ads.interactivemedia.v3.impl.data;

import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.internal.aja;
import com.google.ads.interactivemedia.v3.internal.ajf;
import com.google.ads.interactivemedia.v3.internal.ajg;
import com.google.ads.interactivemedia.v3.internal.ajh;
import com.google.ads.interactivemedia.v3.internal.aln;
import com.google.ads.interactivemedia.v3.internal.ant;
import com.google.ads.interactivemedia.v3.internal.anw;

/**
 * Final value class: every field is fixed at construction, and equality depends only on field
 * contents, never on identity. Because equals accepts any ba and reads the other side through its
 * accessors, this class can be compared with other ba implementations.
 */
final class z extends ba {

  /**
   * Each field is final and assigned exactly once in the constructor, which does no checks. Any of
   * them may therefore be null, and every method below guards against null field by field.
   */
  private final String adTagUrl;
  private final anw<String, String> adTagParameters;
  private final String adsResponse;
  private final String apiKey;
  private final String assetKey;
  private final String authToken;
  private final anw<String, String> companionSlots;
  /**
   * A boxed Float, so null can stand apart from zero. equals compares it with Float.equals, under
   * which NaN equals NaN but 0.0f and -0.0f differ.
   */
  private final Float contentDuration;
  private final ant<String> contentKeywords;
  private final String contentTitle;
  private final String contentUrl;
  private final String contentSourceId;
  private final ar consentSettings;
  private final String env;
  private final anw<String, at> experimentState;
  private final anw<String, String> extraParameters;
  private final String format;
  private final aln identifierInfo;
  /**
   * The Boolean fields have three states: true, false and null. equals treats null and false as
   * different values, and hashCode gives null 0 while Boolean.FALSE hashes to its own nonzero
   * value.
   */
  private final Boolean isTv;
  /**
   * Width and height are boxed Integers with no range check, so negative values or zero pass
   * through unchanged. Integer.equals and Integer.hashCode both work on the numeric value.
   */
  private final Integer linearAdSlotWidth;
  private final Integer linearAdSlotHeight;
  private final Float liveStreamPrefetchSeconds;
  private final aja marketAppInfo;
  private final String msParameter;
  private final String network;
  private final Boolean omidAdSessionsOnStartedOnly;
  private final ImaSdkSettings settings;
  private final Boolean supportsExternalNavigation;
  private final String streamActivityMonitorId;
  private final Boolean supportsResizing;
  private final Boolean useQAStreamBaseUrl;
  private final Boolean usesCustomVideoPlayback;
  private final Float vastLoadTimeout;
  private final String videoId;
  private final ajf videoPlayActivation;
  private final ajg videoContinuousPlay;
  private final ajh videoPlayMuted;

  /**
   * Positional constructor whose parameter order differs from the accessor order below. Two
   * adjacent parameters of the same type, such as the String ones, can be swapped without any
   * compile error, so callers must match positions exactly. A new field has to be added here, as a
   * field, and in equals, hashCode and toString, or equality and hashing will drift apart.
   */
  z(
      String adTagUrl,
      anw<String, String> adTagParameters,
      String adsResponse,
      String apiKey,
      String assetKey,
      String authToken,
      anw<String, String> companionSlots,
      Float contentDuration,
      ant<String> contentKeywords,
      String contentTitle,
      String contentUrl,
      String contentSourceId,
      ar consentSettings,
      String env,
      anw<String, at> experimentState,
      anw<String, String> extraParameters,
      String format,
      aln identifierInfo,
      Boolean isTv,
      Integer linearAdSlotWidth,
      Integer linearAdSlotHeight,
      Float liveStreamPrefetchSeconds,
      aja marketAppInfo,
      String msParameter,
      String network,
      Boolean omidAdSessionsOnStartedOnly,
      ImaSdkSettings settings,
      Boolean supportsExternalNavigation,
      String streamActivityMonitorId,
      Boolean supportsResizing,
      Boolean useQAStreamBaseUrl,
      Boolean usesCustomVideoPlayback,
      Float vastLoadTimeout,
      String videoId,
      ajf videoPlayActivation,
      ajg videoContinuousPlay,
      ajh videoPlayMuted) {
    // Plain reference stores in declaration order. Nothing is copied or validated, so the maps and
    // lists are the very instances the caller passed in.
    this.adTagUrl = adTagUrl;
    this.adTagParameters = adTagParameters;
    this.adsResponse = adsResponse;
    this.apiKey = apiKey;
    this.assetKey = assetKey;
    this.authToken = authToken;
    this.companionSlots = companionSlots;
    this.contentDuration = contentDuration;
    this.contentKeywords = contentKeywords;
    this.contentTitle = contentTitle;
    this.contentUrl = contentUrl;
    this.contentSourceId = contentSourceId;
    this.consentSettings = consentSettings;
    this.env = env;
    this.experimentState = experimentState;
    this.extraParameters = extraParameters;
    this.format = format;
    this.identifierInfo = identifierInfo;
    this.isTv = isTv;
    this.linearAdSlotWidth = linearAdSlotWidth;
    this.linearAdSlotHeight = linearAdSlotHeight;
    this.liveStreamPrefetchSeconds = liveStreamPrefetchSeconds;
    this.marketAppInfo = marketAppInfo;
    this.msParameter = msParameter;
    this.network = network;
    this.omidAdSessionsOnStartedOnly = omidAdSessionsOnStartedOnly;
    this.settings = settings;
    this.supportsExternalNavigation = supportsExternalNavigation;
    this.streamActivityMonitorId = streamActivityMonitorId;
    this.supportsResizing = supportsResizing;
    this.useQAStreamBaseUrl = useQAStreamBaseUrl;
    this.usesCustomVideoPlayback = usesCustomVideoPlayback;
    this.vastLoadTimeout = vastLoadTimeout;
    this.videoId = videoId;
    this.videoPlayActivation = videoPlayActivation;
    this.videoContinuousPlay = videoContinuousPlay;
    this.videoPlayMuted = videoPlayMuted;
  }

  /**
   * Each accessor returns the stored reference, with null passed through as is. equals calls these
   * same accessors on the other object, so any ba implementation is compared by what its accessors
   * report.
   */
  @Override
  public anw<String, String> adTagParameters() {
    return this.adTagParameters;
  }

  @Override
  public String adTagUrl() {
    return this.adTagUrl;
  }

  @Override
  public String adsResponse() {
    return this.adsResponse;
  }

  @Override
  public String apiKey() {
    return this.apiKey;
  }

  @Override
  public String assetKey() {
    return this.assetKey;
  }

  @Override
  public String authToken() {
    return this.authToken;
  }

  @Override
  public anw<String, String> companionSlots() {
    return this.companionSlots;
  }

  @Override
  public ar consentSettings() {
    return this.consentSettings;
  }

  @Override
  public Float contentDuration() {
    return this.contentDuration;
  }

  @Override
  public ant<String> contentKeywords() {
    return this.contentKeywords;
  }

  @Override
  public String contentSourceId() {
    return this.contentSourceId;
  }

  @Override
  public String contentTitle() {
    return this.contentTitle;
  }

  @Override
  public String contentUrl() {
    return this.contentUrl;
  }

  @Override
  public String env() {
    return this.env;
  }

  @Override
  public anw<String, at> experimentState() {
    return this.experimentState;
  }

  @Override
  public anw<String, String> extraParameters() {
    return this.extraParameters;
  }

  @Override
  public String format() {
    return this.format;
  }

  @Override
  public aln identifierInfo() {
    return this.identifierInfo;
  }

  /**
   * Returns a boxed Boolean that may be null. A caller that unboxes it, for example in an if
   * condition, gets a NullPointerException when the field was null.
   */
  @Override
  public Boolean isTv() {
    return this.isTv;
  }

  /**
   * Returns a boxed Integer that may be null. Assigning it to an int unboxes it and throws
   * NullPointerException when the field was never set.
   */
  @Override
  public Integer linearAdSlotHeight() {
    return this.linearAdSlotHeight;
  }

  @Override
  public Integer linearAdSlotWidth() {
    return this.linearAdSlotWidth;
  }

  @Override
  public Float liveStreamPrefetchSeconds() {
    return this.liveStreamPrefetchSeconds;
  }

  @Override
  public aja marketAppInfo() {
    return this.marketAppInfo;
  }

  @Override
  public String msParameter() {
    return this.msParameter;
  }

  @Override
  public String network() {
    return this.network;
  }

  @Override
  public Boolean omidAdSessionsOnStartedOnly() {
    return omidAdSessionsOnStartedOnly;
  }

  @Override
  public ImaSdkSettings settings() {
    return this.settings;
  }

  @Override
  public String streamActivityMonitorId() {
    return this.streamActivityMonitorId;
  }

  @Override
  public Boolean supportsExternalNavigation() {
    return this.supportsExternalNavigation;
  }

  @Override
  public Boolean supportsResizing() {
    return this.supportsResizing;
  }

  @Override
  public Boolean useQAStreamBaseUrl() {
    return this.useQAStreamBaseUrl;
  }

  @Override
  public Boolean usesCustomVideoPlayback() {
    return this.usesCustomVideoPlayback;
  }

  /**
   * Returns a boxed Float that may be null. Unboxing follows the same rule as the other boxed
   * accessors.
   */
  @Override
  public Float vastLoadTimeout() {
    return this.vastLoadTimeout;
  }

  @Override
  public ajg videoContinuousPlay() {
    return this.videoContinuousPlay;
  }

  @Override
  public String videoId() {
    return this.videoId;
  }

  @Override
  public ajf videoPlayActivation() {
    return this.videoPlayActivation;
  }

  @Override
  public ajh videoPlayMuted() {
    return this.videoPlayMuted;
  }

  /**
   * Value equality across all thirty-seven fields. A null field matches only a null value from the
   * other side, and a non-null field uses its own equals. The && chain stops at the first field
   * that differs, so field order affects cost but never the result.
   */
  @Override
  public boolean equals(Object obj) {
    // Identity shortcut: an object is always equal to itself, so the field walk is skipped.
    if (obj == this) {
      return true;
    }
    // instanceof is false for null, so equals(null) falls through to return false with no
    // NullPointerException. Any ba, not just this class, is accepted here.
    if (obj instanceof ba) {
      ba that = (ba) obj;
      // Each term has the form "this field null ? other null : this.field.equals(other)", so a
      // null on this side is never dereferenced. For example, if this.adTagUrl is null and
      // that.adTagUrl() returns "a", the first term is false and the chain ends at once. Maps and
      // lists are compared through their own equals, and Float fields follow Float.equals.
      return (this.adTagUrl == null ? that.adTagUrl() == null : this.adTagUrl.equals(
              that.adTagUrl()))
          && (this.adTagParameters == null ? that.adTagParameters() == null : this
              .adTagParameters.equals(that.adTagParameters()))
          && (this.adsResponse == null ? that.adsResponse() == null : this.adsResponse.equals(
              that.adsResponse()))
          && (this.apiKey == null ? that.apiKey() == null : this.apiKey.equals(that.apiKey()))
          && (this.assetKey == null ? that.assetKey() == null : this.assetKey.equals(
              that.assetKey()))
          && (this.authToken == null ? that.authToken() == null : this.authToken.equals(
              that.authToken()))
          && (this.companionSlots == null ? that.companionSlots() == null : this.companionSlots
              .equals(that.companionSlots()))
          && (this.contentDuration == null ? that.contentDuration() == null : this.contentDuration
              .equals(that.contentDuration()))
          && (this.contentKeywords == null ? that.contentKeywords() == null : this.contentKeywords
              .equals(that.contentKeywords()))
          && (this.contentTitle == null ? that.contentTitle() == null : this.contentTitle
              .equals(
                  that.contentTitle()))
          && (this.contentUrl == null ? that.contentUrl() == null : this.contentUrl.equals(
              that.contentUrl()))
          && (this.contentSourceId == null ? that.contentSourceId() == null : this.contentSourceId
              .equals(that.contentSourceId()))
          && (this.consentSettings == null ? that.consentSettings() == null : this.consentSettings
              .equals(that.consentSettings()))
          && (this.env == null ? that.env() == null : this.env.equals(that.env()))
          && (this.experimentState == null ? that.experimentState() == null : this.experimentState
              .equals(that.experimentState()))
          && (this.extraParameters == null ? that.extraParameters() == null : this.extraParameters
              .equals(that.extraParameters()))
          && (this.format == null ? that.format() == null : this.format.equals(that.format()))
          && (this.identifierInfo == null ? that.identifierInfo() == null : this.identifierInfo
              .equals(that.identifierInfo()))
          && (this.isTv == null ? that.isTv() == null : this.isTv.equals(that.isTv()))
          && (this.linearAdSlotWidth == null ? that.linearAdSlotWidth() == null
          : this.linearAdSlotWidth.equals(that.linearAdSlotWidth())) &&
      ((this.linearAdSlotHeight == null ? that.linearAdSlotHeight() == null : this
              .linearAdSlotHeight.equals(that.linearAdSlotHeight())))
          && (this.liveStreamPrefetchSeconds == null
          ? that.liveStreamPrefetchSeconds() == null
          : this.liveStreamPrefetchSeconds.equals(that.liveStreamPrefetchSeconds())) &&
          (this.marketAppInfo == null ? that.marketAppInfo() == null : this
                  .marketAppInfo
                  .equals(that.marketAppInfo())) &&
          (this.msParameter == null ? that.msParameter() == null : this.msParameter.equals(
                  that.msParameter())) &&
          (this.network == null ? that.network() == null : this.network.equals(that.network())) &&
          (this.omidAdSessionsOnStartedOnly == null
              ? that.omidAdSessionsOnStartedOnly() == null
              : this.omidAdSessionsOnStartedOnly.equals(that.omidAdSessionsOnStartedOnly())) &&
          (this.settings == null ? that.settings() == null : this
                  .settings.equals(that.settings())) &&
          (this.supportsExternalNavigation == null
              ? that.supportsExternalNavigation() == null
              : this.supportsExternalNavigation.equals(that.supportsExternalNavigation())) &&
          (this.streamActivityMonitorId == null
              ? that.streamActivityMonitorId() == null
              : this.streamActivityMonitorId.equals(that.streamActivityMonitorId()))
          && (this.supportsResizing == null ? that.supportsResizing() == null : this.supportsResizing
          .equals(
          that.supportsResizing())) &&
          (this.useQAStreamBaseUrl == null ? that.useQAStreamBaseUrl() == null : this.useQAStreamBaseUrl
          .equals(
          that.useQAStreamBaseUrl())) &&
          (this.usesCustomVideoPlayback == null ? that.usesCustomVideoPlayback() == null
              : this.usesCustomVideoPlayback.equals(
              that.usesCustomVideoPlayback()))
          && (this.vastLoadTimeout == null ? that.vastLoadTimeout() == null
          : this.vastLoadTimeout.equals(that.vastLoadTimeout()))
          && (this.videoId == null ? that.videoId() == null : this.videoId.equals(that.videoId()))
          && (this.videoPlayActivation == null ? that.videoPlayActivation()
          == null : this.videoPlayActivation.equals(that.videoPlayActivation()))
          && (this.videoContinuousPlay == null ? that.videoContinuousPlay() == null
          : this.videoContinuousPlay.equals(that.videoContinuousPlay()))
          && (this.videoPlayMuted == null ? that.videoPlayMuted() == null
          : this.videoPlayMuted.equals(that.videoPlayMuted()));
    }
    // Reached for null and for any object that is not a ba.
    return false;
  }

  /**
   * Multiply-then-XOR hash over the same fields, in the same order, that equals compares, which
   * keeps equal objects hashing alike. Before each field, h is multiplied by 1000003, and then the
   * field's hashCode (or 0 for null) is XORed in. int overflow wraps silently, which is intended
   * and harmless. Reordering these steps changes every hash value but not correctness.
   */
  @Override
  public int hashCode() {
    // Worked trace: h = 1, then times 1000003 gives 1000003. A null adTagUrl XORs in 0, leaving
    // 1000003. The next multiply gives 1000006000009, which wraps mod 2^32 to 3573587337, or
    // -721379959 as a signed int.
    int h = 1;
    h *= 1000003;
    // A null field adds 0, the same as a non-null field whose hashCode is 0. Such pairs hash
    // alike, but equals still tells them apart.
    h ^= (adTagUrl == null) ? 0 : this.adTagUrl.hashCode();
    h *= 1000003;
    h ^= (adTagParameters == null) ? 0 : this.adTagParameters.hashCode();
    h *= 1000003;
    h ^= (adsResponse == null) ? 0 : this.adsResponse.hashCode();
    h *= 1000003;
    h ^= (apiKey == null) ? 0 : this.apiKey.hashCode();
    h *= 1000003;
    h ^= (assetKey == null) ? 0 : this.assetKey.hashCode();
    h *= 1000003;
    h ^= (authToken == null) ? 0 : this.authToken.hashCode();
    h *= 1000003;
    h ^= (companionSlots == null) ? 0 : this.companionSlots.hashCode();
    h *= 1000003;
    h ^= (contentDuration == null) ? 0 : this.contentDuration.hashCode();
    h *= 1000003;
    h ^= (contentKeywords == null) ? 0 : this.contentKeywords.hashCode();
    h *= 1000003;
    h ^= (contentTitle == null) ? 0 : this.contentTitle.hashCode();
    h *= 1000003;
    h ^= (contentUrl == null) ? 0 : this.contentUrl.hashCode();
    h *= 1000003;
    h ^= (contentSourceId == null) ? 0 : this.contentSourceId.hashCode();
    h *= 1000003;
    h ^= (consentSettings == null) ? 0 : this.consentSettings.hashCode();
    h *= 1000003;
    h ^= (env == null) ? 0 : this.env.hashCode();
    h *= 1000003;
    h ^= (experimentState == null) ? 0 : this.experimentState.hashCode();
    h *= 1000003;
    h ^= (extraParameters == null) ? 0 : this.extraParameters.hashCode();
    h *= 1000003;
    h ^= (format == null) ? 0 : this.format.hashCode();
    h *= 1000003;
    h ^= (identifierInfo == null) ? 0 : this.identifierInfo.hashCode();
    h *= 1000003;
    h ^= (isTv == null) ? 0 : this.isTv.hashCode();
    h *= 1000003;
    h ^= (linearAdSlotWidth == null) ? 0 : this.linearAdSlotWidth.hashCode();
    h *= 1000003;
    h ^= (linearAdSlotHeight == null) ? 0 : this.linearAdSlotHeight.hashCode();
    h *= 1000003;
    h ^= (liveStreamPrefetchSeconds == null) ? 0 : this.liveStreamPrefetchSeconds.hashCode();
    h *= 1000003;
    h ^= (marketAppInfo == null) ? 0 : this.marketAppInfo.hashCode();
    h *= 1000003;
    h ^= (msParameter == null) ? 0 : this.msParameter.hashCode();
    h *= 1000003;
    h ^= (network == null) ? 0 : this.network.hashCode();
    h *= 1000003;
    // The same multiply-then-XOR step, only wrapped across lines. Order must stay in step with
    // equals.
    h ^=
        (omidAdSessionsOnStartedOnly == null) ? 0
            : this.omidAdSessionsOnStartedOnly.hashCode();
    h *= 1000003;
    h ^= (settings == null) ? 0 : this.settings.hashCode();
    h *= 1000003;
    h ^= (supportsExternalNavigation == null) ? 0 : this.supportsExternalNavigation.hashCode();
    h *= 1000003;
    h ^= (streamActivityMonitorId == null) ? 0 : this.streamActivityMonitorId.hashCode();
    h *= 1000003;
    h ^= (supportsResizing == null) ? 0 : this.supportsResizing.hashCode();
    h *= 1000003;
    h ^= (useQAStreamBaseUrl == null) ? 0 : this.useQAStreamBaseUrl.hashCode();
    h *= 1000003;
    h ^= (usesCustomVideoPlayback == null) ? 0 : this.usesCustomVideoPlayback.hashCode();
    h *= 1000003;
    h ^= (vastLoadTimeout == null) ? 0 : this.vastLoadTimeout.hashCode();
    h *= 1000003;
    h ^= (videoId == null) ? 0 : this.videoId.hashCode();
    h *= 1000003;
    h ^= (videoPlayActivation == null) ? 0 : this.videoPlayActivation.hashCode();
    h *= 1000003;
    h ^= (videoContinuousPlay == null) ? 0 : this.videoContinuousPlay.hashCode();
    h *= 1000003;
    // The last field is XORed in with no multiply after it, and h is returned as is.
    h ^= (videoPlayMuted == null) ? 0 : this.videoPlayMuted.hashCode();
    return h;
  }

  /**
   * Builds the text in two passes. First it turns each field into a String and measures it. Then
   * it presizes one StringBuilder and appends "label=value" pairs in field order inside
   * "GsonAdsRequest{...}". Every field, including the key and token strings, appears in full.
   */
  @Override
  public String toString() {
    // String fields are kept as they are, and may be null. Non-String fields go through
    // String.valueOf, which turns null into the text "null" and otherwise calls toString.
    String adTagUrl = this.adTagUrl;
    String adTagParametersText = String.valueOf(this.adTagParameters);
    String adsResponse = this.adsResponse;
    String apiKey = this.apiKey;
    String assetKey = this.assetKey;
    String authToken = this.authToken;
    String companionSlotsText = String.valueOf(this.companionSlots);
    String contentDurationText = String.valueOf(this.contentDuration);
    String contentKeywordsText = String.valueOf(this.contentKeywords);
    String contentTitle = this.contentTitle;
    String contentUrl = this.contentUrl;
    String contentSourceId = this.contentSourceId;
    String consentSettingsText = String.valueOf(this.consentSettings);
    String env = this.env;
    String experimentStateText = String.valueOf(this.experimentState);
    String extraParametersText = String.valueOf(this.extraParameters);
    String format = this.format;
    String identifierInfoText = String.valueOf(this.identifierInfo);
    String isTvText = String.valueOf(this.isTv);
    String linearAdSlotWidthText = String.valueOf(this.linearAdSlotWidth);
    String linearAdSlotHeightText = String.valueOf(this.linearAdSlotHeight);
    String liveStreamPrefetchSecondsText = String.valueOf(this.liveStreamPrefetchSeconds);
    String marketAppInfoText = String.valueOf(this.marketAppInfo);
    String msParameter = this.msParameter;
    String network = this.network;
    String omidAdSessionsOnStartedOnlyText = String.valueOf(this.omidAdSessionsOnStartedOnly);
    String settingsText = String.valueOf(this.settings);
    String supportsExternalNavigationText = String.valueOf(this.supportsExternalNavigation);
    String streamActivityMonitorId = this.streamActivityMonitorId;
    String supportsResizingText = String.valueOf(this.supportsResizing);
    String useQAStreamBaseUrlText = String.valueOf(this.useQAStreamBaseUrl);
    String usesCustomVideoPlaybackText = String.valueOf(this.usesCustomVideoPlayback);
    String vastLoadTimeoutText = String.valueOf(this.vastLoadTimeout);
    String videoId = this.videoId;
    String videoPlayActivationText = String.valueOf(this.videoPlayActivation);
    String videoContinuousPlayText = String.valueOf(this.videoContinuousPlay);
    String videoPlayMutedText = String.valueOf(this.videoPlayMuted);
    // String.valueOf is applied again so that null String fields count as 4 characters. That
    // matches the "null" that StringBuilder.append writes for a null String, so the sized capacity
    // stays in step with the output.
    int adTagUrlLength = String.valueOf(adTagUrl).length();
    int adTagParametersLength = String.valueOf(adTagParametersText).length();
    int adsResponseLength = String.valueOf(adsResponse).length();
    int apiKeyLength = String.valueOf(apiKey).length();
    int assetKeyLength = String.valueOf(assetKey).length();
    int authTokenLength = String.valueOf(authToken).length();
    int companionSlotsLength = String.valueOf(companionSlotsText).length();
    int contentDurationLength = String.valueOf(contentDurationText).length();
    int contentKeywordsLength = String.valueOf(contentKeywordsText).length();
    int contentTitleLength = String.valueOf(contentTitle).length();
    int contentUrlLength = String.valueOf(contentUrl).length();
    int contentSourceIdLength = String.valueOf(contentSourceId).length();
    int consentSettingsLength = String.valueOf(consentSettingsText).length();
    int envLength = String.valueOf(env).length();
    int experimentStateLength = String.valueOf(experimentStateText).length();
    int extraParametersLength = String.valueOf(extraParametersText).length();
    int formatLength = String.valueOf(format).length();
    int identifierInfoLength = String.valueOf(identifierInfoText).length();
    int isTvLength = String.valueOf(isTvText).length();
    int linearAdSlotWidthLength = String.valueOf(linearAdSlotWidthText).length();
    int linearAdSlotHeightLength = String.valueOf(linearAdSlotHeightText).length();
    int liveStreamPrefetchSecondsLength = String.valueOf(liveStreamPrefetchSecondsText).length();
    int marketAppInfoLength = String.valueOf(marketAppInfoText).length();
    int msParameterLength = String.valueOf(msParameter).length();
    int networkLength = String.valueOf(network).length();
    int omidAdSessionsOnStartedOnlyLength = String.valueOf(omidAdSessionsOnStartedOnlyText).length();
    int settingsLength = String.valueOf(settingsText).length();
    int supportsExternalNavigationLength = String.valueOf(supportsExternalNavigationText).length();
    int streamActivityMonitorIdLength = String.valueOf(streamActivityMonitorId).length();
    int supportsResizingLength = String.valueOf(supportsResizingText).length();
    int useQAStreamBaseUrlLength = String.valueOf(useQAStreamBaseUrlText).length();
    int usesCustomVideoPlaybackLength = String.valueOf(usesCustomVideoPlaybackText).length();
    int vastLoadTimeoutLength = String.valueOf(vastLoadTimeoutText).length();
    int videoIdLength = String.valueOf(videoId).length();
    int videoPlayActivationLength = String.valueOf(videoPlayActivationText).length();
    int videoContinuousPlayLength = String.valueOf(videoContinuousPlayText).length();
    // The last field is kept as its converted String, and its length is taken inline in the
    // capacity sum.
    String videoPlayMutedString = String.valueOf(videoPlayMutedText);
    // The initial capacity is 641 plus every field's text length. Capacity is only a hint: if it
    // is too small the builder grows, and the output does not change. Worked example: with
    // adTagUrl set to "x" and the other thirty-six fields null, the lengths add up to 1 + 36 × 4 =
    // 145, so the capacity is 786, and the output begins "GsonAdsRequest{adTagUrl=x,
    // adTagParameters=null".
    return new StringBuilder(
        641 + adTagUrlLength + adTagParametersLength + adsResponseLength + apiKeyLength
            + assetKeyLength + authTokenLength + companionSlotsLength + contentDurationLength
            + contentKeywordsLength + contentTitleLength + contentUrlLength + contentSourceIdLength
            + consentSettingsLength + envLength + experimentStateLength + extraParametersLength
            + formatLength + identifierInfoLength + isTvLength + linearAdSlotWidthLength
            + linearAdSlotHeightLength + liveStreamPrefetchSecondsLength + marketAppInfoLength
            + msParameterLength + networkLength + omidAdSessionsOnStartedOnlyLength + settingsLength
            + supportsExternalNavigationLength + streamActivityMonitorIdLength
            + supportsResizingLength + useQAStreamBaseUrlLength + usesCustomVideoPlaybackLength
            + vastLoadTimeoutLength + videoIdLength + videoPlayActivationLength
            + videoContinuousPlayLength + videoPlayMutedString.length())
        .append("GsonAdsRequest{adTagUrl=")
        .append(adTagUrl)
        .append(", adTagParameters=")
        .append(adTagParametersText)
        .append(", adsResponse=")
        .append(adsResponse)
        .append(", apiKey=")
        .append(apiKey)
        .append(", assetKey=")
        .append(assetKey)
        .append(", authToken=")
        .append(authToken)
        .append(", companionSlots=")
        .append(companionSlotsText)
        .append(", contentDuration=")
        .append(contentDurationText)
        .append(
            ", contentKeywords=")
        .append(contentKeywordsText)
        .append(", contentTitle=")
        .append(contentTitle)
        .append(", contentUrl=")
        .append(contentUrl)
        .append(", contentSourceId=")
        .append(contentSourceId)
        .append(", consentSettings=")
        .append(consentSettingsText)
        .append(
            ", env=")
        .append(env)
        .append(", experimentState=")
        .append(experimentStateText)
        .append(", extraParameters=")
        .append(
            extraParametersText)
        .append(", format=")
        .append(format)
        .append(", identifierInfo=")
        .append(identifierInfoText)
        .append(
            ", isTv=")
        .append(isTvText)
        .append(", linearAdSlotWidth=")
        .append(linearAdSlotWidthText)
        .append(
            ", linearAdSlotHeight=")
        .append(linearAdSlotHeightText)
        .append(", liveStreamPrefetchSeconds=")
        .append(liveStreamPrefetchSecondsText)
        .append(
            ", marketAppInfo=")
        .append(marketAppInfoText)
        .append(", msParameter=")
        .append(msParameter)
        .append(", network=")
        .append(
            network)
        .append(", omidAdSessionsOnStartedOnly=")
        .append(omidAdSessionsOnStartedOnlyText)
        .append(
            ", settings=")
        .append(settingsText)
        .append(", supportsExternalNavigation=")
        .append(supportsExternalNavigationText)
        .append(
            ", streamActivityMonitorId=")
        .append(streamActivityMonitorId)
        .append(", supportsResizing=")
        .append(supportsResizingText)
        .append(
            ", useQAStreamBaseUrl=")
        .append(useQAStreamBaseUrlText)
        .append(", usesCustomVideoPlayback=")
        .append(
            usesCustomVideoPlaybackText)
        .append(", vastLoadTimeout=")
        .append(vastLoadTimeoutText)
        .append(", videoId=")
        .append(
            videoId)
        .append(", videoPlayActivation=")
        .append(videoPlayActivationText)
        .append(", videoContinuousPlay=")
        .append(videoContinuousPlayText)
        .append(
            ", videoPlayMuted=")
        .append(videoPlayMutedString)
        .append("}")
        .toString();
  }
}
