package com.google.android.exoplayer2.ext.av1;

import com.google.android.exoplayer2.decoder.DecoderException;

/**
 * Thrown when an {@link Gav1Decoder} error occurs.
 */
public final class Gav1DecoderException extends DecoderException {

  /* package */ Gav1DecoderException(String message) {
    // Both constructors are package-private, so only code in this package creates this exception.
    super(message);
  }

  /* package */ Gav1DecoderException(String message, Throwable cause) {
    super(message, cause);
  }

}
