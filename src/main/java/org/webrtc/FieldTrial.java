/*
 * String keys naming field trials for Opus application mode, RTP retransmission and NACK send
 * intervals, and early I420 conversion in the encoder.
 */
package org.webrtc;

public class FieldTrial {
  public static final String OPUS_ENCODER_FORCE_USE_APPLICATION_FIELDTRIAL =
      "GALTEDOR-OpusEncoderForceUseApplication";
  public static final String RTP_RETRANSMISSION_MAX_INTERVAL_FIELDTRIAL =
      "GALTEDOR-RTPRetransmissionMaxIntervalMs";
  public static final String SEND_NACK_MAX_INTERVAL_FIELDTRIAL = "GALTEDOR-SendNackMaxIntervalMs";
  public static final String VIDEO_ENCODER_EARLY_I420_CONVERT_FIELDTRIAL =
      "GALTEDOR-Encoder-EarlyI420Convert";
}
